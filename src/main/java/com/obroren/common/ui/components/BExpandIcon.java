/*
 * Paints an 8 by 8 circle that holds a minus sign when expanded or a plus sign when collapsed. It
 * uses the given color or, when none is given, Metal's control info or shadow color, depending on
 * whether the component is enabled.
 */
package com.obroren.common.ui.components;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class BExpandIcon implements Icon {
    private boolean expanded;
    private Color color;

    public BExpandIcon(boolean expanded) {
        this(expanded, null);
    }

    public BExpandIcon(boolean expanded, Color color) {
        this.expanded = expanded;
        this.color = color;
    }

    public void paintIcon(Component c, Graphics gr, int x, int y) {
        JComponent comp = (JComponent)c;
        int w = getIconWidth();
        int h = getIconHeight();

        // Drawing is done relative to 0,0 and translated back at the end, so the caller's Graphics
        // is left unshifted.
        gr.translate(x, y);
        if (color == null) {
            gr.setColor((comp.isEnabled()) ? MetalLookAndFeel.getControlInfo()
                            : MetalLookAndFeel.getControlShadow());
        } else {
            gr.setColor(color);
        }
        if (expanded) {
            // With w=h=8 the horizontal stroke runs along y=4 from x=0 to x=8.
            gr.drawLine(0, h/2, w, h/2);
        } else {
            gr.drawLine(w/2, 0, w/2, h);
            gr.drawLine(0, h/2, w, h/2);
        }
        gr.drawArc(0, 0, w, h, 0, 360);
        gr.translate(-x, -y);
    }

    public int getIconWidth() { return 8; }

    public int getIconHeight() { return 8; }
}
