package com.obroren.common.ui.table;

import java.util.Vector;

import javax.swing.table.TableColumn;

/**
 * A named group of table columns (TableColumn or nested ColumnGroup) that a
 * GroupableTableHeader draws one title over.
 */
public class ColumnGroup {

    private final String text;
    private final Vector columns = new Vector();

    public ColumnGroup(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Adds a TableColumn or a nested ColumnGroup.
     */
    public void add(Object column) {
        if (column instanceof TableColumn || column instanceof ColumnGroup) {
            columns.add(column);
        }
    }

    public Vector getColumns() {
        return columns;
    }

    /**
     * The groups from this one down to the column, outermost first, or null when the column is
     * not in this group.
     */
    Vector getPath(TableColumn column) {
        for (Object o : columns) {
            if (o == column) {
                Vector path = new Vector();
                path.add(this);
                return path;
            }
            if (o instanceof ColumnGroup) {
                Vector path = ((ColumnGroup) o).getPath(column);
                if (path != null) {
                    path.add(0, this);
                    return path;
                }
            }
        }
        return null;
    }
}
