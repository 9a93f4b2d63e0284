/*
 * Opens a window with a tree on the left and a sortable table on the right, both filled from the
 * same four rows of device data. The table gets its mouse menu, key bindings and header menu from
 * the library listeners registered on the table and on its header. The tree is filled by reading
 * the model's Name and WWN columns row by row. All of it is built inside one Runnable on the event
 * dispatch thread.
 */
package com.obroren.example;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTableHeaderListener;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.common.ui.tree.BTree;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * A caller of the UI library: a sortable table with its menus beside a tree with find.
 */
public class TableExample {

    public static void main(String[] args) {
        // Swing components are created and shown on the event dispatch thread, so main only queues
        // this work and returns.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                DefaultTableModel model = new DefaultTableModel(new Object[][] {
                    { "sw-core-1", "10:00:00:11:22:33:44:01", 64, "Online" },
                    { "sw-edge-2", "10:00:00:11:22:33:44:02", 24, "Online" },
                    { "sw-edge-3", "10:00:00:11:22:33:44:03", 24, "Offline" },
                    { "sw-lab-4", "10:00:00:11:22:33:44:04", 8, "Testing" },
                }, new Object[] { "Name", "WWN", "Ports", "State" }) {
                    // Reports Integer for the Ports column and String for every other column, so
                    // JTable renders Ports as a right-aligned number.
                    public Class getColumnClass(int column) {
                        return column == 2 ? Integer.class : String.class;
                    }
                };
                BSortedTable table = new BSortedTable(model, true, true, true);
                table.showPrint(true);
                BTableListener listener = new BTableListener(table);
                table.addMouseListener(listener);
                listener.registerKeysToActions();
                table.getTableHeader().addMouseListener(new BTableHeaderListener(table));

                DefaultMutableTreeNode root = new DefaultMutableTreeNode("Fabric");
                // Adds one child of the root for each model row, labelled with that row's Name
                // value and holding one leaf with its WWN; the tree is a copy, so later edits to
                // the model do not reach it.
                for (int i = 0; i < model.getRowCount(); i++) {
                    DefaultMutableTreeNode node = new DefaultMutableTreeNode(model.getValueAt(i, 0));
                    node.add(new DefaultMutableTreeNode(model.getValueAt(i, 1)));
                    root.add(node);
                }
                BTree tree = new BTree(new DefaultTreeModel(root));

                JFrame frame = new JFrame("UI library example");
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                        tree.getTreeWithCustomHeader(), table.getTableWithCustomHeader()), BorderLayout.CENTER);
                frame.setSize(900, 400);
                frame.setVisible(true);
            }
        });
    }
}
