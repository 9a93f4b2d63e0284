package com.obroren.common.ui.dialog;

import com.obroren.common.ui.components.BStatusBar;
import com.obroren.common.ui.panel.BPanel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.JDialog;

//Base class of the common dialogs: the content comes from createMainPanelInternal() with a
//status bar below it. The clicked button id is 1 for OK, 2 for Cancel and 3 for Apply, 0 before
//any button. The system menu of a dialog is the window manager's; showSystemMenu is taken for the
//callers and changes nothing.
public abstract class BDialog extends JDialog
{
    protected int clickedButtonId = 0;
    protected BStatusBar statusBar = new BStatusBar();

    private int width = 0;
    private int height = 0;

    public BDialog(Frame owner) {
        super(owner);
    }

    public BDialog(Frame owner, boolean modal) {
        super(owner, modal);
    }

    public BDialog(Frame owner, boolean modal, boolean showSystemMenu) {
        super(owner, modal);
    }

    public BDialog(Frame owner, boolean modal, String title, boolean showSystemMenu) {
        super(owner, title, modal);
    }

    public BDialog(Frame owner, boolean modal, int width, int height, boolean showSystemMenu) {
        this(owner, modal, "", width, height, showSystemMenu);
    }

    public BDialog(Frame owner, boolean modal, String title, int width, int height, boolean showSystemMenu) {
        super(owner, title, modal);
        this.width = width;
        this.height = height;
    }

    public BDialog(JDialog owner) {
        super(owner);
    }

    public BDialog(JDialog owner, boolean modal) {
        super(owner, modal);
    }

    public BDialog(JDialog owner, boolean modal, boolean showSystemMenu) {
        super(owner, modal);
    }

    public BDialog(JDialog owner, boolean modal, String title, boolean showSystemMenu) {
        super(owner, title, modal);
    }

    public BDialog(JDialog owner, boolean modal, int width, int height, boolean showSystemMenu) {
        this(owner, modal, "", width, height, showSystemMenu);
    }

    public BDialog(JDialog owner, boolean modal, String title, int width, int height, boolean showSystemMenu) {
        super(owner, title, modal);
        this.width = width;
        this.height = height;
    }

    //builds the dialog's content; subclasses call initialize() once their own fields are set
    protected abstract BPanel createMainPanelInternal() throws Exception;

    //builds the content with the status bar, sizes the dialog and centres it on its owner
    protected void initialize() throws Exception {
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(createMainPanelInternal(), BorderLayout.CENTER);
        getContentPane().add(statusBar, BorderLayout.SOUTH);
        if (width > 0 && height > 0) {
            setSize(width, height);
        } else {
            pack();
        }
        setLocationRelativeTo(getOwner());
    }

    //shows the dialog modally and returns the id of the button that closed it
    public int showModal() {
        setModal(true);
        setVisible(true);
        return clickedButtonId;
    }

    public void setBusyCursor() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public void setNormalCursor() {
        setCursor(Cursor.getDefaultCursor());
    }
}
