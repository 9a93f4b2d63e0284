package com.obroren.common.ui.actions;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Position.Bias;

/**
 * Base for the floating search popup; subclasses find and select a match in the searched component
 * through changed(component, text, direction).
 */
public abstract class SearchAction extends AbstractAction implements DocumentListener, KeyListener {

    /**
     * SearchDocument applies the same limit of 24 characters.
     */
    public static final int MAX_CHARS = 24;

    public static final String SEARCH_TOOL_TIP = "24 chars maximum and wildcard chars: ? for single and  * for string";

    JPanel searchPanel = new JPanel();    

    protected BTextField searchField = new BTextField();

    /*
     * A floating search field.
     */
    JPopupMenu popup = new JPopupMenu();

    private JCheckBox ignoreCaseCheckBox;

    /*
     * The component being searched.
     */
    protected JComponent comp = null;

    /*
     * Should case of letters be ignored.
     */
    protected boolean ignoreCase;

    // If user has pressed shift and control while searching.
    protected boolean shiftDown = false;
    protected boolean controlDown = false;

    /*
     * Creates a find action.
     */
    public SearchAction() {
        super("Search");
        createComponents();
        popup.add(searchPanel);
        
        // Escape clears the search field and hides the popup.
        searchField.registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				searchField.setText("");
				popup.setVisible(false);
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_FOCUSED);

        // Set the tool tip for the action.
        putValue(SHORT_DESCRIPTION, SEARCH_TOOL_TIP);
    }

    /*
     * Reponds to the user's triggering the search action. Event is either
     * caused by a ctrl-f or a click on search field which when unused causes
     * find panel to pop up.
     */
    public void actionPerformed(ActionEvent ev) {
        if (ev.getSource() == searchField) {
            popup.setVisible(false);
            searchField.setText("");
        } else if (ev.getSource() == ignoreCaseCheckBox) {
            // The box is labelled "Case sensitive", so ignoreCase is its inverse.
            ignoreCase = !ignoreCaseCheckBox.isSelected();
        } else {

            // Holding shift while triggering the action turns on case-insensitive search.
            ignoreCase = (ev.getModifiers() & ActionEvent.SHIFT_MASK) != 0;

            // The source is the component that install() registered this action on.
            comp = (JComponent) ev.getSource();

            // Searches are usually for the main model component. If
            // one is identified search action the do so.
            JComponent field = (JComponent) comp.getClientProperty("COMPONENT");
            // A "COMPONENT" client property redirects the search to that component and always
            // makes it case-insensitive.
            if (field != null) {
                comp = field;
                ignoreCase = true;
            }

            // Remove listeners from field to aviod this action being used for
            // them.
            searchField.removeActionListener(this);
            searchField.removeKeyListener(this);
            searchField.getDocument().removeDocumentListener(this);

            initSearch(ev);

            // Restore listeners from field.
            searchField.addActionListener(this);
            searchField.addKeyListener(this);
            searchField.getDocument().addDocumentListener(this);

            Rectangle rect = comp.getVisibleRect();
            // Places the popup 5 pixels above the top of the visible area of the searched
            // component.
            int ht = popup.getPreferredSize().height;

            popup.show(comp, rect.x, rect.y - ht - 5);
            searchField.requestFocus();
        }
    }

    /*
     * Initialize needed state to start the search.
     */
    protected void initSearch(ActionEvent ev) {
        searchField.setText("");
        searchField.setForeground(Color.black);
    }

    /**
     * Should be called whenever contents field are change. Will position the
     * match in the area of the cursor.
     */
    private void changed(Bias direction) {
        // Hiding and reshowing ensures the popup is showing after every edit; focus is then
        // returned to the field.
        popup.setVisible(false);
        popup.setVisible(true);
        searchField.requestFocus();

        // Set red if not found.
        searchField.setForeground(changed(comp, searchField.getText(), direction) 
                        ? Color.black : Color.red);
    }

    /**
     * Returns true when a match was found and selected. A null direction means the text was
     * edited; Forward and Backward come from the arrow keys and F3.
     */
    protected abstract boolean changed(JComponent component, String searchField, Bias direction);

    /*
     * Implementations of DocumentListener
     */
    public void insertUpdate(DocumentEvent ev) {
        // Null direction: the text changed, not a navigation key.
        changed(null);
    }

    public void removeUpdate(DocumentEvent ev) {
        changed(null);
    }

    /**
     * Attribute changes leave the text unchanged, so no search is needed.
     */
    public void changedUpdate(DocumentEvent ev) {
    }

    /*
     * Implementations of KeyListener
     */
    public void keyPressed(KeyEvent ev) {

        // Recorded on every key press; subclasses add to the selection instead of replacing it
        // while control is down.
        shiftDown = ev.isShiftDown();
        controlDown = ev.isControlDown();

        // Other keys are ignored here; text edits reach changed() through the document listener.
        switch (ev.getKeyCode()) {
            case KeyEvent.VK_UP:
                changed(Bias.Backward);
                break;
            case KeyEvent.VK_DOWN:
                changed(Bias.Forward);
                break;
            case KeyEvent.VK_F3: // F3 repeats the search, shift reverses it
                changed(shiftDown ? Bias.Backward : Bias.Forward);
        }
    }

    public void keyTyped(KeyEvent ev) {
    }
  
    public void keyReleased(KeyEvent ev) {
    }
  
    /**
     * install keyboard listener on the component.
     * 
     * @param component to install.
     */
    public void install(JComponent component) {
    	// add accelerator for search key ctrl-F
    	component.registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK), JComponent.WHEN_FOCUSED);
    }
  
    /**
     * clean up on component.
     * @param component to cleanup
     */
    public void uninstall(JComponent component) {
    	// Must use the same keystroke as install() or the binding stays registered.
    	component.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK));
    }
  
  /**
   * Converts a string to a regular expression pattern.
   * 
   * @param pattern the wildcard pattern as a string
   * @return a valid regular expression
   */
  public String getRegExPattern(String pattern) {

    // Only ? and * are wildcards, other regex characters match literally.
    pattern = pattern.replaceAll("([\\\\.\\[\\]{}()+^$|])", "\\\\$1");
    // The escaping above leaves ? and * alone so they can become regex wildcards. Example: "a*b.c"
    // becomes "a*b\.c", then "a.*b\.c", then ".*a.*b\.c.*".
    if (pattern.indexOf("?") != -1) {
      pattern = pattern.replace('?', '.');
    }
    if (pattern.indexOf("*") != -1) {
      pattern = pattern.replaceAll("\\*", ".*");
    }
    // Callers use Pattern.matches, which must match the whole string; the leading and trailing .*
    // turn this into a substring match. The checks avoid doubling .* when the pattern already
    // starts or ends with *.
    if (!pattern.startsWith(".*")) {
      pattern = ".*" + pattern;
    }
    if (!pattern.endsWith(".*")) {
      pattern += ".*";
    }
    return pattern;
  }

    /**
     * Create panel for find components.
     */
    private void createComponents() {
        JLabel srchLabel = new JLabel("Search for:");
        srchLabel.setFont(new Font("DialogInput", Font.BOLD, 12));
        searchField.setFont(new Font("DialogInput", Font.PLAIN, 12));
        searchPanel.setBackground(UIManager.getColor("ToolTip.background"));
        searchField.setOpaque(false);
        // Initially selected, which means case-sensitive; this agrees with ignoreCase starting
        // false.
        ignoreCaseCheckBox = new JCheckBox("Case sensitive", true);
        ignoreCaseCheckBox.setBackground(UIManager.getColor("ToolTip.background"));
        // Routed to the ignoreCaseCheckBox branch of actionPerformed.
        ignoreCaseCheckBox.addActionListener(this);

        searchPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // RELATIVE makes the label next-to-last in the row, and REMAINDER makes the field end it.
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        searchPanel.add(srchLabel, gbc);
        gbc.weightx = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        searchPanel.add(searchField, gbc);
        // Input into the field goes through SearchDocument's length check.
        searchField.setDocument(new SearchDocument(searchField));
        
        searchField.setHelpText(SEARCH_TOOL_TIP);
        searchField.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));

        searchPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        popup.setBorder(BorderFactory.createLineBorder(Color.black));

    }

    /** Keep search strings to 24 characters */
    class SearchDocument extends BBasicDocument {

        public SearchDocument(BTextField tf) {
            super(tf);
            setLimit(24);
        }

        @Override
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
            // Builds the text as it would read after the insert, so isValid sees the full
            // candidate.
            String value = getText(0, getLength());
            String prefix = value.substring(0, offs);
            String suffix = value.substring(offs, value.length());
            String fmt = new StringBuffer(prefix).append(str).append(suffix).toString();
            // A limit of -1 means no limit. An insert that would go over is rejected whole, not
            // cut short: 20 characters plus a paste of 5 gives 25 > 24, so nothing is inserted.
            if (getLimit() != -1 && getLength() + str.length() > getLimit()) {
                Toolkit.getDefaultToolkit().beep();
                return;
            }
            if (isValid(fmt)) {
                super.insertString(offs, str, a);
            } else {
                Toolkit.getDefaultToolkit().beep();
            }
        }

        /**
         * Accepts any text; subclasses may override it to refuse certain text.
         */
        public boolean isValid(String search) {
            return true;
        }
    }
}
