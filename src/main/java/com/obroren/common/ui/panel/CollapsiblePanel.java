package com.obroren.common.ui.panel;

import com.obroren.common.ui.border.BShadowBorder;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * A panel that can be expanded or collapsed.
 */
public class CollapsiblePanel extends BPanel implements Collapsible {

    /**
     * Read once at class load from UIManager; this is null if the look and feel defines no such
     * color.
     */
    public static final Color TITLE_FOREGROUND = UIManager.getColor("textHighlightText");

    private CollapsePanelTitleComponent titleComponent;

    private boolean collapsed;

    private JComponent contentPanel;

    /**
     * @param contentPanel
     *            The content panel.
     * @param title
     *            The title.
     */
    public CollapsiblePanel(JComponent contentPanel, String title) {
        this(contentPanel, title, true);
    }

    /**
     * @param contentPanel
     *            The content panel.
     * @param title
     *            The title.
     * @param showToggle
     *            True to show the toggle arrow.
     */
    public CollapsiblePanel(JComponent contentPanel, String title, boolean showToggle) {
        this(contentPanel, title, showToggle, false);
    }

    /**
     * @param contentPanel
     *            The content panel.
     * @param title
     *            The title.
     * @param showToggle
     *            True to show the toggle arrow.
     * @param flat
     *            True to leave out the shadow border.
     */
    public CollapsiblePanel(JComponent contentPanel, String title, boolean showToggle, boolean flat) {
        this.collapsed = false;

        this.contentPanel = contentPanel;
        // Replaces any border the content panel already had with a 2 px empty border. A null
        // content panel throws here.
        contentPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        // Must be created before the expand call below, which uses it.
        titleComponent = new CollapsePanelTitleComponent(this, true, title, showToggle, flat);

        if (!flat)
            setBorder(new BShadowBorder());

        // Builds the initial layout, so a new panel always starts expanded.
        expand();
    }

    /**
     * @see com.obroren.common.ui.panel.Collapsible#isCollapsed()
     */
    @Override
    public boolean isCollapsed() {
        return collapsed;
    }

    /**
     * @see com.obroren.common.ui.panel.Collapsible#isCollapsible()
     */
    @Override
    public boolean isCollapsible() {
        return true;
    }

    /**
     * @see com.obroren.common.ui.panel.Collapsible#expand()
     */
    @Override
    public void expand() {
        titleComponent.setExpanded(true);
        collapsed = false;
        // Each state rebuilds the children from scratch, and revalidate afterwards makes the
        // layout recompute sizes.
        removeAll();

        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        add(titleComponent, gridBagConstraints);

        // The content takes all extra height, while the title row keeps weight 0 and its preferred
        // height.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        add(contentPanel, gridBagConstraints);

        revalidate();
    }

    /**
     * @see com.obroren.common.ui.panel.Collapsible#collapse()
     */
    @Override
    public void collapse() {
        titleComponent.setExpanded(false);
        collapsed = true;
        // The content is removed rather than hidden, so its preferred height no longer counts
        // toward this panel's size.
        removeAll();

        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        add(titleComponent, gridBagConstraints);

        revalidate();
    }

    /**
     * @param titleFont
     *            Set the title font.
     */
    public void setTitleFont(Font titleFont) {
        titleComponent.setTitleFont(titleFont);
    }

    /**
     * @param color
     *            Set the title foreground color.
     */
    public void setTitleForeground(Color color) {
        titleComponent.setTitleForeground(color);
    }

    /**
     * @param color
     *            Set the title background color.
     */
    public void setTitleBackground(Color color) {
        titleComponent.setTitleBackground(color);
    }

    /**
     * @param title
     *            Set the text for the title.
     */
    public void setTitleText(String title) {
        titleComponent.setText(title);
    }
}
