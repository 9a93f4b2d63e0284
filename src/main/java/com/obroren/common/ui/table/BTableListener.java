/*
 * Gives one JTable a popup menu, opened by mouse or keyboard, and keeps the table actions behind
 * it. Each action getter creates its action lazily, returns null when the matching flag in options
 * is off, and most set the enabled state from the table's row count. getDefaultMenu asks these
 * getters in a fixed order, and buildPopupMenu puts any custom menu items before the default ones.
 * A popup trigger first adjusts the row selection, then builds and shows a fresh popup.
 * registerKeysToActions binds shortcuts in the table's InputMap and ActionMap, and
 * unregisterKeyboardActions removes them by keystroke.
 */
package com.obroren.common.ui.table;

import com.obroren.common.define.CommonStrings;
import com.obroren.common.ui.ResourceManager;
import com.obroren.common.ui.actions.CopyCellAction;
import com.obroren.common.ui.actions.CopyTableAction;
import com.obroren.common.ui.actions.CustomizeColumnsAction;
import com.obroren.common.ui.actions.ExportTableAction;
import com.obroren.common.ui.actions.PrintAction;
import com.obroren.common.ui.actions.ResizeAllTableColumnsAction;
import com.obroren.common.ui.actions.SelectAllAction;
import com.obroren.common.ui.actions.TableFilterAction;
import com.obroren.common.ui.actions.TableSearchAction;
import com.obroren.common.ui.util.GuiUtility;

import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * <code>BTableListener</code> builds the popup menu of a table and listens to popup events.
 * 
 */
public class BTableListener extends MouseAdapter {
    public static final String STR_CUSTOMIZE_MENU = ResourceManager
                                                      .getString(CommonStrings.CustomizeColumnsAction_KEY_CUSTOMIZE_MENU);
    public static final String STR_DEFAULT_MENU_NAME = ResourceManager
                                                       .getString(CommonStrings.BTableHeaderListener_DEFAULT_MENU_NAME);

    /**
     * Each action field is filled by its getter on first use and reused after that; a setter that
     * stores null makes the getter create a new default action on its next call.
     */
    protected Action            selectAllAction;
    protected CopyCellAction    copyCellAction;
    /**
     * copyAction and copyTableAction are separate CopyTableAction instances: only copyAction gets
     * setName() on every lookup and needs a selection when asked with state.
     */
    protected Action            copyAction;
    protected Action            copyTableAction;
    protected Action            exportAction;
    protected Action            exportTableAction;
    protected Action            printAction;
    protected Action            searchAction;
    protected Action            filterAction;
    protected Action            customizeColumnsAction;
    protected Action            resizeAllColumnsAction;

    /**
     * The constructor replaces this through setOptions; its flags decide which getters return an
     * action at all.
     */
    protected TableMenuOptions  options           = new TableMenuOptions();

    protected JTable            table;

    public BTableListener(JTable table) {
        this(table, new TableMenuOptions());
    }

    /**
     * Every action and key binding is made against this table, so a null table is rejected at
     * once.
     */
    public BTableListener(JTable table, TableMenuOptions options) {
        if (table == null) throw new IllegalArgumentException("Table object cann't be null.");
        this.table = table;
        setOptions(options);
    }


    public TableMenuOptions getTableMenuOptions() {
        return options;
    }

    public void setOptions(TableMenuOptions options) {
        this.options = options;
    }


    /**
     * Has to be called explicitly, as the constructor binds no keys. Export and copy are looked up
     * without selection state so their shortcuts exist even when nothing is selected, and their
     * names are set to the plain resource strings here.
     */
    public void registerKeysToActions() {
        Action action = getExportAction(false); // not dependent on the selection state here
        if (action != null) {
            action.putValue(Action.NAME, ResourceManager.getString(CommonStrings.KEY_EXPORT));
            registerKeyboardAction(action, "Export", KeyStroke.getKeyStroke(KeyEvent.VK_S,
                InputEvent.CTRL_MASK, false));
        }
        action = getCopyAction(false);
        if (action != null) {
            action.putValue(Action.NAME, ResourceManager.getString(CommonStrings.KEY_COPY));
            registerKeyboardAction(action, "Copy", KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK,
                false));
        }
        action = getSearchAction();
        if (action != null) {
            registerKeyboardAction(action, "Find", KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK,
                false));
        }
        // The getter has just filled customizeColumnsAction, so the field bound here is the action
        // that was checked.
        action = getCustomizeColumnsAction();
        if (action != null) {
            KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK, false);
            registerKeyboardAction(customizeColumnsAction, "Customize", ks);
        }
        // getPrintAction creates an action when none is stored, so Ctrl+P is bound in every case.
        action = getPrintAction();
        if (action != null)
            registerKeyboardAction(action, "Print", KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK,
                false));
        // Lets the keyboard open the same popup as a right-click, by building a mouse event for
        // buildPopupMenu.
        AbstractAction contextMenuAction = new AbstractAction() {
            /*
             * Builds the popup menu from a mouse event located at the selected cell (or the first cell) and shows it
             * at the current mouse position, or at that cell when the mouse is outside the table.
             */
            public void actionPerformed(ActionEvent e) {
                // The lead's view row; a BSortedTable's getSelectedRow is a model row.
                int selRow = table.getSelectionModel().getLeadSelectionIndex();
                // With no lead row or no selected column, index 0 is used; with rows 16 pixels
                // high, lead row 3 gives a cell rectangle starting at y 48.
                if (selRow == -1) selRow = 0;
                int selCol = table.getSelectedColumn();
                if (selCol == -1) selCol = 0;
                Point pPage = table.getMousePosition();
                Rectangle cr = table.getCellRect(selRow, selCol, true);
                Point pTable = new Point(cr.x, cr.y);
                if (pPage == null) pPage = new Point(pTable);
                // The event's source is the table, so getTableCellValue can cast it, and it points
                // at the cell's corner so the copy-cell item takes that cell's value.
                MouseEvent eTable = new MouseEvent(table, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
                    pTable.x, pTable.y, 1, true);
                buildPopupMenu(eTable).show(table, pPage.x, pPage.y);
            }
        };
        // Both keys below map to the one command name "ContextMenu", so they share a single
        // ActionMap entry.
        registerKeyboardAction(contextMenuAction, "ContextMenu", KeyStroke.getKeyStroke(KeyEvent.VK_CONTEXT_MENU, 0,
            false));
        registerKeyboardAction(contextMenuAction, "ContextMenu", KeyStroke.getKeyStroke(KeyEvent.VK_F10,
            InputEvent.SHIFT_MASK, false));
    }

    /**
     * The lookups can create actions as a side effect, and only keys whose option is on at this
     * moment are removed.
     */
    public void unregisterKeyboardActions() {
        // The actions are looked up as registerKeysToActions does, whatever the selection.
        if (getExportAction(false) != null) unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_S,
            InputEvent.CTRL_MASK, false));
        if (getCopyAction(false) != null) unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_C,
            InputEvent.CTRL_MASK, false));
        if (getSearchAction() != null) unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_F,
            InputEvent.CTRL_MASK, false));
        if (getCustomizeColumnsAction() != null) unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_Z,
            InputEvent.CTRL_MASK, false));
        if (getPrintAction() != null) unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_P,
            InputEvent.CTRL_MASK, false));
        // Removing the first context-menu key also removes the shared ContextMenu action, so the
        // next call only clears its InputMap entry.
        unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_CONTEXT_MENU, 0, false));
        unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_F10, InputEvent.SHIFT_MASK, false));
    }

    public Action getCopyAction() {
        return getCopyAction(true);
    }

    /**
     * With withState true, null is returned when no row is selected, and otherwise enabled follows
     * whether the table has rows; with false, the action comes back whatever the selection, and
     * its enabled flag is left as it was.
     */
    public Action getCopyAction(boolean withState) {
        if (!options.showCopy || withState && table.getSelectedRowCount() == 0) return null;
        if (copyAction == null) copyAction = new CopyTableAction(table);
        if (copyAction instanceof CopyTableAction) ((CopyTableAction)copyAction).setName();
        if (withState) copyAction.setEnabled(table.getRowCount() > 0);
        return copyAction;
    }

    /**
     * Unlike getCopyAction, this one is returned with no row selected, and is disabled only when
     * the table has no rows.
     */
    public Action getCopyTableAction() {
        if (!options.showCopy) return null;
        if (copyTableAction == null) copyTableAction = new CopyTableAction(table);
        copyTableAction.setEnabled(table.getRowCount() > 0);
        return copyTableAction;
    }

    /**
     * Binds Ctrl+C to the new action, or removes the binding on null; the menu uses the stored
     * action through getCopyAction.
     */
    public void setCopyAction(Action action) {
        KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false);
        if (action != null)
            registerKeyboardAction(action, "Copy", key);
        else
            unregisterKeyboardAction(key);
        copyAction = action;
    }

    /**
     * Never returns null and has no option flag, so the default menu always has a select-all item;
     * Ctrl+A is bound only through setSelectAllAction.
     */
    public Action getSelectAllAction() {
        if (selectAllAction == null) selectAllAction = new SelectAllAction(table);
        selectAllAction.setEnabled(table.getRowCount() > 0);
        return selectAllAction;
    }

    public void setSelectAllAction(Action action) {
        KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK, false);
        if (action != null)
            registerKeyboardAction(action, "Select All", key);
        else
            unregisterKeyboardAction(key);
        this.selectAllAction = action;
    }

    /**
     * Has no shortcut; getDefaultMenu renames it after the clicked cell's value each time a popup
     * is built.
     */
    public CopyCellAction getCopyCellAction() {
        if (!options.showCopyCell) return null;
        if (copyCellAction == null) copyCellAction = new CopyCellAction();
        return copyCellAction;
    }

    public void setCopyCellAction(CopyCellAction action) {
        copyCellAction = action;
    }

    public Action getExportAction() {
        return getExportAction(true);
    }

    /**
     * Same rules as getCopyAction(boolean), applied to the export action and the showExport flag.
     */
    public Action getExportAction(boolean withState) {
        if (!options.showExport || withState && table.getSelectedRowCount() == 0) return null;
        if (exportAction == null) exportAction = new ExportTableAction(table);
        if (exportAction instanceof ExportTableAction) ((ExportTableAction)exportAction).setName();
        if (withState) exportAction.setEnabled(table.getRowCount() > 0);
        return exportAction;
    }

    public Action getExportTableAction() {
        if (!options.showExport) return null;
        if (exportTableAction == null) exportTableAction = new ExportTableAction(table);
        exportTableAction.setEnabled(table.getRowCount() > 0);
        return exportTableAction;
    }

    public void setExportAction(Action action) {
        KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK, false);
        if (action != null)
            registerKeyboardAction(action, "Export", key);
        else
            unregisterKeyboardAction(key);
        exportAction = action;
    }

    /**
     * Has no option flag and never returns null; the print item is not part of the default menu.
     */
    public Action getPrintAction() {
        if (printAction == null) printAction = new PrintAction(table);
        return printAction;
    }

    public void setPrintAction(Action action) {
        KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK, false);
        if (action != null)
            registerKeyboardAction(action, "Print", key);
        else
            unregisterKeyboardAction(key);
        this.printAction = action;
    }

    /**
     * Enabled only when the table has rows; Ctrl+F stays bound even while it is disabled.
     */
    public Action getSearchAction() {
        if (!options.showSearch) return null;
        if (searchAction == null) searchAction = new TableSearchAction(table);
        searchAction.setEnabled(table.getRowCount() > 0);
        return searchAction;
    }

    public void setSearchAction(Action action) {
        KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK, false);
        if (action != null)
            registerKeyboardAction(action, "Find", key);
        else
            unregisterKeyboardAction(key);
        this.searchAction = action;
    }

    /**
     * Unlike most other setters, this binds no key, and a null value makes getFilterAction create
     * a new default.
     */
    public void setFilterAction(Action filterAction) {
        this.filterAction = filterAction;
    }

    public Action getFilterAction() {
        if (!options.showFilter) return null;
        if (filterAction == null) filterAction = new TableFilterAction(table, null);
        filterAction.setEnabled(table.getRowCount() > 0);
        return filterAction;
    }

    /**
     * Its enabled state is never changed here, so it stays usable on an empty table.
     */
    public Action getCustomizeColumnsAction() {
        if (!options.showCustomizeColumns) return null;
        if (customizeColumnsAction == null) customizeColumnsAction = new CustomizeColumnsAction(table);
        return customizeColumnsAction;
    }

    public void setCustomizeColumnsAction(Action action) {
        KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK, false);
        if (action != null)
            registerKeyboardAction(action, "Customize", key);
        else
            unregisterKeyboardAction(key);
        this.customizeColumnsAction = action;
    }

    public Action getResizeAllColumnsAction() {
        if (!options.showResizeAllColumns) return null;
        if (resizeAllColumnsAction == null) resizeAllColumnsAction = new ResizeAllTableColumnsAction(table);
        resizeAllColumnsAction.setEnabled(table.getRowCount() > 0);
        return resizeAllColumnsAction;
    }

    /**
     * Stores the action without binding a key.
     */
    public void setResizeAllColumnsAction(Action action) {
        resizeAllColumnsAction = action;
    }

    /**
     * Counts all rows in the table's view, not the selected ones: 42 rows give the resource text
     * followed by " 42". A new label is made for each popup.
     */
    public JLabel getRowCountLabel() {
        if (!options.showCount) return null;
        int selRows = table.getRowCount();
        String s = ResourceManager.getString(CommonStrings.KEY_TOTAL_ROW_COUNT) + " " + selRows;
        JLabel countLabel = new JLabel(s);
        // The 27 pixel left inset lines the label text up with menu item text after the icon area.
        countLabel.setBorder(BorderFactory.createEmptyBorder(2, 27, 2, 2));
        Font f = countLabel.getFont();
        countLabel.setFont(f.deriveFont(Font.BOLD));
        return countLabel;
    }

    public JTable getTable() {
        return table;
    }

    /**
     * Returns a custom menu whose items are placed before the default menu. There is none by default.
     */
    public JMenu getCustomMenu(MouseEvent e) {
        // Subclasses override this; a menu with items here makes buildPopupMenu show them first
        // and nest the default menu below.
        return null;
    }

    /**
     * Builds the default menu of the table. Updates enable flag for every menu item.
     * 
     * @param e
     *            - The mouse event used to find the clicked cell, may be null.
     */
    protected JMenu getDefaultMenu(MouseEvent e) {
        // The getters are called anew each time, so enabled states and the selection-dependent
        // items reflect the table at the moment the popup is built.
        if (!options.showDefaultMenu) return null;
        JMenu menu = new JMenu(STR_DEFAULT_MENU_NAME);
        String value = null;
        if (e != null) value = getTableCellValue(e);
        // A cell with no value gives an empty name, so the copy-cell item is added whenever its
        // option is on.
        if (value == null) value = "";
        Action action = getCopyCellAction();
        if (action != null && value != null) {
            ((CopyCellAction)action).setName(value);
            menu.add(action);
        }
        // getCopyAction() asks with state, so copy and export items appear only while at least one
        // row is selected.
        if ((action = getCopyAction()) != null) {
            menu.addSeparator();
            menu.add(action);
        }
        if ((action = getCopyTableAction()) != null) {
            menu.add(action);
        }
        if ((action = getExportAction()) != null) {
            menu.add(action);
        }
        if ((action = getExportTableAction()) != null) {
            menu.add(action);
        }
        if ((action = getSearchAction()) != null) {
            menu.addSeparator();
            // The item is hidden when the action runs: it searches the table and opens under it.
            JMenuItem searchItem = menu.add(action);
            searchItem.putClientProperty("COMPONENT", table);
            searchItem.putClientProperty("DROPDOWNMENU", table);
        }

        if ((action = getFilterAction()) != null) {
            menu.add(action);
        }

        // getSelectAllAction never returns null, so this branch always runs.
        if ((action = getSelectAllAction()) != null) {
            menu.addSeparator();
            menu.add(action);
        }

        if ((action = getResizeAllColumnsAction()) != null) {
            menu.add(action);
        }

        if ((action = getCustomizeColumnsAction()) != null) {
            menu.addSeparator();
            JMenuItem menuItem = new JMenuItem(action);
            // The item text is set to the customize-menu string instead of the action's own name.
            menuItem.setText(STR_CUSTOMIZE_MENU);
            menu.add(menuItem);
        }
        JLabel countLabel = getRowCountLabel();
        if (countLabel != null) {
            menu.addSeparator();
            menu.add(countLabel);
        }
        return menu;
    }

    /**
     * Uses the table's default InputMap, which only fires while the table has focus; a command
     * name already present has its action replaced.
     */
    protected void registerKeyboardAction(Action action, String cmd, KeyStroke key) {
        table.getInputMap().put(key, cmd);
        table.getActionMap().put(cmd, action);
    }

    /**
     * Looks up the command bound to the key, removes that command's action, then the key itself; a
     * key with no binding changes nothing.
     */
    protected void unregisterKeyboardAction(KeyStroke key) {
        ActionMap am = table.getActionMap();
        InputMap im = table.getInputMap();
        if (im != null) {
            Object cmd = im.get(key);
            if (am != null && cmd != null) am.remove(cmd);
            im.remove(key);
        }
    }

    /**
     * Some platforms report the popup trigger on press and others on release, so both events go
     * through the same check.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        mouseReleased(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            Point p = e.getPoint();
            int selRow = table.rowAtPoint(p);
            // rowAtPoint gives -1 below the last row or on an empty table.
            if (selRow >= 0) {
                // Right-clicking a row that is already part of a multi-row selection keeps that
                // selection, and any other row replaces it with just that row.
                boolean selected = table.isRowSelected(selRow);
                if (!selected) table.setRowSelectionInterval(selRow, selRow);
            } else {
                // With the selection cleared, the copy and export items that need a selected row
                // are left out of the menu.
                table.getSelectionModel().clearSelection();
            }
            JPopupMenu menu = buildPopupMenu(e);
            menu.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    /**
     * The event source must be a JTable; the keyboard path builds its event with the table as
     * source for this. Row or column may be -1 when the point lies outside the cells.
     */
    protected String getTableCellValue(MouseEvent e) {
        JTable table = (JTable)e.getSource();
        Point p = e.getPoint();
        int row = table.rowAtPoint(p);
        int col = table.columnAtPoint(p);
        return GuiUtility.getTableCellString(table, row, col);
    }

    protected JPopupMenu buildPopupMenu(MouseEvent e) {
        JPopupMenu popup = new JPopupMenu();

        JMenu menu = getCustomMenu(e);
        if (menu == null) menu = new JMenu();

        // custom menu items, if any, form the base of the popup menu
        if (menu.getItemCount() != 0) popup = menu.getPopupMenu();

        menu = getDefaultMenu(e);
        if (menu != null) {
            // With custom items present, the default menu is nested as a submenu after a
            // separator; otherwise its items form the popup directly. If both are missing, an
            // empty popup is returned.
            if (popup.getComponentCount() > 0) {
                popup.addSeparator();
                popup.add(menu);
            } else
                popup = menu.getPopupMenu();
        }

        return popup;
    }
}
