/*
 * Lets the user build a row filter for another JTable by filling an editable grid whose rows each
 * pick a column of that table, a relation and a value. The grid's data vector can be taken from an
 * earlier dialog and read back with getFilterData. An optional map from column name to allowed
 * values turns the value cell into a drop-down list. getFilter, called after OK or before either
 * button is pressed, runs formFilter, which turns each complete row into a RowFilter through
 * getFilter(int) and joins the results with AND. Numeric comparisons use RowFilter.numberFilter;
 * all other comparisons and text matches use the nested StringFilter.
 */
package com.obroren.common.ui.dialog;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BFlexTextLabel;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.util.NaturalOrderComparator;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

public class FilterDialog extends BOkCancelDialog {
    private static final String EQ = "==";      // equals
    private static final String NE = "!=";      // not equals
    private static final String LT = "<";       // less than
    private static final String GT = ">";       // greater than
    private static final String LE = "<=";      // less than or equal
    private static final String GE = ">=";      // greater than or equal
    private static final String CN = "contains";// for string
    private static final String MT = "matches"; // for string or number

    /**
     * These are column indexes of the filter grid, not of the target table.
     */
    private static final int COL_FIELD = 0;
    private static final int COL_RELATION = 1;
    private static final int COL_VALUE = 2;

    /**
     * Being static, this one combo box serves as the relation editor in every FilterDialog
     * instance.
     */
    private static final JComboBox relation = new JComboBox(new String[] {EQ, NE, LT, GT, LE, GE, CN, MT});
    /**
     * These are the four grid headers. The fourth column gets "AND" in each default row, but
     * formFilter never reads it and always joins rows with andFilter.
     */
    private static Vector<String> header = new Vector<String>();

    static {
        header.add("Field");
        header.add("Relation");
        header.add("Value");
        header.add("Operator");
    }

    private JTable filterView;
    private JTable targetTable;
    private DefaultTableModel filterDataModel;
    private RowFilter<Object, Object> filter;
    private Vector<Vector<String>> filterData;
    private String[] columnNames;
    /**
     * Maps a target column name to its allowed values. A mapped field gets a combo-box value
     * editor and case-insensitive contains and matches.
     */
    private HashMap<String, String[]> filterValueMap = new HashMap<String, String[]>();

    public enum MatchType {
        CONTAIN, MATCH
    }

    public FilterDialog(JDialog parent, JTable table) {
        // Starts with default rows and no value map, so value cells are plain text fields and text
        // matches are case-sensitive.
        this(parent, table, null, null);
    }

    public FilterDialog(JDialog parent, JTable table, Vector f, 
        HashMap<String, String[]> valueMap) {
        super(parent, true, "Filter", 420, 320, false);

        this.targetTable = table;
        setFilterData(f);
        // Replaces the map from the field initializer, so it may become null.
        this.filterValueMap = valueMap;

        // Field choices: an empty entry followed by the target table's column names.
        int n = table.getColumnCount();
        // For a table with columns A, B and C this gives {"", "A", "B", "C"}. The leading empty
        // entry lets a row be cleared, and names are read in view order. initTable reads this
        // array, so it must be filled before the main panel is built.
        columnNames = new String[n + 1];
        columnNames[0] = "";
        for (int i = 0; i < n; i++) {
            columnNames[i + 1] = table.getColumnName(i);
        }

        // An exception raised while building the dialog is passed to displayError and does not
        // leave the constructor.
        try {
            initialize();
        }
        catch (Exception e) {
            displayError(e);
        }
    }

    /**
     * Starts true, so getFilter builds a filter even when neither button has been pressed. Cancel
     * sets it to false and OK sets it back to true.
     */
    private boolean isOk = true;

    @Override
    protected BPanel createMainPanel() throws Exception {
        // Create the main content panel for the dialog.
        BPanel newMainPanel = super.createMainPanel();
        newMainPanel.setLayout(new BorderLayout(0, 5));

        // Create Filter description label
        newMainPanel.add(new BFlexTextLabel("Define a filter by selecting fields, relations, and " +
            "assigning vales.\nReset will clear all the existing definitions."), BorderLayout.NORTH);

        // Create Filter editing table
        initTable();

        newMainPanel.add(new JScrollPane(filterView), BorderLayout.CENTER);

        // Create Reset button
        JPanel resetPanel = new JPanel(new BorderLayout());
        BButton reset = new BButton("Reset");
        reset.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                // Ends any edit in progress first, so that a pending value cannot be written back
                // after the rows are cleared.
                if (filterView.getCellEditor() != null) {
                    filterView.getCellEditor().stopCellEditing();
                }
                clearAll();
            }

        });

        resetPanel.add(reset, BorderLayout.WEST);
        newMainPanel.add(resetPanel, BorderLayout.SOUTH);

        return newMainPanel;
    }

    @SuppressWarnings("serial")
    protected void initTable() {
        // Without saved data, the grid gets one row per entry of columnNames. For a three-column
        // table that is four rows, each holding "", "", "" and "AND".
        if (filterData == null) {
            filterData = new Vector<Vector<String>>();
            for (int i = 0; i < columnNames.length; i++) {
                Vector<String> row = new Vector<String>();
                for (int j = 0; j < header.size() - 1; j++)
                    row.add("");
                row.add("AND");
                filterData.add(row);
            }
        }

        // The model works on filterData, so getFilterData returns these same rows with the user's
        // edits.
        filterDataModel = new DefaultTableModel(filterData, header);

        filterView = new JTable(filterDataModel) {
            @Override
            public TableCellEditor getCellEditor(int row, int column) {
                // A new combo box is built on every call from the value set of the field currently
                // chosen in that row. If no value set exists, the default text editor is used.
                if (column == COL_VALUE && filterValueMap != null) {
                    String[] valueSet = getValueSet(row);
                    if (valueSet != null) {
                        return new DefaultCellEditor(new JComboBox(valueSet));
                    }
                }
                return super.getCellEditor(row, column);
            }

            @Override
            public void setValueAt(Object aValue, int row, int column) {
                super.setValueAt(aValue, row, column);

                // Choosing the empty field also clears that row's relation and value. clearAll
                // relies on this to reset whole rows.
                if (column == COL_FIELD && aValue.equals("")) {
                    setValueAt("", row, COL_RELATION);
                    setValueAt("", row, COL_VALUE);
                }
            }
        };

        JComboBox fb = new JComboBox(columnNames);
        filterView.getColumnModel().getColumn(COL_FIELD).setCellEditor(new DefaultCellEditor(fb));
        filterView.getColumnModel().getColumn(COL_RELATION).setCellEditor(new DefaultCellEditor(relation));
    }

    @Override
    protected void okButtonHandler() throws Exception {
        // Commits the value being edited into the model before the dialog closes, so that
        // formFilter sees it.
        if (filterView.getCellEditor() != null)
            filterView.getCellEditor().stopCellEditing();
        isOk = true;
        this.dispose();
    }

    @Override
    protected void cancelButtonHandler() throws Exception {
        // Only records the choice. A later getFilter call then skips formFilter.
        isOk = false;
    }
    
    public boolean isOk() {
        return isOk;
    }
    
    private String[] getValueSet(int row) {
        // Returns null when there is no map, or when the row's field has no entry in it.
        if (filterValueMap == null)
            return null;
        String key = (String) filterView.getValueAt(row, COL_FIELD);
        return filterValueMap.get(key);
    }

    public void formFilter() {
        // Rows that give no filter are skipped. When every row is incomplete, the filter field is
        // left unchanged.
        int n = filterView.getRowCount();
        List<RowFilter<Object, Object>> filters = new ArrayList<RowFilter<Object, Object>>();
        for (int i = 0; i < n; i++) {
            RowFilter<Object, Object> rf = getFilter(i);
            if (rf != null)
                filters.add(rf);
        }
        if (!filters.isEmpty())
            filter = RowFilter.andFilter(filters);
    }

    /**
     * Matches by the target table's column name and returns the first match, so duplicate names
     * resolve to the leftmost. The result is that column's model index, which the filters read.
     * Blank or unknown names give -1.
     */
    private int getColIndex(String col) {
        if (col == null || col.isEmpty())
            return -1;

        int n = targetTable.getColumnCount();
        for (int i = 0; i < n; i++) {
            if (col.equals(targetTable.getColumnName(i))) {
                return targetTable.convertColumnIndexToModel(i);
            }
        }
        return -1;
    }

    /**
     * Checks the class of the model column. For example, an Integer column gives true, and a
     * column declared as Object or String gives false.
     */
    private boolean isNumber(int col) {
        Class<?> clazz = targetTable.getModel().getColumnClass(col);
        return Number.class.isAssignableFrom(clazz);
    }

    private void clearAll() {
        // Only the field column is written; the setValueAt override clears the relation and value.
        int n = filterView.getRowCount();
        for (int i = 0; i < n; i++) {
            filterView.setValueAt("", i, 0);
        }
    }

    /**
     * "<=" and ">=" map to BEFORE and AFTER, and getFilter adds the EQUAL half itself. "contains"
     * and "matches" give null, which sends getFilter to its text-match branch.
     */
    private RowFilter.ComparisonType getComparisonType(String name) {
        RowFilter.ComparisonType ct = null;
        if (name.equals(EQ))
            ct = RowFilter.ComparisonType.EQUAL;
        else if (name.equals(NE))
            ct = RowFilter.ComparisonType.NOT_EQUAL;
        else if (name.equals(LT) || name.equals(LE))
            ct = RowFilter.ComparisonType.BEFORE;
        else if (name.equals(GT) || name.equals(GE))
            ct = RowFilter.ComparisonType.AFTER;
        return ct;
    }

    protected RowFilter<Object, Object> getFilter(int row) {
        // A row gives no filter when its field or relation is blank, or when the field does not
        // name a column of the target table. A blank value is kept as empty text.
        String name = (String) filterView.getValueAt(row, COL_FIELD);
        if (name == null || name.isEmpty())
            return null;
        String rel = (String) filterView.getValueAt(row, COL_RELATION);
        if (rel == null || rel.isEmpty())
            return null;

        String value = (String) filterView.getValueAt(row, COL_VALUE);
        if (value == null || value.isEmpty()) {
            value = "";
        }
        int col = getColIndex(name);
        if (col < 0)
            return null;

        boolean isNumber = isNumber(col);

        RowFilter<Object, Object> rowFilter = null;
        RowFilter.ComparisonType ct = getComparisonType(rel);
        if (ct != null) {
            // For numeric columns the value is parsed with Integer.valueOf. Empty or non-integer
            // text gives no filter from this row, as a blank field or relation does. "<=" with 5
            // becomes BEFORE 5 OR EQUAL 5.
            if (isNumber) {
                try {
                    Integer.valueOf(value);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            // On a non-numeric column the typed text is compared as a String. For example, ">"
            // with "m" becomes StringFilter(AFTER, "m", col).
            rowFilter = isNumber ? RowFilter.numberFilter(ct, Integer.valueOf(value), col) : new StringFilter(ct,
                value, col);
            if (rel.equals(LE) || rel.equals(GE)) {
                // XXX greater/less than or equal type of filtering is not supported now
                // use two separate filters in OR mode
                List<RowFilter<Object, Object>> filters = new ArrayList<RowFilter<Object, Object>>(2);
                filters.add(rowFilter);
                rowFilter = isNumber ? RowFilter.numberFilter(RowFilter.ComparisonType.EQUAL,
                    Integer.valueOf(value), col) : new StringFilter(RowFilter.ComparisonType.EQUAL, value, col);
                filters.add(rowFilter);
                rowFilter = RowFilter.orFilter(filters);
            }
        }
        else if (rel.equals(CN) || rel.equals(MT)) {
            MatchType mt = rel.equals(CN) ? MatchType.CONTAIN : MatchType.MATCH;
            // Fields listed in the value map match without regard to case, and any other field
            // matches case-sensitively.
            boolean ignoreCase = getValueSet(row) != null;
            rowFilter = new StringFilter(mt, value, ignoreCase, col);
        }
        // An unknown relation leaves rowFilter null, so the row is skipped.
        return rowFilter;
    }

    public Vector getFilterData() {
        // Returns the model's rows, in the form this dialog's constructor accepts again to restore
        // a filter.
        return filterDataModel.getDataVector();
    }

    public void setFilterData(Vector filterData) {
        // initTable builds its model on this vector. A null vector makes initTable create default
        // rows.
        this.filterData = filterData;
    }
    
    public RowFilter<Object, Object> getFilter() {
        // Forms the filter only when isOk is true. After Cancel it returns whatever the field
        // already held, which is null if no filter was ever formed.
        if (isOk) formFilter();        
        return filter;
    }

    /**
     * Tests text cells against one value, either with a ComparisonType, where the order comes from
     * NaturalOrderComparator, or with a MatchType.
     */
    private static class StringFilter extends RowFilter<Object, Object> {
        private int[] columns;
        private boolean isComparable;
        private boolean ignoreCase;
        private Object strVal;
        private Enum type;

        StringFilter(Enum func, Object strVal, int... columns) {
            this(func, strVal, false, columns);
        }

        StringFilter(Enum func, Object strVal, boolean ignoreCase, int... columns) {
            type = func;
            this.strVal = strVal;
            setIgnoreCase(ignoreCase);
            this.columns = columns;
            // Comparison branches are tried only when the value is Comparable. The value is always
            // a String here.
            isComparable = strVal instanceof Comparable;
        }

        public void setIgnoreCase(boolean ic) {
            this.ignoreCase = ic;
        }

        /**
         * Returns {@code true} if this filter should include the entry, or {@code false} if
         * {@code include} should be invoked on other filters. Entries for which this method return
         * {@code false} are not included in the resulting model.
         * 
         * @param value entry to include or exclude
         * @param index of the entry
         * @return {@code true} to include the entry, {@code false} to exclude it
         */
        @SuppressWarnings({ "rawtypes", "unchecked" })
        protected boolean include(Entry<? extends Object, ? extends Object> value, int index) {
            // An empty (null) cell is compared as empty text, because getClass is called on it.
            Object cellValue = value.getValue(index);
            if (cellValue == null)
                cellValue = "";
            Class<? extends Object> cls = cellValue.getClass();
            boolean isMatched = false;
            // Order comparisons apply only when the cell has exactly the same class as the value,
            // which is String here. A cell of another class under a ComparisonType matches
            // nothing.
            if (strVal.getClass() == cls && isComparable && (type instanceof ComparisonType)) {
                int res = NaturalOrderComparator.getInstance().compare(strVal, cellValue);
                switch ((ComparisonType) type) {
                case BEFORE:
                    // res compares strVal with the cell, so BEFORE keeps a cell that the
                    // comparator places ahead of the typed value, and AFTER keeps a cell placed
                    // behind it.
                    isMatched = res > 0;
                    break;
                case AFTER:
                    isMatched = res < 0;
                    break;
                case EQUAL:
                    isMatched = res == 0;
                    break;
                case NOT_EQUAL:
                    isMatched = res != 0;
                    break;
                }
            }
            else if (type instanceof MatchType) {
                switch ((MatchType) type) {
                case CONTAIN:
                    // Keeps cells whose text contains the value. With ignoreCase both sides are
                    // upper-cased first, so "ab" finds "xABy".
                    if (ignoreCase)
                        isMatched = cellValue.toString().toUpperCase().contains(strVal.toString().toUpperCase());
                    else
                        isMatched = cellValue.toString().contains(strVal.toString());
                    break;
                case MATCH:
                    // Requires the whole text to be equal, case-insensitively when ignoreCase is
                    // set. The value is not used as a pattern.
                    if (ignoreCase)
                        isMatched = cellValue.toString().equalsIgnoreCase(strVal.toString());
                    else
                        isMatched = cellValue.toString().equals(strVal.toString());
                }
            }

            return isMatched;
        }

        /**
         * {@inheritDoc} <p>This method iterates over the index values specified in the constructor.
         * If the index is valid, then {@code include(value, index)} method is called. If it
         * returns {@code true}, then iteration is stopped and {@code true} is returned from this
         * method. If no specified value returns {@code true} from its {@code include} method,
         * {@code false} is returned.
         * @param value to include
         */
        @Override
        public boolean include(Entry<? extends Object, ? extends Object> value) {
            int valueCount = value.getValueCount();
            if (columns.length > 0) {
                // Columns are checked from last to first, and the first match ends the loop. Each
                // filter built in this dialog names exactly one column.
                for (int i = columns.length - 1; i >= 0; i--) {
                    int index = columns[i];
                    if (index < valueCount && include(value, index)) {
                        return true;
                    }
                }
            }
            else {
                // When no columns were given, every value of the entry is tried, from the last one
                // down.
                while (--valueCount >= 0) {
                    if (include(value, valueCount)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

}
