package com.obroren.common.ui.actions;

import com.obroren.common.define.CommonStrings;
import com.obroren.common.ui.ResourceManager;
import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.table.BSortedTable;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.regex.Pattern;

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

    public static final String SEARCH_TOOL_TIP = ResourceManager.getString(CommonStrings.SearchAction_KEY_SEARCH_TOOLTIP);

    /**
     * Any typed or pasted text containing one of these characters is refused as a whole.
     */
    public static final String INVALID_CHARS = "[]{}()%~`!@#$%^&\\";

    JPanel searchPanel = new JPanel();    

    protected BTextField searchField = new BTextField(MAX_CHARS);

    /*
     * A floating search field.
     */
    JPopupMenu popup = new JPopupMenu();

    private JCheckBox ignoreCaseCheckBox;

    // Whether the popup's right edge lines up with the source's right edge.
    protected boolean isRightAligned;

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
        super(ResourceManager.getString(CommonStrings.KEY_SEARCH));
        searchField.setBorder(BorderFactory.createEmptyBorder());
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
        putValue(SMALL_ICON, BSortedTable.ICON_SEARCH_STATIC);

        isRightAligned = false;
    }

    /*
     * Creates a find action installed on the owner.
     */
    public SearchAction(JComponent owner) {
        this();
        install(owner);
    }

    /*
     * Reponds to the user's triggering the search action. Event is either
     * caused by a ctrl-f or a click on search field which when unused causes
     * find panel to pop up.
     */
    public void actionPerformed(ActionEvent ev) {
        if (ev.getSource() == searchField) {
            // The text is cleared first, as for Escape, since clearing it shows the popup again.
            searchField.setText("");
            popup.setVisible(false);
        } else if (ev.getSource() == ignoreCaseCheckBox) {
            // The box is labelled "Case sensitive", so ignoreCase is its inverse.
            ignoreCase = !ignoreCaseCheckBox.isSelected();
        } else {

            // Holding shift while triggering the action turns on case-insensitive search.
            ignoreCase = (ev.getModifiers() & ActionEvent.SHIFT_MASK) != 0;

            // The source is the component that install() registered this action on.
            JComponent src = (JComponent) ev.getSource();
            comp = src;

            // Searches are usually for the main model component. If
            // one is identified search action the do so.
            JComponent field = (JComponent) comp.getClientProperty("COMPONENT");
            // A "COMPONENT" client property redirects the search to that component and always
            // makes it case-insensitive.
            if (field != null) {
                comp = field;
                ignoreCase = true;
            }

            // A "DROPDOWNMENU" client property only changes where the popup is anchored, not what
            // is searched.
            JComponent anchor = (JComponent)src.getClientProperty("DROPDOWNMENU");
            if (anchor != null)
               src = anchor;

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

            Rectangle r = src.getVisibleRect();
 
            // Right alignment lines the popup's right edge up with the source's right edge. Both
            // placements sit 5 pixels below the visible part of the source.
            if (isRightAligned)
               popup.show(src, r.x + src.getWidth() - popup.getPreferredSize().width, r.y + r.height + 5);
            else
               popup.show(src, r.x, r.y + r.height + 5);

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

        try {
            // Set red if not found. Any exception from the search leaves the colour unchanged.
            searchField.setForeground(changed(comp, searchField.getText(), direction) 
                        ? Color.black : Color.red);
        } catch (Exception ex) {
        }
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
            case KeyEvent.VK_ENTER:
                changed(Bias.Forward);
                break;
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
   * Whether text matches a pattern from getRegExPattern, ignoring case when the search does.
   */
  protected boolean matches(String pattern, String text) {
    if (text == null) {
      return false;
    }
    if (ignoreCase) {
      return Pattern.matches(pattern.toUpperCase(), text.toUpperCase());
    }
    return Pattern.matches(pattern, text);
  }

    /**
     * Create panel for find components.
     */
    private void createComponents() {
        JLabel srchLabel = new JLabel(ResourceManager.getString(CommonStrings.SearchAction_KEY_SEARCH_LABEL));
        srchLabel.setFont(new Font("DialogInput", Font.BOLD, 12));
        searchField.setFont(new Font("DialogInput", Font.PLAIN, 12));
        searchPanel.setBackground(UIManager.getColor("ToolTip.background"));
        searchField.setBackground(UIManager.getColor("ToolTip.background"));
        searchField.setOpaque(false);
        // Initially selected, which means case-sensitive; this agrees with ignoreCase starting
        // false.
        ignoreCaseCheckBox = new JCheckBox(ResourceManager.getString(CommonStrings.SearchAction_KEY_CASESENSETIVE_CHECKBOX), true);
        ignoreCaseCheckBox.setBackground(UIManager.getColor("ToolTip.background"));
        // Routed to the ignoreCaseCheckBox branch of actionPerformed.
        ignoreCaseCheckBox.addActionListener(this);

        searchPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.NONE;
        // RELATIVE makes the label next-to-last in the row, and REMAINDER makes the field end it.
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.insets = new Insets(0, 0, 0, 2);
        searchPanel.add(srchLabel, gbc);
        gbc.weightx = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        searchPanel.add(searchField, gbc);
        // Input into the field goes through SearchDocument's length check.
        searchField.setDocument(new SearchDocument(searchField));
        
        searchField.setHelpText(SEARCH_TOOL_TIP);

        searchPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        popup.setBorder(BorderFactory.createLineBorder(Color.black));

    }

    public boolean isRightAligned() {
        return isRightAligned;
    }

    public void setRightAligned(boolean isRightAligned) {
        this.isRightAligned = isRightAligned;
    }

    /** Keep search strings to 24 characters */
    class SearchDocument extends BBasicDocument {

        public SearchDocument(BTextField tf) {
            super(tf);
            setLimit(MAX_CHARS);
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
         * Refuses text that holds any of INVALID_CHARS.
         */
        public boolean isValid(String search) {
            char[] invalidChars = INVALID_CHARS.toCharArray();
            for (char ch: invalidChars) {
                if (search.indexOf(ch) != -1)
                    return false;
            }
            return true;
        }
    }
}
