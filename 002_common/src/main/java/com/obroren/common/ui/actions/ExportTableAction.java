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
 * Writes a header line and then the selected rows, or all rows when none is selected, as
 * tab-separated text to a file picked in a save dialog.
 */
public class ExportTableAction extends AbstractAction {
    //~ Static fields/initializers ---------------------------------------------

    private static final String TAB_SEPERATOR = "\t";
    private static final String PERIOD_SEPERATOR = ".";
    private static final String DESCRIPTION = ResourceManager.getString(CommonStrings.ExportAction_KEY_EXPORT_DESCRIPTION);
    private static final String DETAILED_DESCRIPTION = ResourceManager.getString(CommonStrings.ExportAction_KEY_EXPORT_DESCRIPTION);
    private static final String TITLE = ResourceManager.getString(CommonStrings.ExportAction_KEY_EXPORT_TITLE);
    private static final String FLITER_DESCRIPTION = ResourceManager.getString(CommonStrings.ExportAction_KEY_FILTER_DESCRIPTION);
    private static final String FILE_OVERWRITE_WARNING = ResourceManager.getString(CommonStrings.ExportAction_KEY_CONFIRM_MESSAGE);
    private static final String FILE_NOT_SAVED = ResourceManager.getString(CommonStrings.ExportAction_KEY_SAVEFAILED_MESSAGE);
    private static final String WARNING_MESSAGE = ResourceManager.getString(CommonStrings.KEY_WARNING);
    private static final String ERROR_MESSAGE = ResourceManager.getString(CommonStrings.KEY_ERROR);
    private static final String FILE_EXTENSION = "txt";
    /**
     * Lines end with the platform separator, unlike CopyTableAction, which always uses "\n".
     */
    protected static final String LINE_SEPARATOR = System.getProperty("line.separator");

    //~ Instance fields --------------------------------------------------------

    protected JTable table;
    protected String seperator;
    protected PrintStream printStream;

    /**
     * This class is used for JSortedTable. When exported, only the selected rows will be shown. If there is no row
     * selected, then all of the rows will be displayed.
     */
    public ExportTableAction(JTable aJTable) {
        super();
        putValue(Action.NAME, ResourceManager.getString(CommonStrings.ExportAction_KEY_EXPORT));
        putValue(Action.SHORT_DESCRIPTION, DESCRIPTION);
        putValue(Action.LONG_DESCRIPTION, DETAILED_DESCRIPTION);
        seperator = TAB_SEPERATOR;
        table = aJTable;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent aEvent) {
        doSave();
    }

    /**
     * The file is written inside SaveTableFileChooser.approveSelection, so nothing remains to do
     * after the dialog closes. Its return value is ignored.
     */
    private void doSave() {
        JFileChooser chooser = new SaveTableFileChooser();

        chooser.setDialogType(JFileChooser.SAVE_DIALOG);
        chooser.setDialogTitle(TITLE);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setMultiSelectionEnabled(false);
        chooser.addChoosableFileFilter(new CustomFileFilter());
        
        chooser.showSaveDialog(table.getRootPane());

    }

    private void displayConfirmation(File aFile) {
        StringBuffer buf = new StringBuffer("<html>");
        buf.append(ResourceManager.getString(CommonStrings.ExportAction_KEY_EXPORT_DISPLAY_CONFIRMATION));
        buf.append("</html>");
        // The confirmation text is built but not displayed
    }

    /**
     * The stream is kept in a field so writeDataToStream can reach it. The caller must close it.
     * Because autoflush is on, the header and each row are written and flushed one at a time
     * instead of building the whole table in memory.
     */
    protected void getTableContent(File aFile) throws IOException
            {
        printStream = new PrintStream(new FileOutputStream(aFile), true);

        StringBuffer tabbedData = new StringBuffer();

        TableModel model = table.getModel();
        TableColumnModel tcm = table.getColumnModel();
        int[] selectedRows = new int[0];
        int rowCount = -1;

        // Row selection, column mapping and rendered-text rules match
        // CopyTableAction.doCopyAction, but there is no size limit and no dialog here.
        if ((table != null) && (tcm != null)) {
            if (table instanceof BSortedTable) {
                selectedRows = ((BSortedTable) table).getSelectedViewRows();
            } else {
                selectedRows = table.getSelectedRows();
            }

            rowCount = selectedRows.length;
        }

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
                name = (String) tcm.getColumn(i).getHeaderValue();
            } else {
                name = model.getColumnName(i);
            }

            if ((name == null) || name.equals("")) {
                name = ResourceManager.getString(CommonStrings.ExportAction_KEY_COLUMN) + i;
            }

            tabbedData.append(name);

            if (i != (columnCount - 1)) {
                tabbedData.append(seperator);
            }
        }

        tabbedData.append(LINE_SEPARATOR);
        writeDataToStream(tabbedData);

        int r = -1;
        int c = -1;

        for (r = 0; r < rowCount; r++) {
            StringBuffer rowTabbedData = new StringBuffer();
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
                Component component = table.prepareRenderer(cellRenderer, SelectedRow, c);

                if (component instanceof DefaultTableCellRenderer) {
                    DefaultTableCellRenderer dtcr = (DefaultTableCellRenderer) component;
                    objStr = dtcr.getText();
                }

                rowTabbedData.append(objStr);

                if (c != (columnCount - 1)) {
                    rowTabbedData.append(seperator);
                }
            }

            rowTabbedData.append(LINE_SEPARATOR);
            writeDataToStream(rowTabbedData);
            rowTabbedData = null;
        }

    }

    /**
     * Returns the lower-cased text after the last dot, or "" when there is none. "Report.TXT"
     * gives "txt", while ".profile" and "name." both give "".
     */
    public static String getExtension(File aFile) {
        String ext = "";
        String fileName = aFile.getName();
        int i = fileName.lastIndexOf('.');

        if ((i > 0) && (i < (fileName.length() - 1))) {
            ext = fileName.substring(i + 1).toLowerCase();
        }

        return ext;
    }

    /**
     * Appends "." + extension unless that text already appears anywhere in the name. "data"
     * becomes "data.txt", "data.csv" becomes "data.csv.txt", and "a.txt.bak" stays as is. The
     * check is case-sensitive.
     */
    public static String getFileNameWithForcedExtension(String aFileName, String aExtension) {
        if (aFileName.indexOf('.') == -1) {
            aFileName = aFileName + PERIOD_SEPERATOR + aExtension;
        } else if (aFileName.indexOf(PERIOD_SEPERATOR + aExtension) == -1) {
            aFileName = aFileName + PERIOD_SEPERATOR + aExtension;
        }

        return aFileName;
    }

    /**
     * Synchronized so that each buffer is printed and flushed as a whole.
     */
    protected synchronized void writeDataToStream(StringBuffer aBuf) {
        printStream.print(aBuf);
        printStream.flush();
    }

    //~ Inner Classes ----------------------------------------------------------

    class SaveTableFileChooser extends JFileChooser {
        public void approveSelection() {
            // The extension is forced before the existence check, so the overwrite prompt is about
            // the file that will really be written.
            String fName = ExportTableAction.getFileNameWithForcedExtension(getSelectedFile().getAbsolutePath(), FILE_EXTENSION);
            File f = new File(fName);

            if (f.exists()) {
                int r = JOptionPane.showConfirmDialog(this, FILE_OVERWRITE_WARNING, WARNING_MESSAGE, JOptionPane.YES_NO_OPTION);

                // Only an explicit No cancels. Closing the prompt goes ahead and overwrites the
                // file.
                if (r == JOptionPane.NO_OPTION) {
                    return;
                }
            }

            try {
                getTableContent(f);
            } catch (IOException io) {
                // On a write error the chooser stays open, so the user can pick another file.
                JOptionPane.showMessageDialog(this, FILE_NOT_SAVED, ERROR_MESSAGE, JOptionPane.ERROR_MESSAGE);
                return;
            } finally {
                // The stream is closed whether or not the write succeeded.
                if (printStream != null) {
                    printStream.close();
                }
            }

            // The chooser closes only after the file was written without an IOException.
            super.approveSelection();
            displayConfirmation(f);
        }
    }

    class CustomFileFilter extends FileFilter {
        public boolean accept(File f) {
            String ext;

            // Directories are accepted so the user can browse into them.
            if (f.isDirectory()) {
                return true;
            }

            ext = ExportTableAction.getExtension(f);

            if (ext != null) {
                // getExtension lower-cases its result, so "TXT" files also pass.
                if (ext.equals(FILE_EXTENSION)) {
                    return true;
                } else {
                    return false;
                }
            }

            return false;
        }

        public String getDescription() {
            return FLITER_DESCRIPTION;
        }
    }
    
    
}
