/*
 * A left-aligned FlowLayout with 2-pixel gaps that sizes its container by measuring each child's
 * minimum size. It can write those sizes back as preferred sizes, stretching every child to the
 * widest child's width and each wrapped row to its tallest member's height. Both the minimum and
 * the preferred size come from calculateTargetSize, which simulates row wrapping against the
 * parent's current width. Placement itself is the inherited FlowLayout code, which then uses the
 * adjusted preferred sizes.
 */
package com.obroren.common.ui.layout;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JComponent;

public class BrowserLayout extends FlowLayout {

    /*################################################################
	whether all components get the same width, and whether the
	components of a row get the same height
	#################################################################*/
    private boolean m_adjustWidths;
    private boolean m_adjustHeights;

    /*################################################################
	                    Constructor Code
	#################################################################*/
    public BrowserLayout() {
        this(true, true);
    }

    public BrowserLayout(boolean adjustWidths, boolean adjustHeights) {
        super(FlowLayout.LEFT, 2, 2);

        setAlignment(FlowLayout.LEFT);

        m_adjustWidths = adjustWidths;
        m_adjustHeights = adjustHeights;

    }

    /*################################################################
	                    GridLayout/FlowLayout code
	#################################################################*/
    public Dimension minimumLayoutSize(Container target) {
        // Minimum and preferred size are the same value, and computing either one also rewrites
        // the children's preferred sizes.
        return calculateTargetSize(target);
    }

    public Dimension preferredLayoutSize(Container target) {
        return calculateTargetSize(target);
    }

    /**
     * The target must have a parent and only JComponent children, since both are used without
     * checks. Each call invalidates the children and resets their preferred sizes, so the result
     * depends on the parent's width at call time.
     */
    public Dimension calculateTargetSize(Container target) {
        synchronized (target.getTreeLock()) {
            // STEP 1: get container and component size info
            int nmembers = target.getComponentCount();

            if (nmembers == 0) {
                return new Dimension(0, 0);
            }

            Container parent = target.getParent();
            Dimension parentSize = parent.getSize();
            // A parent that has not been sized yet gets a fixed 26 by 26 size instead of a wrap
            // calculation.
            if (parentSize.width == 0) {
                return new Dimension(26, 26);
            }

            Dimension[] dimensions = new Dimension[nmembers];
            int maxDimensionWidth = 0;
            int maxDimensionHeight = 0;

            for (int i = 0; i < nmembers; i++) {
                ((JComponent) target.getComponent(i)).invalidate();

                try {
                    dimensions[i] = ((JComponent) target.getComponent(i)).getMinimumSize();
                } catch (Exception e) {
                    // A component whose minimum size throws counts as 0 by 0, so it never raises
                    // either maximum.
                    dimensions[i] = new Dimension(0, 0);
                }

                maxDimensionWidth = (maxDimensionWidth > dimensions[i].width) ? maxDimensionWidth : dimensions[i].width;

                maxDimensionHeight = (maxDimensionHeight > dimensions[i].height) ? maxDimensionHeight : dimensions[i].height;
            }

            // STEP 2: readjust preferredSize width
            if (m_adjustWidths) {
                JComponent comp;
                for (int i = 0; i < nmembers; i++) {
                    comp = (JComponent) target.getComponent(i);

                    // The same Dimension object is later given the row height, so width and height
                    // changes both end up in one preferred size.
                    dimensions[i].width = maxDimensionWidth;
                    comp.setPreferredSize(dimensions[i]);
                }
            }

            target.repaint();

            // STEP 3: get minimum size and get row counts
            int rowCount = 0;
            int totalHeight = 0;
            // For example, a widest child of 80, hgap 2 and insets 5 and 5 give 92; a parent 300
            // wide then widens this to 300.
            int totalWidth = maxDimensionWidth + getHgap() + parent.getInsets().left + parent.getInsets().right;

            if (parentSize.width > totalWidth) {
                totalWidth = parentSize.width;
            }

            int rowIndex = 0;
            int rowComponentCount = 0;
            int rowHeight = dimensions[rowIndex].height;
            int rowWidth = dimensions[rowIndex].width + getHgap() + parent.getInsets().left + parent.getInsets().right;

            rowComponentCount++;
            rowCount = 1;

            if (nmembers > 1) {
                for (int i = 1; i < nmembers; i++) {
                    // Continuing the example with 80-wide children: the row width goes 92, 174,
                    // 256 and then 338, which passes 300, so the fourth child starts a new row.
                    rowWidth += dimensions[i].width + getHgap();
                    if (rowWidth > totalWidth) {
                        rowIndex = i;   //index of the first component of the new row
                        if (m_adjustHeights) {
                            JComponent comp;
                            // These indexes are the components of the row just closed; each gets
                            // that row's tallest height.
                            for (int j = (i - rowComponentCount); j < rowIndex; j++) {
                                comp = (JComponent) target.getComponent(j);
                                dimensions[j].height = rowHeight;
                                comp.setPreferredSize(dimensions[j]);
                            }
                        }

                        totalHeight += rowHeight + getVgap();
                        rowWidth = dimensions[i].width + getHgap() + parent.getInsets().left + parent.getInsets().right;
                        rowHeight = dimensions[i].height;
                        rowCount++;
                        rowComponentCount = 1;
                    } else {
                        rowComponentCount++;
                        rowHeight = (rowHeight > dimensions[i].height) ? rowHeight : dimensions[i].height;
                    }
                }
            }

            // adjust height of final row
            if ((rowIndex < nmembers) && m_adjustHeights) {
                JComponent comp;
                // The last row is never closed by the loop, so its heights are evened out here.
                for (int j = rowIndex; j < nmembers; j++) {
                    comp = (JComponent) target.getComponent(j);
                    dimensions[j].height = rowHeight;
                    comp.setPreferredSize(dimensions[j]);
                }
            }

            // The top and bottom insets are added once, while each row adds its own vgap.
            totalHeight += rowHeight + getVgap() + parent.getInsets().top + parent.getInsets().bottom;

            if (rowCount == 1) {
                // A single row reports its content width rather than the parent's width.
                totalWidth = rowWidth;
            }

            return new Dimension(totalWidth, totalHeight);
        }
    }
}
