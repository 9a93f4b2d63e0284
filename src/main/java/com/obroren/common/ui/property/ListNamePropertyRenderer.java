/*
 * Renders a property table's name cell as a label at the top of a panel, using the table font, a
 * 1/5-pixel inset and either the table's colors or the look-and-feel selection colors. The tooltip
 * is the property's description when it can be fetched from the table's original
 * PropertyTableModel, and otherwise the name text.
 */
package com.obroren.common.ui.property;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BSortedTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;

/**
 * A cell renderer for the names of property
 * entries in the left column whose objects are of type java.util.List.
 *
 *
 */
@SuppressWarnings("serial")
public class ListNamePropertyRenderer extends BPanel implements PropertyRenderer {
	private JLabel label;

	public ListNamePropertyRenderer() {
		setLayout(new BorderLayout());

		label = new JLabel();
		Font f = (Font)UIManager.getDefaults().get("Table.font");
		if (f != null)
			label.setFont(f);
		label.setBorder(BorderFactory.createEmptyBorder(1,5,1,5));
		// Placing the label at NORTH keeps the name on the first line when a row is taller than
		// one line.
		add(label, BorderLayout.NORTH);
	}

	//implements com.obroren.common.ui.property.PropertyRenderer
	public Component getRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if(value==null) {
			label.setText("");
			label.setToolTipText("");
		} else {
			label.setText(value.toString());
			try {
				// A failed cast or a null property from getProperty throws here or below and drops
				// into the catch, which uses the name text instead.
				PropertyTableModel model = (PropertyTableModel)((BSortedTable)table).getOriginalModel();
				String description = model.getProperty(row).getDescription();
				// A description of only whitespace counts as missing, so "  " gives the name as
				// the tooltip.
				if (description!=null && description.trim().length()>0)
					setToolTipText(description);
				else
					setToolTipText(value.toString());
			} catch (Exception e) {
				setToolTipText(value.toString());
			}
		}

		if(!isSelected) {
			setBackground(table.getBackground());
			label.setBackground(table.getBackground());
			label.setForeground(table.getForeground());
		} else {
			setBackground(UIManager.getColor("Table.selectionBackground"));
			setForeground(UIManager.getColor("Table.selectionForeground"));
			label.setBackground(UIManager.getColor("Table.selectionBackground"));
			label.setForeground(UIManager.getColor("Table.selectionForeground"));
		}
		// One panel serves every name cell, so its text and colors hold only until the next call.
		return this;
	}

	//implements com.obroren.common.ui.property.PropertyRenderer
	public Object getValue() {
		// Returns the text from the last render, "" after a null value.
		return label.getText();
	}
}
