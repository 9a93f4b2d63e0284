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
 * 
 * A TitledPanel puts a title at the top of its container, with contents
 * below. To use this component, add the contained Component to the content of
 * this panel.
 * 
 */
public class TitledPanel extends BPanel {
	public static final Color TITLE_FOREGROUND;
	static {
		// Read once at class load, so later look-and-feel changes are not picked up.
		TITLE_FOREGROUND = UIManager
				.getColor("textHighlightText");
	}

	private JLabel titleLabel;

	private String title;

	/**
	 * Creates a titled panel
	 * 
	 * @param component
	 *            content
	 * @param title
	 *            the title of the display
	 */
	public TitledPanel(Component component, String title) {
		super(new BorderLayout());
		// Must be set before createTitlePanel, which builds the label from this field.
		this.title = title;
		this.add(BorderLayout.NORTH, createTitlePanel());
		setContent(component);

		setBorder(new BShadowBorder());
	}

	/**
	 * Sets the content of this panel to the given Component
	 * 
	 * @param content
	 *            the new content for this panel
	 */
	public void setContent(Component content) {
		BPanel tempPanel = new BPanel(new BorderLayout());
		// A fresh wrapper carries the 2 px padding, so the content's own border is left unchanged.
		tempPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		tempPanel.add(BorderLayout.CENTER, content);
		add(BorderLayout.CENTER, tempPanel);
	}

	/**
	 * Sets the title of this panel
	 * 
	 * @param title
	 *            the new title
	 */
	public void setTitle(String title) {
		titleLabel.setText(title);
		this.title = title;
		this.setToolTipText(title);
	}

	/**
	 * Retrieves the title of this panel (as a String)
	 * 
	 * @return title as a String
	 */
	public String getTitle() {
		return this.title;
	}

	/**
	 * The tooltip goes on the title label only; the panel itself never gets one. A null text, or a
	 * call before the label exists, leaves things unchanged.
	 */
	public void setToolTipText(String text) {
		if (titleLabel != null && text != null) {
			titleLabel.setToolTipText(text);
		}
	}

	private JPanel createTitlePanel() {
		final JPanel topPanel = new JPanel(new BorderLayout());
		GradientPanel titlePanel = new GradientPanel(new BorderLayout());
		// The label must exist before the setToolTipText call below, or that call is ignored.
		titleLabel = new JLabel(title);
		setToolTipText(title);
		titlePanel.add(BorderLayout.CENTER, titleLabel);
		// The 4 px left padding moves the title text in from the left edge.
		titlePanel.setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 1));
		topPanel.add(BorderLayout.CENTER, titlePanel);
		topPanel.setBorder(new BTitleBorder());
		return topPanel;
	}
}
