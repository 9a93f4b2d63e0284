package com.obroren.common.ui.panel;

import com.obroren.common.ui.border.BShadowBorder;
import com.obroren.common.ui.border.BTitleBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A panel that contains a component with a title above it.
 */
public class TitledPanel extends BPanel {

    public static final Color TITLE_FOREGROUND = UIManager.getColor("textHighlightText");

    private JLabel titleLabel;

    private String title;

    /**
     * @param component
     *            The component to put in the title pane.
     * @param title
     *            The title of the pane.
     */
    public TitledPanel(Component component, String title) {
        super(new BorderLayout());

        // Must be set before createTitlePanel, which builds the label from this field.
        this.title = title;
        add(BorderLayout.NORTH, createTitlePanel());
        setContent(component);

        setBorder(new BShadowBorder());
    }

    /**
     * @param component
     *            Set the content of the panel.
     */
    public void setContent(Component component) {
        BPanel tempPanel = new BPanel(new BorderLayout());
        // A fresh wrapper carries the 2 px padding, so the content's own border is left unchanged.
        tempPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        tempPanel.add(BorderLayout.CENTER, component);
        add(BorderLayout.CENTER, tempPanel);
    }

    /**
     * @param title
     *            Set the title of the panel.
     */
    public void setTitle(String title) {
        this.titleLabel.setText(title);
        this.title = title;
        setToolTipText(title);
    }

    /**
     * @return The title of the panel.
     */
    public String getTitle() {
        return this.title;
    }

    @Override
    public void setToolTipText(String text) {
        // Tooltips go on the title label, not on this panel. Calls made before the label exists
        // and null text are ignored, so passing null never clears an existing tooltip.
        if (this.titleLabel != null && text != null) {
            titleLabel.setToolTipText(text);
        }
    }

    /**
     * @return The title showing the string.
     */
    private JPanel createTitlePanel() {
        JPanel titlePanel = new JPanel(new BorderLayout());

        GradientPanel textPanel = new GradientPanel(new BorderLayout());
        this.titleLabel = new JLabel(title);
        setToolTipText(title);
        textPanel.add(this.titleLabel, BorderLayout.CENTER);
        // The 4 px left padding moves the title text in from the left edge.
        textPanel.setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 1));

        titlePanel.add(BorderLayout.CENTER, textPanel);

        titlePanel.setBorder(new BTitleBorder());
        return titlePanel;
    }
}
