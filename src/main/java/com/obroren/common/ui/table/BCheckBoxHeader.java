package com.obroren.common.ui.table;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * 
 * Purpose: A header with a check box enabling a user to select an entire table
 * column.
 * 
 * Notes: Use the setSortingChanged() and doSelection() methods to change the
 * header display when sorting occurs.
 * 
 */
public class BCheckBoxHeader extends JPanel implements TableCellRenderer,
		ItemListener {
	protected BCheckBoxHeader rendererComponent;

	protected int column;

	protected boolean sortingChanged = false;

	protected JCheckBox checkBox;

	protected JLabel label;

	protected JTable table;

	/**
	 * Construct the renderer object using the supplied table.
	 * 
	 * @param table
	 *            Table with this renderer
	 * @param column
	 *            The column that this renderer is responsible for.
	 */
	public BCheckBoxHeader(JTable table, int column) {
		this.table = table;
		
		this.column = column;
		
		checkBox = new JCheckBox();
		
		label = new JLabel();
		
		// This panel is its own renderer, so every header paint returns the same instance and the
		// check box keeps its state between paints.
		rendererComponent = this;
		rendererComponent.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		// With weightx 0 the check box takes only its preferred width, and with weightx 1 the
		// label takes the rest, keeping the check box at the left.
		c.anchor = GridBagConstraints.WEST;
		c.weightx = 0;
		rendererComponent.add(checkBox, c);
		c.weightx = 1;
		rendererComponent.add(label, c);
		checkBox.addItemListener(this);
	}

	/**
	 * Get a check box and a label to display in the header. Set the sort
	 * icon and the label's horizontal position depending on the sorting
	 * state of the table's sorter.
	 * 
	 * 
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		if (table != null) {
			JTableHeader header = table.getTableHeader();
			if (header != null) {
				rendererComponent.setForeground(header.getForeground());
				rendererComponent.setBackground(header.getBackground());
				rendererComponent.setFont(header.getFont());
				this.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
			}

			label.setText((value == null) ? "" : value.toString());
			// Structure the components to look like they would with a
			// standard header renderer.
			if (this.sortingChanged && table instanceof BSortedTable) {
				// The sort icon is only applied after setSortingChanged(true) and only on a
				// BSortedTable. The sorter is asked with the model index, not the view index.
				BTableSorter sorter = ((BSortedTable) table).getTableSorter();

				label.setHorizontalAlignment(SwingConstants.LEFT);
				label.setHorizontalTextPosition(SwingConstants.LEFT);
				int modelColumnIndex = table.convertColumnIndexToModel(column);
				label
						.setIcon(sorter
								.getHeaderRendererIcon(modelColumnIndex, 7));
			}
		}

		return rendererComponent;
	}

	/**
	 * Set the sortingChanged boolean so that a renderer can do itself up in the
	 * sorted format (direction, position of the label, etc.)
	 * 
	 * @param sortingChanged
	 *            true or false
	 */
	public void setSortingChanged(boolean sortingChanged) {
		this.sortingChanged = sortingChanged;
	}

	/**
	 * Programmatically select this header renderer (that is, the check box
	 * inside) - needed for use during resorts.
	 * 
	 * 
	 */
	public void doSelection() {
		// doClick fires itemStateChanged, which writes the new check box state into every row
		// before the flag is cleared.
		checkBox.doClick();
		setSortingChanged(false); // we don't actually want to enforce a resort
									// in this case
	}

	/**
	 * Select all or deselect all rows depending on the check box state.
	 * 
	 */
	public void itemStateChanged(ItemEvent ie) {
		// Every row of the data model gets the same value; a write through a view sorted by this
		// column would re-sort it between rows. An empty table writes nothing.
		TableModel model = table instanceof BSortedTable ? ((BSortedTable) table).getOriginalModel()
				: table.getModel();
		for (int i = 0; i < model.getRowCount(); i++) { // Check every row.
			model.setValueAt(checkBox.isSelected(), i, column);
		}
	}

	/**
	 * Return true if the selection checkbox is going to be toggled.. false
	 * otherwise
	 */
	public boolean insideCheckBox(MouseEvent e) {
		Point p = e.getPoint();

		// First find where the header is.
		JTableHeader header = (JTableHeader) e.getSource();
		// The header rectangle is in header coordinates, while the check box bounds are relative
		// to this panel. Their sum gives the check box position in the header.
		Rectangle rect = header.getHeaderRect(table.convertColumnIndexToView(column));

		// Now get the checkbox's bounds, taking into account the checkbox's
		// internal margins.
		Rectangle r = checkBox.getBounds();
		Insets i = checkBox.getInsets();

		// Insets are removed so clicks on the check box margin do not count. For example, with a
		// header x of 100, a check box x of 2 and a left inset of 4, the hit area starts at x =
		// 106.
		int x = rect.x + r.x + i.left;
		int w = r.width - i.left - i.right;
		int y = rect.y + r.y + i.top;
		int h = r.height - i.top - i.bottom;
		
		Rectangle cbRect = new Rectangle(x, y, w, h);
		
		return cbRect.contains(p);
	}
}
