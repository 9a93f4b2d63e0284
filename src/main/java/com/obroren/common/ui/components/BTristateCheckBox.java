package com.obroren.common.ui.components;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.UIManager;

/**
 * A check box with a third, partial state, drawn as a filled square in the box.
 */
public class BTristateCheckBox extends JCheckBox {

  private boolean partial = false;

  /**
   * TRUE checks the box, FALSE clears it and null shows it partially checked.
   */
  public void setState(Boolean state) {
    partial = state == null;
    setSelected(Boolean.TRUE.equals(state));
    repaint();
  }

  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (partial) {
      Icon icon = getIcon() != null ? getIcon() : UIManager.getIcon("CheckBox.icon");
      int size = icon == null ? 13 : icon.getIconWidth();
      Insets in = getInsets();
      int y = (getHeight() - size) / 2;
      g.setColor(getForeground());
      g.fillRect(in.left + size / 4, y + size / 4, size - size / 2, size - size / 2);
    }
  }
}
