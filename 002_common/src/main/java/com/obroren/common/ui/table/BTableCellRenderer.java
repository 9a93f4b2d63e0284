package com.obroren.common.ui.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders Integer values right-aligned.
 */
public class BTableCellRenderer extends DefaultTableCellRenderer
{
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
	{
		// DefaultTableCellRenderer returns itself, which is a JLabel, so this cast holds; the same
		// label serves every cell.
		final JLabel label = (JLabel) super.getTableCellRendererComponent(table,
				value, isSelected, hasFocus, row, column);
		if (value instanceof Integer) {
			label.setHorizontalAlignment(SwingConstants.RIGHT);
			label.setHorizontalTextPosition(SwingConstants.RIGHT);
		}
		return label;
	}
}
