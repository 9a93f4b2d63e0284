/*
 * Opens a column-customizing dialog for the table given at construction each time the action
 * fires. The description and dialog title are looked up from ResourceManager once, when the class
 * loads, while the action name is looked up for each new instance. Each run creates a new JFrame
 * that is never shown here and uses it as the dialog's owner.
 */
package com.obroren.common.ui.actions;

import com.obroren.common.define.CommonStrings;
import com.obroren.common.ui.ResourceManager;
import com.obroren.common.ui.dialog.BColumnCustomizerDialog;
import com.obroren.common.ui.table.BSortedTable;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JTable;

public class CustomizeColumnsAction extends AbstractAction {
    //~ Static fields/initializers ---------------------------------------------

    private static final String DESCRIPTION = ResourceManager.getString(CommonStrings.CustomizeColumnsAction_KEY_CUSTOMIZE_DESCRIPTION);
    /**
     * These are static finals, so they keep the text ResourceManager returned at class load.
     */
    private static final String DIALOG_TITLE = ResourceManager.getString(CommonStrings.CustomizeColumnsAction_KEY_CUSTOMIZE_TITLE);
    private static final String DETAILED_DESCRIPTION = ResourceManager.getString(CommonStrings.CustomizeColumnsAction_KEY_CUSTOMIZE_DETAILED_DESCRIPTION);

    //~ Instance fields --------------------------------------------------------

    private JTable table;

    public CustomizeColumnsAction(JTable aTable) {
        super();
        putValue(Action.NAME, ResourceManager.getString(CommonStrings.CustomizeColumnsAction_KEY_CUSTOMIZE));
        putValue(Action.SHORT_DESCRIPTION, DESCRIPTION);
        putValue(Action.LONG_DESCRIPTION, DETAILED_DESCRIPTION);
        table = aTable;
    }

    public void actionPerformed(ActionEvent aEvent) {
        doCustomize();
    }

    private void doCustomize() {
        try {
            // A fresh owner frame on each call carries the customize icon for the dialog.
            JFrame dFrame = new JFrame();
            dFrame.setIconImage(BSortedTable.ICON_CUSTOMIZE_OVER.getImage());
            new BColumnCustomizerDialog(dFrame, DIALOG_TITLE, table).setVisible(true);
        } catch (HeadlessException hEx) {
            // A headless environment and every other failure are only printed, and the action then
            // ends without any other result.
            hEx.printStackTrace();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }
}
