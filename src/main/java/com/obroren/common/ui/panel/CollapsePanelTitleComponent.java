package com.obroren.common.ui.panel;

import com.obroren.common.ui.border.BTitleBorder;
import com.obroren.common.ui.components.BArrowIcon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Header bar for a Collapsible. It is a gradient strip holding the title button and, when the
 * toggle shows, an arrow button at its right edge. Either button toggles the Collapsible.
 */
public class CollapsePanelTitleComponent extends BPanel implements ActionListener {

    /**
     * These icons are shared by all instances.
     */
    private static final Icon EXPANDED_ICON = new BArrowIcon(false); 
    private static final Icon COLLAPSED_ICON = new BArrowIcon(true);

    /**
     * Roll-over colors are read from UIManager once, when the class loads, so a later look and
     * feel change does not update them.
     */
    private static final Icon EXPANDED_ROLL_OVER_ICON = new BArrowIcon(false, UIManager.getColor("Tree.selectionBackground"));
    private static final Icon COLLAPSED_ROLL_OVER_ICON = new BArrowIcon(true, UIManager.getColor("Tree.selectionBackground"));

    private CollapsibleIntrf collapsible;

    private boolean expanded;

    private JButton titleButton;
    
    private JButton iconButton;

    private GradientPanel gradientPanel = null;

    /**
     * Creates a panel to handle the collapsing and expanding.
     * 
     * @param collapsible the Collapsible instance used for collapsing and expanding.
     * @param expanded <code>true</code> if the panel is expanded.
     * @param title the title of this panel
     */    
    public CollapsePanelTitleComponent(Collapsible collapsible, boolean expanded, String title) {
        this(collapsible, expanded, title, true);
    }
    
    /**
     * Creates a panel to handle the collapsing and expanding.
     * 
     * @param collapsible the Collapsible instance used for collapsing and expanding.
     * @param expanded <code>true</code> if the panel is expanded.
     * @param title the title of this panel
     * @param clickAble <code>true</code> to show the toggle arrow; the title toggles either way.
     */
    public CollapsePanelTitleComponent(Collapsible collapsible, boolean expanded, String title, boolean clickAble) {
        this(collapsible, expanded, title, clickAble, false);
    }

    /**
     * Creates a panel to handle the collapsing and expanding.
     * 
     * @param collapsible the instance collapsed and expanded; a split pane passes itself.
     * @param expanded <code>true</code> if the panel is expanded.
     * @param title the title of this panel
     * @param showToggle <code>true</code> to show the toggle arrow; the title toggles either way.
     * @param flat <code>true</code> for a plain strip with no gradient.
     */
    public CollapsePanelTitleComponent(CollapsibleIntrf collapsible, boolean expanded, String title, boolean showToggle,
            boolean flat) {
        // Built through BPanel(LayoutManager), so no BPanel border is drawn and the border title
        // setters do nothing here. The BTitleBorder set below is the only border.
        super(new BorderLayout());
        this.titleButton = new JButton(title);
        this.titleButton.setContentAreaFilled(false);
        this.titleButton.setRolloverEnabled(true);
        this.titleButton.setFocusPainted(false);
        this.titleButton.setDefaultCapable(false);
        this.titleButton.setBorder(null);
        this.titleButton.setBorderPainted(false);
        this.titleButton.setToolTipText("Click to collapse or expand");
        this.titleButton.setText(title);
        this.titleButton.setHorizontalTextPosition(SwingConstants.LEFT);
        this.titleButton.setHorizontalAlignment(SwingConstants.LEFT);
        
        this.iconButton = new JButton();
        this.iconButton.setContentAreaFilled(false);
        this.iconButton.setRolloverEnabled(true);
        this.iconButton.setFocusPainted(false);
        this.iconButton.setDefaultCapable(false);
        this.iconButton.setBorder(null);
        this.iconButton.setBorderPainted(false);
        this.iconButton.setMargin(new Insets(0, 0, 0, 0));
        // Replaces the null border set above. The 3 pixel right gap keeps the arrow off the edge.
        this.iconButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 3));
        this.iconButton.setToolTipText("Click to collapse or expand");
        this.iconButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
        
        this.gradientPanel = new GradientPanel(new BorderLayout());
        this.gradientPanel.add(titleButton, BorderLayout.CENTER);
        this.gradientPanel.setBorder(BorderFactory.createEmptyBorder(3, 4, 3, 1));
        // A transparent GradientPanel skips its gradient.
        this.gradientPanel.setOpaque(!flat);
        
        add(BorderLayout.CENTER, gradientPanel);
        
        // Without the toggle the arrow button is never added, so the header shows only the title,
        // which still toggles. setExpanded still swaps the unseen icons.
        this.titleButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
        this.titleButton.addActionListener(this);
        if (showToggle) {
            this.iconButton.addActionListener(this);
            this.gradientPanel.add(iconButton, BorderLayout.EAST);
        }
        // Only stored here. The Collapsible may still be under construction, because
        // CollapsiblePanel passes itself from its constructor.
        this.collapsible = collapsible;
        setBorder(new BTitleBorder());
        setOpaque(false);
        // Must run after iconButton is built, since it sets that button's icons.
        setExpanded(expanded);
    }

    /**
     * Set the title font for this panel.
     * 
     * @param aFont the font to use.
     */
    public void setTitleFont(Font aFont) {
        this.titleButton.setFont(aFont);
    }

    /**
     * Set the title foreground for this panel.
     * 
     * @param aColor the color to use.
     */
    public void setTitleForeground(Color aColor) {
        this.titleButton.setForeground(aColor);
        this.iconButton.setForeground(aColor);
    }
    
    /**
     * Set the title background for this panel.
     * 
     * @param aColor the color to use.
     */
    public void setTitleBackground(Color aColor) {
        this.titleButton.setBackground(aColor);
        this.iconButton.setBackground(aColor);
    }
    
    /**
     * Toggle the icon depending on expanded or nor
     */
    public void setExpanded(boolean expanded) {
        // Only changes the icons and this bar's state. The caller must change the Collapsible's
        // own state.
        this.expanded = expanded;
        if (expanded) {
            this.iconButton.setIcon(EXPANDED_ICON);
            this.iconButton.setRolloverIcon(EXPANDED_ROLL_OVER_ICON);
        } else {
            this.iconButton.setIcon(COLLAPSED_ICON);
            this.iconButton.setRolloverIcon(COLLAPSED_ROLL_OVER_ICON);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Marks this bar collapsed, then tells the owner, which reads the state.
     */
    public void collapse() {
        setExpanded(false);
        this.collapsible.collapse();
    }

    public void expand() {
        setExpanded(true);
        this.collapsible.expand();
    }

    /**
     * Both buttons share this handler. The action depends on the current state, not on which
     * button fired, so each click toggles exactly once.
     */
    public void actionPerformed(ActionEvent anEvent) {
        if (!isExpanded()) {
            expand();
        } else {
            collapse();
        }
    }

    /**
     * Releases the button listeners.
     */
    public void destory() {
        this.titleButton.removeActionListener(this);
        this.iconButton.removeActionListener(this);
    }
    
    /**
     * Set the text 
     * @param text
     */
    public void setText(String text) {
        // Changes only the button text. The tooltip stays as set in the constructor.
        this.titleButton.setText(text);
    }

}
