/*
 * Covers the table's helper classes: the column customizer dialog, the map-backed column
 * persister, the row filter dialog, the header and body popup menus with their key bindings, the
 * check-box header and the check-box cell renderer. Most tests share one BSortedTable over a pear,
 * apple, fig model whose Count column reports Integer and the rest String, shown in a frame by
 * show() and disposed by close(). Dialogs are opened with invokeLater and found again through
 * dialogWith, which polls the open windows, and each is driven through its buttons or check-box
 * list. Column layout is checked as a space-joined string of view column names via names or rows.
 */
package com.obroren.common.ui.table;

import static com.obroren.common.test.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.obroren.common.ui.actions.CustomizeColumnsAction;
import com.obroren.common.ui.actions.TableFilterAction;
import com.obroren.common.ui.components.BCheckBoxList;
import com.obroren.common.ui.components.BCheckCellRenderer;
import com.obroren.common.ui.components.BTextField;

class TableMenusTest {

    JFrame frame;
    BSortedTable table = new BSortedTable(new DefaultTableModel(new Object[][] {
        { "pear", 3, "green" }, { "apple", 1, "red" }, { "fig", 2, "purple" } },
        new Object[] { "Name", "Count", "Colour" }) {
        // Count reports Integer so the filter can compare its values as numbers; the other columns
        // report String.
        public Class getColumnClass(int c) {
            return c == 1 ? Integer.class : String.class;
        }
    });

    /**
     * Waits until the header has a width, since several tests read header and cell rectangles.
     */
    void show(JComponent c) {
        frame = frame(c, 500, 300);
        waitFor(() -> table.isShowing() && table.getTableHeader().getWidth() > 0);
    }

    @AfterEach
    void close() {
        if (frame != null) {
            edt(frame::dispose);
        }
    }

    /**
     * Joins the view's column names in view order, so hidden columns are left out and moves show
     * up.
     */
    static String names(JTable t) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < t.getColumnCount(); i++) {
            sb.append(t.getColumnName(i)).append(' ');
        }
        return sb.toString().trim();
    }

    /**
     * Polls until a showing JDialog holds a component of the given type; if several do, the last
     * one in Window.getWindows() wins.
     */
    static JDialog dialogWith(Class<? extends Component> type) {
        JDialog[] found = new JDialog[1];
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && find((JDialog) w, type, null) != null) {
                    found[0] = (JDialog) w;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Clicks 5 pixels inside the row of the list's inner JList, which flips that row's check box.
     */
    static void clickCheckBox(BCheckBoxList list, int index) {
        JList boxes = list.getListCheckBox();
        Rectangle r = boxes.getCellBounds(index, index);
        edt(() -> boxes.dispatchEvent(new MouseEvent(boxes, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + 5, 1,
                false, MouseEvent.BUTTON1)));
    }

    @Test
    void customizerHidesReordersRefusesNoneAndApplies() {
        show(table.getTableWithCustomHeader());
        // An empty FixedColumns array leaves every column free to be unchecked or moved.
        table.putClientProperty("FixedColumns", new int[0]);
        openCustomizer(table);
        JDialog d = dialogWith(BCheckBoxList.class);
        BCheckBoxList list = find(d, BCheckBoxList.class, null);
        // Unchecks Count, then moves Colour above it, so after OK the view keeps Name followed by
        // Colour.
        clickCheckBox(list, 1);
        edt(() -> list.setSelectedIndex(2));
        edt(() -> findByTip(d, "Move the selected column up").doClick());
        click(d, "OK");
        waitFor(() -> !d.isShowing());
        assertEquals("Name Colour", names(table));

        openCustomizer(table);
        JDialog d2 = dialogWith(BCheckBoxList.class);
        BCheckBoxList list2 = find(d2, BCheckBoxList.class, null);
        // Unchecks every checked row so that OK has no column to show.
        for (int i = 0; i < list2.getModel().getSize(); i++) {
            if (list2.isCheckBoxSelected(i)) {
                clickCheckBox(list2, i);
            }
        }
        // OK runs later because it opens a message dialog, which closeDialog reads and closes.
        SwingUtilities.invokeLater(() -> find(d2, JButton.class, "OK").doClick());
        assertEquals("At least one column must be selected", closeDialog());
        // A refused OK leaves the dialog open.
        assertTrue(d2.isShowing());
        for (int i = 0; i < list2.getModel().getSize(); i++) {
            if ("Count".equals(list2.getModel().getElementAt(i))) {
                clickCheckBox(list2, i);
            }
        }
        // The refused OK's worker may still be ending after its message closes, so Apply is
        // clicked again until it is taken, as a user would.
        waitFor(() -> {
            find(d2, JButton.class, "Apply").doClick();
            return "Count".equals(names(table));
        });
        // Apply changes the table but, unlike OK, leaves the dialog open.
        assertTrue(d2.isShowing());
        edt(d2::dispose);
    }

    @Test
    void customizerShowsACheckedHiddenColumnMovedLast() {
        show(table.getTableWithCustomHeader());
        // Removes Count from the view, leaving Name Colour.
        edt(() -> table.removeColumn(table.getColumnModel().getColumn(1)));
        openCustomizer(table);
        JDialog d = dialogWith(BCheckBoxList.class);
        BCheckBoxList list = find(d, BCheckBoxList.class, null);
        // The expected result holds only if the removed Count is listed at index 1 in model order;
        // checking it and moving it below Colour gives Name Colour Count.
        clickCheckBox(list, 1);
        edt(() -> list.setSelectedIndex(1));
        edt(() -> findByTip(d, "Move the selected column down").doClick());
        click(d, "OK");
        waitFor(() -> !d.isShowing());
        assertEquals("Name Colour Count", names(table));
    }

    static void openCustomizer(JTable t) {
        // Started later because the customizer dialog is modal and would otherwise hold the test
        // thread.
        SwingUtilities.invokeLater(() -> new CustomizeColumnsAction(t).actionPerformed(new ActionEvent(t, 0, "")));
    }

    /**
     * Joins the list's row labels in their current order.
     */
    static String rows(BCheckBoxList list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            sb.append(list.getModel().getElementAt(i)).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    void customizerKeepsAnEdgeBlockAndLeavesHiddenColumnsOut() {
        show(table.getTableWithCustomHeader());
        // Model column 1 is marked fixed and model column 2 hidden, and Count is also removed from
        // the view.
        table.putClientProperty("FixedColumns", new int[] { 1 });
        table.putClientProperty("HiddenColumns", new int[] { 2 });
        edt(() -> table.removeColumn(table.getColumnModel().getColumn(1)));
        openCustomizer(table);
        JDialog d = dialogWith(BCheckBoxList.class);
        BCheckBoxList list = find(d, BCheckBoxList.class, null);
        // The list holds only Name and Count, Colour being left out, and the first check box can
        // still be toggled.
        assertTrue(list.isCheckBoxEnabled(0));
        edt(() -> list.setSelectedIndices(new int[] { 0, 1 }));
        // The selected rows already form a block at the top edge, so moving them up changes
        // neither the order nor the selection.
        edt(() -> findByTip(d, "Move the selected column up").doClick());
        assertEquals("Name Count", rows(list));
        assertArrayEquals(new int[] { 0, 1 }, list.getSelectedIndices());
        // Restore Defaults still leaves Colour out of the list.
        click(d, "Restore Defaults");
        assertEquals("Name Count", rows(list));
        edt(d::dispose);
    }

    @Test
    void customizerMovesARowOverAGroupWithTheRowsFlags() {
        // Plain JTable with a grouped header over B and C, model column 1 (B) marked fixed, and A
        // removed from the view.
        JTable grouped = new JTable(new DefaultTableModel(new Object[] { "A", "B", "C", "D" }, 1));
        GroupableTableHeader header = new GroupableTableHeader(grouped.getColumnModel());
        ColumnGroup group = new ColumnGroup("BC");
        group.add(grouped.getColumnModel().getColumn(1));
        group.add(grouped.getColumnModel().getColumn(2));
        header.addColumnGroup(group);
        grouped.setTableHeader(header);
        grouped.putClientProperty("FixedColumns", new int[] { 1 });
        grouped.removeColumn(grouped.getColumnModel().getColumn(0));
        frame = frame(new javax.swing.JScrollPane(grouped), 500, 300);
        openCustomizer(grouped);
        JDialog d = dialogWith(BCheckBoxList.class);
        BCheckBoxList list = find(d, BCheckBoxList.class, null);
        edt(() -> list.setSelectedIndex(3));
        // Moving D up jumps it over the whole BC group rather than between B and C, giving A D B
        // C.
        edt(() -> findByTip(d, "Move the selected column up").doClick());
        assertEquals("A D B C", rows(list));
        // Each row keeps its own flags after the move: fixed B, now at index 2, stays disabled, D
        // stays checked and A stays unchecked.
        assertFalse(list.isCheckBoxEnabled(2));
        assertTrue(list.isCheckBoxEnabled(3) && list.isCheckBoxSelected(1) && !list.isCheckBoxSelected(0));
        edt(d::dispose);
    }

    /**
     * Depth-first search for the first JButton whose tooltip equals tip exactly; returns null if
     * none matches.
     */
    static JButton findByTip(java.awt.Container c, String tip) {
        for (Component k : c.getComponents()) {
            if (k instanceof JButton && tip.equals(((JButton) k).getToolTipText())) {
                return (JButton) k;
            }
            if (k instanceof java.awt.Container) {
                JButton b = findByTip((java.awt.Container) k, tip);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    void persisterRestoresAndWritesBack() {
        // Keys are the prefix, a column name and a property, plus sort keys numbered from 0; -1 as
        // the ascending value means descending.
        Map<String, String> map = new HashMap<String, String>();
        map.put("t.Count.show", "false");
        map.put("t.Colour.position", "0");
        map.put("t.Name.width", "150");
        map.put("t.numberOfSortedColumns", "1");
        map.put("t.SortedColumns0", "2");
        map.put("t.SortedColumnsAscending0", "-1");
        // Applying the map hides Count, puts Colour first, makes Name 150 wide and sorts by Colour
        // descending: red, purple, green, so red is on top.
        new BTablePersister(table, "t", map);
        assertEquals("Colour Name", names(table));
        assertEquals(150, table.getColumnModel().getColumn(1).getWidth());
        assertEquals("red", table.getValueAt(0, 0));
        // Clearing the Colour sort and sorting Name ascending must write back one sorted column,
        // model column 0.
        table.getTableSorter().setSortingStatus(2, 0);
        table.getTableSorter().setSortingStatus(0, 1);
        assertEquals("1", map.get("t.numberOfSortedColumns"));
        assertEquals("0", map.get("t.SortedColumns0"));
        // Moving Name to view 0 is written back at once as its new position.
        table.moveColumn(1, 0);
        assertEquals("0", map.get("t.Name.position"));
        // A null prefix is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new BTablePersister(table, null, map));
    }

    @Test
    void persisterRecordsAColumnHiddenAfterShownAgain() {
        Map<String, String> map = new HashMap<String, String>();
        JTable plain = new JTable(new DefaultTableModel(new Object[] { "Name", "Size", "Comment" }, 1));
        new BTablePersister(plain, "p", map);
        javax.swing.table.TableColumn comment = plain.getColumnModel().getColumn(2);
        // Hiding, showing and hiding again must leave the last state, show false, in the map.
        plain.removeColumn(comment);
        plain.addColumn(comment);
        plain.removeColumn(comment);
        assertEquals("false", map.get("p.Comment.show"));
        JTable rebuilt = new JTable(new DefaultTableModel(new Object[] { "Name", "Size", "Comment" }, 1));
        // A fresh table with the same prefix and map comes up with Comment hidden.
        new BTablePersister(rebuilt, "p", map);
        assertEquals("Name Size", names(rebuilt));
    }

    @Test
    void filterRowHidesFailingRowsAndResetClears() {
        show(table.getTableWithCustomHeader());
        // Count moves to view column 0, so the filter must find columns by name rather than by
        // view index.
        edt(() -> table.moveColumn(1, 0));
        TableFilterAction filter = new TableFilterAction(table, null);
        SwingUtilities.invokeLater(() -> filter.actionPerformed(new ActionEvent(table, 0, "")));
        // Matches any dialog with a button, so the test then waits for a Reset button in it.
        JDialog d = dialogWith(JButton.class);
        waitFor(() -> find(d, JButton.class, "Reset") != null);
        JTable rows = find(d, JTable.class, null);
        edt(() -> {
            // Each filter row is column name, operator and value; here it keeps rows whose Count
            // is above 1, pear and fig.
            rows.setValueAt("Count", 0, 0);
            rows.setValueAt(">", 0, 1);
            rows.setValueAt("1", 0, 2);
        });
        click(d, "OK");
        waitFor(() -> !d.isShowing() && filter.isFilterApplied() && table.getRowCount() == 2);
        // View column 1 is Name after the move, and fig sorts before pear.
        assertEquals("fig", table.getValueAt(0, 1));

        SwingUtilities.invokeLater(() -> filter.actionPerformed(new ActionEvent(table, 0, "")));
        JDialog d2 = dialogWith(JButton.class);
        waitFor(() -> find(d2, JButton.class, "Reset") != null);
        JTable rows2 = find(d2, JTable.class, null);
        // Reopening the dialog shows the condition that was applied.
        assertEquals("Count", rows2.getValueAt(0, 0));
        click(d2, "Reset");
        // Reset empties the condition, and OK with no condition shows all three rows again.
        assertEquals("", rows2.getValueAt(0, 0));
        click(d2, "OK");
        waitFor(() -> !d2.isShowing() && table.getRowCount() == 3);
    }

    @Test
    void filterMatchesANumberAndAnEmptyCellAndSkipsABlankNumber() {
        // Fig's Colour becomes null in the underlying model before the dialog opens.
        table.getOriginalModel().setValueAt(null, 2, 2);
        show(table.getTableWithCustomHeader());
        TableFilterAction filter = new TableFilterAction(table, null);
        SwingUtilities.invokeLater(() -> filter.actionPerformed(new ActionEvent(table, 0, "")));
        JDialog d = dialogWith(JButton.class);
        waitFor(() -> find(d, JButton.class, "Reset") != null);
        JTable rows = find(d, JTable.class, null);
        // Three conditions: Count matches 2, Colour is not red, and Count > with no value; only
        // fig has Count 2, so its empty Colour must pass != red and the blank row must reject
        // nothing.
        edt(() -> {
            rows.setValueAt("Count", 0, 0);
            rows.setValueAt("matches", 0, 1);
            rows.setValueAt("2", 0, 2);
            rows.setValueAt("Colour", 1, 0);
            rows.setValueAt("!=", 1, 1);
            rows.setValueAt("red", 1, 2);
            rows.setValueAt("Count", 2, 0);
            rows.setValueAt(">", 2, 1);
        });
        click(d, "OK");
        waitFor(() -> !d.isShowing() && filter.isFilterApplied() && table.getRowCount() == 1);
        assertEquals("fig", table.getValueAt(0, 0));
    }

    @Test
    void headerMenuResizesAndDoubleClickOnABorderFits() {
        show(table.getTableWithCustomHeader());
        BTableHeaderListener listener = new BTableHeaderListener(table);
        table.getTableHeader().addMouseListener(listener);
        Rectangle r = table.getTableHeader().getHeaderRect(0);
        // Right-click release on column 0's header builds the header menu directly, without
        // showing it.
        JPopupMenu menu = listener.buildPopupMenu(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_RELEASED, 0, 0,
                r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3));
        List<String> items = new ArrayList<String>();
        for (Component c : menu.getComponents()) {
            if (c instanceof JMenuItem) {
                items.add(((JMenuItem) c).getText());
            }
        }
        assertEquals("[Resize Column, Resize All Columns, Customize Columns...]", items.toString());
        edt(() -> {
            // A 300-pixel width is set first so that Resize Column has to shrink the column to fit
            // its contents.
            table.getColumnModel().getColumn(0).setPreferredWidth(300);
            ((JMenuItem) menu.getComponent(0)).doClick();
        });
        int fitted = table.getColumnModel().getColumn(0).getPreferredWidth();
        assertTrue(fitted < 100, "width " + fitted);
        edt(() -> {
            table.getColumnModel().getColumn(0).setPreferredWidth(300);
            table.doLayout();
        });
        Rectangle r0 = table.getTableHeader().getHeaderRect(0);
        edt(() -> {
            // The header gets the east-resize cursor, as over a column border, before the
            // double-click release at column 0's right edge.
            table.getTableHeader().setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.E_RESIZE_CURSOR));
            listener.mouseReleased(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_RELEASED, 0, 0,
                    r0.x + r0.width - 1, r0.y + 5, 2, false, MouseEvent.BUTTON1));
        });
        // Fitting by double-click must give the same width as the menu item.
        assertEquals(fitted, table.getColumnModel().getColumn(0).getPreferredWidth());
    }

    @Test
    void bodyMenuHoldsTheActionsAndCopiesACell() throws Exception {
        show(table.getTableWithCustomHeader());
        BTableListener listener = new BTableListener(table);
        table.addMouseListener(listener);
        Rectangle cell = table.getCellRect(1, 0, false);
        MouseEvent e = new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, 0, cell.x + 5, cell.y + 5, 1, true,
                MouseEvent.BUTTON3);
        // A right-click release on view row 1 selects that row, fig.
        edt(() -> listener.mouseReleased(e));
        assertEquals(1, table.getSelectedViewRow());
        JPopupMenu[] menu = new JPopupMenu[1];
        edt(() -> menu[0] = listener.buildPopupMenu(e));
        List<String> items = new ArrayList<String>();
        for (Component c : menu[0].getComponents()) {
            if (c instanceof JMenuItem) {
                items.add(((JMenuItem) c).getText());
            } else if (c instanceof JLabel) {
                items.add(((JLabel) c).getText());
            }
        }
        // The first item copies just the clicked cell; the label at the end shows the total row
        // count.
        assertEquals("[Copy \"fig\", Copy, Copy, Export, Export, Search, Filter, Select All, Resize All Columns, "
                + "Customize Columns..., Total rows: 3]", items.toString());
        edt(() -> ((JMenuItem) menu[0].getComponent(0)).doClick());
        assertEquals("fig", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        edt(() -> table.clearSelection());
        edt(() -> menu[0] = listener.buildPopupMenu(e));
        // With no row selected the menu has 9 entries besides separators instead of 11.
        assertEquals(9, menu[0].getComponentCount() - countSeparators(menu[0]));
        edt(() -> table.clearSelection());
    }

    @Test
    void rowMenuSearchOpensUnderTheTableAndFindsARow() {
        show(table.getTableWithCustomHeader());
        // Built from a right-click at 5,5, which lies in view row 0.
        JPopupMenu menu = new BTableListener(table).buildPopupMenu(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0,
                0, 5, 5, 1, true, MouseEvent.BUTTON3));
        edt(() -> {
            for (Component c : menu.getComponents()) {
                if (c instanceof JMenuItem && "Search".equals(((JMenuItem) c).getText())) {
                    ((JMenuItem) c).doClick();
                }
            }
        });
        waitFor(() -> find(frame.getLayeredPane(), BTextField.class, null) != null);
        BTextField field = find(frame.getLayeredPane(), BTextField.class, null);
        // The search field sits in a popup whose invoker is the table, so it opens under the table
        // rather than elsewhere.
        assertSame(table, ((JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class, field)).getInvoker());
        edt(() -> field.setText("fig"));
        assertEquals("fig", table.getValueAt(table.getSelectedViewRow(), 0));
    }

    @Test
    void rightClickInASortedTableKeepsAMultiRowSelection() {
        show(table.getTableWithCustomHeader());
        BTableListener listener = new BTableListener(table);
        // View rows 1 and 2 are selected first; right-clicking on row 1 inside that block must
        // keep both rows selected.
        edt(() -> table.setRowSelectionInterval(1, 2));
        Rectangle cell = table.getCellRect(1, 0, false);
        edt(() -> listener.mouseReleased(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, 0, cell.x + 5,
                cell.y + 5, 1, true, MouseEvent.BUTTON3)));
        assertEquals(2, table.getSelectedRowCount());
    }

    @Test
    void keyBindingsGoWithUnregisterAndCustomActionsStayInTheMenu() {
        BTableListener listener = new BTableListener(table);
        // Registering and then unregistering must leave none of the five keystrokes in the table's
        // input map.
        listener.registerKeysToActions();
        listener.unregisterKeyboardActions();
        for (String key : new String[] { "ctrl S", "ctrl C", "ctrl P", "CONTEXT_MENU", "shift F10" }) {
            assertNull(table.getInputMap().get(javax.swing.KeyStroke.getKeyStroke(key)), key);
        }
        // With a custom copy action set and a row selected, the menu must still be built.
        listener.setCopyAction(new javax.swing.AbstractAction("Copy") {
            public void actionPerformed(ActionEvent e) {
            }
        });
        edt(() -> table.setRowSelectionInterval(0, 0));
        assertNotNull(listener.buildPopupMenu(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, true,
                MouseEvent.BUTTON3)));
    }

    /**
     * Counts JSeparator children, so menu sizes can be compared without them.
     */
    static int countSeparators(JPopupMenu m) {
        int n = 0;
        for (Component c : m.getComponents()) {
            if (c instanceof javax.swing.JSeparator) {
                n++;
            }
        }
        return n;
    }

    @Test
    void headerCheckBoxWritesTheColumn() {
        DefaultTableModel model = new DefaultTableModel(new Object[][] { { false, "a" }, { true, "b" } },
                new Object[] { "On", "Name" });
        JTable plain = new JTable(model);
        BCheckBoxHeader header = new BCheckBoxHeader(plain, 0);
        plain.getColumnModel().getColumn(0).setHeaderRenderer(header);
        // The On column starts mixed, false and true, and the first call sets every row true; the
        // second sets them all false.
        header.doSelection();
        assertEquals(true, model.getValueAt(0, 0));
        assertEquals(true, model.getValueAt(1, 0));
        header.doSelection();
        assertEquals(false, model.getValueAt(1, 0));
        DefaultTableModel flags = new DefaultTableModel(new Object[][] { { false, "a" }, { true, "b" }, { false, "c" } },
                new Object[] { "On", "Name" });
        // On a BSortedTable the header must also set all three rows true.
        new BCheckBoxHeader(new BSortedTable(flags), 0).doSelection();
        for (int i = 0; i < 3; i++) {
            assertEquals(true, flags.getValueAt(i, 0));
        }
    }

    @Test
    void checkCellRendererDrawsABooleanAsACheckBox() {
        JTable plain = new JTable(new DefaultTableModel(new Object[][] { { true } }, new Object[] { "On" }));
        Component c = new BCheckCellRenderer().getTableCellRendererComponent(plain, Boolean.TRUE, false, false, 0, 0);
        assertTrue(c instanceof JCheckBox && ((JCheckBox) c).isSelected());
        c = new BCheckCellRenderer().getTableCellRendererComponent(plain, Boolean.FALSE, false, false, 0, 0);
        assertFalse(((JCheckBox) c).isSelected());
        // One renderer draws TRUE then null; null must come out unchecked, so no state is carried
        // from the previous cell.
        BCheckCellRenderer shared = new BCheckCellRenderer();
        shared.getTableCellRendererComponent(plain, Boolean.TRUE, false, false, 0, 0);
        assertFalse(((JCheckBox) shared.getTableCellRendererComponent(plain, null, false, false, 0, 0)).isSelected());
    }
}
