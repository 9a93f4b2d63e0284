package com.obroren.common.ui.property;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Draws the value of a property of one type in a property table.
 */
public interface PropertyRenderer
{
	Component getRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
		int column);

	Object getValue();
}
