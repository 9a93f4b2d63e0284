/*
 * Stacks two components vertically in a split pane and gives each a CollapsePanelTitleComponent
 * header, with the header in NORTH and the content in CENTER of a wrapper panel. Each header is
 * built with this pane as its owner and reports whether its half is expanded. collapse() reads
 * both headers' states and moves the divider to match. The state queries, collapse(), expand(),
 * setToolTipText and destory all dereference both headers, so both halves must be set first; the
 * no-argument constructor sets neither.
 */
package com.obroren.common.ui.panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class CollapsibleSplitPane extends JSplitPane implements
		CollapsibleIntrf {

	private CollapsePanelTitleComponent mPnlTitleTop;

	private CollapsePanelTitleComponent mPnlTitleBottom;

	private static final int TOP_OFFSET = 1;

	private static final int BOTTOM_OFFSET = 10;

	private boolean newStyle = false;

	/**
	 * Default constructor
	 * 
	 */
	public CollapsibleSplitPane() {
		this(null, null, null, null);
	}

	/**
	 * @param component
	 * @param strComponentTitle
	 * @param component2
	 * @param strComponentTitle2
	 */
	public CollapsibleSplitPane(JComponent component, String strComponentTitle, JComponent component2, String strComponentTitle2) {
		this(component, strComponentTitle, component2, strComponentTitle2, false);
	}
	/**
	 * @param component
	 * @param strComponentTitle
	 * @param component2
	 * @param strComponentTitle2
	 * @param newStyle
	 */
	public CollapsibleSplitPane(JComponent component, String strComponentTitle, JComponent component2, String strComponentTitle2, boolean newStyle) {
		super(JSplitPane.VERTICAL_SPLIT);
		setBorder(BorderFactory.createEmptyBorder());
		this.newStyle = newStyle;
		if(component != null)
		{
			setTopComponent(component, strComponentTitle);
		}
		if(component2 != null)
		{
			setBottomComponent(component2, strComponentTitle2);
		}
		setBorder(BorderFactory.createLineBorder(Color.GRAY));
	}

	// Allows selection of which component is on the top.
	public void setTopComponent(JComponent component, String strComponentTitle)
	{
		JPanel mainPanel = new JPanel(new BorderLayout());
		mPnlTitleTop = new CollapsePanelTitleComponent(this, true, strComponentTitle, true, this.newStyle);
		mainPanel.add(mPnlTitleTop, BorderLayout.NORTH);
		mainPanel.add(component, BorderLayout.CENTER);
		super.setTopComponent(mainPanel);
	}

	// Allows selection of which component is on the bottom.
	public void setBottomComponent(JComponent component, String strComponentTitle)
	{
		JPanel mainPanel = new JPanel(new BorderLayout());
		mPnlTitleBottom = new CollapsePanelTitleComponent(this, true, strComponentTitle, true, this.newStyle);
		mainPanel.add(mPnlTitleBottom, BorderLayout.NORTH);
		mainPanel.add(component, BorderLayout.CENTER);
		super.setBottomComponent(mainPanel);
	}
	public boolean isTopComponentCollapsed() {
		return !mPnlTitleTop.isExpanded();
	}

	public boolean isBottomComponentCollapsed() {
		return !mPnlTitleBottom.isExpanded();
	}

	public void collapseTopComponent(boolean bCollapse) {
		if (bCollapse) {
			mPnlTitleTop.collapse();
		} else {
			mPnlTitleTop.expand();
		}
	}

	public void collapseBottomComponent(boolean bCollapse) {
		if (bCollapse) {
			mPnlTitleBottom.collapse();
		} else {
			mPnlTitleBottom.expand();
		}
	}

	// Only remembers locations at least 30 pixels away from both edges.
	public void setLastDividerLocation(int location) {
		// JSplitPane hands the previous location to this method whenever the divider moves.
		// Filtering here keeps the near-edge positions used by collapse() from overwriting the
		// remembered spot; with a height of 400, 380 and 20 are ignored while 370 is kept.
		if (getSize().getHeight() - location < 30
				|| location < 30) {
			return;
		}
		super.setLastDividerLocation(location);
	}

	/**
	 * Picks the divider position from both headers' states. Both expanded restores the remembered
	 * location. Top expanded and bottom collapsed puts the divider at height minus (top header
	 * height + BOTTOM_OFFSET), e.g. 400 - (20 + 10) = 370, leaving the bottom header visible. Top
	 * collapsed and bottom expanded puts it just below the bottom header, e.g. 20 + 1 = 21. Both
	 * collapsed first marks the top as expanded, then uses the bottom-collapsed position.
	 */
	public void collapse() {
		if (mPnlTitleTop.isExpanded() && mPnlTitleBottom.isExpanded()) {
			this.setDividerLocation(getLastDividerLocation());
		} else if (!mPnlTitleTop.isExpanded() && !mPnlTitleBottom.isExpanded()) {
			mPnlTitleTop.setExpanded(true);
			setDividerLocation(getHeight()-(mPnlTitleTop.getHeight() + BOTTOM_OFFSET));
		} else if (mPnlTitleTop.isExpanded() && !mPnlTitleBottom.isExpanded()) {
			setDividerLocation(getHeight()-(mPnlTitleTop.getHeight() + BOTTOM_OFFSET));
		} else if (!mPnlTitleTop.isExpanded() && mPnlTitleBottom.isExpanded()) {
			setDividerLocation(mPnlTitleBottom.getHeight() + TOP_OFFSET);
		}

	}

	/**
	 * Runs the same state-driven positioning as collapse(), so the result depends only on the
	 * headers' states.
	 */
	public void expand() {
		collapse();
	}

	/**
	 * The three title-styling setters skip whichever half has not been set yet.
	 */
	public void setTitleFont(Font font) {
		if (mPnlTitleTop != null) {
			mPnlTitleTop.setTitleFont(font);
		}
		if (mPnlTitleBottom != null) {
			mPnlTitleBottom.setTitleFont(font);
		}
	}

	public void setTitleForeground(Color c) {
		if (mPnlTitleTop != null) {
			mPnlTitleTop.setTitleForeground(c);
		}
		if (mPnlTitleBottom != null) {
			mPnlTitleBottom.setTitleForeground(c);
		}
	}

	public void setTitleBackground(Color c) {
		if (mPnlTitleTop != null) {
			mPnlTitleTop.setTitleBackground(c);
		}
		if (mPnlTitleBottom != null) {
			mPnlTitleBottom.setTitleBackground(c);
		}
	}

	public void setTopTitleText(String text) {
		if (mPnlTitleTop != null) {
			mPnlTitleTop.setText(text);
		}
	}

	public void setBottomTitleText(String text) {
		if (mPnlTitleBottom != null) {
			mPnlTitleBottom.setText(text);
		}
	}

	public void setToolTipText(String strTooltip) {
		mPnlTitleTop.setToolTipText(strTooltip);
		mPnlTitleBottom.setToolTipText(strTooltip);
	}

	/**
	 * Tears down both headers before removing all children from the pane.
	 */
	public void destory() {
		mPnlTitleBottom.destory();
		mPnlTitleTop.destory();
		removeAll();
	}
}
