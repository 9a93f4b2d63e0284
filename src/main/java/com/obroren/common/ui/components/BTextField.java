package com.obroren.common.ui.components;

import com.obroren.common.ui.ResourceManager;
import com.obroren.common.ui.border.BShadowBorder;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.text.Document;

/**
 * Text field that shows help and error text in tooltip-styled popups just below itself.
 * setDocument(BBasicDocument) must be called before the limit, help or error methods, because the
 * document, labels and popups stay null until then.
 */
public class BTextField extends JTextField implements FocusListener {
    /**
     * Loaded for each field from the images folder beside ResourceManager and shown in the help
     * popup.
     */
    private ImageIcon WARNING_ICON =
        new ImageIcon(Toolkit.getDefaultToolkit().getImage(ResourceManager.class
                        .getResource("images/warning.gif")));

    /**
     * Loaded the same way and shown in the error popup.
     */
    private ImageIcon ERROR_ICON = new ImageIcon(Toolkit.getDefaultToolkit().getImage(ResourceManager.class
                        .getResource("images/error.gif")));

    private String helpText = null;
    private BBasicDocument document = null;
    private JPopupMenu helpWindow = null;
    private JLabel helpLabel = null;
    private JPopupMenu errorWindow = null;
    private JLabel errorLabel = null;
    private boolean showHelp = true;

    public BTextField() {
    }

    public BTextField(String text) {
        super(text);
    }

    public BTextField(int columns) {
        super(columns);
    }

    public BTextField(String text, int columns) {
        super(text, columns);
    }

    public BTextField(Document doc, String text, int columns) {
        super(doc, text, columns);
    }

    /**
     * Passes the limit to the BBasicDocument given to setDocument.
     */
    public void setLimit(int limit) {
        document.setLimit(limit);
    }

    /**
     * The text goes to the current help label only. A later setDocument builds a new label that
     * does not receive it.
     */
    public void setHelpText(String text) {
        this.helpText = text;

        helpLabel.setText(helpText);
    }

    /**
     * The showHelp flag can stop the popup from showing, but hiding always happens. The popup sits
     * 3 pixels in from the left and 3 pixels below the field's bottom edge.
     */
    public void showHelp(boolean isShow) {
        if (isShow && showHelp) {
            Rectangle bounds = this.getBounds();

            // get the point to display tooltip text
            helpWindow.show(this, 3, bounds.height + 3);
        } else {
            helpWindow.setVisible(false);
        }
    }

    public void setErrorText(String errorText) {
        errorLabel.setText(errorText);
    }

    /**
     * Unlike showHelp, this ignores the showHelp flag.
     */
    public void showError(boolean showError) {
        // the error text should be displayed at all times, when there is an
        // error
        if (showError) {
            Rectangle bounds = this.getBounds();

            // get the point to display tooltip text
            errorWindow.show(this, 3, bounds.height + 3);
        } else {
            errorWindow.setVisible(false);
        }
    }

    public void focusGained(FocusEvent e) {
    }

    /**
     * Temporary focus loss, such as switching to another window, leaves the popups as they are.
     */
    public void focusLost(FocusEvent e) {
        // hide the help and error windows
        if (!e.isTemporary()) {
            helpWindow.setVisible(false);

            errorWindow.setVisible(false);
        }
    }

    /**
     * Overloads, rather than overrides, setDocument(Document), so only calls with a BBasicDocument
     * type reach it. Each call rebuilds both popups and registers this field as a focus listener
     * again.
     */
    public void setDocument(BBasicDocument doc) {
        super.setDocument(doc);
        this.document = doc;

        initialize();
    }

    public boolean isShowHelp() {
        return showHelp;
    }

    public void setShowHelp(boolean showHelp) {
        this.showHelp = showHelp;
    }

    /**
     * Creates the error window to be used when there is an error attached to this field.
     */
    protected JPopupMenu createErrorWindow() {
        // Also assigns errorLabel, which setErrorText writes to. An override must assign it too.
        JPopupMenu window = new JPopupMenu();

        // add a layout manager to the tip window
        window.setLayout(new BorderLayout(0, 0));
        // set the border of the tip window
        window.setBorder(new BShadowBorder());

        // the popup menu should never get focus from the text field
        window.setFocusable(false);

        // create a multi-line label that will display the tip text
        errorLabel = new MultiLineLabel();

        // Error icon sits to the left of the message.
        JLabel errorLogoLabel = new JLabel(ERROR_ICON);
        errorLogoLabel.setBackground(UIManager.getColor("ToolTip.background"));
        // have the logo label is top aligned
        errorLogoLabel.setVerticalAlignment(JLabel.TOP);

        JPanel errorPanel = new JPanel(new BorderLayout(0, 0));
        // set the background to keep consistency
        errorPanel.setBackground(UIManager.getColor("ToolTip.background"));
        errorPanel.add(BorderLayout.WEST, errorLogoLabel);
        errorPanel.add(BorderLayout.CENTER, errorLabel);

        // show the error in the tip window
        window.add(BorderLayout.CENTER, errorPanel);

        return window;
    }

    /**
     * Creates the help window to be used to show the help text of this field.
     */
    protected JPopupMenu createHelpWindow() {
        // Assigned here because setHelpText writes to helpLabel. An override must assign it too.
        helpLabel = new MultiLineLabel();

        JPopupMenu window = new JPopupMenu();

        // add a layout manager to the tip window
        window.setLayout(new BorderLayout(0, 0));
        // set the border of the tip window
        window.setBorder(new BShadowBorder());

        // the popup menu should never get focus from the text field
        window.setFocusable(false);

        // lay out the help text
        JPanel helpPanel = new JPanel(new BorderLayout(0, 0));
        // set the background to keep consistency
        helpPanel.setBackground(UIManager.getColor("ToolTip.background"));
        helpPanel.add(BorderLayout.CENTER, helpLabel);

        // lay out the logo label

        JLabel helpLogoLabel = new JLabel(WARNING_ICON);
        helpLogoLabel.setBackground(UIManager.getColor("ToolTip.background"));
        // have the logo label is top aligned
        helpLogoLabel.setVerticalAlignment(JLabel.TOP);

        JPanel helpTextPanel = new JPanel(new BorderLayout(0, 0));
        // set the background to keep consistency
        helpTextPanel.setBackground(UIManager.getColor("ToolTip.background"));
        helpTextPanel.add(BorderLayout.WEST, helpLogoLabel);
        helpTextPanel.add(BorderLayout.CENTER, helpLabel);

        // show the lebls in tip window
        window.add(BorderLayout.CENTER, helpTextPanel);

        return window;
    }

    /**
     * Runs only from setDocument(BBasicDocument), so the popups exist only after that call.
     */
    private void initialize() {
        helpWindow = createHelpWindow();
        errorWindow = createErrorWindow();

        addFocusListener(this);
    }

    /**
     * Label drawn by BMultiLineUI with the tooltip font and colours, so the popups match standard
     * tooltips.
     */
    class MultiLineLabel extends JLabel {
        public MultiLineLabel() {
            updateUI();
            setFont(UIManager.getFont("ToolTip.font"));
            setForeground(UIManager.getColor("ToolTip.foreground"));
            setBackground(UIManager.getColor("ToolTip.background"));
        }

        /**
         * Overriding this keeps BMultiLineUI installed when the look and feel changes and the
         * component tree's UI is refreshed.
         */
        public void updateUI() {
            setUI(BMultiLineUI.createUI(this));
        }
    }
}
