/*
 * Restores a JTable's column visibility, order, widths and sort state from a string map under a
 * key prefix, then keeps that map in step as the user changes the table. The constructor reads the
 * map in initTable before attaching its listeners, so the restore itself writes nothing back.
 * After that, ColumnListener records added, hidden and moved columns, SizeListener records width
 * changes, and SortModelListener rewrites the sort entries. Columns are keyed by identifier, and
 * m_saveColModel mirrors the view's column order so that a removed column can still be named.
 */
package com.obroren.common.ui.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class BTablePersister {
    private JTable m_table;
    private Map m_properties;
    private TableColumnModelListener m_colListener;
    private TableModelListener m_tableModelListener;
    private PropertyChangeListener m_sizeListener;
    private String m_key;
    /**
     * Header values of every column present at construction, in model order; a header value that
     * repeats is appended again here but keeps only its last column in m_map.
     */
    private Vector m_allItems = new Vector();
    private HashMap m_map = new HashMap();

    /**
     * Snapshot of the visible columns in view order, needed because a column is no longer in the
     * model when columnRemoved runs; the listeners must keep it index-aligned with the view.
     */
    private Vector m_saveColModel = new Vector();

    /**
     * Column keys are built as prefix + identifier + suffix, e.g. key "orders" and column "Total"
     * give "orders.Total.width".
     */
    private static final String SHOW_KEY = ".show";
    private static final String POSITION_KEY = ".position";
    private static final String WIDTH_KEY = ".width";
    private static final String PREFERREDWIDTH_KEY = ".preferredWidth";
    /**
     * Sort keys hang off the prefix directly with a position suffix, e.g. "orders.SortedColumns0"
     * and "orders.SortedColumnsAscending0".
     */
    private static final String NUMBER_OF_SORT_COLUMNS = "numberOfSortedColumns";
    private static final String SORT_COLUMN = "SortedColumns";
    private static final String SORT_COLUMN_ASCENDING = "SortedColumnsAscending";

    /**
     * Restores the table layout from the properties and keeps them up to date.
     */
    public BTablePersister(JTable table, String key,
                          Map properties) {
        if (table == null || key == null || properties == null) {
            throw new IllegalArgumentException("Nulls not allowed for " + this
                    + "( " + table + ", " + key + ", " + properties + " )");
        }

        m_table = table;
        m_properties = properties;
        // The trailing dot separates the prefix from the column identifier in every stored key.
        m_key = key + ".";

        m_sizeListener = new SizeListener();
        // Runs before the listeners are attached, so the removals, moves and sort changes made
        // while restoring are not written back to the map.
        initTable();

        m_colListener = new ColumnListener();
        m_table.getColumnModel().addColumnModelListener(m_colListener);
        m_tableModelListener = new SortModelListener();
        m_table.getModel().addTableModelListener(m_tableModelListener);
    }

    private void initTable() {
        setupAllItems();
        Vector removeColumns = new Vector();
        // Loop through table, and set the correct columns in the correct order
        TableColumnModel colModel = m_table.getColumnModel();
        // Sized from the column count before hidden columns are removed; slot i holds the
        // identifier that should end up at view index i.
        Object[] columns = new Object[colModel.getColumnCount()];
        for (Enumeration cols = colModel.getColumns(); cols.hasMoreElements();) {
            TableColumn column = (TableColumn) cols.nextElement();
            Object colName = column.getIdentifier();
            String name = colName.toString();
            // If the column is supposed to be hidden, remove it from the table
            String show = (String) m_properties.get(m_key + name + SHOW_KEY);
            // Boolean.valueOf is true only for "true" in any case, so any other stored string
            // hides the column, while a missing entry keeps it shown.
            if ((show != null) && !Boolean.valueOf(show).booleanValue()) {
                removeColumns.addElement(column);
            } else {
                String position = (String) m_properties.get(m_key + name
                        + POSITION_KEY);
                String width = (String) m_properties.get(m_key + name + WIDTH_KEY);
                String preferredWidth = (String) m_properties.get(m_key + name
                        + PREFERREDWIDTH_KEY);

                if (position != null) {
                    // A non-numeric position, width or preferred width throws
                    // NumberFormatException here, and it is not caught inside the constructor.
                    int pos = Integer.valueOf(position).intValue();
                    // Out-of-range positions are dropped; if two columns claim the same slot, the
                    // one enumerated later wins.
                    if (pos >= 0 && pos < columns.length) {
                        columns[pos] = colName;
                    }
                }

                if (width != null) {
                    column.setWidth(Integer.valueOf(width).intValue());
                }

                if (preferredWidth != null) {
                    column.setPreferredWidth(Integer.valueOf(preferredWidth)
                            .intValue());
                }
                column.addPropertyChangeListener(m_sizeListener);
            }
        }
        // Remove all columns that are supposed to be hidden
        for (Enumeration vec = removeColumns.elements(); vec.hasMoreElements();) {
            // Hidden columns are collected first and removed after the loop so the model is not
            // changed while its enumeration is open.
            m_table.removeColumn((TableColumn) vec.nextElement());
        }
        // Set the columns in the correct order
        for (int i = 0; i < columns.length; i++) {
            if (columns[i] != null) {
                try {
                    // Ascending slots make earlier placements stick: A.position=2 and C.position=0
                    // on A,B,C give slots [C,null,A]; moving C to 0 yields C,A,B, then A to 2
                    // yields C,B,A. Identifiers no longer present, or indexes past the shrunken
                    // model, throw and are skipped.
                    m_table.moveColumn(colModel.getColumnIndex(columns[i]), i);
                } catch (Exception ignored) {
                }
            }
        }
        // Taken after hiding and reordering, so the snapshot matches the view's final order.
        saveColumnModel();
        try {
            TableModel tm = m_table.getModel();
            // The sort is cleared on every model column first, then the stored pairs are applied
            // in order; a missing count restores no sort.
            if (tm instanceof BTableSorter) {
                // clear any sorting first
                for (int col = 0; col < tm.getColumnCount(); col++) {
                    ((BTableSorter) tm).setSortingStatus(col, 0);
                }
                int numberOfSortedColumns = getInt(m_properties, m_key
                        + NUMBER_OF_SORT_COLUMNS, 0);
                for (int k = 0; k < numberOfSortedColumns; k++) {
                    int sortedCol = getInt(m_properties, m_key + SORT_COLUMN
                            + k, 0);
                    int isAscending = getInt(m_properties, m_key
                            + SORT_COLUMN_ASCENDING + k, 0);

                    ((BTableSorter) tm).setSortingStatus(sortedCol,
                            isAscending);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the default when the map is null or empty, the key is absent, the value is not a
     * String, or it does not parse; for example "abc" gives the default.
     */
    public static int getInt(Map props, String key, int defaultValue) {
        int str = defaultValue;
        if (props == null || props.isEmpty() || !props.containsKey(key))
            return defaultValue;
        Object value = props.get(key);
        if (value instanceof String) {
            String temp = (String) value;
            try {
                str = Integer.parseInt(temp);
            } catch (NumberFormatException e) {
                // ignore errors
            }
        }
        return str;
    }

    private void saveColumnModel() {
        for (Enumeration cols = m_table.getColumnModel().getColumns(); cols
                .hasMoreElements();) {
            TableColumn column = (TableColumn) cols.nextElement();
            m_saveColModel.addElement(column);
        }
    }

    /**
     * Keyed by header value rather than identifier, unlike the map entries.
     */
    private void setupAllItems() {
        for (Enumeration cols = m_table.getColumnModel().getColumns(); cols
                .hasMoreElements();) {
            TableColumn column = (TableColumn) cols.nextElement();
            Object colName = column.getHeaderValue();
            m_allItems.addElement(colName);
            m_map.put(colName, column);
        }
    }

    public HashMap getTableMap() {
        return m_map;
    }

    public Vector getAllItems() {
        return m_allItems;
    }

    public Map getProperties() {
        return m_properties;
    }

    private class ColumnListener implements TableColumnModelListener {
        /**
         * A Table column has been added, make sure we save the new columns info
         * to properties.
         */
        public void columnAdded(TableColumnModelEvent e) {
            // Records only the added column; the positions stored for the columns it shifts are
            // not updated here.
            TableColumnModel columnModel = (TableColumnModel) e.getSource();
            if (columnModel == null)
                return;
            // Only the added column is recorded, at its new index, and marked shown; it joins the
            // snapshot at that index, so columnRemoved finds it when it is hidden again.
            int index = e.getToIndex();
            TableColumn column = columnModel.getColumn(index);
            m_saveColModel.insertElementAt(column, index);
            // Its width changes are saved from now on, as for the columns shown at the start.
            column.removePropertyChangeListener(m_sizeListener);
            column.addPropertyChangeListener(m_sizeListener);
            Object colName = column.getIdentifier();
            m_properties.put(m_key + colName.toString() + POSITION_KEY, String
                    .valueOf(index));
            m_properties.put(m_key + colName.toString() + WIDTH_KEY, String
                    .valueOf(column.getWidth()));
            m_properties.put(m_key + colName.toString() + PREFERREDWIDTH_KEY,
                    String.valueOf(column.getPreferredWidth()));
            m_properties.put(m_key + colName.toString() + SHOW_KEY, "true");
        }

        public void columnRemoved(TableColumnModelEvent e) {
            TableColumnModel cm = (TableColumnModel) e.getSource();
            if (cm == null)
                return;
            // The column has already left the model, so it is looked up in the snapshot at its old
            // view index.
            int index = e.getFromIndex();
            if (m_saveColModel.size() > index) {
                // mark the removed column as hidden
                TableColumn column = (TableColumn) m_saveColModel
                        .elementAt(index);
                Object colName = column.getIdentifier();
                // delete the values first
                m_properties.remove(m_key + colName.toString() + POSITION_KEY);
                m_properties.remove(m_key + colName.toString() + WIDTH_KEY);
                m_properties.remove(m_key + colName.toString()
                        + PREFERREDWIDTH_KEY);
                // now set the new value
                m_properties.put(m_key + colName.toString() + SHOW_KEY, "false");
                // Dropping the entry keeps the snapshot aligned with the view, whose later columns
                // shift down by one.
                m_saveColModel.removeElementAt(index);
            }
        }

        public void columnMarginChanged(ChangeEvent e) {
        }

        /**
         * Mirrors the model's remove-then-insert move: [A,B,C] with from 0, to 2 becomes [B,C] and
         * then [B,C,A].
         */
        public void columnMoved(TableColumnModelEvent e) {
            // The snapshot follows the view's order, so columnRemoved finds a moved column.
            int from = e.getFromIndex();
            int to = e.getToIndex();
            if (from != to && m_saveColModel.size() > Math.max(from, to)) {
                m_saveColModel.insertElementAt(m_saveColModel.remove(from), to);
            }
            // Runs even when from equals to, rewriting show, position and both widths for every
            // visible column.
            saveToProperties();
        }

        public void columnSelectionChanged(ListSelectionEvent e) {
        }
    }

    private class SortModelListener implements TableModelListener {
        public void tableChanged(TableModelEvent e) {
            // Any change event from a BTableSorter model, including data changes, triggers a full
            // rewrite of the sort entries.
            if (e.getSource() instanceof BTableSorter)
                saveSortToProperties();
        }
    }

    private class SizeListener implements PropertyChangeListener {
        /**
         * This is used to keep the properties up to date when column width and
         * such change
         */
        public void propertyChange(PropertyChangeEvent pe) {
            TableColumn column = (TableColumn) pe.getSource();
            if (column == null) {
                return;
            }
            Object colName = column.getIdentifier();
            // The suffix test accepts the property names "width" and "preferredWidth"; other names
            // such as "minWidth" or "headerValue" do not match, so those changes are not stored.
            if (PREFERREDWIDTH_KEY.endsWith(pe.getPropertyName())
                    || WIDTH_KEY.endsWith(pe.getPropertyName())) {
                // Rebuilds the same key that WIDTH_KEY or PREFERREDWIDTH_KEY would give, e.g.
                // "orders.Total.preferredWidth", storing the new Integer's text.
                m_properties.put(m_key + colName.toString() + "."
                        + pe.getPropertyName(), pe.getNewValue().toString());
            }
        }
    }

    private void saveToProperties() {
        TableColumnModel colModel = m_table.getColumnModel();
        Enumeration cols = colModel.getColumns();
        while (cols.hasMoreElements()) {
            TableColumn column = (TableColumn) cols.nextElement();
            Object colName = column.getIdentifier();
            String name = colName.toString();

            // save the column
            m_properties.put(m_key + name + SHOW_KEY, "true");
            // getColumnIndex returns the first view column with an equal identifier, so duplicate
            // identifiers share one position.
            m_properties.put(m_key + name + POSITION_KEY, String
                    .valueOf(colModel.getColumnIndex(colName)));
            m_properties
                    .put(m_key + name + WIDTH_KEY, String.valueOf(column
                            .getWidth()));
            m_properties.put(m_key + name + PREFERREDWIDTH_KEY, String
                    .valueOf(column.getPreferredWidth()));
        }
    }

    private void saveSortToProperties() {
        // first lets get rid of the sort info
        try {
            TableModel tm = m_table.getModel();
            if (tm instanceof BTableSorter) {
                // When the count key is absent, remove returns null and the Integer constructor
                // throws, so the per-position entries are left as they are.
                int numberOfSortedColumns = (new Integer(
                        (String) m_properties.remove(m_key
                                + NUMBER_OF_SORT_COLUMNS))).intValue();
                for (int k = 0; k < numberOfSortedColumns; k++) {
                    m_properties.remove(m_key + SORT_COLUMN + k);
                    m_properties.remove(m_key + SORT_COLUMN_ASCENDING + k);
                }
            }
        } catch (Exception e) {
            // we are catching this for cases when the field is not a number.
        }

        try {
            TableModel tm = m_table.getModel();
            if (tm instanceof BTableSorter) {
                // When nothing is sorted the count key stays removed, and a later restore finds no
                // sorted columns through getInt's default of 0.
                if (((BTableSorter) tm).isSorting()) {
                    List sortingColumns = ((BTableSorter) tm)
                            .getSortingColumns();
                    int numberOfSortedColumns = sortingColumns.size();
                    for (int k = 0; k < sortingColumns.size(); k++) {
                        Directive directive = (Directive) sortingColumns.get(k);

                        m_properties.put(m_key + SORT_COLUMN + k, String
                                .valueOf(directive.getColumn()));
                        m_properties.put(m_key + SORT_COLUMN_ASCENDING + k,
                                String.valueOf(directive.getDirection()));
                    }
                    // The count is written last, after all the pairs it covers.
                    m_properties.put(m_key + NUMBER_OF_SORT_COLUMNS, String
                            .valueOf(numberOfSortedColumns));
                }
            }
        } catch (Exception ignored) {
        }

    }

}
