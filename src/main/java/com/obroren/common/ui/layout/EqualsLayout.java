/*
 * Lays the visible children out as a row of equal cells. cell and visibleCount each scan the
 * children afresh, preferredLayoutSize adds the gaps and insets to their results, and
 * layoutContainer reuses both so the row ends flush with the right inset.
 */
package com.obroren.common.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the visible children out in one right-aligned row, each as wide and as high as the largest
 * of them, with a fixed gap between them.
 */
public class EqualsLayout implements LayoutManager {

    /**
     * Pixels between neighbouring cells, never added before the first cell or after the last.
     */
    private final int gap;

    public EqualsLayout(int gap) {
        this.gap = gap;
    }

    /**
     * Constraints are ignored, since the children are read from the container on each call.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    /**
     * The largest preferred size of the visible children, and how many there are in width.
     */
    private Dimension cell(Container target) {
        // Hidden children are skipped and take no cell. With none visible the cell stays 0 by 0.
        Dimension d = new Dimension(0, 0);
        for (int i = 0; i < target.getComponentCount(); i++) {
            Component c = target.getComponent(i);
            if (c.isVisible()) {
                Dimension p = c.getPreferredSize();
                d.width = Math.max(d.width, p.width);
                d.height = Math.max(d.height, p.height);
            }
        }
        return d;
    }

    private int visibleCount(Container target) {
        int n = 0;
        for (int i = 0; i < target.getComponentCount(); i++) {
            if (target.getComponent(i).isVisible()) {
                n++;
            }
        }
        return n;
    }

    public Dimension preferredLayoutSize(Container target) {
        synchronized (target.getTreeLock()) {
            Dimension cell = cell(target);
            int n = visibleCount(target);
            Insets in = target.getInsets();
            // Example: 3 visible children, widest 80, tallest 24, gap 5, zero insets gives
            // 3*80+2*5 = 250 by 24. Math.max stops an empty row getting a negative gap.
            return new Dimension(in.left + in.right + n * cell.width + Math.max(0, n - 1) * gap,
                                 in.top + in.bottom + cell.height);
        }
    }

    public Dimension minimumLayoutSize(Container target) {
        return preferredLayoutSize(target);
    }

    public void layoutContainer(Container target) {
        synchronized (target.getTreeLock()) {
            Dimension cell = cell(target);
            Insets in = target.getInsets();
            // This reduces to width minus right inset minus the children's total span. Width 300
            // with span 250 gives x = 50, and a narrower container pushes x left of the left
            // inset.
            int x = target.getWidth() - in.right - preferredLayoutSize(target).width + in.left + in.right;
            for (int i = 0; i < target.getComponentCount(); i++) {
                Component c = target.getComponent(i);
                if (c.isVisible()) {
                    // Each cell sits at the top inset with the shared height, whatever the
                    // container's height.
                    c.setBounds(x, in.top, cell.width, cell.height);
                    x += cell.width + gap;
                }
            }
        }
    }
}
