package com.obroren.common.ui.components;

import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Paints a button as a link: text only, a hand cursor, and an underline that is always drawn or,
 * when the client property BButton.STR_PAINT_UNDERLINE_ON_ROLLOVER is TRUE, only on rollover.
 */
public class BHyperlinkUI extends BasicButtonUI
{
    public void installUI(JComponent c)
    {
        super.installUI(c);
        AbstractButton b = (AbstractButton) c;
        b.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        b.setContentAreaFilled(false);
        b.setBorderPainted(false);
        b.setRolloverEnabled(true);
        b.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    protected void paintText(Graphics g, AbstractButton b, Rectangle textRect, String text)
    {
        super.paintText(g, b, textRect, text);
        ButtonModel model = b.getModel();
        boolean onRollover = Boolean.TRUE.equals(b.getClientProperty(BButton.STR_PAINT_UNDERLINE_ON_ROLLOVER));
        if (model.isEnabled() && (!onRollover || model.isRollover()))
        {
            FontMetrics fm = g.getFontMetrics();
            int y = textRect.y + fm.getAscent() + 1;
            g.setColor(b.getForeground());
            g.drawLine(textRect.x, y, textRect.x + textRect.width - 1, y);
        }
    }
}
