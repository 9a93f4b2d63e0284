/*
 * Renders each list cell as a checkbox beside the delegate renderer's component, with the check
 * mark taken from a separate ListSelectionModel rather than the list's own selection.
 */
package com.obroren.common.ui.components;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

public class BCheckListCellRenderer extends JPanel implements ListCellRenderer {

  private JCheckBox checkBox;

  private ListCellRenderer delegate;

  private ListSelectionModel selectionModel;

  public BCheckListCellRenderer(ListCellRenderer delegate,
      ListSelectionModel selectionModel) {
    this.delegate = delegate;
    this.selectionModel = selectionModel;

    checkBox = new JCheckBox();

    setLayout(new BorderLayout());
    // Neither the panel nor the checkbox paints a background, so only the delegate component draws
    // cell highlighting.
    setOpaque(false);
    checkBox.setOpaque(false);
  }

  public Component getListCellRendererComponent(JList list, Object value,
      int index, boolean isSelected, boolean cellHasFocus) {
    Component component = delegate.getListCellRendererComponent(
        list, value, index, isSelected, cellHasFocus);
    // The checkbox follows the separate model, while the isSelected flag goes only to the
    // delegate.
    boolean checkSelected = selectionModel.isSelectedIndex(index);
    checkBox.setEnabled(list.isEnabled());
    checkBox.setSelected(checkSelected);
    // One panel is reused for every cell, so its children are cleared before the current ones are
    // added again.
    this.removeAll();
    add(checkBox, BorderLayout.WEST);
    add(component, BorderLayout.CENTER);

    return this;
  }
}
