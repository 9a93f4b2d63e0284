package com.obroren.common.ui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * A sorting view of a table model. Rows are shown in the order of the sorting columns, the first
 * one deciding first; a click on a column header cycles that column through ascending,
 * descending and unsorted (with Control held, the other sorting columns stay). Rows a row filter
 * refuses are left out of the view.
 */
public class BTableSorter extends AbstractTableModel {

    public static final int DESCENDING = -1;
    public static final int NOT_SORTED = 0;
    public static final int ASCENDING = 1;

    private TableModel tableModel;
    private JTableHeader tableHeader;
    private final List sortingColumns = new ArrayList();
    private RowFilter rowFilter;
    // view row -> model row, and back; null until needed again
    private Integer[] viewToModel;
    private int[] modelToView;

    private final TableModelListener modelListener = new TableModelListener() {
        public void tableChanged(TableModelEvent e) {
            clearMapping();
            if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
                fireTableStructureChanged();
            } else {
                fireTableDataChanged();
            }
        }
    };

    private final MouseAdapter headerListener = new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
            if (e.getButton() != MouseEvent.BUTTON1 || e.getClickCount() != 1) {
                return;
            }
            JTableHeader h = (JTableHeader) e.getSource();
            int viewColumn = h.columnAtPoint(e.getPoint());
            // A click on the resize strip between two columns, where the header shows the resize
            // cursor, only resizes or fits the column.
            if (viewColumn == -1 || h.getCursor().getType() == Cursor.E_RESIZE_CURSOR) {
                return;
            }
            int column = h.getColumnModel().getColumn(viewColumn).getModelIndex();
            int status = getSortingStatus(column);
            if (!e.isControlDown()) {
                sortingColumns.clear();
            }
            setSortingStatus(column, status == NOT_SORTED ? ASCENDING : status == ASCENDING ? DESCENDING : NOT_SORTED);
        }
    };

    public BTableSorter(TableModel tableModel) {
        this.tableModel = tableModel;
        if (tableModel != null) {
            tableModel.addTableModelListener(modelListener);
        }
    }

    /**
     * Header clicks on this header change the sort, and its titles show the sort arrows.
     */
    JTableHeader getTableHeader() {
        return tableHeader;
    }

    public void setTableHeader(JTableHeader header) {
        if (tableHeader != null) {
            tableHeader.removeMouseListener(headerListener);
        }
        tableHeader = header;
        if (header != null) {
            header.addMouseListener(headerListener);
            final TableCellRenderer renderer = header.getDefaultRenderer();
            header.setDefaultRenderer(new TableCellRenderer() {
                public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                        boolean hasFocus, int row, int column) {
                    Component c = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                    if (c instanceof JLabel && table != null) {
                        JLabel label = (JLabel) c;
                        label.setHorizontalTextPosition(JLabel.LEFT);
                        label.setIcon(getHeaderRendererIcon(table.convertColumnIndexToModel(column),
                                label.getFont().getSize()));
                    }
                    return c;
                }
            });
        }
    }

    public boolean isSorting() {
        return !sortingColumns.isEmpty();
    }

    /**
     * The sorting columns as Directive objects, the first deciding first.
     */
    public List getSortingColumns() {
        return sortingColumns;
    }

    private Directive getDirective(int column) {
        for (Object o : sortingColumns) {
            if (((Directive) o).getColumn() == column) {
                return (Directive) o;
            }
        }
        return null;
    }

    public int getSortingStatus(int column) {
        Directive d = getDirective(column);
        return d == null ? NOT_SORTED : d.getDirection();
    }

    /**
     * 1 sorts the model column ascending, -1 descending and 0 takes it out of the sort. A column
     * already sorting keeps its place among the sorting columns.
     */
    public void setSortingStatus(int column, int status) {
        Directive old = getDirective(column);
        int index = old == null ? sortingColumns.size() : sortingColumns.indexOf(old);
        if (old != null) {
            sortingColumns.remove(old);
        }
        if (status != NOT_SORTED) {
            sortingColumns.add(index, new Directive(column, status));
        }
        clearMapping();
        fireTableDataChanged();
        if (tableHeader != null) {
            tableHeader.repaint();
        }
    }

    /**
     * An arrow for a sorting column, pointing up when ascending and smaller for a later sorting
     * column; null for a column that does not sort.
     */
    public Icon getHeaderRendererIcon(int column, int size) {
        Directive d = getDirective(column);
        if (d == null) {
            return null;
        }
        return new Arrow(d.getDirection() == DESCENDING, size, sortingColumns.indexOf(d));
    }

    /**
     * Only the model rows this filter includes stay in the view; null shows every row.
     */
    public void setRowFilter(RowFilter filter) {
        rowFilter = filter;
        clearMapping();
        fireTableDataChanged();
    }

    private void clearMapping() {
        viewToModel = null;
        modelToView = null;
    }

    private Integer[] getViewToModel() {
        if (viewToModel == null) {
            int n = tableModel == null ? 0 : tableModel.getRowCount();
            List rows = new ArrayList(n);
            for (int i = 0; i < n; i++) {
                if (rowFilter == null || rowFilter.include(new Row(i))) {
                    rows.add(Integer.valueOf(i));
                }
            }
            Integer[] v = (Integer[]) rows.toArray(new Integer[rows.size()]);
            if (isSorting()) {
                // A stable sort keeps the model order among equal rows.
                Arrays.sort(v, new Comparator() {
                    public int compare(Object o1, Object o2) {
                        return compareRows(((Integer) o1).intValue(), ((Integer) o2).intValue());
                    }
                });
            }
            // published only when complete
            viewToModel = v;
        }
        return viewToModel;
    }

    private int compareRows(int row1, int row2) {
        for (Object o : sortingColumns) {
            Directive d = (Directive) o;
            if (d.getColumn() >= tableModel.getColumnCount()) {
                continue;
            }
            int result = compareValues(tableModel.getValueAt(row1, d.getColumn()),
                    tableModel.getValueAt(row2, d.getColumn()));
            if (result != 0) {
                return d.getDirection() == DESCENDING ? -result : result;
            }
        }
        return 0;
    }

    /**
     * Nulls come first; values of one Comparable class compare naturally, others by their text.
     */
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }

    /**
     * The model row shown at a view row.
     */
    public int modelIndex(int viewIndex) {
        return getViewToModel()[viewIndex].intValue();
    }

    /**
     * The view row showing a model row, or -1 for a row the filter leaves out.
     */
    public int viewIndex(int modelIndex) {
        if (modelToView == null) {
            Integer[] v = getViewToModel();
            int[] m = new int[tableModel == null ? 0 : tableModel.getRowCount()];
            Arrays.fill(m, -1);
            for (int i = 0; i < v.length; i++) {
                m[v[i].intValue()] = i;
            }
            modelToView = m;
        }
        return modelToView[modelIndex];
    }

    public int getRowCount() {
        return tableModel == null ? 0 : getViewToModel().length;
    }

    public int getColumnCount() {
        return tableModel == null ? 0 : tableModel.getColumnCount();
    }

    public String getColumnName(int column) {
        return tableModel.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return tableModel.getColumnClass(column);
    }

    public boolean isCellEditable(int row, int column) {
        return tableModel.isCellEditable(modelIndex(row), column);
    }

    public Object getValueAt(int row, int column) {
        return tableModel.getValueAt(modelIndex(row), column);
    }

    public void setValueAt(Object value, int row, int column) {
        tableModel.setValueAt(value, modelIndex(row), column);
    }

    /**
     * One model row as the row filter sees it.
     */
    private class Row extends RowFilter.Entry<Object, Object> {
        private final int row;

        Row(int row) {
            this.row = row;
        }

        public Object getModel() {
            return tableModel;
        }

        public int getValueCount() {
            return tableModel.getColumnCount();
        }

        public Object getValue(int index) {
            return tableModel.getValueAt(row, index);
        }

        public Object getIdentifier() {
            return Integer.valueOf(row);
        }
    }

    /**
     * A small filled triangle.
     */
    private static class Arrow implements Icon {
        private final boolean down;
        private final int size;

        Arrow(boolean down, int size, int priority) {
            this.down = down;
            // later sorting columns get smaller arrows
            this.size = Math.max(4, size - 2 * priority) / 2 * 2;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            Color color = c == null ? Color.GRAY : c.getForeground();
            g.setColor(color);
            int h = size / 2;
            int[] xs = { x, x + size, x + h };
            int[] ys = down ? new int[] { y + h / 2, y + h / 2, y + h + h / 2 }
                            : new int[] { y + h + h / 2, y + h + h / 2, y + h / 2 };
            g.fillPolygon(xs, ys, 3);
        }

        public int getIconWidth() {
            return size;
        }

        public int getIconHeight() {
            return size;
        }
    }
}
