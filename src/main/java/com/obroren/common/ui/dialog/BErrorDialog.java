package com.obroren.common.ui.dialog;

import com.obroren.common.ui.ResourceManager;
import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.panel.BPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * <code>BErrorDialog</code> : is an extension of BOkCancelDialog.
 * It is a dialog for displaying error in a common place.
 * It contains following required: <br>
 * 
 * External Message: which is seen by the users<br>
 * Error Severity Level:<br>
 * 1. Information<br>
 * 2. Warning<br>
 * 3. Critical Error<br>
 * 4. Fatal Error<br>
 * Default Caption: BErrorDialog takes its error level name as its initial caption, such as
 * Infomation, Warning, Error, Fatal Error. However the caller can supply additional message as
 * extension to the default caption.<br>
 *  
 * Cancel Button:<br>
 * 
 * 
 * Optional, you can use it if necessity:<br>
 * 1. Details Button + Internal Message View Panel<br>
 * 
 * 2. Reason Label String<br>
 * 
 * 3. Action Label String<br>
 * 
 * The internal string will be contained in a scrollable panel when clicking the details
 * button on. Reason and Action label strings can be supplied by the caller to display the reason of
 * the error and actions to be taken in order to bring the system to normal and stable status. Once
 * the caller has supplied Reason string, then it will be displayed prefixed by the word: Reason: <br>
 */
public class BErrorDialog
        extends BOkCancelDialog
        implements ActionListener {


    private static final long serialVersionUID = 1L;

    /**
     * Info Level constant
     */
    public static final int INFO_LEVEL = 0;

    /**
     * Warn Level constant
     */
    public static final int WARN_LEVEL = 1;

    /**
     * Critical Level constant
     */
    public static final int CRITICAL_LEVEL = 2;

    /**
     * Fatal Level constant
     */
    public static final int FATAL_LEVEL = 3;

    /**
     * Fatal caption.
     */
    public static final String FATAL = ResourceManager.getString("BErrorDialog.FatalError_LABEL");

    /**
     * Critical caption.
     */
    public static final String CRITICAL = ResourceManager.getString("BOkCancelDialog.Error_Text");

    /**
     * Warning caption.
     */
    public static final String WARN = ResourceManager.getString("BErrorDialog.Warning_LABEL");

    /**
     * Information caption.
     */
    public static final String INFO = ResourceManager.getString("BErrorDialog.Infomation_LABEL");

    /**
     * Precomposed caption array
     */
    public static final String[] ERROR_NAMES = {
        INFO, WARN, CRITICAL, FATAL
    };

    /**
     * Precomposed image array
     */
    public static Icon[] ERROR_IMAGES = null;

    private static final String DEFAULT_TITLE = "Error";

    /**
     * Details On Button Label
     */
    public static final String DetailsOn_LABEL = ResourceManager.getString("BErrorDialog.DetailsOn_LABEL");

    /**
     * Details Off Button Label
     */
    public static final String DetailsOff_LABEL = ResourceManager.getString("BErrorDialog.DetailsOff_LABEl");

    /**
     * Reason Label.
     */
    public static final String Reason_LABEL = ResourceManager.getString("BErrorDialog.Reason_LABEL");

    /**
     * Action Label.
     */
    public static final String Action_LABEL = ResourceManager.getString("BErrorDialog.Action_LABEL");

    /**
     * Internal Details Label.
     */
    public static final String InternalMessage_LABEL = ResourceManager.getString("BErrorDialog.InternalMessage_LABEL");

    /**
     * FatalExit message to be used when the caller doesn't define problem message
     */
    public static final String FatalDefault_MSG = ResourceManager.getString("BErrorDialog.FatalExit_MSG");

    /**
     * Internal Message View Size
     */
    public static final Dimension InternalMessage_DefaultView_SIZE = new Dimension(300, 100);

    /**
     * Caption Font
     */
    public static final Font Caption_FONT;

    /**
     * Message Font
     */
    public static final Font Message_FONT;
    static {
        // Requires "Label.font" in the UIManager when the class loads. Caption is the bold form
        // one point larger and message keeps the label style, so a 12pt plain label font gives a
        // 13pt bold caption and a 12pt plain message.
        Font umFont = UIManager.getFont("Label.font");
        Caption_FONT = new Font(umFont.getFamily(), Font.BOLD, umFont.getSize() + 1);
        Message_FONT = new Font(umFont.getFamily(), umFont.getStyle(), umFont.getSize());
    }

    // UI components
    private DetailsButton detailsButton;
    private BPanel buttonPanel;
    private MessageArea extMsgLabel;
    private MessageArea reasonLabel;
    private MessageArea intMsgArea;
    private BPanel intMsgPanel;
    private JLabel imageLabel;
    private JLabel captionLabel;
    private MessageArea actionLabel;

    // Property variables
    private boolean optionOn = false;
    private String externalMessage;
    private String internalMessage;
    private String reason;
    private String action;
    private String errCaption;
    private int severity = -1;

    /**
     * Constructor with a dialog as parent
     */
    public BErrorDialog(
            JDialog parent,
            String title,
            String externalMsg,
            String internalMsg,
            String reason,
            String action,
            int severity,
            boolean option,
            boolean ok) {
        // A null title falls back to DEFAULT_TITLE.
        super(parent, ok, (title != null) ? title : DEFAULT_TITLE, false);
        try {
            // The setters below use the components built in createMainPanel and createButtonPanel,
            // so those must exist before any setter runs.
            initialize();
            // Must come before setSeverity, which reads ERROR_IMAGES through getErrorImage.
            initializeImages();
            // Throws IllegalArgumentException outside 0..3, which the catch below turns into a
            // HeadlessException.
            setSeverity(severity);
            setExternalMessage(externalMsg);
            setInternalMessage(internalMsg);
            setReason(reason);
            setAction(action);
            setOptionOn(option);
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure during setup, including a bad severity, reaches the caller as a
            // HeadlessException carrying only the message text.
            throw new HeadlessException(e.getMessage());
        }

    }

    /**
     * Constructor with a frame as parent
     */
    public BErrorDialog(
            JFrame parent,
            String title,
            String externalMsg,
            String internalMsg,
            String reason,
            String action,
            int severity,
            boolean option,
            boolean ok) {
        super(parent, ok, (title != null) ? title : DEFAULT_TITLE, false);
        try {
            initialize();
            initializeImages();
            setExternalMessage(externalMsg);
            setInternalMessage(internalMsg);
            setReason(reason);
            setAction(action);
            setSeverity(severity);
            setOptionOn(option);
        } catch (Exception e) {
            e.printStackTrace();
            throw new HeadlessException(e.getMessage());
        }
    }

    /**
     * @return Returns the external message.
     */
    public String getExternalMessage() {
        return externalMessage;
    }

    /**
     * @param externalMessage The External Message to set.
     */
    public void setExternalMessage(String externalMessage) {
        this.externalMessage = externalMessage;
        extMsgLabel.setText(externalMessage);
    }

    /**
     * @return Returns the internal Message.
     */
    public String getInternalMessage() {
        return internalMessage;
    }

    /**
     * @param internalMessage The Internal Message to set.
     */
    public void setInternalMessage(String internalMessage) {
        this.internalMessage = internalMessage;
        // The details button is shown only when there is an internal message to reveal.
        detailsButton.setVisible(internalMessage != null);
        if (internalMessage != null) {
            intMsgArea.setContent(InternalMessage_LABEL + ":", internalMessage);
        } else {
            intMsgArea.setText(internalMessage);
        }
        // Width is at least 300 and grows to the panel's current width; height stays 100. A panel
        // 420 wide gets 420x100, one 250 wide gets 300x100. Before the first layout the size is
        // 0x0, so construction always gives 300x100.
        Dimension viewSize = new Dimension(InternalMessage_DefaultView_SIZE);
        Dimension prefSize = intMsgPanel.getSize();
        if (prefSize.width > viewSize.width) {
            viewSize.width = prefSize.width;
        }
        intMsgPanel.setPreferredSize(viewSize);
        // Visibility follows the button state, so replacing the message never opens or closes the
        // details on its own.
        intMsgPanel.setVisible(detailsButton.isOnStatus());
    }

    /**
     * @return Returns the severity.
     */
    public int getSeverity() {
        return severity;
    }

    /**
     * @param severity The severity to set.
     */
    public void setSeverity(int severity) {
        // Valid range 0..3 matches INFO_LEVEL..FATAL_LEVEL and the indices of ERROR_NAMES and
        // ERROR_IMAGES.
        if (severity < 0 || severity > 3) {
            throw new IllegalArgumentException("Invalid severity level: " + severity);
        } else {
            this.severity = severity;
        }
        imageLabel.setIcon(getErrorImage());
        // Caller text is appended to the level name, giving "<level>: <caption>".
        if (errCaption != null) {
            captionLabel.setText(getDefaultCaption() + ": " + errCaption);
        } else {
            captionLabel.setText(getDefaultCaption());
        }
    }

    /**
     * @return Returns the reason.
     */
    public String getReason() {
        return reason;
    }

    /**
     * @param reason The reason to set.
     */
    public void setReason(String reason) {
        this.reason = reason;
        reasonLabel.setVisible(reason != null);
        if (reason != null) {
            reasonLabel.setText(Reason_LABEL + ": " + reason);
        } else {
            reasonLabel.setText(reason);
        }
    }

    /**
     * @return Returns the action.
     */
    public String getAction() {
        return action;
    }

    /**
     * @param action The action to set.
     */
    public void setAction(String action) {
        this.action = action;
        actionLabel.setVisible(action != null);
        if (action != null) {
            actionLabel.setText(Action_LABEL + ": " + action);
        } else {
            actionLabel.setText(action);
        }
    }

    /**
     * @return Returns the error caption.
     */
    public String getErrorCaption() {
        return errCaption;
    }

    /**
     * @param errCaption The error caption to set.
     */
    public void setErrorCaption(String errCaption) {
        this.errCaption = errCaption;
        if (errCaption != null) {
            captionLabel.setText(getDefaultCaption() + ": " + errCaption);
        } else {
            captionLabel.setText(getDefaultCaption());
        }
    }

    /**
     * @return Returns the optionOn.
     */
    public boolean isOptionOn() {
        return optionOn;
    }

    /**
     * @param optionOn The option on to set.
     */
    public void setOptionOn(boolean optionOn) {
        this.optionOn = optionOn;
        setCancelButtonVisible(optionOn);
    }

    /**
     * @return Returns the default caption.
     */
    public String getDefaultCaption() {
        // Severity is -1 until setSeverity succeeds, and the caption is empty then.
        if (severity >= 0) {
            return ERROR_NAMES[severity];
        } else {
            return "";
        }
    }

    /**
     * Handle button actions
     */
    public void actionPerformed(ActionEvent event) {
        // The base handling runs first for every event; only the details button gets extra
        // handling here.
        super.actionPerformed(event);
        if (event.getSource() == detailsButton) {
            detailsPressed();
        }
    }

    /**
     * Handle details button action
     */
    protected void detailsPressed() {
        detailsButton.initiateStatus(!detailsButton.isOnStatus());
        intMsgPanel.setVisible(detailsButton.isOnStatus());
        // Repack so the dialog grows or shrinks with the details panel.
        pack();
        validate();
    }

    /**
     * Create button panel
     * @return the button panel with the details button added
     */
    protected BPanel createButtonPanel() {
        // Kept in a field and creates detailsButton, which setInternalMessage and detailsPressed
        // require.
        buttonPanel = super.createButtonPanel();
        // DetailsButton takes (on, off), so while details are shown the button carries
        // DetailsOff_LABEL and otherwise DetailsOn_LABEL.
        detailsButton = new DetailsButton(DetailsOff_LABEL, DetailsOn_LABEL);
        detailsButton.addActionListener(this);
        buttonPanel.add(detailsButton);
        return buttonPanel;
    }

    /**
     * Create the main panel
     * @see com.obroren.common.ui.dialog.BOkCancelDialog#createMainPanel()
     */
    protected BPanel createMainPanel() {
        // Grid layout: icon in column 0, row 0. Caption, message, reason and action sit in rows
        // 0..3 from column 1, and the details panel is in row 4.
        imageLabel = new JLabel("", JLabel.RIGHT);
        imageLabel.setVerticalAlignment(JLabel.CENTER);
        imageLabel.setBorder(new EmptyBorder(0, 5, 5, 5));
        captionLabel = new JLabel("", JLabel.LEFT);
        captionLabel.setFont(Caption_FONT);
        extMsgLabel = new MessageLabel();
        extMsgLabel.setFont(Message_FONT);
        reasonLabel = new MessageLabel();
        reasonLabel.setFont(Message_FONT);
        actionLabel = new MessageLabel();
        actionLabel.setFont(Message_FONT);
        intMsgArea = new MessageArea();
        // The details text uses the label background in both the pane and its styles, because
        // styled runs paint their own background.
        intMsgArea.setBackground(extMsgLabel.getBackground());
        intMsgArea.setStyleFont(Message_FONT);
        intMsgArea.setStyleBackground(extMsgLabel.getBackground());
        intMsgPanel = new BPanel(new BorderLayout());
        JScrollPane scroll = new JScrollPane(intMsgArea);
        intMsgPanel.add(scroll, BorderLayout.CENTER);
        intMsgPanel.setPreferredSize(InternalMessage_DefaultView_SIZE);
        BPanel mainPanel = new BPanel(new GridBagLayout());
        mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        GridBagConstraints gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.NONE;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.anchor = GridBagConstraints.EAST;
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.insets = new Insets(3, 0, 3, 0);
        mainPanel.add(imageLabel, gc);
        gc.gridx++;
        gc.weightx = 1.0;
        gc.weighty = 0.5;
        gc.gridwidth = 6;
        gc.insets = new Insets(3, 3, 3, 3);
        gc.anchor = GridBagConstraints.WEST;
        mainPanel.add(captionLabel, gc);
        gc.gridy++;
        gc.fill = GridBagConstraints.BOTH;
        mainPanel.add(extMsgLabel, gc);
        gc.gridy++;
        mainPanel.add(reasonLabel, gc);
        gc.gridy++;
        mainPanel.add(actionLabel, gc);
        gc.gridy++;
        gc.gridwidth = 2;
        mainPanel.add(intMsgPanel, gc);
        return mainPanel;
    }

    /**
     * Initialize error images
     */
    private void initializeImages() {
        // Built once and shared by all instances through the static array. Later dialogs reuse the
        // first set of icons.
        if (ERROR_IMAGES == null) {
            ERROR_IMAGES = new Icon[ERROR_NAMES.length];
            ERROR_IMAGES[BErrorDialog.CRITICAL_LEVEL] = UIManager.getIcon("OptionPane.errorIcon");
            ERROR_IMAGES[BErrorDialog.WARN_LEVEL] = UIManager.getIcon("OptionPane.warningIcon");
            ERROR_IMAGES[BErrorDialog.INFO_LEVEL] = UIManager.getIcon("OptionPane.informationIcon");
            ERROR_IMAGES[BErrorDialog.INFO_LEVEL].getIconHeight();
            ERROR_IMAGES[BErrorDialog.INFO_LEVEL].getIconWidth();
            // Loaded through ResourceManager's package, so a subclass in another package and the
            // jar find it too.
            ERROR_IMAGES[BErrorDialog.FATAL_LEVEL] = new ImageIcon(ResourceManager.class.getResource("images/fatal_16.gif"));
        }
    }

    /**
     * Gets the error image for the current severity level.
     * @return an error image icon
     */
    public Icon getErrorImage() {
        if (severity >= 0) {
            return ERROR_IMAGES[severity];
        } else {
            return null;
        }
    }

    /**
     * <code>MessageLabel</code>: customized text pane for message display
     */
    static class MessageLabel extends MessageArea {

        /**
         * Called from the MessageArea constructor before this subclass finishes constructing, so
         * it may only use fields the superclass has already assigned.
         */
        public void initStyles() {
            labelStyle = styles.addStyle(null, null);
            msgStyle = styles.addStyle(null, null);
            StyleConstants.setLeftIndent(labelStyle, 10);
            StyleConstants.setLeftIndent(msgStyle, 0);
            setEditable(false);
            setBackground(UIManager.getColor("Label.background"));
            setStyleFont(Message_FONT);
            setStyleBackground(UIManager.getColor("Label.background"));
        }
    }

    /**
     * <code>MessageArea</code>: customized text pane for message display
     */
    static class MessageArea extends JTextPane {

        StyleContext styles;
        DefaultStyledDocument doc;
        Style labelStyle;
        Style msgStyle;
        Font font;

        public MessageArea() {
            // The style context must exist before initStyles adds styles to it, and the document
            // is built on that same context.
            styles = new StyleContext();
            doc = new DefaultStyledDocument(styles);
            initStyles();
            setDocument(doc);
        }

        public void initStyles() {
            labelStyle = styles.addStyle(null, null);
            msgStyle = styles.addStyle(null, null);
            StyleConstants.setLeftIndent(labelStyle, 10);
            StyleConstants.setLeftIndent(msgStyle, 0);
            setEditable(false);
        }

        public void setStyleBackground(Color color) {
            if (color != null) {
                StyleConstants.setBackground(labelStyle, color);
                StyleConstants.setBackground(msgStyle, color);
            }
        }

        public void setStyleFont(Font font) {
            if (font != null) {
                StyleConstants.setFontFamily(labelStyle, font.getFamily());
                StyleConstants.setFontSize(labelStyle, font.getSize());
                // Bold only when the style is exactly BOLD; a bold italic font gives non-bold
                // text.
                StyleConstants.setBold(labelStyle, font.getStyle() == Font.BOLD);
                StyleConstants.setFontFamily(msgStyle, font.getFamily());
                StyleConstants.setFontSize(msgStyle, font.getSize());
                StyleConstants.setBold(msgStyle, font.getStyle() == Font.BOLD);
            }
        }

        /**
         * Replaces the whole content. The label gets its own line indented by 10, followed by the
         * message with no indent. A null label gives the message alone.
         */
        public void setContent(String lab, String message) {
            setText("");
            try {
                if (lab != null) {
                    doc.setLogicalStyle(doc.getLength() - 1, labelStyle);
                    doc.insertString(doc.getLength(), lab + "\n", null);
                }
                // The logical style is set on the last paragraph before inserting, so the inserted
                // text takes that paragraph's style.
                doc.setLogicalStyle(doc.getLength() - 1, msgStyle);
                doc.insertString(doc.getLength(), message, null);
            } catch (BadLocationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Toggle button that switches its text between an on and an off name.
     */
    static class DetailsButton  extends BButton {

        private static final long serialVersionUID = 1L;
        private boolean onStatus = false;

        public String onName;
        public String offName;

        public Runnable onAction;
        public Runnable offAction;

        /**
         * Starts in the off state, showing the off name.
         */
        public DetailsButton(String on, String off) {
            setOffName(off);
            setOnName(on);
            initiateStatus(false);
        }

        /**
         * The visible text always follows the status: onName when on, offName when off.
         */
        public void initiateStatus(boolean status) {
            onStatus = status;
            setText(onStatus ? onName : offName);
        }

        public boolean isOnStatus() {
            return onStatus;
        }

        /**
         * @return Returns the offName.
         */
        public String getOffName() {
            return offName;
        }

        /**
         * @param offName The offName to set.
         */
        public void setOffName(String offName) {
            this.offName = offName;
        }

        /**
         * @return Returns the onName.
         */
        public String getOnName() {
            return onName;
        }

        /**
         * @param onName The onName to set.
         */
        public void setOnName(String onName) {
            this.onName = onName;
        }
    }
}
