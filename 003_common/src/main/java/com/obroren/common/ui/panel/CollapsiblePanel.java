package com.obroren.common.ui.panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Panel with a clickable header. Collapsing removes the content from the layout and expanding puts
 * it back.
 */
public class CollapsiblePanel extends BPanel implements Collapsible {

    public static final Color TITLE_FOREGROUND = UIManager.getColor("textHighlightText");

    private CollapsePanelTitleComponent titleComponent;

    private boolean collapsed = false;
    
    private JPanel contentPanel;

    /**
     * Create a new panel with the specified contents.
     */
    public CollapsiblePanel(JPanel panel, String title) {
        this(panel, title,  true);
    }

    /**
     * Create a new panel with the specified contents.
     */
    public CollapsiblePanel(JPanel panel, String title, boolean clickable) {
        this.contentPanel = panel;
        // Replaces the GridBagLayout set by the BPanel default constructor. The 2 pixel gaps
        // separate header and content.
        setLayout(new BorderLayout(2,2));

        
        // Overwrites any border the caller put on the content panel.
        panel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

        // Passing this before construction ends works because the header only stores the reference
        // until a click.
        this.titleComponent = new CollapsePanelTitleComponent(this, true, title, clickable);

        setBorder(BorderFactory.createLineBorder(Color.GRAY));
        setTitleForeground(TITLE_FOREGROUND);
        // Installs the header and content. Until this call the panel has no children.
        expand();
    }

    /**
     * @see com.obroren.common.ui.panel.Collapsible#isCollapsed()
     */
    public boolean isCollapsed() {
        return this.collapsed;
    }

    /* (non-Javadoc)
     * @see com.obroren.common.ui.panel.Collapsible#isCollapsible()
     */
    public boolean isCollapsible() {
        return true;
    }

    /**
     * @see com.obroren.common.ui.panel.Collapsible#expand()
     */
    public void expand() {
        this.titleComponent.setExpanded(true);
        this.collapsed = false;
        // Removing all children and re-adding them keeps the header in NORTH and never adds the
        // content twice, even when already expanded.
        removeAll();
        add(BorderLayout.NORTH, titleComponent);
        add(BorderLayout.CENTER, this.contentPanel);
        revalidate();
    }

    /**
     * @see com.obroren.common.ui.panel.Collapsible#collapse()
     */
    public void collapse() {
        this.titleComponent.setExpanded(false);
        this.collapsed = true;
        // The content is removed, not hidden, so it no longer counts toward this panel's preferred
        // size.
        removeAll();
        add(BorderLayout.NORTH, titleComponent);
        revalidate();
    }

    /**
     * Set the title font for this panel.
     * 
     * @param aFont the font to use.
     */
    public void setTitleFont(Font aFont) {
        this.titleComponent.setTitleFont(aFont);
    }

    /**
     * Set the title foreground for this panel.
     * 
     * @param aColor the color to use.
     */
    public void setTitleForeground(Color aColor) {
        this.titleComponent.setTitleForeground(aColor);
    }
    
    /**
     * Set the title background for this panel.
     * 
     * @param aColor the color to use.
     */
    public void setTitleBackground(Color aColor) {
        this.titleComponent.setTitleBackground(aColor);
    }
    
    /**
     * Set the title text for this panel.
     * 
     * @param aText the text to use.
     */
    public void setTitleText(String aText) {
        this.titleComponent.setText(aText);
    }
}
