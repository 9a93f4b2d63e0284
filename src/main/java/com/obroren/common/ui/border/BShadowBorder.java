/*
 * Draws a one-pixel outline with a two-pixel drop shadow along the right and bottom edges, all
 * derived from the look-and-feel "controlShadow" colour or gray when that is absent; the insets
 * reserve exactly this space.
 */
package com.obroren.common.ui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

public class BShadowBorder extends AbstractBorder
{
    /**
     * The 1-pixel top and left insets hold the outline; the 3-pixel bottom and right insets hold
     * the outline plus two shadow pixels.
     */
    private static final Insets BORDER_INSETS = new Insets(1,1,3,3);

    public Insets getBorderInsets(Component c)
    {
        return BORDER_INSETS;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
    {
        Color color = UIManager.getColor("controlShadow");
        if (color == null) {
            color = Color.GRAY;
        }

        // Two translucent copies of the base colour, with alpha 170 and 70, make the shadow fade
        // outward.
        Color innerShadowColor = new Color(color.getRed(),
                                           color.getGreen(),
                                           color.getBlue(),
                                           170);

        Color outerShadowColor = new Color(color.getRed(),
                                           color.getGreen(),
                                           color.getBlue(),
                                           70);

        g.translate(x, y);

        // draw outline
        //
        g.setColor(color);
        // The outline's right column is w - 3 and its bottom row is h - 3; for w = 10 that is x =
        // 7, leaving x = 8 and 9 for the shadow.
        g.fillRect(0,     0,     w - 3, 1);
        g.fillRect(0,     0,     1,     h - 3);
        g.fillRect(w - 3, 1,     1,     h - 3);
        g.fillRect(1,     h - 3, w - 3, 1);

        // corners and inner shadow lines
        //
        g.setColor(innerShadowColor);
        g.fillRect(w - 3, 0,     1, 1);
        g.fillRect(0,     h - 3, 1, 1);
        // The inner shadow sits one pixel outside the outline, at column w - 2 and row h - 2.
        g.fillRect(w - 2, 1,     1, h - 3);
        g.fillRect(1,     h - 2, w - 3, 1);

        // outer corners and shadow lines
        //
        g.setColor(outerShadowColor);
        g.fillRect(w - 2, 0,     1, 1);
        g.fillRect(0,     h - 2, 1, 1);
        g.fillRect(w - 2, h - 2, 1, 1);
        g.fillRect(w - 1, 1,     1, h - 2);
        g.fillRect(1,     h - 1, w - 2, 1);

        // Undoing the translation leaves the caller's Graphics origin as it was.
        g.translate(-x, -y);
    }
}
