package com.obroren.common.ui.actions;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;

public class TextComponentSearchAction extends SearchAction implements FocusListener
{
   protected void initSearch(ActionEvent e)
   {
      super.initSearch(e);
      // Selected text in the target prefills the search field.
      String text = ((JTextComponent)comp).getSelectedText();
      if (text != null)
         searchField.setText(text);

      // Removing first keeps only one registration across repeated searches.
      searchField.removeFocusListener(this);
      searchField.addFocusListener(this);
   }

   /**
    * Unlike the table and tree searches, this is a plain substring match with no wildcards.
    */
   protected boolean changed(JComponent src, String text, Position.Bias bias)
   {
      JTextComponent t = (JTextComponent)src;
      // Searching backward starts one character before the selection's mark, so the current match
      // is not found again.
      int start = bias == Position.Bias.Forward ? t.getCaretPosition() : t.getCaret().getMark() - 1;
      int index = getNextMatch(t, text, start, bias);
      if (index != -1)
      {
         t.select(index, index + text.length());
         return true;
      }

      // On failure the search wraps: forward and typing restart at 0, backward at the document
      // end.
      start = bias == null || bias == Position.Bias.Forward ? 0 : t.getDocument().getLength();
      index = getNextMatch(t, text, start, bias);
      if (index != -1)
      {
         t.select(index, index + text.length());
         return true;
      }

      return false;
   }

   protected int getNextMatch(JTextComponent jl, String text, int start, Position.Bias bias)
   {
      String data = jl.getText();
      if (ignoreCase)
      {
         text = text.toUpperCase();
         data = data.toUpperCase();
      }

      return bias == null || bias == Position.Bias.Forward ? data.indexOf(text, start) : data.lastIndexOf(text, start);
   }

   public void focusGained(FocusEvent e)
   {
       Caret caret = ((JTextComponent)comp).getCaret();
       caret.setVisible(true);
       caret.setSelectionVisible(true); 
   }

   public void focusLost(FocusEvent e)
   {
   }
}
