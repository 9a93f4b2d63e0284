/*
 * Adds an Apply button and a Ctrl+Enter key binding to the ok/cancel dialog, both of which
 * validate input and then run applyButtonHandler without closing the dialog. A button click goes
 * through actionPerformed, which runs that sequence on a SwingWorker between showing and hiding
 * the progress bar. The key binding calls the same sequence directly. Subclasses supply the work
 * by overriding applyButtonHandler, which never runs when validateUserInputs throws.
 */
package com.obroren.common.ui.dialog;

import com.obroren.common.ui.ResourceManager;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.util.SwingWorker;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 * <code>BOkCancelApplyDialog</code> : subclass of BOkCancelDialog - contains standard Apply button
 * and Apply keystroke (Ctrl-Enter).
 */
public class BOkCancelApplyDialog
        extends BOkCancelDialog {

    /**
     * Name that links the Ctrl+Enter input-map entry to its action-map entry; both puts below must
     * use this same string.
     */
    public static final String APPLY_KEY = "CNTL_ENTER";

    /**
     * The apply button. It provides a mechanism for making changes to the
     * component without closing the dialog.
     */
    protected JButton applyButton;
    /** Constructor */
    public BOkCancelApplyDialog(Frame parent) {
        // The Apply button is created only in createButtonPanel, so applyButton stays null until
        // that method has run.
        super(parent);
    }

    /** Constructor */
    public BOkCancelApplyDialog(Frame parent, boolean modal) {
        super(parent, modal);
    }

    /** Constructor */
    public BOkCancelApplyDialog(Frame parent, boolean modal, boolean cancelVisible) {
        super(parent, modal, cancelVisible);
    }

    /** Constructor */
    public BOkCancelApplyDialog(Frame parent, boolean modal, String title, boolean cancelVisible) {
        super(parent, modal, title, cancelVisible);
    }

    /** Constructor */
    public BOkCancelApplyDialog(Frame parent, boolean modal, int width, int height, boolean cancelVisible) {
        super(parent, modal, width, height, cancelVisible);
    }

    /** Constructor */
    public BOkCancelApplyDialog(Frame parent, boolean modal, String title, int width, int height, boolean cancelVisible) {
        super(parent, modal, title, width, height, cancelVisible);
    }

    /** Constructor */
    public BOkCancelApplyDialog(JDialog parent) {
        super(parent);
    }

    /** Constructor */
    public BOkCancelApplyDialog(JDialog parent, boolean modal) {
        super(parent, modal);
    }

    /** Constructor */
    public BOkCancelApplyDialog(JDialog parent, boolean modal, boolean cancelVisible) {
        super(parent, modal, cancelVisible);
    }

    /** Constructor */
    public BOkCancelApplyDialog(JDialog parent, boolean modal, String title, boolean cancelVisible) {
        super(parent, modal, title, cancelVisible);
    }

    /** Constructor */
    public BOkCancelApplyDialog(JDialog parent, boolean modal, int width, int height, boolean cancelVisible) {
        super(parent, modal, width, height, cancelVisible);
    }

    /** Constructor */
    public BOkCancelApplyDialog(JDialog parent, boolean modal, String title, int width, int height, boolean cancelVisible) {
        super(parent, modal, title, width, height, cancelVisible);
    }

    /**
     * Builds the tooltip as the text, three spaces, the Ctrl modifier name, the delimiter and the
     * Enter key name; with the fallback delimiter, "Save" yields "Save   " followed by Ctrl+Enter
     * as the platform names those keys.
     */
    public void setApplyButtonText(String text) {
        applyButton.setText(text);
        String ad = UIManager.getString("MenuItem.acceleratorDelimiter");
        // A look and feel that defines no accelerator delimiter returns null here, so "+" is used
        // instead.
        if (ad == null) {
            ad = "+";
        }
        StringBuffer applyButButtonText = new StringBuffer(text);
        applyButButtonText.append("   ");
        applyButButtonText.append(KeyEvent.getKeyModifiersText(InputEvent.CTRL_MASK));
        applyButButtonText.append(ad);
        applyButButtonText.append(KeyEvent.getKeyText(KeyEvent.VK_ENTER));
        applyButton.setToolTipText(applyButButtonText.toString());
        // The OK button also receives this Apply tooltip, replacing any tooltip it had.
        okButton.setToolTipText(applyButButtonText.toString());
    }

    public void setApplyButtonVisible(boolean visible) {
        applyButton.setVisible(visible);
    }

    /**
     * Handle all the button actions
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == applyButton) {
            // Recorded before the guard below, so a click that is ignored still leaves the id at
            // 3.
            clickedButtonId = 3;

            // Ignore the click while the glass pane is showing or an earlier run is still going.
            if (glassPane.isVisible() || workerRunning) {
                return;
            }
            // Set before the worker starts, so a second click that arrives before this run is
            // under way is turned away by the check above.
            workerRunning = true;
            SwingWorker worker = new SwingWorker() {

                public Object construct() {
                    showProgressBar(true);
                    performApplyButtonAction();
                    return null;
                }

                // Reached after construct returns, including when the apply step reported an
                // error, because performApplyButtonAction catches every Exception itself.
                public void finished() {
                    showProgressBar(false);
                }
            };
            worker.start(); // Run the apply action via the SwingWorker
        } else {
            super.actionPerformed(e);
        }
    }

    /**
     * Create button panel
     * @see com.obroren.common.ui.dialog.BOkCancelDialog#createButtonPanel()
     */
    protected BPanel createButtonPanel() {
        // Apply is added after the buttons the parent panel already holds, with Alt+A as its
        // mnemonic.
        BPanel btnPanel = super.createButtonPanel();
        String ad = UIManager.getString("MenuItem.acceleratorDelimiter");
        if (ad == null) {
            ad = "+";
        }
        applyButton = new JButton(ResourceManager.getString("BOkCancelApplyDialog.Apply_Text"));
        applyButton.addActionListener(this);
        applyButton.setMnemonic('A');
        StringBuffer applyButButtonText = new StringBuffer(ResourceManager.getString("BOkCancelApplyDialog.Apply_Text"));
        applyButButtonText.append("   ");
        applyButButtonText.append(KeyEvent.getKeyModifiersText(InputEvent.CTRL_MASK));
        applyButButtonText.append(ad);
        applyButButtonText.append(KeyEvent.getKeyText(KeyEvent.VK_ENTER));
        applyButton.setToolTipText(applyButButtonText.toString());
        btnPanel.add(applyButton);
        return btnPanel;
    }

    /*
     * Initialize the dialog close policy
     */
    void initializeCloseAndEscHandler() {
        super.initializeCloseAndEscHandler();

        /**
         * Installs a new action for ctrl-Enter and replaces the previous one
         * with this one.
         */
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.CTRL_DOWN_MASK, false);
        // Unlike the button path, the key binding calls performApplyButtonAction directly, with no
        // worker, no progress bar and no workerRunning check. Anything it throws is discarded.
        AbstractAction action = new AbstractAction() {

            public void actionPerformed(ActionEvent ev) {
                try {
                    if (!glassPane.isVisible()) {
                        performApplyButtonAction();
                    }
                } catch (Exception exp) {
                }
            }
        };
        // WHEN_IN_FOCUSED_WINDOW makes Ctrl+Enter fire whichever child has focus, and this put
        // replaces any earlier binding for that keystroke on the root pane.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, BOkCancelApplyDialog.APPLY_KEY);
        getRootPane().getActionMap().put(BOkCancelApplyDialog.APPLY_KEY, action);
    }

    /**
     * This needs to be overridden by the subclass to specify the function which
     * will be triggered when clicking the apply button.
     */
    protected void applyButtonHandler()
            throws Exception {
    }

    /**
     * Validate user inputs and call out applyButtonHandler, displaying any
     * error that occurs.
     */
    private void performApplyButtonAction() {
        // The validation phase runs under a busy cursor. On failure it shows the error and returns
        // before applyButtonHandler, and the finally block restores the cursor on both paths.
        setBusyCursor();
        statusBar.clearMessage();
        
        // Validate user input(s)
        try {
            validateUserInputs();
        } catch (Exception modelError) {
            displayError(modelError);
            return;
        } finally {
            setNormalCursor();
        }
        // The cursor is made busy again because the finally block above has just reset it to
        // normal.
        setBusyCursor();

        try {
            applyButtonHandler();
            // Set only when the handler finishes without throwing. On an exception, displayError
            // shows the problem and the id keeps the 3 already set by a button click.
            clickedButtonId = 3;
        } catch (Exception ex) {
            displayError(ex);
            return;
        } finally {
            setNormalCursor();
        }
    }
}
