/*
 * Static helpers for building the wizard dialog. They provide a 5-pixel empty border, a wrapper
 * that marks text as HTML for Swing components, one call that fills a GridBagConstraints and adds
 * a component, and a bold title strip.
 */
package com.obroren.common.gui.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Layout shortcuts shared by the wizard dialog.
 */
public class LayoutHelper
{
    public static Border createDefaultBorder()
    {
        return BorderFactory.createEmptyBorder(5, 5, 5, 5);
    }

    public static String getHTMLString(String text)
    {
        // The text is inserted unescaped, so any markup or < characters in it are rendered as HTML
        // by Swing labels.
        return "<html>" + text + "</html>";
    }

    /**
     * Adds c to parent at the given cell; the insets already set on gbc are kept.
     */
    public static void addComp(Container parent, Component c, GridBagConstraints gbc, int gridx, int gridy,
                               int gridw, int gridh, int anchor, int fill, double weightx, double weighty)
    {
        // Every cell field is overwritten on each call, so one gbc can serve many components; only
        // fields not set here, such as insets and padding, carry over from one call to the next.
        gbc.gridx = gridx;
        gbc.gridy = gridy;
        gbc.gridwidth = gridw;
        gbc.gridheight = gridh;
        gbc.anchor = anchor;
        gbc.fill = fill;
        gbc.weightx = weightx;
        gbc.weighty = weighty;
        parent.add(c, gbc);
    }

    public static JComponent createTitlePane(String title)
    {
        JPanel pane = new JPanel(new BorderLayout());
        pane.setOpaque(false);
        JLabel label = new JLabel(title);
        label.setFont(label.getFont().deriveFont(java.awt.Font.BOLD));
        label.setForeground(ColorAndFont.ROADMAP_FG);
        label.setBorder(BorderFactory.createEmptyBorder(2, 2, 4, 2));
        pane.add(label, BorderLayout.CENTER);
        return pane;
    }
}
