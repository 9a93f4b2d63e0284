package com.obroren.common.ui.components;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.border.Border;

/**
 * This button has some extra features that allows applications
 * to keep the button from being disabled (greyed out).
 */
public class BButton extends JButton 
{
    private static final Color HYPERLINK_COLOR = new Color(0, 0, 255);
    public final static String STR_PAINT_UNDERLINE_ON_ROLLOVER = "hyperlinkOnRollover";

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

    /**
     * allowEnabled
     * This is a flag that we allow the setEnabled method to have any effect.
     * The default is true. Setting it to false means setEnabled calls are
     * ignored and the button keeps its current state.
     */
    private boolean _allowEnabled = true;

    public BButton() { super(); }
    public BButton(Icon icon) { super(icon); }
    public BButton(String text) { super(text); }
    public BButton(Action a) { super(a); }
    public BButton(String text, Icon icon) { super(text, icon); }  
    
    /**
     * This method makes button a linkable
     */
    public void makeLinkable()
    {
        makeLinkable(false);
    }
    
    public void makeLinkable(boolean hyperlinkOnRollover)
    {
        if(!hyperlinkOnRollover)
        {
            setForeground(HYPERLINK_COLOR);
        }
        // The blue foreground is forced only when the underline is not limited to rollover.
        putClientProperty(STR_PAINT_UNDERLINE_ON_ROLLOVER, new Boolean(hyperlinkOnRollover));
        setFocusPainted(false);
        setUI(new BHyperlinkUI());
    }
    
    public JToolTip createToolTip()
    {
        // The button is enabled briefly so the tooltip is created as for an enabled button, then
        // the original state is restored. While _allowEnabled is false, both setEnabled calls are
        // ignored.
        boolean enabled = isEnabled();
        setEnabled(true);
        JToolTip toolTip = super.createToolTip();
        setEnabled(enabled);
        
        return toolTip;
    }

    /**
     * Ignored entirely while _allowEnabled is false, so the current state is kept.
     */
    public void setEnabled(boolean enabled)
    {
        if (_allowEnabled)
        {
            super.setEnabled(enabled);
        }
    }

    /**
     * This method is to allow enabling and disabling the button.
     * When set to false, setEnabled has no effect.
     */
    public void setAllowEnabled(boolean allowEnabled)
    {
        _allowEnabled = allowEnabled;
    }

}
