/*
 * Writes the rows of a JTable to a text file the user picks: the selected rows, or every row when
 * none is selected, after a header line, with cells split by a tab. actionPerformed calls doSave,
 * which only opens a SaveTableFileChooser. The work happens in that chooser's approveSelection,
 * which forces a .txt name, asks before overwriting, calls getTableContent and then closes the
 * shared printStream field. getTableContent opens printStream and hands each line to
 * writeDataToStream, so it must run before any write. CustomFileFilter limits the chooser's list
 * to folders and .txt files.
 */
package com.obroren.common.ui.actions;

import com.obroren.common.define.CommonStrings;
import com.obroren.common.ui.ResourceManager;
import com.obroren.common.ui.table.BSortedTable;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Exports the content of a table to a tab delimited text file.
 * 
 */

public class ExportTableAction extends AbstractAction
{
    private static final String TAB_SEPERATOR = "\t";

    /**
     * Used by getFileNameWithForcedExtension to join a name and its extension.
     */
    private static final String PERIOD_SEPERATOR = ".";

    /**
     * The platform line ending closes every exported line, where the copy action uses "\n".
     */
    protected static final String LINE_SEPARATOR = System.getProperty("line.separator");

    private static final String DESCRIPTION = ResourceManager.getString(CommonStrings.ExportAction_KEY_EXPORT_DESCRIPTION);
    private static final String DETAILED_DESCRIPTION = ResourceManager.getString(CommonStrings.ExportAction_KEY_EXPORT_DESCRIPTION);
    private static final String TITLE = ResourceManager.getString(CommonStrings.ExportAction_KEY_EXPORT_TITLE);
    private static final String FLITER_DESCRIPTION = ResourceManager.getString(CommonStrings.ExportAction_KEY_FILTER_DESCRIPTION);
    private static final String FILE_OVERWRITE_WARNING = ResourceManager.getString(CommonStrings.ExportAction_KEY_CONFIRM_MESSAGE);
    private static final String FILE_NOT_SAVED = ResourceManager.getString(CommonStrings.ExportAction_KEY_SAVEFAILED_MESSAGE);
    private static final String WARNING_MESSAGE = ResourceManager.getString(CommonStrings.KEY_WARNING);
    private static final String ERROR_MESSAGE = ResourceManager.getString(CommonStrings.KEY_ERROR);

    /**
     * The extension forced onto saved names and matched by CustomFileFilter, which compares in
     * lower case.
     */
    private static final String FILE_EXTENSION = "txt";

    protected JTable table;
    /**
     * Text placed between the cells of a line; the constructor sets it to a tab.
     */
    protected String seperator;

    /**
     * Opened by getTableContent, written by writeDataToStream, and closed by the chooser after
     * each save attempt.
     */
    protected PrintStream printStream;

    public ExportTableAction(JTable table)
    {
        super();
        putValue(Action.NAME, ResourceManager.getString(CommonStrings.ExportAction_KEY_EXPORT));
        putValue(Action.SHORT_DESCRIPTION, DESCRIPTION);
        putValue(Action.LONG_DESCRIPTION, DETAILED_DESCRIPTION);
        this.seperator = TAB_SEPERATOR;
        this.table = table;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.Action#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent arg0)
    {
        doSave();
    }

    /**
     * Refreshes the localized name before the action is shown.
     */
    public void setName()
    {
        putValue(Action.NAME, ResourceManager.getString(CommonStrings.ExportAction_KEY_EXPORT));
    }

    /**
     * Save the file as a tab delimited file.
     * 
     * 
     */
    private void doSave()
    {
        SaveTableFileChooser fc = new SaveTableFileChooser();
        fc.setDialogType(SaveTableFileChooser.SAVE_DIALOG);
        fc.setDialogTitle(TITLE);
        fc.setFileSelectionMode(SaveTableFileChooser.FILES_ONLY);
        fc.setMultiSelectionEnabled(false);
        fc.addChoosableFileFilter(new CustomFileFilter());
        // The returned option is not needed, because by the time the dialog closes,
        // approveSelection has already written the file.
        fc.showSaveDialog(table.getRootPane());

    }

    private void displayConfirmation(File file)
    {
        StringBuffer message = new StringBuffer("<html>");
        message.append(ResourceManager.getString(CommonStrings.ExportAction_KEY_EXPORT_DISPLAY_CONFIRMATION)).append("</html>");
        // The confirmation message is built but not shown.
    }

    /**
     * Each line is written and flushed as soon as it is built, so the whole table is never held in
     * one buffer. Lines come out in the same order and form as the copy action's text, but end
     * with the platform line ending.
     */
    protected void getTableContent(File file) throws IOException
    {
        // Opening creates or truncates the file. The autoflush PrintStream records later write
        // errors instead of throwing them, so the IOException that callers see comes from opening
        // the file.
        printStream = new PrintStream(new FileOutputStream(file), true);

        StringBuffer result = new StringBuffer();
        TableModel model = table.getModel();
        TableColumnModel cm = table.getColumnModel();
        int[] viewRowSelection = new int[0];
        int rows = -1;
        // An empty array means every model row is exported in order; otherwise it lists the row
        // indices to write.
        if (table != null && cm != null)
        {
            // @TODO Refactor to remove the SortedTable type specific code.
            if (table instanceof BSortedTable)
            {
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
            // For example, no selection in a 200-row model writes 200 data lines after the header.
            rows = model.getRowCount();
        }

        int tblCols;
        if (cm != null)
        {
            tblCols = cm.getColumnCount();
        }
        else
        {
            tblCols = model.getColumnCount();
        }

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
            if (name == null || name.equals(""))
            {
                // An unnamed column gets the localized column word plus its view index; for
                // example, the first one becomes that word followed by 0.
                name = ResourceManager.getString(CommonStrings.ExportAction_KEY_COLUMN) + j;
            }
            result.append(name);

            if (j != tblCols - 1)
            {
                result.append(seperator);
            }
        }
        result.append(LINE_SEPARATOR);
        // The header line reaches the file before any row is read.
        writeDataToStream(result);

        String str = null;
        int columnIndex = -1;
        int row = -1;

        for (int i = 0; i < rows; i++)
        {
            StringBuffer sbuf = new StringBuffer();
            // try to get the row from the view (selection) first, if not
            // found just copy everything.
            if (viewRowSelection.length != 0)
            {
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
                    // Uses the model index of the view column, so values stay matched to their
                    // headers when columns are moved.
                    columnIndex = cm.getColumn(j).getModelIndex();
                }
                else
                {
                    columnIndex = j;
                }

                val = model.getValueAt(row, columnIndex);

                if (val != null)
                {
                    str = val.toString();
                }
                else
                {
                    str = "";
                }

                // Use the cell's renderer so the exported value is the
                // same as the value displayed in the table

                TableCellRenderer cellRenderer = table.getCellRenderer(row, j);
                // prepareRenderer loads this cell into the renderer, so getText returns the
                // displayed string; other renderer components keep the value's toString, and null
                // values stay empty.
                Component c = table.prepareRenderer(cellRenderer, row, j);

                if (c instanceof DefaultTableCellRenderer)
                {
                    str = ((DefaultTableCellRenderer) c).getText();
                }

                sbuf.append(str);

                // No separator follows the last cell, so the values 1, 2 and 3 write "1\t2\t3" and
                // then the line ending.
                if (j != tblCols - 1)
                {
                    sbuf.append(seperator);
                }
            }
            sbuf.append(LINE_SEPARATOR);
            writeDataToStream(sbuf);
            sbuf = null;

        }
    }

    /**
     * Get the extension of a file.
     */
    public static String getExtension(File f)
    {
        // Returns the text after the last dot in lower case, or empty when there is no dot or the
        // dot is first or last: "notes.TXT" gives "txt", while ".profile" and "file." give "".
        String ext = "";
        String s = f.getName();
        int i = s.lastIndexOf('.');

        if (i > 0 && i < s.length() - 1)
        {
            ext = s.substring(i + 1).toLowerCase();
        }
        return ext;
    }

    /**
     * Appends the extension unless the name already contains a dot followed by it: "report"
     * becomes "report.txt", "report.csv" becomes "report.csv.txt", and "report.txt" stays as it
     * is.
     */
    public static String getFileNameWithForcedExtension(String filename,
            String extension)
    {
        if (filename.indexOf(PERIOD_SEPERATOR) == -1)
        {
            filename = filename.concat(PERIOD_SEPERATOR).concat(extension);
        }
        else
        {
            if (filename.indexOf(PERIOD_SEPERATOR + extension) == -1)
            {
                filename = filename.concat(PERIOD_SEPERATOR).concat(extension);
            }
        }
        return filename;
    }

    /**
     * Prints the buffer's text and flushes it at once; printStream must already be open.
     */
    protected synchronized void writeDataToStream(StringBuffer buffer)
    {
        printStream.print(buffer);
        printStream.flush();
    }

    /**
     * Prompt the user before they write over an existing file
     * 
     * 
     */
    @SuppressWarnings("serial")
	class SaveTableFileChooser extends JFileChooser
    {
        public void approveSelection()
        {
            // The chosen path is given its extension before the existence check, so the overwrite
            // warning concerns the file that is actually written.
            String fileName = getSelectedFile().getAbsolutePath();
            fileName = getFileNameWithForcedExtension(fileName, FILE_EXTENSION);
            File file = new File(fileName);
            if (file.exists())
            {
                int answer = JOptionPane.showConfirmDialog(this,
                        FILE_OVERWRITE_WARNING, WARNING_MESSAGE,
                        JOptionPane.YES_NO_OPTION);
                // Only an explicit Yes goes on to overwrite; No or a closed warning keeps the
                // chooser open.
                if (answer != JOptionPane.YES_OPTION)
                {
                    return;
                }
            }
            try
            {
                // The file is fully written while the chooser is still open.
                getTableContent(file);
            }
            catch (IOException e)
            {
                JOptionPane.showMessageDialog(this, FILE_NOT_SAVED,
                        ERROR_MESSAGE, JOptionPane.ERROR_MESSAGE);
                // Returning without super.approveSelection keeps the chooser open, so another name
                // can be tried.
                return;
            }
            finally
            {
                if (printStream != null)
                {
                    // Runs after the write on both success and failure.
                    printStream.close();
                }
            }
            // Closes the dialog only after a successful write.
            super.approveSelection();

            displayConfirmation(file);
        }
    }

    /**
     * Filters the text files to save the table to.
     * 
     * 
     */
    class CustomFileFilter extends FileFilter
    {

        public boolean accept(File f)
        {
            // Folders are accepted so the user can browse into them.
            if (f.isDirectory())
                return true;
            // Compared as a lower-cased extension, so NOTES.TXT is listed too.
            String ext = getExtension(f);
            if (ext != null)
            {
                if (ext.equals(FILE_EXTENSION))
                    return true;
                else
                    return false;
            }
            return false;
        }

        public String getDescription()
        {
            return FLITER_DESCRIPTION;
        }
    }
}
