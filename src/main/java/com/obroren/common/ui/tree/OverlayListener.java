package com.obroren.common.ui.tree;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.UIManager;
import javax.swing.tree.TreePath;

/**
 * Shows the whole text of a tree row over the row while the mouse is on it and the viewport cuts
 * the row off on the right. It installs itself on the tree.
 */
public class OverlayListener extends MouseAdapter {

  private final JTree tree;
  private Popup popup;
  private int shownRow = -1;

  public OverlayListener(JTree tree) {
    this.tree = tree;
    tree.addMouseListener(this);
    tree.addMouseMotionListener(this);
  }

  public void mouseMoved(MouseEvent e) {
    int row = rowAt(e);
    if (row == shownRow) {
      return;
    }
    hide();
    if (row < 0) {
      return;
    }
    Rectangle bounds = tree.getRowBounds(row);
    Rectangle visible = tree.getVisibleRect();
    if (bounds.x + bounds.width <= visible.x + visible.width) {
      return;
    }
    TreePath path = tree.getPathForRow(row);
    Component c = tree.getCellRenderer().getTreeCellRendererComponent(tree, path.getLastPathComponent(),
        tree.isRowSelected(row), tree.isExpanded(row), tree.getModel().isLeaf(path.getLastPathComponent()), row, false);
    JLabel overlay = new JLabel();
    if (c instanceof JLabel) {
      overlay.setText(((JLabel) c).getText());
      overlay.setIcon(((JLabel) c).getIcon());
      overlay.setFont(c.getFont());
    } else {
      overlay.setText(tree.convertValueToText(path.getLastPathComponent(), false, false, true, row, false));
    }
    overlay.setOpaque(true);
    overlay.setBackground(UIManager.getColor("ToolTip.background"));
    overlay.setBorder(BorderFactory.createLineBorder(UIManager.getColor("ToolTip.foreground")));
    Point p = new Point(bounds.x, bounds.y);
    javax.swing.SwingUtilities.convertPointToScreen(p, tree);
    // The overlay covers the pointer, so it reports the pointer's moves and exits like the tree.
    overlay.addMouseListener(this);
    overlay.addMouseMotionListener(this);
    popup = PopupFactory.getSharedInstance().getPopup(tree, overlay, p.x, p.y);
    popup.show();
    shownRow = row;
  }

  /**
   * The tree reports an exit when the overlay comes up under the pointer; the overlay stays while
   * the pointer is on its row.
   */
  public void mouseExited(MouseEvent e) {
    if (rowAt(e) != shownRow) {
      hide();
    }
  }

  public void mousePressed(MouseEvent e) {
    hide();
  }

  /**
   * The tree row under the pointer of an event on the tree or on the overlay.
   */
  private int rowAt(MouseEvent e) {
    Point p = javax.swing.SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), tree);
    return tree.getRowForLocation(p.x, p.y);
  }

  private void hide() {
    if (popup != null) {
      popup.hide();
      popup = null;
    }
    shownRow = -1;
  }
}
