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
import javax.swing.text.Position;

public abstract class SearchAction extends AbstractAction 
                                   implements DocumentListener, KeyListener
{
   /**
    * This is the limit for the search field's document. Longer inserts are rejected with a beep.
    */
   public static final int MAX_CHARS = 24;

   public static final String SEARCH_TOOL_TIP = ResourceManager.getString(CommonStrings.SearchAction_KEY_SEARCH_TOOLTIP);

   /**
    * Any typed or pasted text containing one of these characters is refused as a whole.
    */
   public static final String INVALID_CHARS = "[]{}()%~`!@#$%^&\\";

   JPanel searchPanel = new JPanel();
   protected BTextField searchField = new BTextField(MAX_CHARS);
   JPopupMenu popup = new JPopupMenu();
   private JCheckBox ignoreCaseCheckBox;
   protected boolean isRightAligned;
   protected JComponent comp = null;
   protected boolean ignoreCase;
   protected boolean shiftDown = false;
   protected boolean controlDown = false;

   public SearchAction() 
   {
      super(ResourceManager.getString(CommonStrings.KEY_SEARCH));
      searchField.setBorder(BorderFactory.createEmptyBorder());
      createComponents();
      popup.add(searchPanel);
      // Escape clears the text and closes the popup without running a search.
      searchField.registerKeyboardAction(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            searchField.setText("");
            popup.setVisible(false);
         }
      },
      KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
      JComponent.WHEN_FOCUSED);
      putValue(SHORT_DESCRIPTION, SEARCH_TOOL_TIP);
      putValue(SMALL_ICON, BSortedTable.ICON_SEARCH_STATIC);

      isRightAligned = false;
   }

   public void actionPerformed(ActionEvent e)
   {
      // Enter in the search field fires this with the field as source, so it only closes the
      // popup.
      if (e.getSource() == searchField)
      {
         popup.setVisible(false);
         searchField.setText("");
      }
      else
      {
         if (e.getSource() == ignoreCaseCheckBox)
            ignoreCase = !ignoreCaseCheckBox.isSelected();
         else
         {
            ignoreCase = (e.getModifiers() & ActionEvent.SHIFT_MASK) != 0;

            JComponent src = (JComponent)e.getSource();
            // A "COMPONENT" client property points the search at a different component than the
            // trigger. In that case the search always ignores case.
            comp = (JComponent)src.getClientProperty("COMPONENT");
            if (comp == null)
               comp = src;
            else
               ignoreCase = true;

            // A "DROPDOWNMENU" client property only changes where the popup is anchored, not what
            // is searched.
            JComponent src2 = (JComponent)src.getClientProperty("DROPDOWNMENU");
            if (src2 != null)
               src = src2;


            // Listeners are detached while initSearch resets or prefills the text. Otherwise the
            // document listener would run a search on that text, and Enter or key handling could
            // fire as well.
            searchField.removeActionListener(this);
            searchField.removeKeyListener(this);
            searchField.getDocument().removeDocumentListener(this);
            initSearch(e);
            searchField.addActionListener(this);
            searchField.addKeyListener(this);
            searchField.getDocument().addDocumentListener(this);

            Rectangle r = src.getVisibleRect();
 
            // Right alignment lines the popup's right edge up with the source's right edge. Both
            // placements sit 5 pixels below the source.
            if (isRightAligned)
               popup.show(src, r.x + src.getWidth() - popup.getPreferredSize().width, r.y + src.getHeight() + 5);
            else
               popup.show(src, r.x, r.y + src.getHeight() + 5);

            searchField.requestFocus();
         }
      }
   }

   protected void initSearch(ActionEvent e)
   {
      searchField.setText("");
      searchField.setForeground(Color.black);
   }

   private void changed(Position.Bias bias)
   {
      popup.setVisible(false);
      popup.setVisible(true);
      searchField.requestFocus();
      try
      {
         // Red text means no match. Any exception from the search leaves the colour unchanged.
         searchField.setForeground(changed(comp, searchField.getText(), bias) ? Color.black : Color.red);
      }
      catch (Exception ex)
      {
      }
   }

   protected abstract boolean changed(JComponent src, String text, Position.Bias bias);

   public void insertUpdate(DocumentEvent e)
   {
      // Typing passes a null bias, so each subclass treats it as "refine in place" rather than
      // "step to next".
      changed(null);   
   }

   public void removeUpdate(DocumentEvent e)
   {
      changed(null);   
   }

   public void changedUpdate(DocumentEvent e)
   {
   }

   /**
    * Shift and Control are recorded here so later searches can step backward or extend the
    * selection instead of replacing it.
    */
   public void keyPressed(KeyEvent e) 
   {
      shiftDown = e.isShiftDown();
      controlDown = e.isControlDown();

      switch (e.getKeyCode())
      {
         case KeyEvent.VK_ENTER: changed(Position.Bias.Forward);
                                 break;
         case KeyEvent.VK_UP: changed(Position.Bias.Backward);
                              break;
         case KeyEvent.VK_DOWN: changed(Position.Bias.Forward);
                                break;
         // F3 finds the next match; Shift+F3 finds the previous one.
         case KeyEvent.VK_F3: changed(shiftDown ? Position.Bias.Backward : Position.Bias.Forward);
                              break;
      }
   }

   public void keyTyped(KeyEvent e) 
   {  
   }

   public void keyReleased(KeyEvent e) 
   {
   }

   public void install(JComponent c)
   {
      c.registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK), JComponent.WHEN_FOCUSED);
   }

   public void uninstall(JComponent c)
   {
      c.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK));
   }

   /**
    * Pattern.matches needs a whole-string match, so the pattern is wrapped in ".*" to search for a
    * substring. '?' matches one character and '*' matches any run. For example, "ab*c" becomes
    * ".*ab.*c.*". Other regex characters pass through unchanged.
    */
   public String getRegExPattern(String pattern)
   {
      if (pattern.indexOf("?") != -1)
         pattern = pattern.replace('?', '.');
      if (pattern.indexOf("*") != -1)
         pattern = pattern.replaceAll("\\*", ".*");
      if (!pattern.startsWith(".*"))
         pattern = ".*" + pattern;
      if (!pattern.endsWith(".*"))
         pattern += ".*";
      return pattern;
   }

   private void createComponents()
   {
      JLabel s = new JLabel(ResourceManager.getString(CommonStrings.SearchAction_KEY_SEARCH_LABEL));
      s.setFont(new Font("DialogInput", Font.BOLD, 12));
      searchField.setFont(new Font("DialogInput", Font.PLAIN, 12));
      searchPanel.setBackground(UIManager.getColor("ToolTip.background"));
      searchField.setBackground(UIManager.getColor("ToolTip.background"));
      searchField.setOpaque(false);
      // The box starts selected, and a click sets ignoreCase to the opposite of its state.
      ignoreCaseCheckBox = new JCheckBox(ResourceManager.getString(CommonStrings.SearchAction_KEY_CASESENSETIVE_CHECKBOX), true);
      ignoreCaseCheckBox.setBackground(UIManager.getColor("ToolTip.background"));
      ignoreCaseCheckBox.addActionListener(this);


      searchPanel.setLayout(new GridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      gc.weightx = 0;
      gc.weighty = 1;
      gc.fill = gc.NONE;
      gc.gridwidth = gc.RELATIVE;
      gc.insets = new Insets(0, 0, 0, 2);
      searchPanel.add(s, gc);
      gc.weightx = 1;
      gc.gridwidth = gc.REMAINDER;
      searchPanel.add(searchField, gc);

      searchField.setDocument(new SearchDocument(searchField));
      searchField.setHelpText(SEARCH_TOOL_TIP);

      searchPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
      popup.setBorder(BorderFactory.createLineBorder(Color.black));
   }

   public boolean isRightAligned()
   {
      return isRightAligned;
   }

   public void setRightAligned(boolean isRightAligned)
   {
      this.isRightAligned = isRightAligned;
   }

   class SearchDocument extends BBasicDocument
   {
      public SearchDocument(BTextField field)
      {
         super(field);
         setLimit(MAX_CHARS);
      }

      public void insertString(int offset,
                               String str,
                               AttributeSet a)
         throws BadLocationException 
      {
         // Validity is checked on the text as it would read after insertion, not just on the
         // inserted piece.
         String text = getText(0, getLength());
         String pre  = text.substring(0, offset);
         String post = text.substring(offset, text.length());
         String totalText = pre + str + post;

         // The length check uses the whole insert. At limit 24 with 20 characters present, a
         // 5-character paste is refused entirely rather than cut off.
         if (getLimit() != -1 && getLength() + str.length() > getLimit())
            Toolkit.getDefaultToolkit().beep();
         else
            if (isValid(totalText))
               super.insertString(offset, str, a);
            else
               Toolkit.getDefaultToolkit().beep();
      }

      public boolean isValid(String text)
      {
         char[] invalidChars = INVALID_CHARS.toCharArray();
         for (char ch: invalidChars)
         {
            if (text.indexOf(ch) != -1)
               return false;
         }

         return true;
      }
   }
}
