package com.obroren.common.ui.actions;

import com.obroren.common.define.CommonStrings;
import com.obroren.common.ui.ResourceManager;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.util.SwingWorker;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Copies a header line and then the selected rows, or every row when none is selected, to the
 * system clipboard. Columns are split by tab or comma and each line ends with "\n". A dialog
 * reports the result.
 */
public class CopyTableAction extends AbstractAction {
    //~ Static fields/initializers ---------------------------------------------

    private static final String TAB_SEPERATOR = "\t";
    private static final String COMMA_SEPERATOR = ",";
    private static final String COPY_ACTION_FAILED = ResourceManager.getString(CommonStrings.CopyAction_KEY_COPYFAILED_MESSAGE);
    private static final String COPY_ACTION_SUCCEEDED = ResourceManager.getString(CommonStrings.CopyAction_KEY_COPYCOMPLETE_MESSAGE);
    protected static final String DESCRIPTION = ResourceManager.getString(CommonStrings.CopyAction_KEY_COPY_DESCRIPTION);
    protected static final String DETAILED_DESCRIPTION = ResourceManager.getString(CommonStrings.CopyAction_KEY_COPY_DESCRIPTION);

    //~ Instance fields --------------------------------------------------------

    protected JTable table;
    protected String seperator;

    /**
     * This class is used for JSortedTable. When copied, only the selected rows
     * will be shown. If there is no row selected, then all of the rows will be
     * displayed.
     */
    public CopyTableAction(JTable aJTable) {
        super();
        putValue(Action.NAME, ResourceManager.getString(CommonStrings.KEY_COPY));
        putValue(Action.SHORT_DESCRIPTION, DESCRIPTION);
        putValue(Action.LONG_DESCRIPTION, DETAILED_DESCRIPTION);
        seperator = TAB_SEPERATOR;
        table = aJTable;
    }

    /**
     * Only the separator changes. Cell text is appended as is, without quoting.
     */
    public void setCSVFormat() {
        seperator = COMMA_SEPERATOR;
    }

    public void setTabFormat() {
        seperator = TAB_SEPERATOR;
    }

    /*
     * (non-Javadoc)
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // The copy runs from the worker's construct(), not from inside this method.
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                doCopyAction();
                return null;
            }
        };
        worker.start();
    }

    protected void doCopyAction() {
        StringBuffer tabbedData = new StringBuffer();

        TableModel model = table.getModel();
        TableColumnModel tcm = table.getColumnModel();
        int[] selectedRows = new int[0];
        int rowCount = -1;

        if ((table != null) && (tcm != null)) {
            // BSortedTable supplies its selected rows through getSelectedViewRows. Other tables
            // use the JTable selection.
            if (table instanceof BSortedTable) {
                selectedRows = ((BSortedTable) table).getSelectedViewRows();
            } else {
                selectedRows = table.getSelectedRows();
            }

            rowCount = selectedRows.length;
        }

        // No selection means every model row is copied, and the loop counter itself is the row
        // index.
        if (rowCount == 0) {
            rowCount = model.getRowCount();
        }

        int columnCount;

        if (tcm != null) {
            columnCount = tcm.getColumnCount();
        } else {
            columnCount = model.getColumnCount();
        }

        for (int i = 0; i < columnCount; i++) {
            String name = "";

            if (tcm != null) {
                // Header values must be Strings. Any other type throws ClassCastException here,
                // before the try below, so no failure dialog appears.
                name = (String) tcm.getColumn(i).getHeaderValue();
            } else {
                name = model.getColumnName(i);
            }

            // A blank header becomes the localized column label followed by the view index; for
            // example the third column gets label + "2".
            if ((name == null) || name.equals("")) {
                name = ResourceManager.getString(CommonStrings.CopyAction_KEY_COLUMN) + i;
            }

            tabbedData.append(name);

            // The separator goes only between columns, never after the last one.
            if (i != (columnCount - 1)) {
                tabbedData.append(seperator);
            }
        }

        tabbedData.append("\n");

        int r = -1;
        int c = -1;

        try {
            for (r = 0; r < rowCount; r++) {
                int SelectedRow;

                if (selectedRows.length != 0) {
                    SelectedRow = selectedRows[r];
                } else {
                    SelectedRow = r;
                }

                for (c = 0; c < columnCount; c++) {
                    String objStr = "";
                    int actualColumn;

                    if (tcm != null) {
                        // View column c is mapped to its model column, so reordered columns copy
                        // their own data. The renderer below still uses view column c.
                        actualColumn = tcm.getColumn(c).getModelIndex();
                    } else {
                        actualColumn = c;
                    }

                    Object value = model.getValueAt(SelectedRow, actualColumn);

                    if (value != null) {
                        objStr = value.toString();
                    }

                    // Texts may be maintained in the renderer components
                    TableCellRenderer cellRenderer = table.getCellRenderer(SelectedRow, c);
                    // When the prepared renderer is a DefaultTableCellRenderer, its text replaces
                    // toString, so formatted values are copied as displayed.
                    Component component = table.prepareRenderer(cellRenderer, SelectedRow, c);

                    if (component instanceof DefaultTableCellRenderer) {
                        DefaultTableCellRenderer dtcr = (DefaultTableCellRenderer) component;
                        objStr = dtcr.getText();
                    }

                    // Once the buffer would reach this length, copying stops, an error dialog
                    // shows, and the clipboard is left unchanged.
                    if ((tabbedData.length() + objStr.length()) >= 1073741822) {
                        JOptionPane.showMessageDialog(table.getRootPane(), COPY_ACTION_FAILED, ResourceManager.getString(CommonStrings.KEY_ERROR),
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }

                    tabbedData.append(objStr);

                    if (c != (columnCount - 1)) {
                        tabbedData.append(seperator);
                    }
                }

                tabbedData.append("\n");
            }

            StringSelection stringSelection = new StringSelection(tabbedData.toString());
            // The StringSelection serves as both the contents and the clipboard owner.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, stringSelection);
            JOptionPane.showMessageDialog(table.getRootPane(), COPY_ACTION_SUCCEEDED, ResourceManager.getString(CommonStrings.KEY_INFORMATION),
                    JOptionPane.INFORMATION_MESSAGE);
        } catch (Throwable exception) {
            // Any Throwable while building the text or setting the clipboard is printed and
            // reported as a failed copy.
            exception.printStackTrace();
            JOptionPane.showMessageDialog(table.getRootPane(), COPY_ACTION_FAILED, ResourceManager.getString(CommonStrings.KEY_ERROR),
                    JOptionPane.ERROR_MESSAGE);
        }
    }
}
