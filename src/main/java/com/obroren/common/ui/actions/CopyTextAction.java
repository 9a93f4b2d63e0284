/*
 * Copies a text component's selected text to the system clipboard, or all of its text when the
 * selection is empty or blank, then tells the user by dialog whether it worked. The component is
 * stored at construction. actionPerformed hands the copy to a SwingWorker, and that worker's
 * construct method runs doCopyAction.
 */
package com.obroren.common.ui.actions;

import com.obroren.common.define.CommonStrings;
import com.obroren.common.ui.ResourceManager;
import com.obroren.common.ui.util.SwingWorker;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

public class CopyTextAction extends AbstractAction {
    //~ Instance fields --------------------------------------------------------

    private JTextComponent comp = null;

    public CopyTextAction(JTextComponent comp) {
        super();
        this.comp = comp;
        putValue(Action.NAME, ResourceManager.getString(CommonStrings.KEY_COPY));
        putValue(Action.SHORT_DESCRIPTION, ResourceManager.getString(CommonStrings.CopyAction_KEY_COPY_TEXT_DESCRIPTION));
    }

    /*
     * (non-Javadoc)
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent arg0) {
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                doCopyAction();
                return null;
            }
        };
        worker.start();
    }

    protected void doCopyAction() {
        try {
            String selectedTxt = comp.getSelectedText();
            
            // A null selection or one of only whitespace counts as none, so selecting "  " copies
            // the full text instead.
            if (selectedTxt == null || selectedTxt.trim().length() == 0)
            	selectedTxt = comp.getText();
            
            StringSelection stringSelection = new StringSelection(selectedTxt);
            // The same StringSelection serves as both the clipboard contents and the clipboard
            // owner.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, stringSelection);
            JOptionPane.showMessageDialog(comp.getRootPane(), ResourceManager.getString(CommonStrings.CopyAction_KEY_COPYCOMPLETE_MESSAGE), ResourceManager.getString(CommonStrings.KEY_INFORMATION),
                    JOptionPane.INFORMATION_MESSAGE);

        } catch (Throwable exception) {
            // Every Throwable, errors included, is printed and then reported by an error dialog,
            // so nothing propagates out of the worker.
            exception.printStackTrace();
            JOptionPane.showMessageDialog(comp.getRootPane(), ResourceManager.getString(CommonStrings.CopyAction_KEY_COPYFAILED_MESSAGE), ResourceManager.getString(CommonStrings.KEY_ERROR),
                    JOptionPane.ERROR_MESSAGE);
        }
    }
}
