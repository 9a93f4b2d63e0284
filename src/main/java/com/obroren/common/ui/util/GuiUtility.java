package com.obroren.common.ui.util;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Small helpers shared by the common components.
 */
public class GuiUtility
{
    /**
     * Removes every item of the combo box.
     */
    public static void clearComboBoxComponents(JComboBox combo)
    {
        combo.removeAllItems();
    }

    /**
     * The text a table cell shows: its renderer's text where it has one, else the value's
     * toString. Null outside the table or for a null value.
     */
    public static String getTableCellString(JTable table, int row, int col)
    {
        if (row < 0 || col < 0 || row >= table.getRowCount() || col >= table.getColumnCount())
        {
            return null;
        }
        Object item = table.getValueAt(row, col);
        if (item == null)
        {
            return null;
        }
        Component comp = table.prepareRenderer(table.getCellRenderer(row, col), row, col);
        if (comp instanceof DefaultTableCellRenderer)
        {
            return ((DefaultTableCellRenderer) comp).getText();
        }
        return item.toString();
    }

    /**
     * The text a tree node shows: its renderer's label text, else the tree's own conversion.
     * The row may be -1 for a node that is not shown.
     */
    public static String getTreeNodeString(JTree tree, Object node, int row)
    {
        boolean selected = row >= 0 && tree.isRowSelected(row);
        boolean expanded = row >= 0 && tree.isExpanded(row);
        Component c = tree.getCellRenderer().getTreeCellRendererComponent(tree, node, selected, expanded,
                true, row, false);
        return (c instanceof JLabel) ? ((JLabel) c).getText()
                : tree.convertValueToText(node, selected, expanded, true, row, false);
    }
}
