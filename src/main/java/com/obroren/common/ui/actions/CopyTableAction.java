/*
 * Copies the selected rows of a JTable, or every row when none is selected, to the system
 * clipboard as text: one header line, then one line per row, with cells split by the current
 * separator. actionPerformed starts a SwingWorker whose finished() calls doCopyAction, which
 * builds the whole text in one StringBuffer. Where a cell's renderer is a
 * DefaultTableCellRenderer, the cell's rendered text is used. setCSVFormat and setTabFormat change
 * the separator field that later copies read, and setName reloads the localized action name. A
 * dialog reports success, or failure when the text would grow too large or any error occurs.
 */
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
 * Copies the content of a table to the system clipboard.
 * 
 */
public class CopyTableAction extends AbstractAction
{

    /**
     * Default separator, set by the constructor and by setTabFormat.
     */
    private static final String TAB_SEPERATOR = "\t";

    /**
     * Separator chosen by setCSVFormat.
     */
    private static final String COMMA_SEPERATOR = ",";

    /**
     * Messages are looked up once, at class load, so a missing key shows as the key between
     * exclamation marks, as ResourceManager returns it.
     */
    private static final String COPY_ACTION_FAILED = ResourceManager.getString(CommonStrings.CopyAction_KEY_COPYFAILED_MESSAGE);
    private static final String COPY_ACTION_SUCCEEDED = ResourceManager.getString(CommonStrings.CopyAction_KEY_COPYCOMPLETE_MESSAGE);
    protected static final String DESCRIPTION = ResourceManager.getString(CommonStrings.CopyAction_KEY_COPY_DESCRIPTION);
    protected static final String DETAILED_DESCRIPTION = ResourceManager.getString(CommonStrings.CopyAction_KEY_COPY_DESCRIPTION);

    /**
     * The selection and columns are read from this table at copy time, not at construction.
     */
    protected JTable table;
    /**
     * Text placed between the cells of one line, never after the last cell; it is a tab unless
     * setCSVFormat was called.
     */
    protected String seperator;

    public CopyTableAction(JTable table)
    {
        super();
        putValue(Action.NAME, ResourceManager.getString(CommonStrings.KEY_COPY));
        putValue(Action.SHORT_DESCRIPTION, DESCRIPTION);
        putValue(Action.LONG_DESCRIPTION, DETAILED_DESCRIPTION);
        this.seperator = TAB_SEPERATOR;
        this.table = table;
    }

    /**
     * Refreshes the localized name before the action is shown.
     */
    public void setName()
    {
        putValue(Action.NAME, ResourceManager.getString(CommonStrings.KEY_COPY));
    }

    /**
     * Switches later copies to commas between cells; the cell text is appended as is.
     */
    public void setCSVFormat()
    {
        this.seperator = COMMA_SEPERATOR;
    }

    public void setTabFormat()
    {
        this.seperator = TAB_SEPERATOR;
    }

    /*
     * (non-Javadoc)
	 *
     * @see javax.swing.Action#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent arg0)
    {
        // The copy runs in the worker's finished(), on the event dispatch thread, since it reads
        // the table's renderers and shows dialogs.
        SwingWorker worker = new SwingWorker()
        {
            // No background work is done; the copy happens entirely in finished().
            public Object construct()
            {
                return null;
            }

            public void finished()
            {
                doCopyAction();
            }
        };
        worker.start();
    }

    protected void doCopyAction()
    {
        StringBuffer result = new StringBuffer();
        TableModel model = table.getModel();
        TableColumnModel cm = table.getColumnModel();
        // An empty array means every model row is copied in order; otherwise it holds the row
        // indices to copy, in selection order.
        int[] viewRowSelection = new int[0];
        int rows = -1;
        if (table != null && cm != null)
        {
            // @TODO Refactor to remove the SortedTable type specific code.
            if (table instanceof BSortedTable)
            {
                // BSortedTable supplies its own selected row indices, while plain tables use
                // JTable's selection.
                viewRowSelection = ((BSortedTable) table).getSelectedViewRows();
            }
            else
            {
                viewRowSelection = table.getSelectedRows();
            }
            rows = viewRowSelection.length;
        }
        // if no rows are selected copy all rows.
        if (rows == 0)
        {
            // For example, nothing selected in a 50-row model gives rows = 50, and row = i on each
            // pass below.
            rows = model.getRowCount();
        }

        // Columns come from the column model when there is one, so they are copied in the order
        // the table shows them, left to right.
        int tblCols;
        if (cm != null)
        {
            tblCols = cm.getColumnCount();
        }
        else
        {
            tblCols = model.getColumnCount();
        }

        // introspect for the header names - uses the TableColumnModel to
        // check for column to remove that the table has but it has been
        // removed from the columnModel.

        for (int j = 0; j < tblCols; j++)
        {
            Object val = "";
            String name;
            if (cm != null)
            {
                // The header value is cast to String, so each column header must hold a String.
                name = (String) cm.getColumn(j).getHeaderValue();
            }
            else
            {
                name = model.getColumnName(j);
            }
            // An unnamed column gets the localized column word plus its view index; for example,
            // the third column becomes that word followed by 2.
            if (name == null || name.equals(""))
            {
                name = ResourceManager.getString(CommonStrings.CopyAction_KEY_COLUMN) + j;
            }
            result.append(name);

            // The separator goes only between headers, so three columns give "A\tB\tC" and then a
            // newline.
            if (j != tblCols - 1)
            {
                result.append(seperator);
            }
        }
        result.append("\n");

        // Stop well below the StringBuffer capacity limit of 2^31 - 1.
        final int maxStringLength = Integer.MAX_VALUE / 2 - 1;
        String str = null;
        int columnIndex = -1;
        int row = -1;

        try
        {
            for (int i = 0; i < rows; i++)
            {
                // try to get the row from the view (selection) first, if not
                // found just copy everything.
                if (viewRowSelection.length != 0)
                {
                    // Selected entry i names the row to copy, so the selection {4, 7} copies row 4
                    // and then row 7.
                    row = viewRowSelection[i];
                }
                else
                {
                    row = i;
                }
                for (int j = 0; j < tblCols; j++)
                {
                    Object val = "";
                    if (cm != null)
                    {
                        // Uses the model index of the view column, so getValueAt reads the
                        // matching data even after the user moves columns.
                        columnIndex = cm.getColumn(j).getModelIndex();
                    }
                    else
                    {
                        columnIndex = j;
                    }

                    // A null value becomes empty text below, though the renderer's text may still
                    // replace it.
                    val = model.getValueAt(row, columnIndex);

                    if (val != null)
                    {
                        str = val.toString();
                    }
                    else
                    {
                        str = "";
                    }

                    // Use the cell's renderer so the copied value is the
                    // same as the value displayed in the table

                    TableCellRenderer cellRenderer = table.getCellRenderer(
                            row, j);

                    // prepareRenderer loads this cell into the renderer, so getText returns the
                    // displayed string; other renderer components keep the value's toString.
                    Component c = table.prepareRenderer(cellRenderer, row, j);

                    if (c instanceof DefaultTableCellRenderer)
                    {
                        str = ((DefaultTableCellRenderer) c).getText();
                    }

                    // This is checked before each append. Once the text would reach 1073741822
                    // characters (Integer.MAX_VALUE / 2 - 1), the copy stops with the error dialog
                    // and the clipboard is left unchanged.
                    if (result.length() + str.length() >= maxStringLength)
                    {
                        JOptionPane.showMessageDialog(table.getRootPane(),
                                COPY_ACTION_FAILED, ResourceManager.getString(CommonStrings.KEY_ERROR),
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }

                    result.append(str);

                    if (j != tblCols - 1)
                    {
                        result.append(seperator);
                    }
                }
                result.append("\n");
            }

            StringSelection stsel = new StringSelection(result.toString());
            // The same StringSelection serves as both the contents and the ClipboardOwner.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stsel,
                    stsel);

            JOptionPane.showMessageDialog(table.getRootPane(),
                    COPY_ACTION_SUCCEEDED, ResourceManager.getString(CommonStrings.KEY_INFORMATION),
                    JOptionPane.INFORMATION_MESSAGE);
        }
        catch (Throwable e)
        {
            // Any exception or error raised while building the text or setting the clipboard is
            // printed and reported with the failure dialog, instead of leaving finished().
            e.printStackTrace();
            JOptionPane.showMessageDialog(table.getRootPane(),
                    COPY_ACTION_FAILED, ResourceManager.getString(CommonStrings.KEY_ERROR), JOptionPane.ERROR_MESSAGE);
        }
    }

}
