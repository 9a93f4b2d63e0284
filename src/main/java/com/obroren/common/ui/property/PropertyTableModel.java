package com.obroren.common.ui.property;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Simple model for a property table
 * 
 */
@SuppressWarnings("serial")
public class PropertyTableModel extends AbstractTableModel {
	private List<Property> data;
	
	public PropertyTableModel(List<Property> properties) {
		if(properties == null) {
			data = new Vector<Property>();
		} else {
			// The list is copied into a new Vector, so clear and replace never touch the caller's
			// list.
			data = new Vector<Property>(properties);
		}
	}
	
	
	//
	// implements javax.swing.table.TableModel
	//
	/**
	 * Returns the number of columns
	 */
	public int getColumnCount() {
		//name, value
		return 2;
	}
		
	/**
	 * Returns the no of rows
	 */
	public int getRowCount() {
		return data.size();
	}
		
	/**
	 * Returns the value at position (row, column)
	 * @param row	The row index
	 * @param col	The column index
	 * 
	 * @return The object located at the specified (<code>row</code>,
	 * <code>column</code>)
	 */
	public Object getValueAt(int row, int col) {
		Object val = null;
		// Rows past the end give null rather than throwing; a negative row is not guarded and
		// throws from the list.
		if(row < data.size()){
			Property p = data.get(row);
			// Column 0 is the name; every other column index returns the value.
			if(col == 0) {
				val = p.getName();
			} else {
				val = p.getValue(); 
			}
		}
		return val;
	
	}
	
	/**
	 * Returns if the cell at <code>row</code> and <code>column</code> 
	 * is editable. 
	 * Row and Column numbering are 0-based.
	 * 
	 * @return Always false.
	 */
	public boolean	isCellEditable(int row, int column) {
		return false;
	}
	
	
	
	/**
	 * Returns the name of the column at <code>columnIndex</code>.
	 * Column numbering is 0 based.
	 * 
	 * @return Returns "Name" for 0th column index, "Value" for all others
	 */
	public String getColumnName(int column) {
		if(column==0)
			return "Name"; 
		else
			return "Value"; 
	}
	

	
	//
	// End - javax.swing.table.TableModel
	//	

	
	/**
	 * Query the Property at the specified index.
	 * 
	 * @param index
	 * 		Object index.
	 * @return
	 * 		The corresponding object. Null if index is out of bounds.
	 */
	public Property getProperty(int index) {
		Property prop = null;
		if(index>=0 && index<data.size()) {
			prop = data.get(index);
		}
		return prop;
	}
	
	public void clear() {
		data.clear();
		fireTableDataChanged();
	}
	
	/**
	 * properties must not be null; data is cleared first, so a failing addAll leaves the table
	 * empty.
	 */
	public void replace(List<Property> properties) {
		data.clear();
		data.addAll(properties);
		// Listeners are told everything changed and reread the whole table.
		fireTableDataChanged();
	}
}
