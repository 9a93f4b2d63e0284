/*
 * Renders a list-valued property cell as a JList with one item per element, shaded grey and white
 * in turn, or in the table's selection colors when the table row is selected. Each render call
 * reloads the shared DefaultListModel from the value and records the row's selection state in a
 * field. The inner item renderer reads that field while painting, so it must be set before the
 * list is painted.
 */
package com.obroren.common.ui.property;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

/**
 * A cell renderer for the values of property
 * entries in the right column whose objects are of type java.util.List.
 * 
 *
 */
@SuppressWarnings("serial")
public class ListPropertyRenderer extends JList implements PropertyRenderer {
	private List values;
	/**
	 * Set on each render call and read by AlternateShadingRenderer for every item.
	 */
	private boolean isRowSelected;

	public ListPropertyRenderer() {
		// setValue casts getModel() to DefaultListModel, so the model must stay of this type.
		super(new DefaultListModel());
		
		Font f = (Font)UIManager.getDefaults().get("Table.font");
		if (f != null)
			setFont(f);
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setCellRenderer(new AlternateShadingRenderer());
	}
	
	
	//
	// implements com.obroren.common.ui.property.PropertyRenderer
	//
	public java.awt.Component getRendererComponent(JTable table,
		Object value, boolean isSelected, boolean hasFocus, int row,
		int column) {

		// A non-null value that is not a List throws IllegalArgumentException out of rendering.
		setValue(value);
		isRowSelected = isSelected;
		return this;
	}
	
	//implements com.obroren.common.ui.property.PropertyRenderer
	public Object getValue() {
		return values;
	}
	
	@SuppressWarnings("unchecked")
	private void setValue(Object value) {
		// A null value is let through and shows as an empty list; any other non-list is rejected.
		if( value != null && !(value instanceof java.util.List) )
			throw new IllegalArgumentException("Invalid value passed");
		
		// values holds the caller's list itself, and getValue returns that same reference.
		values = (java.util.List)value;
		DefaultListModel model = (DefaultListModel)getModel();
		// Clearing first stops the previous row's elements from showing under this row.
		model.removeAllElements();
		if(values != null) {
			for(Iterator i=values.iterator(); i.hasNext(); ) {
				model.addElement(i.next());
			}
		}
	}
	
	
	class AlternateShadingRenderer extends DefaultListCellRenderer {
		private Color EVEN_ROW_COLOR = new Color(242, 242, 242);
		private Color ODD_ROW_COLOR =  Color.WHITE;

		public AlternateShadingRenderer() {
			setOpaque(true);
			// DefaultListCellRenderer uses noFocusBorder for items without focus, so replacing it
			// gives them the same inset as the name label.
			noFocusBorder = BorderFactory.createEmptyBorder(1, 5, 1, 5);
			setBorder(noFocusBorder);
		}

		/**
		 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(JList, Object, int, boolean, boolean)
		 */
		public Component getListCellRendererComponent(JList list,
				Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			Component c = super.getListCellRendererComponent(list, value,
					index, isSelected, cellHasFocus);
				
			// The background follows the table row's selection, not the item's own. With the row
			// unselected, index 0 is grey and index 3 is white.
			if(!isRowSelected) {	
				if (index % 2 == 0)
					c.setBackground(EVEN_ROW_COLOR);
				else
					c.setBackground(ODD_ROW_COLOR);
			} else {
				c.setBackground(UIManager.getColor("Table.selectionBackground"));
				c.setForeground(UIManager.getColor("Table.selectionForeground"));
			}

			return c;
		}
	}
}
