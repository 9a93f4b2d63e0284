/*
 * Searches a JTextComponent for the text typed into the inherited popup field and selects the
 * match. initSearch seeds the field from the component's selection, changed searches from the
 * caret and then wraps around, and getNextMatch does a plain substring search.
 */
package com.obroren.common.ui.actions;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position.Bias;

public class TextComponentSearchAction extends SearchAction
    implements FocusListener {

    protected void initSearch(ActionEvent ev) {
        super.initSearch(ev);
        String selText = ((JTextComponent)comp).getSelectedText();
        if (selText != null) {
            searchField.setText(selText);
        }
        
        // Listen for focus so the caret of the searched component stays visible.
        searchField.removeFocusListener(this);
        searchField.addFocusListener(this);
    }

    // Manages text component specific search actions. 
    // Service JTextAreas and JEditorPanes.
    protected boolean changed(JComponent tab, String searchTerm, Bias direction) {
        JTextComponent field = (JTextComponent)tab;
        // Typing passes a null direction, so it starts one before the mark and still searches
        // forward: with "ab" selected at 4 to 6, typing "abc" starts at 3 and can keep the match
        // at 4.
        int start = (direction == Bias.Forward) ? field.getCaretPosition() : field.getCaret().getMark() - 1;
        int idx = getNextMatch(field, searchTerm, start, direction);
        if (idx != -1) {
            field.select(idx, idx + searchTerm.length());
            return true;
        }

        // If nothing is found, the search wraps to the start when going forward or to the end when
        // going backward.
        start = ((direction == null || direction == Bias.Forward) ? 0 : field.getDocument().getLength());
        idx = getNextMatch(field, searchTerm, start, direction);
        if (idx != -1) {
            field.select(idx, idx + searchTerm.length());
            return true;
        }

        return false;

    }

    protected int getNextMatch(JTextComponent field, String searchTerm, int start, Bias direction) {
		String docText = field.getText();
        // Upper-casing both the term and the text makes the match ignore case without changing the
        // indexes returned.
        if (ignoreCase) {
            searchTerm = searchTerm.toUpperCase();
            docText = docText.toUpperCase();
        }
        if (direction == null || direction == Bias.Forward)
            return docText.indexOf(searchTerm, start);
        return docText.lastIndexOf(searchTerm, start);
    }

    public void focusGained(FocusEvent ev) {
        // Keep the caret and selection of the searched component visible
        Caret caret = ((JTextComponent)comp).getCaret();
        caret.setVisible(true);
        caret.setSelectionVisible(true);
    }

    public void focusLost(FocusEvent ev) {
        
    }
}
