package com.obroren.common.ui.table;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * BColumnResizer
 *  
 *  use to resize a column
 */
public class BColumnResizer
{
    /**
     * Sets all columns in a JTable to their preferred widths.
     * 
     * @param table
     *            the <code>JTable</code>
     */
    public static void adjustColumnPreferredWidths(JTable table)
    {
        // IMPORTANT - We currently expect the header to be visible
        final int columnCount = table.getColumnCount();
        // Each column is measured and set on its own, so one that fails keeps its old width and
        // the rest are still sized.
        for (int i = 0; i < columnCount; i++) {
            try {
                adjustColumnPreferredWidth(table, i);
            } catch (Exception e) {
                // ignore any errors adjusting column width
            }
        }
    }

	/**
	 * adjustColumns sets all the columns so they sum to the viewport width
	 */
	public static void adjectColumns(JTable table) {
		final int columnCount = table.getColumnCount();
		// The sum starts at -1, so the stretch below also happens when the preferred widths add up
		// to exactly the viewport width.
		int tableWidth = -1;
		int i;
		// getPreferredWidth catches nothing, so a renderer or model exception here leaves this
		// method before any width is set.
		for (i = 0; i < columnCount; i++)
			tableWidth += getPreferredWidth(table, i);

		// only a table inside a viewport can be stretched to fill it
		if (table.getParent() instanceof JViewport) {
			final JViewport parent = ((JViewport) table.getParent());
			final int availableWidth = parent.getWidth();

			// The spare room is not shared by preferred size: every column gets the viewport width
			// divided evenly, and the remainder is dropped. Preferred widths 80 and 120 sum to 199
			// against a 601 pixel viewport, so both columns become 300 wide.
			if (tableWidth < availableWidth && columnCount > 0) {
				// need to adjust by equal amount
				final int newWidth = availableWidth / table.getColumnCount();
				final TableColumnModel columns = table.getColumnModel();
				for (i = 0; i < table.getColumnCount(); i++) {
					// give every column the same width
					final TableColumn col = columns.getColumn(i);
					// Only the current width changes; preferred widths stay as they were.
					col.setWidth(newWidth);
				}
			}
		}

	}
    
    /**
     * Adjusts the column preferred width to the maximum of the preferred width
     * of the cells including the header (uses the renderer). Any exception
     * raised while doing so is ignored.
     * 
     * @param table the <code>JTable</code>
     * @param column the column index to pack
     */
    public static void adjustColumnPreferredWidth(JTable table, int column)
    {
        // IMPORTANT - We currently expect the header to be visible
        try {
            final TableColumnModel colModel = table.getColumnModel();
            // Text is measured with the look and feel's table font when one is set, otherwise with
            // the table's own font.
            final Font defaultFont = (Font) UIManager.getDefaults().get(
                    "Table.font");
            final Font font = defaultFont == null ? table.getFont() : defaultFont;
            int maxWidth = 0;
            int cmp = 0;
            // Identify the widest cell
            for (int row = 0; row < table.getRowCount(); row++) {
                // Row and column are view indices, as JTable's getCellRenderer and getValueAt take
                // them.
                final TableCellRenderer cellRenderer = table.getCellRenderer(row,
                        column);
                final Object value = table.getValueAt(row, column);
                final Component c = cellRenderer.getTableCellRendererComponent(
                        table, value, false, false, row, column);
                // measure the text itself with the table font
                if (value != null) {
                    // The string width uses the chosen font, not whatever font the renderer
                    // carries; the larger of it and the renderer's preferred width wins.
                    cmp = SwingUtilities.computeStringWidth(c.getFontMetrics(font),
                            value.toString());
                    maxWidth = Math.max(cmp, maxWidth);
                }
                // still include the component preferred width
                maxWidth = Math.max(c.getPreferredSize().width, maxWidth);
            }

            // Include the header
            final TableColumn tableColumn = colModel.getColumn(column);
            TableCellRenderer headerRenderer = tableColumn.getHeaderRenderer();
            // A table with no header set makes getTableHeader return null here; the outer catch
            // then leaves the column as it was.
            if (headerRenderer == null)
                headerRenderer = table.getTableHeader().getDefaultRenderer();
            final Object headerValue = tableColumn.getHeaderValue();
            // The header renderer is asked as if for row 0, unselected and without focus.
            final Component c = headerRenderer.getTableCellRendererComponent(table,
                    headerValue, false, false, 0, column);

            if (headerValue != null) {
                cmp = SwingUtilities.computeStringWidth(c.getFontMetrics(font),
                        headerValue.toString());
                maxWidth = Math.max(cmp, maxWidth);
            }
            maxWidth = Math.max(c.getPreferredSize().width, maxWidth);
            // Both widths get 4 pixels of padding, so a widest cell of 96 gives a column of 100.
            tableColumn.setPreferredWidth(maxWidth + 4); // add a little extra space
            tableColumn.setWidth(maxWidth + 4);
        } catch (Exception e) {
            // ignore any errors adjusting column width
        }
    }
    
	/**
	 * Same measurement as adjustColumnPreferredWidth, but without the padding, without setting any
	 * width and without catching exceptions.
	 */
	private static int getPreferredWidth(JTable table, int column) {
		final TableColumnModel colModel = table.getColumnModel();
		final Font defaultFont = (Font) UIManager.getDefaults().get(
				"Table.font");
		final Font font = defaultFont == null ? table.getFont() : defaultFont;
		int maxWidth = 0;
		int cmp = 0;
		// Identify the widest cell
		for (int row = 0; row < table.getRowCount(); row++) {
			final TableCellRenderer cellRenderer = table.getCellRenderer(row,
					column);
			final Object value = table.getValueAt(row, column);
			final Component c = cellRenderer.getTableCellRendererComponent(
					table, value, false, false, row, column);
			// measure the text itself with the table font
			if (value != null) {
				cmp = SwingUtilities.computeStringWidth(c.getFontMetrics(font),
						value.toString());
				maxWidth = Math.max(cmp, maxWidth);
			}
			// still include the component preferred width
			maxWidth = Math.max(c.getPreferredSize().width, maxWidth);
		}

		// Include the header
		final TableColumn tableColumn = colModel.getColumn(column);
		TableCellRenderer headerRenderer = tableColumn.getHeaderRenderer();
		if (headerRenderer == null)
			headerRenderer = table.getTableHeader().getDefaultRenderer();
		final Object headerValue = tableColumn.getHeaderValue();
		final Component c = headerRenderer.getTableCellRendererComponent(table,
				headerValue, false, false, 0, column);

		if (headerValue != null) {
			cmp = SwingUtilities.computeStringWidth(c.getFontMetrics(font),
					headerValue.toString());
			maxWidth = Math.max(cmp, maxWidth);
		}
		final int prefWidth = c.getPreferredSize().width;
		maxWidth = Math.max(maxWidth, prefWidth);
		return maxWidth;
	}
}
