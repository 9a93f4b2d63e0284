package com.obroren.common.ui.actions;

import java.awt.Component;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.Position.Bias;

/**
 * Searches the rendered cell text of a JTable row by row; a row matches if any of its cells does.
 */
public class TableSearchAction extends SearchAction {

	// Manage table selection for all contexts.
	protected boolean changed(JComponent tab, String searchTerm, Bias direction) {
		JTable table = (JTable) tab;
		boolean wrap = true;
		int nrows = table.getRowCount();
		if (nrows == 0) {
			return false;
		}
		int incr = 0;
		if (direction != null) {
			incr = direction == Bias.Forward ? 1 : -1;
		}
		// With no direction, the search restarts at the lead row, so typing keeps the current row
		// if it still matches. Example: 10 rows, lead 9, Forward gives (9 + 1 + 10) % 10 = 0.
		int start = (table.getSelectionModel().getLeadSelectionIndex() + incr + nrows) % nrows;
		if (start < 0 || start >= table.getRowCount()) {
			wrap = false;
			start = 0;
		}
		int idx = getNextMatch(table, searchTerm, start, direction);
		if (idx != -1) {
			changeSelection(table, idx);
			return true;
		}
		if (wrap) {
			idx = getNextMatch(table, searchTerm, 0, direction);
			if (idx != -1) {
				changeSelection(table, idx);
				return true;
			}
		}
		return false;
	}

	/*
	 * Change the selection.
	 */
	protected void changeSelection(JTable table, int row) {
		// Holding control adds the match to the existing selection.
		if (controlDown) {
			table.addRowSelectionInterval(row, row);
		} else {
			table.setRowSelectionInterval(row, row);
		}
		// Scrolls to the selected column, or to column 0 if none is selected.
		int col = table.getSelectedColumn();
		if (col == -1) {
			col = 0;
		}
		table.scrollRectToVisible(table.getCellRect(row, col, true));
	}

	/*
	 * Low level workhorse.
	 */
	public int getNextMatch(final JTable table, String searchTerm, final int startVRow, final Bias direction) {
		int startColumn = table.getSelectedColumn();
		if (startColumn == -1)
			startColumn = 0;
		int rowCount = table.getRowCount();
		if (searchTerm == null)
			throw new IllegalArgumentException();
		if (startVRow < 0 || startVRow >= rowCount)
			throw new IllegalArgumentException();
		// The cell text is also uppercased in getMatch, so both sides compare in the same case.
		if (ignoreCase) {
			searchTerm = searchTerm.toUpperCase();
		}
		searchTerm = getRegExPattern(searchTerm);
		int inc = (direction == null || direction == Bias.Forward ? 1 : -1);
		int vRow = startVRow;
		do {
			int mVRow = getMatch(vRow, table, searchTerm);
			if (mVRow != -1) {
				return mVRow;
			}
			// Steps with wraparound, visiting each row once. Example: 5 rows, row 0, backward
			// gives 4.
			vRow = (vRow + inc + rowCount) % rowCount;
		} while (vRow != startVRow);
		return -1;
	}

	private int getMatch(int vRow, final JTable table, String searchTerm) {
		int columnCount = table.getColumnCount();
		for (int vColumn = 0; vColumn < columnCount; vColumn++) {
			int column = vColumn;
			Object value = table.getValueAt(vRow, column);
			if (value != null) {
				String stringValue = value.toString();
				// If this is a JLabel then we can get at the text here
				// easily.
				TableCellRenderer r = table.getCellRenderer(vRow, column);
				Component c = table.prepareRenderer(r, vRow, column);
				// Prefers the rendered text over toString so the search matches what is shown.
				if (c instanceof DefaultTableCellRenderer) {
					stringValue = ((DefaultTableCellRenderer) c).getText();
				}

				if (ignoreCase) {
					stringValue = stringValue.toUpperCase();
				}
				if (stringValue != null && Pattern.matches(searchTerm, stringValue)) {
					return vRow;
				}
			}
		}
		return -1;
	}
}
