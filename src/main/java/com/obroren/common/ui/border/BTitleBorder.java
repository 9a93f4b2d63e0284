/*
 * Paints a single line in the "controlShadow" colour along the bottom edge, for example under a
 * title area.
 */
package com.obroren.common.ui.border;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

public class BTitleBorder extends AbstractBorder
{
    private static final Insets INSETS = new Insets(0,0,1,0);

    public Insets getBorderInsets(Component c)
    {
        return INSETS;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
    {
        g.translate(x, y);
        g.setColor(UIManager.getColor("controlShadow"));
        // The line fills the last row, h - 1, which is the one pixel reserved by the bottom inset.
        g.fillRect(0, h - 1, w, 1);
        g.translate(-x, -y);
    }
}
