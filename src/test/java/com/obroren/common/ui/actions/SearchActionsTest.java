/*
 * Drives the search popups of lists, combo boxes, trees and text components through their Ctrl+F
 * actions and checks what each one selects; it also tests the check-box managers for trees and
 * lists. Each test builds its component and installs the search action or manager. It then shows
 * the component in a frame kept in the frame field, types into the popup's BTextField and presses
 * keys on it. close disposes that frame after each test. The ctrlF and searchField helpers look
 * for the field in every showing window, because the popup may sit in the frame or in a window of
 * its own.
 */
package com.obroren.common.ui.actions;

import static com.obroren.common.test.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.obroren.common.ui.components.BCheckBoxList;
import com.obroren.common.ui.components.BCheckListManager;
import com.obroren.common.ui.components.BCheckTreeManager;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.tree.BTree;

class SearchActionsTest {

    /**
     * Frame of the current test: show sets it and close disposes it.
     */
    JFrame frame;

    void show(Component c) {
        frame = frame(c, 400, 300);
    }

    @AfterEach
    void close() {
        // The null check lets close run after a test that never reached show.
        if (frame != null) {
            edt(frame::dispose);
        }
    }

    /** Ctrl+F on the component, then the search field of the popup. */
    BTextField ctrlF(JComponent c) {
        // Fetches the action mapped to Ctrl+F for the component and invokes it directly, so no
        // real key press or focus is needed.
        edt(() -> c.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK))
                .actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, "find")));
        return searchField();
    }

    /** The search field of the popup, in the frame or in a popup window of its own. */
    static BTextField searchField() {
        // A one-element array lets the polling lambda hand its result out, because a local
        // captured by a lambda must be effectively final.
        BTextField[] field = new BTextField[1];
        waitFor(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                // Once field[0] is set, later windows are skipped, so the first showing window
                // that holds a BTextField wins.
                if (w.isShowing() && field[0] == null) {
                    field[0] = find(w, BTextField.class, null);
                }
            }
            // The lambda reports true only once a field has been found, so waiting covers a popup
            // that appears after the action returns.
            return field[0] != null;
        });
        return field[0];
    }

    static void key(BTextField field, int code) {
        // Sends a bare KEY_PRESSED with no modifiers and no key char; VK_DOWN and VK_UP on the
        // field step to the next or previous match.
        edt(() -> field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED)));
    }

    /**
     * Builds root > fruit > {apple, banana} and root > nuts. While fruit is collapsed, row 1 is
     * fruit and row 2 is nuts; after it is expanded, apple and banana take rows 2 and 3 and nuts
     * moves to row 4.
     */
    static DefaultMutableTreeNode tree() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        DefaultMutableTreeNode fruit = new DefaultMutableTreeNode("fruit");
        fruit.add(new DefaultMutableTreeNode("apple"));
        fruit.add(new DefaultMutableTreeNode("banana"));
        root.add(fruit);
        root.add(new DefaultMutableTreeNode("nuts"));
        return root;
    }

    @Test
    void listSearchSelectsTheFirstMatchAndDownTheNext() {
        // "alp" matches indexes 0, 2 and 4, so typing selects 0 and one Down moves to 2, skipping
        // beta at 1.
        JList list = new JList(new String[] { "alpha", "beta", "alphabet", "gamma", "alpine" });
        new ListSearchAction().install(list);
        show(list);
        BTextField field = ctrlF(list);
        edt(() -> field.setText("alp"));
        assertEquals(0, list.getSelectedIndex());
        key(field, KeyEvent.VK_DOWN);
        assertEquals(2, list.getSelectedIndex());
        // postActionEvent fires the same event a text field sends on Enter, and the popup closes
        // on it.
        edt(field::postActionEvent);
        assertFalse(field.isShowing());
    }

    @Test
    void comboSearchSetsTheSelectedItem() {
        JComboBox combo = new JComboBox(new String[] { "red", "green", "blue" });
        new ComboSearchAction().install(combo);
        show(combo);
        BTextField field = ctrlF(combo);
        edt(() -> field.setText("bl"));
        // Only "blue" starts with "bl", so the combo's selected item becomes "blue".
        assertEquals("blue", combo.getSelectedItem());
    }

    @Test
    void treeSearchFindsACollapsedNodeAndExpandsToIt() {
        JTree tree = new JTree(new DefaultTreeModel(tree()));
        // The action object is not kept; constructing it is enough for Ctrl+F to work on the tree.
        new TreeSearchAction(tree);
        show(tree);
        // Row 1, fruit, starts collapsed, so banana is not on any shown row and the search has to
        // reach it in the model.
        assertFalse(tree.isExpanded(1));
        BTextField field = ctrlF(tree);
        edt(() -> field.setText("ban"));
        TreePath path = tree.getSelectionPath();
        assertEquals("banana", path.getLastPathComponent().toString());
        // The found path is visible, so its parent fruit was expanded to show it.
        assertTrue(tree.isVisible(path));
        edt(() -> field.setText("cherry"));
        // No node matches "cherry", and the field shows this by turning its text red.
        assertEquals(java.awt.Color.red, field.getForeground());
    }

    @Test
    void backwardTreeSearchLeavesAChildOfAnExpandedRow() {
        JTree tree = new JTree(new DefaultTreeModel(tree()));
        new TreeSearchAction(tree);
        show(tree);
        // Expanding fruit puts apple on row 2 and banana on row 3.
        edt(() -> tree.expandRow(1));
        BTextField field = ctrlF(tree);
        edt(() -> field.setText("a"));
        assertEquals("apple", tree.getSelectionPath().getLastPathComponent().toString());
        // Going back from apple passes fruit and root, which hold no "a", then wraps to the last
        // row, nuts, and on to banana. A plain "a" matching banana also shows that matching is not
        // limited to prefixes.
        key(field, KeyEvent.VK_UP);
        assertEquals("banana", tree.getSelectionPath().getLastPathComponent().toString());
    }

    @Test
    void textSearchSelectsTheNextOccurrenceAndWraps() {
        JTextArea text = new JTextArea("one two one three one");
        new TextComponentSearchAction().install(text);
        show(text);
        BTextField field = ctrlF(text);
        edt(() -> field.setText("one"));
        // Occurrences start at 0, 8 and 18, so the three selections must climb, and the fourth
        // Down wraps back to the first.
        int first = text.getSelectionStart();
        key(field, KeyEvent.VK_DOWN);
        int second = text.getSelectionStart();
        key(field, KeyEvent.VK_DOWN);
        int third = text.getSelectionStart();
        key(field, KeyEvent.VK_DOWN);
        assertEquals("one", text.getSelectedText());
        assertTrue(first < second && second < third, first + " " + second + " " + third);
        assertEquals(first, text.getSelectionStart());
    }

    @Test
    void bTreeFindLinkOpensTheSearch() {
        BTree tree = new BTree(new DefaultTreeModel(tree()));
        // The header panel is what gets shown, and it carries a button labelled Search whose
        // action is the tree's find action.
        show(tree.getTreeWithCustomHeader());
        JButton link = find(frame.getContentPane(), JButton.class, "Search");
        assertSame(tree.getFindAction(), link.getAction());
        edt(link::doClick);
        // Clicking the link opens the popup without Ctrl+F, so searchField is used directly
        // instead of ctrlF.
        BTextField field = searchField();
        edt(() -> field.setText("nut"));
        assertEquals("nuts", tree.getSelectionPath().getLastPathComponent().toString());
    }

    @Test
    void checkingATreeNodeChecksItsChildrenAndShowsTheParentPartial() {
        DefaultMutableTreeNode root = tree();
        JTree tree = new JTree(new DefaultTreeModel(root));
        BCheckTreeManager manager = new BCheckTreeManager(tree);
        show(tree);
        edt(() -> tree.expandRow(1));
        TreePath fruit = tree.getPathForRow(1);
        TreePath apple = tree.getPathForRow(2);
        TreePath banana = tree.getPathForRow(3);
        Rectangle r = tree.getPathBounds(fruit);
        // A single left click three pixels inside the top-left corner of fruit's row bounds
        // toggles its check.
        edt(() -> tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 3, r.y + 3, 1, false,
                MouseEvent.BUTTON1)));
        // Checking fruit also checks apple. Root becomes partial because its other child, nuts, is
        // still unchecked.
        assertTrue(manager.getSelectionModel().isPathSelected(apple, true));
        assertTrue(manager.getSelectionModel().isPartiallySelected(tree.getPathForRow(0)));
        // Unchecking banana directly on the selection model leaves fruit only partly checked,
        // while apple stays checked.
        manager.getSelectionModel().removeSelectionPath(banana);
        assertFalse(manager.getSelectionModel().isPathSelected(fruit, true));
        assertTrue(manager.getSelectionModel().isPartiallySelected(fruit));
        assertTrue(manager.getSelectionModel().isPathSelected(apple, true));
        // Checking banana again, then nuts, fills every child, so first fruit and then root count
        // as checked.
        manager.getSelectionModel().addSelectionPath(banana);
        assertTrue(manager.getSelectionModel().isPathSelected(fruit, false));
        TreePath nuts = tree.getPathForRow(4);
        manager.getSelectionModel().addSelectionPath(nuts);
        assertTrue(manager.getSelectionModel().isPathSelected(tree.getPathForRow(0), false));
    }

    @Test
    void clickingABoxTogglesItWithoutTheSelectionOfOthers() {
        BCheckBoxList list = new BCheckBoxList(new String[] { "a", "b", "c" });
        show(list.getCheckBoxList());
        // Row 0 is selected first, so the test can show that clicking box 2 checks only that box
        // and leaves the list selection out of the checked set.
        edt(() -> list.setSelectedIndex(0));
        JList boxes = list.getListCheckBox();
        Rectangle r = boxes.getCellBounds(2, 2);
        edt(() -> boxes.dispatchEvent(new MouseEvent(boxes, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + 5, 1,
                false, MouseEvent.BUTTON1)));
        assertArrayEquals(new int[] { 2 }, list.getSelectedCheckBoxIndices());
        // A disabled box ignores the click, so the checked set stays {2}.
        list.setCheckBoxEnabled(1, false);
        Rectangle r1 = boxes.getCellBounds(1, 1);
        edt(() -> boxes.dispatchEvent(new MouseEvent(boxes, MouseEvent.MOUSE_CLICKED, 0, 0, r1.x + 5, r1.y + 5, 1,
                false, MouseEvent.BUTTON1)));
        assertArrayEquals(new int[] { 2 }, list.getSelectedCheckBoxIndices());
    }

    @Test
    void boxesOfListDataSetAfterConstructionCheck() {
        BCheckBoxList list = new BCheckBoxList();
        // Data set after the no-argument constructor still gets working boxes: a click on row 1
        // checks it.
        list.setListData(new String[] { "a", "b" });
        show(list.getCheckBoxList());
        JList boxes = list.getListCheckBox();
        Rectangle r = boxes.getCellBounds(1, 1);
        edt(() -> boxes.dispatchEvent(new MouseEvent(boxes, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + 5, 1,
                false, MouseEvent.BUTTON1)));
        assertArrayEquals(new int[] { 1 }, list.getSelectedCheckBoxIndices());
    }

    @Test
    void checkListManagerTogglesWithSpace() {
        JList list = new JList(new String[] { "a", "b" });
        BCheckListManager manager = new BCheckListManager(list);
        show(list);
        edt(() -> list.setSelectedIndex(1));
        // The Space action toggles the check of the selected row: row 1 turns on while row 0 stays
        // off, and a second Space turns row 1 off again.
        edt(() -> list.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0)).actionPerformed(new ActionEvent(list, 0, " ")));
        assertTrue(manager.getSelectionModel().isSelectedIndex(1));
        assertFalse(manager.getSelectionModel().isSelectedIndex(0));
        edt(() -> list.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0)).actionPerformed(new ActionEvent(list, 0, " ")));
        assertFalse(manager.getSelectionModel().isSelectedIndex(1));
    }
}
