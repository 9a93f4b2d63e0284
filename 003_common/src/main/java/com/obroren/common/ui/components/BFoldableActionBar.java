package com.obroren.common.ui.components;

import com.obroren.common.ui.layout.BrowserLayout;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Each action gets both a button on the bar and a matching JMenuItem in the popup, so the same
 * actions can be reached when the bar is folded. Both live in actionMap: the button under its
 * text, the menu item under that text plus "POPUP".
 */
public class BFoldableActionBar extends JPanel implements BActionBarI {

    /**
     * Keys are button texts. Adding a second button with the same text replaces the map entries,
     * but both buttons stay on the bar and in the popup.
     */
    private Map actionMap = new HashMap(10);
    private JPopupMenu popup = new JPopupMenu();
    
    public BFoldableActionBar() {
        super(new BrowserLayout(false, false));
    }    

    public JButton addActionButton(String text, String tooltip, ActionListener listener) {
        return addActionButton(text, tooltip, text, listener);
    }

    public JButton addActionButton(String text, String tooltip, char mnemonic, ActionListener listener) {
        return addActionButton(text, tooltip, text, mnemonic, listener);
    }

    public JButton addActionButton(String text, String tooltip, String actionCommand, char mnemonic, ActionListener listener) {
        JButton b = addActionButton(text, tooltip, actionCommand, listener);
        b.setMnemonic(mnemonic);
        return b;
    }
    
    public JButton addActionButton(String text, String tooltip, int mnemonic, ActionListener listener) {
        return addActionButton(text, tooltip, text, mnemonic, listener);
    }

    public JButton addActionButton(String text, String tooltip, String actionCommand, int mnemonic, ActionListener listener) {
        JButton b = addActionButton(text, tooltip, actionCommand, listener);
        b.setMnemonic(mnemonic);
        return b;
    }

    public JButton addActionButton(JButton button) {
        // Listeners are copied to the menu item only at this moment. Listeners added to the button
        // afterwards do not reach the popup item.
        actionMap.put(button.getText(), button);
        add(button);
        JMenuItem popupItem = new JMenuItem(button.getText());
        popupItem.setToolTipText(button.getToolTipText());
        popupItem.setActionCommand(button.getActionCommand());
        ActionListener[] actionListeners = button.getActionListeners();
        for (int i = 0; i < actionListeners.length; i++) {
            popupItem.addActionListener(actionListeners[i]);
        }
        // The "POPUP" suffix keeps the menu item's key apart from the button's key, which is the
        // bare text.
        actionMap.put(button.getText() + "POPUP", popupItem);
        popup.add(popupItem);

        return button;
    }

    public JButton addActionButton(Action action) {
        JButton button = new JButton(action);
        actionMap.put(button.getText(), button);
        add(button);
        JMenuItem popupItem = new JMenuItem(button.getText());
        popupItem.setToolTipText(button.getToolTipText());
        popupItem.setActionCommand(button.getActionCommand());
        ActionListener[] actionListeners = button.getActionListeners();
        for (int i = 0; i < actionListeners.length; i++) {
            popupItem.addActionListener(actionListeners[i]);
        }
        actionMap.put(button.getText() + "POPUP", popupItem);
        popup.add(popupItem);

        return button;
    }

    public JButton addActionButton(String text, String tooltip, String actionCommand, ActionListener listener) {
        JButton button = new JButton(text);
        button.setToolTipText(tooltip);
        button.setActionCommand(actionCommand);
        button.addActionListener(listener);
        actionMap.put(text, button);
        add(button);
        JMenuItem popupItem = new JMenuItem(text);
        popupItem.setToolTipText(tooltip);
        popupItem.setActionCommand(actionCommand);
        popupItem.addActionListener(listener);
        actionMap.put(text + "POPUP", popupItem);
        popup.add(popupItem);

        return button;
    }

    /**
     * Add Horizontal Separator on Action Bar
     */
    public void addSeparator() {
        // A 10 px strut on the bar and a separator in the popup keep the grouping the same in both
        // views.
        add(Box.createHorizontalStrut(10));
        popup.addSeparator();
    }

    public JButton getButton(String text) {
        // Pass only plain button texts. A key ending in "POPUP" maps to a JMenuItem, and the cast
        // to JButton fails. An unknown text returns null.
        if (actionMap.containsKey(text)) {
            return (JButton) actionMap.get(text);
        }
        return null;
    }

    public Collection getButtons() {
        // This is the map's live view, so it holds the popup menu items as well as the buttons.
        return actionMap.values();
    }

    public Collection getButtons(List text) {
        List list = new ArrayList();
        Iterator it = text.iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            // Unknown texts are skipped without notice. The result follows the order of the given
            // list.
            if (actionMap.containsKey(key)) {
                list.add((JButton) actionMap.get(key));
            }
        }
        return list;
    }

    public void setButtonEnabled(String text, boolean enabled) {
        // Both the button and its popup item are updated so the folded menu matches the bar. A
        // text that is not present changes nothing.
        if (actionMap.containsKey(text)) {
            ((JButton) actionMap.get(text)).setEnabled(enabled);
        }
        if (actionMap.containsKey(text + "POPUP")) {
            ((JMenuItem) actionMap.get(text + "POPUP")).setEnabled(enabled);
            
        }
    }

    public void setButtonEnabled(List text, boolean enabled) {
        Iterator it = text.iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            setButtonEnabled(key, enabled);
        }
    }

    public void setButtonVisible(String text, boolean visible) {
        if (actionMap.containsKey(text)) {
            ((JButton) actionMap.get(text)).setVisible(visible);
        }
        if (actionMap.containsKey(text + "POPUP")) {
            ((JMenuItem) actionMap.get(text + "POPUP")).setVisible(visible);
        }
    }

    public void setButtonVisible(List text, boolean visible) {
        Iterator it = text.iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            setButtonVisible(key, visible);
        }
    }

    /**
     * Callers get null while the bar is hidden, so the popup is offered only when the bar is
     * visible.
     */
    public JPopupMenu getPopup() {
        // return null if not visible
        if (isVisible()) {
            return popup;
        }
        return null;
    }  
        
}
