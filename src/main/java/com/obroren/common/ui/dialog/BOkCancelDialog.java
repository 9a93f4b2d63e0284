package com.obroren.common.ui.dialog;

import com.obroren.common.ui.ResourceManager;
import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.util.SwingWorker;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

//Acts as base class for all dialogs that require Ok/Cancel buttons. Has a central panel that is typically added by subclasses and two bottom buttons

//shows a progress window if showProgressWhenProcessing( true ) is called, with indeterminate progress by default.
//it also supports setting a determinate progress limit. Clients call setProgressLimit( n ) and setProgressActivity, which advances progress by 1

//Supports glass pane look when the Ok action runs. While the glass pane is visible, clicks, keystrokes,
//ESCAPE and the close [ X ] button are ignored.
public class BOkCancelDialog extends BDialog implements ActionListener, WindowListener
{
    //main panel
    private BPanel mainPanel;
    private BPanel mainSubPanel;
    protected BPanel buttonPanel;

    protected JButton okButton;
    protected JButton cancelButton;
    public static final String ESC_KEY = "ESCAPE";

    private boolean displayErrorMessagesInDialog = true;

    protected DialogGlassPane glassPane;

    /**
     * This is created on the first OK run that has progress turned on, and is reused after that.
     * Until then it is null, and setProgressLimit and setProgressActivity do nothing.
     */
    private com.obroren.common.ui.components.BProgressWindow progressWindow;
    private boolean showProgress = false;
    /**
     * True from an OK or Apply click until the progress is hidden again, at the end or before an
     * error is shown; a click meanwhile is dropped.
     */
    protected volatile boolean workerRunning = false;

    /**
     * ***********implementation of ActionListener Interface******************
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == okButton) {
            clickedButtonId = 1;
            // A visible glass pane or a running worker means an earlier run is still going, so
            // this click is dropped. clickedButtonId has already been set to 1 by then.
            if (glassPane.isVisible() == true || workerRunning) {
                return; //dont prcess clicks if glassPane is visible
            }

            // construct() runs on a worker thread, so the event thread stays free to paint the
            // glass pane and the progress window. finished() runs after construct() returns.
            workerRunning = true;
            new SwingWorker() {
                @Override
                public Object construct() {
                    showProgressBar(true); //show pregress window
                    performOKButtonAction(); //do action
                    return null; // return
                }

                @Override
                public void finished() {
                    // This runs whether the handler succeeded or failed, because
                    // performOKButtonAction catches its own exceptions.
                    showProgressBar(false);
                }
            }.start();
        } else if (source == cancelButton) {
            clickedButtonId = 2;
            performCancelButtonAction();
        } else if (e.getActionCommand().compareToIgnoreCase(BOkCancelDialog.ESC_KEY) == 0) {
            //if escape is pressed, check to make sure that glass pane is not
            //vissible and then run the performCancelButtonAction
            if (glassPane.isVisible() == false) {
                clickedButtonId = 2;
                performCancelButtonAction();
            }

        }
    }

    /**
     * ***************** helper methods for sub class************************
     */
    //subclasses don't have to re-define this. this function creates the panels
    //at the bottom like the Ok and Cancel buttons and passes the panel returned
    //from createMainPanel as the content panel for the dialog
    protected BPanel createMainPanelInternal() throws Exception {
        mainPanel = new BPanel();
        GridBagConstraints gc = new GridBagConstraints();

        // REMAINDER puts each added component on its own row: sub panel, separator, then buttons.
        gc.fill = GridBagConstraints.BOTH;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        // With weighty 1, the sub panel takes all extra height.
        mainSubPanel = createMainPanel(); //call the function that a client can override
        mainPanel.add(mainSubPanel, gc);
        // The separator and buttons keep their preferred height.
        gc.weighty = 0.0;
        mainPanel.add(new JSeparator(SwingConstants.HORIZONTAL), gc);
        // This creates okButton and cancelButton. The button text and visibility setters need it
        // to have run first.
        buttonPanel = createButtonPanel();  //call the function that a client can override
        mainPanel.add(buttonPanel, gc);
        return mainPanel;
    }

    public int showModal() {
        return super.showModal();
    }

    //redefines text for OK
    public void setOkButtonText(String buttonText) {
        // The tooltip is the text, three spaces and the Enter key name. In an English locale,
        // "Save" gives "Save   Enter".
        okButton.setText(buttonText);

        StringBuffer tooltipText = new StringBuffer(buttonText);
        tooltipText.append("   ");
        tooltipText.append(KeyEvent.getKeyText(KeyEvent.VK_ENTER));
        okButton.setToolTipText(tooltipText.toString());
    }

    //redefines text for CANCEL
    public void setCancelButtonText(String buttonText) {
        cancelButton.setText(buttonText);

        StringBuffer tooltipText = new StringBuffer(buttonText);
        tooltipText.append("   ");
        tooltipText.append(KeyEvent.getKeyText(KeyEvent.VK_ESCAPE));
        cancelButton.setToolTipText(tooltipText.toString());
    }

    //show or hide OK
    public void setOkButtonVisible(boolean isVisible) {
        okButton.setVisible(isVisible);
    }

    public void setCancelButtonVisible(boolean isVisible) {
        cancelButton.setVisible(isVisible);
    }

    //-----------------
    /**
     * ***********************main constructor*******************************
     */
    public BOkCancelDialog(Frame ownerFrame) {
        super(ownerFrame);
        // Every constructor calls this after super, so the glass pane and the ESC and close
        // handlers exist before any event arrives.
        initializeCloseAndEscHandler();
    }

    public BOkCancelDialog(Frame ownerFrame, boolean makeModal) {
        super(ownerFrame, makeModal);
        initializeCloseAndEscHandler();
    }

    public BOkCancelDialog(Frame ownerFrame, boolean makeModal, boolean showSystemMenu) {
        super(ownerFrame, makeModal, showSystemMenu);
        initializeCloseAndEscHandler();
    }

    public BOkCancelDialog(Frame ownerFrame, boolean makeModal, String dialogTitle, boolean showSystemMenu) {
        super(ownerFrame, makeModal, dialogTitle, showSystemMenu);
        initializeCloseAndEscHandler();
    }

    public BOkCancelDialog(Frame ownerFrame, boolean makeModal, int width, int height, boolean showSystemMenu) {
        super(ownerFrame, makeModal, width, height, showSystemMenu);
        initializeCloseAndEscHandler();
    }

    public BOkCancelDialog(Frame ownerFrame, boolean makeModal, String dialogTitle, int width, int height, boolean showSystemMenu) {
        super(ownerFrame, makeModal, dialogTitle, width, height, showSystemMenu);
        initializeCloseAndEscHandler();
    }
    //-----------------

    /**
     * ********************main constructor*******************************
     */
    public BOkCancelDialog(JDialog ownerDialog) {
        super(ownerDialog);
        initializeCloseAndEscHandler();
    }

    public BOkCancelDialog(JDialog ownerDialog, boolean makeModal) {
        super(ownerDialog, makeModal);
        initializeCloseAndEscHandler();
    }

    public BOkCancelDialog(JDialog ownerDialog, boolean makeModal, boolean showSystemMenu) {
        super(ownerDialog, makeModal, showSystemMenu);
        initializeCloseAndEscHandler();
    }

    public BOkCancelDialog(JDialog ownerDialog, boolean makeModal, String dialogTitle, boolean showSystemMenu) {
        super(ownerDialog, makeModal, dialogTitle, showSystemMenu);
        initializeCloseAndEscHandler();
    }

    public BOkCancelDialog(JDialog ownerDialog, boolean makeModal, int width, int height, boolean showSystemMenu) {
        super(ownerDialog, makeModal, width, height, showSystemMenu);
        initializeCloseAndEscHandler();
    }

    public BOkCancelDialog(JDialog ownerDialog, boolean makeModal, String dialogTitle, int width, int height, boolean showSystemMenu) {
        super(ownerDialog, makeModal, dialogTitle, width, height, showSystemMenu);
        initializeCloseAndEscHandler();
    }

    /**
     * ********************************************************************
     */
    public int getClickedButtonId() {
        return this.clickedButtonId;
    }

    public void displayErrorMessagesInDialog(boolean displayErrorsInDialog) {
        this.displayErrorMessagesInDialog = displayErrorsInDialog;
    }

    public void showProgressWhenProcessing(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /**
     * This only takes effect while the progress window exists, i.e. when called from the OK
     * handling with progress turned on. It switches the window from indeterminate to determinate.
     */
    public void setProgressLimit(int limit) {
        if (progressWindow != null) {
            progressWindow.setIndeterminate(false);
            progressWindow.setMaximum(limit);
        }
    }

    /**
     * Each call advances the bar by one. For example, setProgressLimit(3) followed by three calls
     * fills it.
     */
    public void setProgressActivity(String activityName) {
        if (progressWindow != null) {
            progressWindow.setActivity(activityName);
            progressWindow.increaseProgress();
        }
    }

    //***********implementaion of WindowListener Interface******************
    public void windowActivated(WindowEvent e) {
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowClosing(WindowEvent e) {
        //hndle the [ X ] close box click. can just call the cancel button handler
        if (glassPane.isVisible() == false) {
            // The close operation is DO_NOTHING_ON_CLOSE, so the close box closes the dialog only
            // through the cancel path. It is ignored while the glass pane is visible.
            performCancelButtonAction();
        }
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowOpened(WindowEvent e) {
    }

    //**********************************************************************
    /**
     * ***************** helper methods for sub class************************
     */
    //should never be called from outside this class.
    protected BPanel createMainPanel()
            throws Exception {
        // create a new empty panel and return that
        return new BPanel(false, "");
    }

    //called before okButtonHandler; throw to reject the input
    protected void validateUserInputs()
            throws Exception {
    }

    //called when Ok is clicked
    protected void okButtonHandler()
            throws Exception {

        // The default closes the dialog. An override that does not call dispose() leaves the
        // dialog open after a successful OK.
        dispose();
    }

    //called when Cancel is clicked
    protected void cancelButtonHandler()
            throws Exception {
    }

    //because the Ok and Cancel buttons are located here, if the client wants to
    //create another panel and just wants to set the Ok and Cancel action let it
    protected BPanel createButtonPanel() {
        // Each call builds a new panel and replaces the okButton and cancelButton fields.
        // actionPerformed matches the event source against these fields.
        buttonPanel = new BPanel(new EqualsLayout(5));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(11, 11, 11, 11));

        String localizedOkString = ResourceManager.getString("BOkCancelDialog.OK_Text");
        okButton = new JButton(localizedOkString);
        okButton.setMnemonic('O');

        okButton.addActionListener(this);
        StringBuffer tooltipText = new StringBuffer(ResourceManager.getString("BOkCancelDialog.OK_Text"));
        tooltipText.append("   ");
        tooltipText.append(KeyEvent.getKeyText(KeyEvent.VK_ENTER));
        okButton.setToolTipText(tooltipText.toString());
        buttonPanel.add(okButton);
        okButton.setDefaultCapable(true);
        // As the default button, OK is triggered by Enter from any focused component in this root
        // pane.
        this.getRootPane().setDefaultButton(okButton);

        String localizedCancelString = ResourceManager.getString("BOkCancelDialog.Cancel_Text");

        cancelButton = new JButton(localizedCancelString);
        cancelButton.addActionListener(this);
        cancelButton.setMnemonic('C');
        tooltipText = new StringBuffer(ResourceManager.getString("BOkCancelDialog.Cancel_Text"));
        tooltipText.append("   ");
        tooltipText.append(KeyEvent.getKeyText(KeyEvent.VK_ESCAPE));
        cancelButton.setToolTipText(tooltipText.toString());
        buttonPanel.add(cancelButton);
        return buttonPanel;
    }

    /**
     * swallows keystrokes while the dialog is locked with the glassPane.
     */
    protected void processKeyEvent(KeyEvent e) {
        // While locked, keys are consumed and focus is held on the glass pane.
        if (glassPane.isVisible() == true) {
            glassPane.grabFocus();
            e.consume();
        } else {
            super.processKeyEvent(e);
        }
    }

    protected void showProgressBar(boolean yes) {
        if (yes == false) {
            workerRunning = false;
        }
        // When progress is off, the glass pane is never shown either. ESC and the close box are
        // then not blocked while the OK action runs; only workerRunning drops a second OK.
        if (showProgress == false) {
            return;
        }

        if (yes == true) {
            if (progressWindow == null) {
                progressWindow = new com.obroren.common.ui.components.BProgressWindow(ResourceManager.getString("BOkCancelDialog.Please_Wait_Text"), this.getTitle(), this);
            }
            progressWindow.startIndeterminate();  //begin indeterminate progress
            // Registering listeners on the visible glass pane makes it the target of mouse events,
            // so clicks do not reach the components beneath it.
            glassPane.setVisible(true);
            glassPane.addListeners();
        } else {
            if (progressWindow != null) {
                progressWindow.stop();
            }
            glassPane.setVisible(false);
            glassPane.removeListeners();
        }
    }

    //error messages are displayed in an error dialog (default) or the status
    //bar. this behaviour can be toggled by calling displayErrorMessagesInDialog
    protected void displayError(Exception e) {
        // Progress and the glass pane are hidden first, so the dialog is unlocked while the error
        // is shown and after it.
        showProgressBar(false);
        if (displayErrorMessagesInDialog) {
            JOptionPane.showMessageDialog(this, e.getMessage(), ResourceManager.getString("BOkCancelDialog.Error_Text"), JOptionPane.ERROR_MESSAGE);
        } else {
            statusBar.displayErrorMessage(e.getMessage());
        }
    }

    /**
     * ***************** helper methods for self work************************
     */
    private void performOKButtonAction() {
        setBusyCursor();
        statusBar.clearMessage();

        try {
            validateUserInputs();
        } catch (Exception e) {
            //if an exception is thrown in validating the user input, dont
            //continue operation
            displayError(e);
            // Failed validation skips okButtonHandler entirely. The dialog stays open and shows
            // the error.
            return;
        } finally {
            this.setNormalCursor();
        }

        // The busy cursor is set again because the finally above restored the normal cursor after
        // validation.
        setBusyCursor();
        try {

            okButtonHandler();
            // This is reached only if the handler did not throw.
            clickedButtonId = 1;
        } catch (Exception e) {
            displayError(e);
            return;
        } finally {
            this.setNormalCursor();
        }
    }

    private void performCancelButtonAction() {
        setBusyCursor();
        statusBar.clearMessage();
        try {
            cancelButtonHandler();
        } catch (Exception e) {
            displayError(e);
            return; //dont dispose
        } finally {
            this.setNormalCursor();
        }
        //indicate that the Cancel button has cliecked
        clickedButtonId = 2;
        // This is reached only when cancelButtonHandler did not throw.
        dispose();
    }

    void initializeCloseAndEscHandler() {
        //make this window a WindowListener. override the windowClosing method and call
        //Cancel when usser clicks the [ X ] close box.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(this);

        //default cancel action using the ESCAPE key.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        AbstractAction escKeyAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                try {
                    if (glassPane.isVisible() == false) {
                        performCancelButtonAction();
                    }
                } catch (Exception ex) {
                    //exceptions are ignored here
                }
            }
        };

        // WHEN_IN_FOCUSED_WINDOW lets ESC cancel whichever child has focus. The stroke fires on
        // key press.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, ESC_KEY);
        getRootPane().getActionMap().put(BOkCancelDialog.ESC_KEY, escKeyAction);
        // The glass pane starts hidden, and only showProgressBar(true) reveals it.
        glassPane = new DialogGlassPane(getContentPane());
        setGlassPane(glassPane);
        glassPane.setVisible(false);
    }

    class DialogGlassPane extends JPanel implements MouseListener, KeyListener {

        public DialogGlassPane(java.awt.Container contentPane) {
            // Non-opaque, so the content underneath shows through the translucent fill.
            setOpaque(false);
        }

        public void addListeners() {
            addMouseListener(this);
            addKeyListener(this);
        }

        public void removeListeners() {
            removeMouseListener(this);
            removeKeyListener(this);
        }

        /**
         * The empty handlers are intended: being registered is what stops events from reaching the
         * content.
         */
        public void mouseClicked(java.awt.event.MouseEvent e) {
        }

        public void mouseEntered(java.awt.event.MouseEvent e) {
        }

        public void mouseExited(java.awt.event.MouseEvent e) {
        }

        public void mousePressed(java.awt.event.MouseEvent e) {
        }

        public void mouseReleased(java.awt.event.MouseEvent e) {
        }

        public void keyPressed(KeyEvent e) {
        }

        public void keyReleased(KeyEvent e) {
        }

        public void keyTyped(KeyEvent e) {
        }

        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            Color background = javax.swing.UIManager.getColor("Panel.background");
            // An alpha of 150 out of 255 is about 59% cover in the panel colour, which greys out
            // the content.
            g2.setColor(new Color(background.getRed(), background.getGreen(), background.getBlue(), 150));

            g2.fillRect(0, 0, this.getWidth(), this.getHeight());
            g2.dispose();
        }
    } //DialogGlassPane
}
