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
 *  Class BFoldableActionBar
 *
 *  A wrapping bar of action buttons. Each button is mirrored
 *   by a menu item in a popup menu.
 *
 *  Users add actions to the bar. After which, they can enable
 *   or obtain the buttons.
 *
 */
public class BFoldableActionBar extends JPanel implements BActionBarI {

  // Maps keyed on the text that is displayed to the user
  //  and the buttons and menu items associated with a key
  private Map actionMap = new HashMap(10);

  // Pop up menu holding a menu item for each button
  private JPopupMenu popup = new JPopupMenu();


  /**
   * Create a new BFoldableActionBar.
   */
  public BFoldableActionBar() {
    super(new BrowserLayout(false, false));
  }

  /**
   * Adds an action button to the action bar. The listener handles the events generated
   *  by the button
   *
   * @param name The unique name for this action button (will appear on the button);
   *  also used as the action command.
   * @param toolTipText The tool tip to display on the button. If null, no tool tip is displayed.
   * @param l the action listener to invoke when this button is pressed.
   */

  public JButton addActionButton(String name, String toolTipText, ActionListener l) {
    return this.addActionButton(name, toolTipText, name, l);
  }

  public JButton addActionButton(String name, String toolTipText, char acceleratorKey, ActionListener l) {
    return this.addActionButton(name, toolTipText, name, acceleratorKey, l);
  }

  public JButton addActionButton(String name, String toolTipText, String cmd, char acceleratorKey, ActionListener l) {
    JButton b = this.addActionButton(name, toolTipText, cmd, l);
    // The mnemonic is set on the button only. The mirrored menu item gets none.
    b.setMnemonic(acceleratorKey);
    return b;
  }

  public JButton addActionButton(String name, String toolTipText, int acceleratorKey, ActionListener l) {
    return this.addActionButton(name, toolTipText, name, acceleratorKey, l);
  }

  public JButton addActionButton(String name, String toolTipText, String cmd, int acceleratorKey, ActionListener l) {
    JButton b = this.addActionButton(name, toolTipText, cmd, l);
    b.setMnemonic(acceleratorKey);
    return b;
  }

  public JButton addActionButton(JButton b) {

    // Buttons are keyed by their text, and menu items by their text plus "POPUP". Adding the same
    // text twice replaces the map entry, but both buttons stay in the bar and popup, and the older
    // one can no longer be found by name.
    actionMap.put(b.getText(), b);

    // Add the button to the panel
    this.add(b);

    // Add the button to the pop up menu
    JMenuItem mi = new JMenuItem(b.getText());
    mi.setToolTipText(b.getToolTipText());
    mi.setActionCommand(b.getActionCommand());

    // Add the action listeners to the menu item
    ActionListener[] a = b.getActionListeners();
    // Listeners are copied once, here. Listeners added to the button later are not mirrored onto
    // the menu item.
    for (int i = 0 ; i < a.length; i++) {
      mi.addActionListener(a[i]);
    }

    actionMap.put(b.getText()+"POPUP", mi);

    // Add the menu item
    popup.add(mi);

    return b;
  }

  public JButton addActionButton(Action action) {
    JButton b = new JButton(action);

    // The key is the button text taken from the Action's name.
    actionMap.put(b.getText(), b);

    // Add the button to the panel
    this.add(b);

    // Add the button to the pop up menu
    JMenuItem mi = new JMenuItem(b.getText());
    mi.setToolTipText(b.getToolTipText());
    mi.setActionCommand(b.getActionCommand());

    // Add the action listeners to the menu item
    ActionListener[] a = b.getActionListeners();
    // A JButton built from an Action has that Action among its listeners, so the menu item invokes
    // it too. The item does not follow the Action's enabled state.
    for (int i = 0 ; i < a.length; i++) {
      mi.addActionListener(a[i]);
    }

    actionMap.put(b.getText()+"POPUP", mi);

    // Add the menu item
    popup.add(mi);

    return b;
  }

  public JButton addActionButton(String name, String toolTipText, String cmd, ActionListener l) {

    JButton b = new JButton(name);
    b.setToolTipText(toolTipText);
    b.setActionCommand(cmd);
    b.addActionListener(l);

    actionMap.put(name, b);

    // Add the button to the panel
    this.add(b);

    // Add the button to the pop up menu
    JMenuItem mi = new JMenuItem(name);
    mi.setToolTipText(toolTipText);
    mi.setActionCommand(cmd);
    mi.addActionListener(l);

    actionMap.put(name+"POPUP", mi);

    // Add the menu item
    popup.add(mi);
    
    return b;
  }

  /**
   * Add and configured separator to the action bar.
   */
  public void addSeparator() {
    // The bar gets a 4-pixel gap, while the popup gets a real separator.
    add(Box.createHorizontalStrut(4));
    popup.addSeparator();
  }

  /**
   * Retrieves the button with the given unique name.
   *
   * @param name The unique name of the button.
   * @return the designated button; null if no button is associated with the name.
   */
  public JButton getButton(String name) {

    // Keys ending in "POPUP" hold menu items, not buttons.
    if (actionMap.containsKey(name))
      return (JButton)actionMap.get(name);
    else
      return null;
  }

  /**
   * Returns a collection of all the buttons in the action bar.
   *
   * @return A Collection of the Buttons currently registered with the bar.
   */
  public Collection getButtons() {
    // The map holds the POPUP menu items as well, so only the buttons are copied out.
    List buttons = new ArrayList();
    for (Iterator iter = actionMap.values().iterator(); iter.hasNext();) {
      Object o = iter.next();
      if (o instanceof JButton)
        buttons.add(o);
    }
    return buttons;
  }

  /**
   * Return a list of buttons corresponding to the list of button actions names included
   * in the parameter list.
   *
   * @param names a list of button action names from which to return buttons.
   * @return a list of buttons corresponding to the input names; a button
   * is associated with each existing name in the input list, names that do not correspond with existing
   * buttons are ignored (i.e. no buttons are returned). An empty list results if no buttons are found.
   */
  public Collection getButtons(List names) {
    Iterator iter = names.iterator();
    List newList = new ArrayList();
    String name;
    while (iter.hasNext()) {
        name = (String) iter.next();
        // Output follows input order. Unknown names are skipped, and repeated names repeat their
        // button.
        if (actionMap.containsKey(name))
           newList.add((JButton)actionMap.get(name));
    }
    return newList;
  }


  /**
   * Turns on or off an action button.
   * Note: It is likely that users would show the button instead of disable it.
   *
   * @param name the name of the action button to modify.
   * @param state The new enabled state.
   */
  public void setButtonEnabled(String name, boolean state) {

    // The button and its menu item are changed together so the bar and popup stay in step.
    if (actionMap.containsKey(name))
      ((JButton)actionMap.get(name)).setEnabled(state);

    if (actionMap.containsKey(name+"POPUP"))
      ((JMenuItem)actionMap.get(name+"POPUP")).setEnabled(state);
  }

  /**
   * Turns on or off a list of action buttons.
   * Note: It is likely that users would show the button instead of disable it.
   *
   * @param names the list of names of the actions to change.
   * @param state The new enabled state.
   */
  public void setButtonEnabled(List names, boolean state) {
    Iterator iter = names.iterator();
    while (iter.hasNext()) {
        String name = (String) iter.next();
        setButtonEnabled(name, state);
    }
  }

  /**
   * Sets the visibility of an action button.
   *
   * @param name the name of the action button to modify.
   * @param state The new visibility state.
   */
  public void setButtonVisible(String name, boolean state) {

    // Visibility is mirrored onto the menu item the same way as the enabled state.
    if (actionMap.containsKey(name))
      ((JButton)actionMap.get(name)).setVisible(state);

    if (actionMap.containsKey(name+"POPUP"))
      ((JMenuItem)actionMap.get(name+"POPUP")).setVisible(state);
  }

  /**
   * Sets the visibility of a list of action buttons.
   *
   * @param names the list of names of the actions to change.
   * @param state The new visibility state.
   */
  public void setButtonVisible(List names, boolean state) {
    Iterator iter = names.iterator();
    while (iter.hasNext()) {
        String name = (String) iter.next();
        setButtonVisible(name, state);
    }
  }


  public JPopupMenu getPopup() {

    // While the bar is hidden no popup is offered, so callers must handle null.
    if (this.isVisible())
      return popup;
    else
      return null;

  }

}
