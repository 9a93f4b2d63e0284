package com.obroren.common.ui.components;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * A 10 by 5 pixel triangle; each row is one pixel in from both sides, so with w=10 the rows are
 * 10, 8, 6, 4 and 2 pixels long.
 */
public class BArrowIcon implements Icon
{
    private boolean down;
    private Color color;

    public BArrowIcon(boolean down)
    {
        this(down,null);
    }

    public BArrowIcon(boolean down, Color color)
    {
        this.down = down;
        this.color = color;
    }

    public void paintIcon(java.awt.Component c,
                          java.awt.Graphics g,
                          int x,
                          int y)
    {
        // c must be a JComponent or this cast throws, even when a fixed color is set.
        JComponent component = (JComponent)c;
        int w = getIconWidth();

        g.translate(x,y);

        // Without a fixed color the arrow follows the Metal control color and turns to the shadow
        // color when disabled.
        if (color == null) {
	    g.setColor(
                component.isEnabled() ? MetalLookAndFeel.getControlInfo() :
                                        MetalLookAndFeel.getControlShadow());
        } else {
            g.setColor(color);
        }

        if (down) {
            g.drawLine(0,  0, w-1, 0);
            g.drawLine(1,  1, 1 + (w-3), 1);
            g.drawLine(2,  2, 2 + (w-5), 2);
            g.drawLine(3,  3, 3 + (w-7), 3);
            g.drawLine(4,  4, 4 + (w-9), 4);
        } else {
            g.drawLine(0,  4, w-1, 4);
            g.drawLine(1,  3, 1 + (w-3), 3);
            g.drawLine(2,  2, 2 + (w-5), 2);
            g.drawLine(3,  1, 3 + (w-7), 1);
            g.drawLine(4,  0, 4 + (w-9), 0);
        }

        g.translate(-x,-y);
    }

    public int getIconWidth()
    {
        return 10;
    }

    public int getIconHeight()
    {
        return 5;
    }
}
