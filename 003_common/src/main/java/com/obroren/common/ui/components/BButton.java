package com.obroren.common.ui.components;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.border.Border;

public class BButton
    extends JButton
{
    private static final Color HYPERLINK_COLOR = Color.blue;

    /**
     * One-pixel bottom line in the link color, used as the underline in link mode.
     */
    private static final Border HYPERLINK_BORDER =
        BorderFactory.createMatteBorder(0, 0, 1, 0, HYPERLINK_COLOR);

    /**
     * Every handler sets the same underline border, so the border stays the same whatever the
     * mouse does. The source must be a JComponent.
     */
    static class LinkMouseListener
        extends MouseAdapter
    {
        public void mouseEntered(MouseEvent e)
        {
            ((JComponent)e.getComponent()).setBorder(HYPERLINK_BORDER);
        }

        public void mouseReleased(MouseEvent e)
        {
            ((JComponent)e.getComponent()).setBorder(HYPERLINK_BORDER);            
        }

        public void mouseExited(MouseEvent e)
        {
            ((JComponent)e.getComponent()).setBorder(HYPERLINK_BORDER);
        }
    }

    public BButton()
    {
        super();
    }

    public BButton(Action a)
    {
        super(a);
    }

    public BButton(Icon icon)
    {
        super(icon);
    }

    public BButton(String text,
                   Icon icon)
    {
        super(text, icon);
    }

    public BButton(String text)
    {
        super(text);
    }

    /**
     * Wraps the current text in HTML underline tags, so call it after the text is set; text set
     * later replaces the markup.
     */
    public void makeLinkable()
    {
        setText("<html><u>" + getText() + "</u></html>");
        setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
        setForeground(HYPERLINK_COLOR);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        setFocusPainted(false);
        setRequestFocusEnabled(false);
        // No filled content area, so the button looks like plain text rather than a button.
        setContentAreaFilled(false);
    }
}
