package com.obroren.common.ui.property.actions;

import com.obroren.common.define.CommonStrings;
import com.obroren.common.ui.ResourceManager;
import com.obroren.common.ui.property.BPropertyPanel;
import com.obroren.common.ui.property.Property;
import com.obroren.common.ui.property.PropertyModel;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * This action exports the contents of the specified table to a tab separated text file
 * on the system.
 */
@SuppressWarnings("serial")
public class PropertyExportAction extends AbstractAction {
	private final static String TAB_SEPERATOR = "\t";
	private final static String PERIOD_SEPERATOR = ".";
	/**
	 * Platform line separator, so exported files use CRLF on Windows and LF elsewhere.
	 */
	private final static String LINE_SEPARATOR = System.getProperty("line.separator");
	
	private static final String DESCRIPTION = ResourceManager.getString(CommonStrings.ExportAction_KEY_EXPORT_DESCRIPTION);
	private static final String DETAILED_DESCRIPTION = ResourceManager.getString(CommonStrings.ExportAction_KEY_EXPORT_DESCRIPTION);
	private static final String TITLE = ResourceManager.getString(CommonStrings.ExportAction_KEY_EXPORT_TITLE);
	private static final String FLITER_DESCRIPTION = ResourceManager.getString(CommonStrings.ExportAction_KEY_FILTER_DESCRIPTION);
	private static final String FILE_OVERWRITE_WARNING = ResourceManager.getString(CommonStrings.ExportAction_KEY_CONFIRM_MESSAGE);
	private static final String FILE_NOT_SAVED = ResourceManager.getString(CommonStrings.ExportAction_KEY_SAVEFAILED_MESSAGE);
	private static final String WARNING_MESSAGE = ResourceManager.getString(CommonStrings.KEY_WARNING);
	private static final String ERROR_MESSAGE = ResourceManager.getString(CommonStrings.KEY_ERROR);
	private static final String FILE_EXTENSION = "txt";
	
	private PropertyModel model;
	private BPropertyPanel parent;
	private String seperator;
	private PrintStream printStream;
	
	/**
	 * @param model The model from which the content of the table are fetched up .
	 * @param parent The parent component of the action.
	 */
	public PropertyExportAction(PropertyModel model, BPropertyPanel parent) {
		putValue(Action.NAME,ResourceManager.getString(CommonStrings.ExportAction_KEY_EXPORT));
		putValue(Action.SHORT_DESCRIPTION, DESCRIPTION);
		putValue(Action.LONG_DESCRIPTION, DETAILED_DESCRIPTION);
		
		seperator = TAB_SEPERATOR;
		this.model = model;
		this.parent = parent;
	}
	
	
	public void actionPerformed(ActionEvent e) {
		doSave();
	}
	
	private void doSave() {
		SaveTableFileChooser chooser = new  SaveTableFileChooser();
		chooser.setDialogType(SaveTableFileChooser.SAVE_DIALOG);
		chooser.setDialogTitle(TITLE);
		chooser.setFileSelectionMode(SaveTableFileChooser.FILES_ONLY);
		chooser.setMultiSelectionEnabled(false);
		chooser.addChoosableFileFilter(new  CustomFileFilter());
		// The file is written inside SaveTableFileChooser.approveSelection, so the dialog's return
		// value is not needed here.
		chooser.showSaveDialog(parent);
	}
	
	private void getTableContent(File file) throws IOException
	{
		// Autoflush stream, kept in a field so approveSelection's finally block can close it;
		// FileOutputStream truncates an existing file.
		printStream = new PrintStream(new FileOutputStream(file),true);
		StringBuilder copyText = new StringBuilder();
		StringBuilder countryText = null;
		
		// Check if a row is selected, if so copy it category, name, value.
		Property property = parent.getSelectedProperty();
		if(property != null) {
			copyText.append(property.getCategory()).append(LINE_SEPARATOR);
			copyText.append(property.getName()).append(seperator);
			copyText.append(property.getValue()).append(LINE_SEPARATOR);
			// println adds one more separator after text that already ends with one, so each block
			// is followed by a blank line.
			writeDataToStream(copyText.toString());
		} else {
			// Generate the data string for all the properties in all categories. Separate
			// the name value entries with the current separator.
			Iterator itCategory = new TreeSet<String>(model.getCategories()).iterator();
			while(itCategory.hasNext()) {
				countryText = new StringBuilder();
				String category = (String)itCategory.next();
				List properties = model.getPropertiesByCategory(category);
				if(!category.equals("")) {
					countryText.append(category).append(LINE_SEPARATOR);
				}
				Iterator itProperty = properties.iterator();
				while(itProperty.hasNext()) {
					property = (Property)itProperty.next();
					countryText.append(property.getName()).append(seperator);
					countryText.append(property.getValue()).append(LINE_SEPARATOR);
				}
				// Each category is written as soon as it is built, so only one category's text is
				// held at a time.
				writeDataToStream(countryText.toString());
				countryText = null;
			}
		}
	}
	
	
	private synchronized void writeDataToStream(String text) {
		printStream.println(text);
		printStream.flush();
	}
	
	/**
	 * Utility method to get the extension from a file object.
	 * @param file
	 *            The file object
	 * @return String containing the extension (without the "."), "" on error
	 */
	public static String getExtension(File file) {
		String extension = "";
		String fileName = file.getName();
		int i = fileName.lastIndexOf('.');
		// i > 0 skips a leading dot, so ".profile" has no extension; i < length - 1 makes "data."
		// give "".
		if (i > 0 && i < fileName.length() - 1) {
			extension = fileName.substring(i + 1).toLowerCase();
		}
		return extension;
	}
	
	/**
	 * Utility method to get the filename from the path with the forcedExtension appended with .
	 * @param fileName
	 *            String with the filename and the path
	 * @param forcedExtension
	 *            String with the extension (without the ".")
	 * @return fileName appended with the extension if required
	 */
	public static String getFileNameWithForcedExtension(String fileName,
			String forcedExtension) {
		// Examples: "report" becomes "report.txt", "report.csv" becomes "report.csv.txt",
		// "report.txt" stays. The check looks at the whole path, so "a.txt.bak" also stays as is.
		if (fileName.indexOf(PERIOD_SEPERATOR) == -1) {
			fileName = fileName + PERIOD_SEPERATOR + forcedExtension;
		}else {
			if (fileName.indexOf(PERIOD_SEPERATOR + forcedExtension) == -1) {
				fileName = fileName + PERIOD_SEPERATOR
						+ forcedExtension;
			}
		}
		return fileName;
	}
	
	
	
	/*To popup the save dialog for saving the files.*/
	@SuppressWarnings("serial")
	class SaveTableFileChooser extends JFileChooser {
		public void approveSelection() {
			String fileName = getFileNameWithForcedExtension(getSelectedFile().getAbsolutePath(),FILE_EXTENSION);
			File f = new File(fileName);
			if (f.exists()) {
				// Only an explicit No aborts; closing the confirm dialog goes on and overwrites.
				int answer = JOptionPane.showConfirmDialog(this,FILE_OVERWRITE_WARNING,WARNING_MESSAGE , JOptionPane.YES_NO_OPTION);
				if (answer == JOptionPane.NO_OPTION) {
					return;
				}
			}

			// On IOException the chooser stays open so another file can be picked;
			// super.approveSelection runs only after a successful write.
			try {
				getTableContent(f);
			}	catch (IOException e) {
				JOptionPane.showMessageDialog(this,FILE_NOT_SAVED,ERROR_MESSAGE , JOptionPane.ERROR_MESSAGE);
				return;
			} finally {
				// printStream is a field and may still hold the stream of an earlier export;
				// closing a PrintStream again has no effect.
				if (printStream != null) {
					printStream.close();
				}
			}
			super.approveSelection();
		}
	}

	/*To filter only text files.*/
	class CustomFileFilter extends FileFilter {
		public boolean accept(File file) {		
			// Directories are always accepted so the user can navigate into them.
			if (file.isDirectory()) {
				return true;
			}
			// getExtension lowercases, so the match is case-insensitive and "NOTES.TXT" is listed.
			String extension = getExtension(file);
			if (extension != null) {
				if (extension.equals(FILE_EXTENSION)) {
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
