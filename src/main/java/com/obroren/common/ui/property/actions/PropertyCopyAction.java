package com.obroren.common.ui.property.actions;

import com.obroren.common.define.CommonStrings;
import com.obroren.common.ui.ResourceManager;
import com.obroren.common.ui.property.BPropertyPanel;
import com.obroren.common.ui.property.Property;
import com.obroren.common.ui.property.PropertyModel;
import com.obroren.common.ui.util.SwingWorker;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * This action copies the specified property panel's content to the clipboard
 * with same formatting (category lines & separator formatted property rows).
 * On successful copy, a popup will be displayed.
 */
@SuppressWarnings("serial")
public class PropertyCopyAction extends AbstractAction {
	private final static String TAB_SEPERATOR = "\t";
	private final static String COMMA_SEPERATOR = ",";
	private final static String LINE_SEPERATOR = "\n";

	private static final String COPY_ACTION_FAILED = ResourceManager.getString(CommonStrings.CopyAction_KEY_COPYFAILED_MESSAGE);	
	private static final String COPY_ACTION_SUCCEEDED = ResourceManager.getString(CommonStrings.CopyAction_KEY_COPYCOMPLETE_MESSAGE);

	private static final String DESCRIPTION = ResourceManager.getString(CommonStrings.CopyAction_KEY_COPY_DESCRIPTION);
	/**
	 * Uses the same key as DESCRIPTION, so short and long descriptions are identical.
	 */
	private static final String DETAILED_DESCRIPTION = ResourceManager.getString(CommonStrings.CopyAction_KEY_COPY_DESCRIPTION);

	private PropertyModel model;
	private BPropertyPanel parent;
	private String seperator;
	
	public PropertyCopyAction(PropertyModel model, BPropertyPanel parent) {
		putValue(Action.NAME, ResourceManager.getString(CommonStrings.KEY_COPY));
		putValue(Action.SHORT_DESCRIPTION, DESCRIPTION);
		putValue(Action.LONG_DESCRIPTION, DETAILED_DESCRIPTION);
		// Tab is the default; setCSVFormat and setTabFormat switch it for later copies.
		seperator = TAB_SEPERATOR;
		this.model = model;
		this.parent = parent;
	}
	
	public void setCSVFormat() {
		seperator = COMMA_SEPERATOR;
	}
	
	public void setTabFormat() {
		seperator = TAB_SEPERATOR;
	}
	
	public void actionPerformed(ActionEvent e) {
		// doCopyAction, including clipboard access and both dialogs, runs in the worker's finished,
		// on the event dispatch thread.
		SwingWorker worker = new SwingWorker() {
			public Object construct() {
				return null;
			}
			public void finished() {
				doCopyAction();
			}
		};
		worker.start();
	}
	
	private void doCopyAction() {
		try {
			StringBuilder copyText = new StringBuilder();
			
			// Check if a property is selected, if so copy it category, name, value.
			Property property = parent.getSelectedProperty();
			if(property != null) {
				// append(Object) writes "null" for a null category, name or value. In tab format a
				// selected row gives e.g. "General\nSpeed\t10\n".
				copyText.append(property.getCategory()).append(LINE_SEPERATOR);
				copyText.append(property.getName()).append(seperator);
				copyText.append(property.getValue()).append(LINE_SEPERATOR);
			} else {
				// Generate the data string for all the properties in all categories. Separate
				// the name value entries with the current separator.
				Iterator itCategory = new TreeSet<String>(model.getCategories()).iterator();
				while(itCategory.hasNext()) {
					String category = (String)itCategory.next();
					List properties = model.getPropertiesByCategory(category);
					// Properties of the empty category are listed with no heading line.
					if(!category.equals("")) {
						copyText.append(category).append(LINE_SEPERATOR);
					}
					Iterator itProperty = properties.iterator();
					while(itProperty.hasNext()) {
						property = (Property)itProperty.next();
						copyText.append(property.getName()).append(seperator);
						copyText.append(property.getValue()).append(LINE_SEPERATOR);
					}
				}
			}
			// Lines always end with \n here, whatever the platform; the StringSelection is also
			// passed as its own clipboard owner.
			StringSelection selection = new StringSelection(copyText.toString());
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			clipboard.setContents(selection , selection);
			JOptionPane.showMessageDialog(parent, COPY_ACTION_SUCCEEDED, ResourceManager.getString(CommonStrings.KEY_INFORMATION), JOptionPane.INFORMATION_MESSAGE);
		} catch(Throwable ouch) {
			ouch.printStackTrace();
			JOptionPane.showMessageDialog(parent, COPY_ACTION_FAILED, ResourceManager.getString(CommonStrings.KEY_ERROR), JOptionPane.ERROR_MESSAGE);
		}
	}
}
