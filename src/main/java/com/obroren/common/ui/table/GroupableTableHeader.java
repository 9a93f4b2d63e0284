/*
 * Draws a table header whose titles are stacked in rows, one row per level of ColumnGroup nesting
 * above the ordinary column titles. The header keeps the top-level groups. Adding the first group
 * swaps in the inner UI, which asks the header's getPath for each column's chain of groups. The UI
 * sizes the header from the deepest chain and paints, left to right, each group's title once,
 * followed by each column's own title.
 */
package com.obroren.common.ui.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A table header that draws a title row over each ColumnGroup added to it, above the titles of
 * its columns.
 */
public class GroupableTableHeader extends JTableHeader {

    /**
     * Stays null until the first addColumnGroup call. Groups are searched in insertion order, so a
     * column placed in two top-level groups gets the first group's path.
     */
    private Vector columnGroups;

    public GroupableTableHeader(TableColumnModel model) {
        super(model);
    }

    public void addColumnGroup(ColumnGroup group) {
        if (columnGroups == null) {
            columnGroups = new Vector();
        }
        columnGroups.add(group);
        // Installs the group-aware UI on the first add and a new one on each later add, so the
        // header's height is recomputed.
        updateUI();
    }

    public void updateUI() {
        // JTableHeader's constructor calls this before the groups exist.
        if (columnGroups == null || columnGroups.isEmpty()) {
            super.updateUI();
        } else {
            setUI(new GroupableTableHeaderUI());
        }
    }

    /**
     * The groups the column belongs to, outermost first, or null when it is in none.
     */
    public Enumeration getColumnGroups(TableColumn column) {
        Vector path = getPath(column);
        return path == null ? null : path.elements();
    }

    public boolean isGroupedColumn(TableColumn column) {
        return getPath(column) != null;
    }

    /**
     * Columns are matched by identity through ColumnGroup.getPath.
     */
    private Vector getPath(TableColumn column) {
        if (columnGroups != null) {
            for (Object group : columnGroups) {
                Vector path = ((ColumnGroup) group).getPath(column);
                if (path != null) {
                    return path;
                }
            }
        }
        return null;
    }

    /**
     * Each group level takes one row of the header's usual height.
     */
    class GroupableTableHeaderUI extends BasicTableHeaderUI {

        private int rowHeight() {
            TableCellRenderer renderer = getDefaultRenderer();
            // Renders a sample "X" through the default renderer to get the height of one title
            // row.
            Component c = renderer.getTableCellRendererComponent(getTable(), "X", false, false, -1, 0);
            return c.getPreferredSize().height;
        }

        private int levels() {
            int levels = 0;
            for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
                Vector path = getPath(getColumnModel().getColumn(i));
                // A column inside a group that is nested in another group has a path of size 2, so
                // levels becomes 2.
                levels = Math.max(levels, path == null ? 0 : path.size());
            }
            return levels;
        }

        public Dimension getPreferredSize(JComponent c) {
            Dimension d = super.getPreferredSize(c);
            // One row per group level plus one for column titles; with a row height of 20 and 2
            // levels, the header is 60 pixels tall.
            d.height = rowHeight() * (levels() + 1);
            return d;
        }

        public void paint(Graphics g, JComponent c) {
            TableColumnModel cm = getColumnModel();
            int rowHeight = rowHeight();
            int height = getHeight();
            // Draws each group title only at the first column met that belongs to it.
            Set painted = new HashSet();
            int x = 0;
            for (int i = 0; i < cm.getColumnCount(); i++) {
                TableColumn column = cm.getColumn(i);
                int width = column.getWidth();
                Vector path = getPath(column);
                // y moves down one row per enclosing group, so a less nested column's title cell
                // is taller and fills the rest of the header.
                int y = 0;
                if (path != null) {
                    for (Object o : path) {
                        ColumnGroup group = (ColumnGroup) o;
                        if (painted.add(group)) {
                            // The group spans the visible columns next to this one that share it.
                            int w = 0;
                            // Adds the widths of the consecutive columns from i onward that share
                            // the group, stopping at the first column that does not.
                            for (int j = i; j < cm.getColumnCount(); j++) {
                                Vector other = getPath(cm.getColumn(j));
                                if (other == null || !other.contains(group)) {
                                    break;
                                }
                                w += cm.getColumn(j).getWidth();
                            }
                            paintCell(g, group.getText(), new Rectangle(x, y, w, rowHeight), -1);
                        }
                        y += rowHeight;
                    }
                }
                paintCell(g, column.getHeaderValue(), new Rectangle(x, y, width, height - y), i);
                x += width;
            }
        }

        private void paintCell(Graphics g, Object value, Rectangle r, int columnIndex) {
            // An index of -1 marks a group cell, which always uses the default renderer; a column
            // cell uses its own header renderer when one is set.
            TableCellRenderer renderer = columnIndex >= 0 && getColumnModel().getColumn(columnIndex).getHeaderRenderer() != null
                    ? getColumnModel().getColumn(columnIndex).getHeaderRenderer() : getDefaultRenderer();
            Component c = renderer.getTableCellRendererComponent(getTable(), value, false, false, -1,
                    Math.max(columnIndex, 0));
            rendererPane.paintComponent(g, c, header, r.x, r.y, r.width, r.height, true);
        }
    }
}
