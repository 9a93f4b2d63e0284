package com.obroren.common.ui.components;

import com.obroren.common.ui.util.GuiUtility;

import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JToolTip;

/**
 * A special JComboBox
 */
public class BComboBox extends JComboBox 
{
	/*
	 * Whether setEnabled calls have any effect
	 */
	private boolean _allowEnabled = true;

	public BComboBox() 
	{
		super();
	}

	public BComboBox(Vector v) 
	{
		super(v);
	}

	public JToolTip createToolTip() 
	{
		// The combo box is enabled briefly so the tooltip is created as for an enabled component,
		// then the prior state is restored. While _allowEnabled is false this has no effect.
		boolean enabled = isEnabled();
		setEnabled(true);

		JToolTip toolTip = super.createToolTip();
		setEnabled(enabled);

		return toolTip;
	}

	public void setEnabled(boolean enabled) 
	{
		if (_allowEnabled) 
		{
			super.setEnabled(enabled);
		}
	}

	/**
	 * This method is to allow enabling and disabling the ComboBox. When set
	 * to false, setEnabled has no effect.
	 */
	public void setAllowEnabled(boolean allowEnabled) 
	{
		_allowEnabled = allowEnabled;
	}

	/**
	 * Returns whether the ComboBox is the focus owner.
	 */
	public boolean isSelected() 
	{
		return super.isFocusOwner();
	}

	/**
	 * Clears the combo box of all items
	 */
	public void clear()
	{
	    GuiUtility.clearComboBoxComponents(this);
	}
	
}
