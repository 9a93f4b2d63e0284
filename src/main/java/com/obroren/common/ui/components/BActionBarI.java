/*
 * Declares a bar that builds and keeps buttons, which callers later look up by name to read or to
 * enable, disable, show or hide, one at a time or by a list of names. getPopup returns the popup
 * menu that goes with the bar.
 */
package com.obroren.common.ui.components;

import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPopupMenu;

/**
 * A bar of action buttons, each mirrored by an item of a popup menu.
 */
public interface BActionBarI {

  /**
   * The overloads differ only in whether they also take a command string and an accelerator, the
   * accelerator given as a char or as an int.
   */
  JButton addActionButton(String name, String toolTipText, ActionListener l);

  JButton addActionButton(String name, String toolTipText, char acceleratorKey, ActionListener l);

  JButton addActionButton(String name, String toolTipText, String cmd, char acceleratorKey, ActionListener l);

  JButton addActionButton(String name, String toolTipText, int acceleratorKey, ActionListener l);

  JButton addActionButton(String name, String toolTipText, String cmd, int acceleratorKey, ActionListener l);

  JButton addActionButton(JButton b);

  JButton addActionButton(Action action);

  JButton addActionButton(String name, String toolTipText, String cmd, ActionListener l);

  void addSeparator();

  JButton getButton(String name);

  Collection getButtons();

  Collection getButtons(List names);

  void setButtonEnabled(String name, boolean state);

  void setButtonEnabled(List names, boolean state);

  void setButtonVisible(String name, boolean state);

  void setButtonVisible(List names, boolean state);

  JPopupMenu getPopup();
}
