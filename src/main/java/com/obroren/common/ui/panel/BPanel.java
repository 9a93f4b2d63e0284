package com.obroren.common.ui.panel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Reusable panel class with shared layout constraints and border handling.
 */
public class BPanel extends JPanel {
	
	// Title position
	public static final int TITLE_POSITION_ABOVE_TOP = 1;
	public static final int TITLE_POSITION_TOP = 2;
	public static final int TITLE_POSITION_BELOW_TOP = 3;
	public static final int TITLE_POSITION_ABOVE_BOTTOM = 4;
	public static final int TITLE_POSITION_BOTTOM = 5;
	public static final int TITLE_POSITION_BELOW_BOTTOM = 6;
	/**
	 * These values equal the matching TitledBorder position constants and are passed to it
	 * unchanged by setBorderTitlePosition.
	 */
	public static final int TITLE_POSITION_DEFAULT = 0;
	
	// Title justifications
	public static final int TITLE_JUSTIFICATION_LEFT = 1;
	public static final int TITLE_JUSTIFICATION_CENTER = 2;
	public static final int TITLE_JUSTIFICATION_RIGHT = 3;
	public static final int TITLE_JUSTIFICATION_LEADING = 4;
	public static final int TITLE_JUSTIFICATION_TRAILING = 5;
	/**
	 * These values equal the matching TitledBorder justification constants and are passed to it
	 * unchanged by setBorderTitleJustification.
	 */
	public static final int TITLE_JUSTIFICATION_DEFAULT = 0;
	
	// Label constraint, not fully stretchable
	public static final GridBagConstraints LABEL_CONSTRAINTS = new GridBagConstraints();
	// text field constraint, always stretchable
	public static final GridBagConstraints TEXT_FILED_CONSTRAINTS = new GridBagConstraints();
	// Horizontal filler
	public static final GridBagConstraints H_FILLER_CONSTRAINTS = new GridBagConstraints();
	// A filler that will fill every where
	public static final GridBagConstraints FILLER_CONSTRAINTS = new GridBagConstraints();
	
	static {
		// These shared constraint objects are mutable, so a change here affects every later add
		// that uses them. GridBagLayout copies constraints at add time, so components already
		// added keep their settings.
		LABEL_CONSTRAINTS.fill = GridBagConstraints.HORIZONTAL;
		LABEL_CONSTRAINTS.gridwidth = 1;
		LABEL_CONSTRAINTS.weightx = 0;
		// Some white space is must
		LABEL_CONSTRAINTS.insets = new Insets(2, 5, 2, 0);
		TEXT_FILED_CONSTRAINTS.fill = GridBagConstraints.HORIZONTAL;
		TEXT_FILED_CONSTRAINTS.weightx = 1;
		TEXT_FILED_CONSTRAINTS.insets = new Insets(2, 5, 2, 5);
		H_FILLER_CONSTRAINTS.fill = GridBagConstraints.BOTH;
		// REMAINDER ends the row, so the next component added starts on a new row.
		H_FILLER_CONSTRAINTS.gridwidth = GridBagConstraints.REMAINDER;
		H_FILLER_CONSTRAINTS.weightx = 1;
		H_FILLER_CONSTRAINTS.insets = new Insets(2, 0, 2, 0);
		FILLER_CONSTRAINTS.fill = GridBagConstraints.BOTH;
		FILLER_CONSTRAINTS.gridwidth = GridBagConstraints.REMAINDER;
		FILLER_CONSTRAINTS.weightx = 1;
		// Only this filler takes spare height, so when it is added last the rows above it stay
		// packed at the top.
		FILLER_CONSTRAINTS.weighty = 1;
		FILLER_CONSTRAINTS.insets = new Insets(2, 0, 2, 0);
	}

	/**
	 * The main border on which very thing will be drawn
	 * on the panel
	 */
	private Border clrMainBorder;
	
	/**
	 * Is this panel enabled;
	 */
	private boolean brIsEnabled;
	
	/**
	 * Construct the panel with defaults, which is ..
	 * -No titled
	 */
	public BPanel() {
		// No border is drawn here, so clrMainBorder stays null and the border title setters do
		// nothing until drawPanelBorder is called.
		this.brIsEnabled = true;
		this.setLayoutManager();
	}
	/**
	 * Constructs a <code>BPanel</code> with the specified
	 * <code>LayoutManager</code>.
	 * @param aLayout A valid <code>LayoutManager</code>
	 */
	public BPanel(LayoutManager aLayout) {
		// The layout is used as given and no border is drawn, so clrMainBorder stays null and the
		// border title setters have no effect.
		super(aLayout);
		this.brIsEnabled = true;
	}

	/**
	 * Construct the panel with the grid bag layout, optionally titled
	 * 
	 * @param aTitle Title of the panel
	 * @param isTitled Check if the title is set
	 */
	public BPanel(boolean isTitled, String aTitle) {
		super();
		this.setLayoutManager();
		this.brIsEnabled = true;
		this.drawPanelBorderInternal(isTitled, aTitle);
	}
	
	/**
	 * Defaults to an empty title
	 * @param isTitled
	 */
	public BPanel(boolean isTitled) {
		this(isTitled, "");
	}
	
	/**
	 * Reports the flag last set by enablePanel or a constructor, not Component.isEnabled.
	 */
	public boolean IsPanelEnabled() {
		return this.brIsEnabled;
	}
	
	/**
	 * Redraw the panel border
	 * @param aTitle
	 * @param isTitle
	 */
	public void drawPanelBorder(boolean isTitle, String aTitle) {
		this.drawPanelBorderInternal(isTitle, aTitle);
	}
	
	/**
	 * Enable the panel
	 * @param brIsEnabled
	 */
	public void enablePanel(boolean brIsEnabled) {
		this.brIsEnabled = brIsEnabled;
		// Recurses into nested containers, so every descendant gets the same state, not only the
		// direct children.
		this.enableContainer((Container)this, brIsEnabled);
	}
	
	/**
	 * Sets the title position, if the border is Titled
	 * @param newPosition Title position constant
	 */
	public void setBorderTitlePosition(int newPosition) {
		// Does nothing when the panel was built untitled. The value goes to TitledBorder
		// unchanged, so use the TITLE_POSITION constants.
		if(this.clrMainBorder instanceof TitledBorder) {
			TitledBorder clrTitleBorder = (TitledBorder)this.clrMainBorder;
			clrTitleBorder.setTitlePosition(newPosition);
		}
	}
	
	/**
	 * Sets the title justification, if the border is Titled
	 * @param newJustification Title justification constant
	 */
	public void setBorderTitleJustification(int newJustification) {
		// Does nothing when untitled. Use the TITLE_JUSTIFICATION constants, which TitledBorder
		// takes unchanged.
		if(this.clrMainBorder instanceof TitledBorder) {
			TitledBorder clrTitleBorder = (TitledBorder)this.clrMainBorder;
			clrTitleBorder.setTitleJustification(newJustification);
		}
	}
	
	/**
	 * Sets the new title to the border
	 * @param aNewTitle New title to set
	 */
	public void setBorderTitle(String aNewTitle) {
		
		// Null becomes an empty title, so the border still draws but shows no text.
		if(aNewTitle == null){
			aNewTitle = "";
		}
		if(this.clrMainBorder instanceof TitledBorder) {
			TitledBorder clrTitleBorder = (TitledBorder)this.clrMainBorder;
			clrTitleBorder.setTitle(aNewTitle);
			// Only this setter repaints. Changes from the position, justification or color setters
			// show on the next repaint.
			this.repaint();
		}
	}
	
	/**
	 * Sets the new color for the border title
	 * @param aNewColor New title color to set
	 */
	public void setBorderTitleColor(Color aNewColor) {
		if(this.clrMainBorder instanceof TitledBorder) {
			TitledBorder clrTitleBorder = (TitledBorder)this.clrMainBorder;
			clrTitleBorder.setTitleColor(aNewColor);
		}
	}
	
	/**
	 * Use the Grid bag layout for Panel layout
	 */
	protected void setLayoutManager() {
        this.setLayout(new GridBagLayout());
    }
	
	/**
	 * Draw the main border here if required and after that
	 * surround it with the EmptyBorder for padding
	 * @param isTitled Is the panel titled or not
	 * @param aTitle Title of the Panel
	 */
	protected void drawPanelBorderInternal(boolean isTitled, String aTitle) {
		// clrMainBorder is kept apart from the compound border so the title setters can reach the
		// TitledBorder inside it. A null inner border makes TitledBorder use the look and feel
		// default line.
		if(isTitled) {
			clrMainBorder = new TitledBorder(null, aTitle, TitledBorder.LEFT, TitledBorder.TOP);
		} else {
			// A zero-size main border keeps the same compound structure in both cases, so only the
			// 5 pixel padding shows.
			clrMainBorder = new EmptyBorder(0,0,0,0);
		}
		// Draw the empty border for padding
		EmptyBorder clrPaddingBorder = new EmptyBorder(5, 5, 5, 5);
		// Create the compund border which finally be set to the panel
    	CompoundBorder clrAllBorder = new CompoundBorder(clrMainBorder, clrPaddingBorder);
    	// Replaces any earlier border, so calling this again discards the previous title, color
    	// and position.
    	this.setBorder(clrAllBorder);
	}
	
	/**
	 * Enable/Disable the container
	 * @param aContainer
	 * @param brEnable
	 */
	protected void enableContainer(Container aContainer, boolean brEnable) {
		// A null container is ignored.
		if(aContainer == null) {
			return; 
		}
		Component[] arrComponents = aContainer.getComponents();
		if(arrComponents == null){
			aContainer.setEnabled(brEnable);
			return;
		}
		// Every Swing component is a Container, so most components take the recursive branch and
		// are set there after their own children.
		for(Component aComponent:arrComponents) {
			if(aComponent instanceof Container) {
				this.enableContainer((Container)aComponent, brEnable);
			} else {
				aComponent.setEnabled(brEnable);
			}
		}
		// The container itself is set last, after all its descendants. An empty container gets
		// only this call.
		aContainer.setEnabled(brEnable);
		
	}
}
