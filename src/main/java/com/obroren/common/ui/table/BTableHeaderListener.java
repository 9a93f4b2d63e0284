package com.obroren.common.ui.table;

import com.obroren.common.define.CommonStrings;
import com.obroren.common.ui.ResourceManager;
import com.obroren.common.ui.actions.CustomizeColumnsAction;
import com.obroren.common.ui.actions.ResizeAllTableColumnsAction;
import com.obroren.common.ui.actions.ResizeTableColumnAction;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * A default Table header listener to provide default mouse behaviors for table
 * headers.
 * <p>
 * User can extend this class to add custom menu to it. Just override
 * getCustomMenu() method and return a JMenu.
 * 
 */
public class BTableHeaderListener extends MouseAdapter {
	public static final String STR_CUSTOMIZE_MENU = ResourceManager
			.getString(CommonStrings.CustomizeColumnsAction_KEY_CUSTOMIZE_MENU);

	public static final String STR_DEFAULT_MENU_NAME = ResourceManager
			.getString(CommonStrings.BTableHeaderListener_DEFAULT_MENU_NAME);

	private static final Cursor EAST = Cursor
			.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);

	private static final Cursor WEST = Cursor
			.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);

	private static final int OFFSET = 5;

	protected JTable table;

	protected Action resizeAllColumnsAction;

	protected Action customizeColumnsAction;

	protected TableMenuOptions options = new TableMenuOptions();

	/**
	 * Creates a listener for the given table with default menu options.
	 */
	public BTableHeaderListener(JTable table) {
		// A null table is rejected here; every action and menu is built from it.
		if (table == null) {
			throw new IllegalArgumentException(
					"Table object cann't be null.");
		}
		this.table = table;
	}

	/**
	 * UI Components will create the BTableHeaderListener instance, we always
	 * know which table will be the listener added. Therefore, this constructor
	 * allow user assign the the JTable as well as important options to the
	 * listener
	 */
	public BTableHeaderListener(JTable table, TableMenuOptions options) {
		this(table);
		// options replaces the defaults and must not be null, since every menu getter reads its
		// flags.
		this.options = options;
	}

	/**
	 * @return the table
	 */
	public JTable getTable() {
		return table;
	}

	/**
	 * Get a {@link ResizeTableColumnAction} to resize specified column.
	 * 
	 * @param columnIndex
	 * @return
	 */
	public Action getResizeColumnAction(int columnIndex) {
		Action action = null;

		// A new column action is made for each call. The resize-all and customize actions below
		// are created once and then reused, even if their option flag is later cleared.
		if (options.showResizeColumn) {
			action = new ResizeTableColumnAction(table, columnIndex);
		}

		return action;
	}

	/**
	 * Get a {@link ResizeAllTableColumnsAction} action to resize all columns of
	 * the table.
	 * 
	 * @return
	 */
	public Action getResizeAllColumnsAction() {
		if (resizeAllColumnsAction == null && options.showResizeAllColumns) {
			resizeAllColumnsAction = new ResizeAllTableColumnsAction(table);
		}

		return resizeAllColumnsAction;
	}

	/**
	 * Get a {@link CustomizeColumnsAction} to let user select/deselect columns
	 * of the table.
	 * 
	 * @return
	 */
	public Action getCustomizeColumnsAction() {
		if (customizeColumnsAction == null && options.showCustomizeColumns) {
			customizeColumnsAction = new CustomizeColumnsAction(table);
		}

		return customizeColumnsAction;
	}

	/**
	 * Users can add table header menus for their own usage.
	 * 
	 * @return a JMenu
	 */
	public JMenu getCustomMenu(MouseEvent e) {
		// By default there are no custom menu items. Subclasses override this to add them.
		return null;
	}

	/**
	 * Get default Table header menus for common uses.
	 * 
	 * @return a default JMenu
	 */
	protected JMenu getDefaultMenu(MouseEvent e) {
		if (!options.showDefaultMenu) {
			return null;
		}

		JTableHeader header = (JTableHeader) e.getComponent();
		// The column is looked up by the mouse x. The result is -1 past the last column, and then
		// no default menu is built.
		int colIndex = header.getTable().getColumnModel().getColumnIndexAtX(
				e.getX());
		if (colIndex == -1)
			return null;

		JMenu menu = new JMenu(STR_DEFAULT_MENU_NAME);

		// Resize column action
		Action action = getResizeColumnAction(colIndex);
		if (action != null) {
			menu.add(action);
		}

		// Resize all columns action
		action = getResizeAllColumnsAction();
		if (action != null) {
			menu.add(action);
		}

		// Customize columns action
		action = getCustomizeColumnsAction();
		if (action != null) {
			menu.addSeparator();

			JMenuItem mi = new JMenuItem(action);
			// The item text is replaced with STR_CUSTOMIZE_MENU, whatever name the action carries.
			mi.setText(STR_CUSTOMIZE_MENU);
			menu.add(mi);
		}

		return menu;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// The popup trigger is checked in both mousePressed and mouseReleased because platforms
		// differ on which event reports it.
		if (e.isPopupTrigger()) {
			JPopupMenu popup = buildPopupMenu(e);
			if (popup != null)
				popup.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		JTableHeader header = (JTableHeader) e.getComponent();

		if (e.isPopupTrigger()) {
			JPopupMenu popup = buildPopupMenu(e);
			if (popup != null)
				popup.show(e.getComponent(), e.getX(), e.getY());
		} else {
			// A double click while the header shows a resize cursor, that is, over a column
			// border, fits column widths. With Ctrl all columns are fitted; otherwise only the
			// column left of the border is.
			if (e.getClickCount() == 2 && usingResizeCursor(header)) {
				if (e.isControlDown()) {
					BColumnResizer.adjustColumnPreferredWidths(header
							.getTable());
				} else {
					int columnIndex = getLeftColumn(header, e.getPoint());
					BColumnResizer.adjustColumnPreferredWidth(header.getTable(),
							columnIndex);
				}
			}
		}
	}

	/**
	 * When there are custom items, the custom menu's popup becomes the result and the default menu
	 * is appended after a separator as a submenu. Without custom items, the default menu's popup
	 * is used directly. The result is never null and may be empty.
	 */
	protected JPopupMenu buildPopupMenu(MouseEvent e) {
		JPopupMenu popup = new JPopupMenu();
		JMenu menu = getCustomMenu(e);

		if (menu == null) {
			menu = new JMenu();
		}
		if (menu.getItemCount() != 0) {
			popup = menu.getPopupMenu();
		}

		menu = getDefaultMenu(e);
		if (menu != null) {
			if (popup.getComponentCount() > 0) {
				popup.addSeparator();
				popup.add(menu);
			} else {
				popup = menu.getPopupMenu();
			}
		}
		return popup;
	}

	static public boolean usingResizeCursor(JTableHeader header) {
		Cursor cursor = header.getCursor();
		// The header shows these east or west resize cursors only while the mouse is over a column
		// border.
		return cursor.equals(EAST) || cursor.equals(WEST);
	}

	static public int getLeftColumn(JTableHeader header, Point point) {
		// The point is shifted left by OFFSET (5) pixels so a border resolves to the column on its
		// left; x = 200 is looked up at 195. The caller's Point is modified.
		point.x -= OFFSET;
		return header.columnAtPoint(point);
	}

}
