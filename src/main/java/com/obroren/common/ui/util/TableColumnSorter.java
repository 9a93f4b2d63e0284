package com.obroren.common.ui.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table column sorter.
 * 
 */
public class TableColumnSorter implements Comparator {
	/** Underlying table. */
	private final JTable table;
	/** Sorted row index. */
	private int sortedRow = 0;
	/** Ascending. */
	private boolean ascending = true;

	/**
	 * Constructor. 
	 * @param table underlying table
	 */
	public TableColumnSorter(JTable table) {
		this.table = table;
	}
	
	/**
	 * Check row is sorted. 
	 * @param row row index 
	 * @return true or false
	 */
	public boolean isSorted(int row) {
		return row == sortedRow;
	}
	
	/**
	 * Sort a column. 
	 * @param row row index of column to be sorted
	 */
	public void sort(int row) {
		// The same row again flips the direction; a new row starts ascending.
		if (row == sortedRow) {
			ascending = !ascending;
		} else {
			ascending = true;
		}
		sortedRow = row;
		sort();
	}
	
	/**
	 * Sort all the columns.
	 */
	public void sort() {
		// A negative row falls back to row 0.
		sortedRow = sortedRow < 0 ? 0 : sortedRow;
		final TableColumnModel model = table.getColumnModel();
    	// Columns are copied out before removal, since removing shifts the model's indexes; they
    	// are re-added in sorted order.
    	final List<TableColumn> columns = new ArrayList<TableColumn>(model.getColumnCount());
    	
    	for (int i = 0; i < model.getColumnCount(); i++) {
    		columns.add(model.getColumn(i));
    	}
    	
    	Collections.sort(columns, this);
    	
    	while (model.getColumnCount() > 0) {
    		model.removeColumn(model.getColumn(0));
    	}

    	for (TableColumn column : columns) {
    		model.addColumn(column);
    	}
	}
	
	@Override
	public int compare(Object obj1, Object obj2) {
		final TableColumn col1 = (TableColumn) obj1;
		final TableColumn col2 = (TableColumn) obj2;
		// Reads by model index at the sorted row, so the on-screen column order does not affect
		// the result.
		final Object value1 = table.getModel().getValueAt(sortedRow, col1.getModelIndex());
		final Object value2 = table.getModel().getValueAt(sortedRow, col2.getModelIndex());
		
		// Null and empty are equal to each other.
		if ((value1 == null || value1.equals("")) && (value2 == null || value2.equals(""))) {
			return 0;
		}
		
		// Null or empty sorts first when ascending, last when descending.
		if (value1 == null || value1.equals("")) {
			return ascending ? -1 : 1;
		}
		
		if (value2 == null || value2.equals("")) {
			return ascending ? 1 : -1;
		}
		
		if (value1 instanceof Comparable && value2 instanceof Comparable) {
			// Unlike types may throw from compareTo; then their string forms are compared instead.
			try {
				final int compare = ((Comparable) value1).compareTo(value2);
				return ascending ? compare : -compare;
			} catch (Exception ex) {
				// fall back to string comparison below
			}
		}
		
		final int compare = value1.toString().compareTo(value2.toString());
		return ascending ? compare : -compare;
	}
	
	/**
	 * Is ascending.
	 * @return true or false
	 */
	public boolean isAscending() {
		return ascending;
	}
}
