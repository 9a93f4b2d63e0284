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
    int row = tree.getRowForLocation(e.getX(), e.getY());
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
    popup = PopupFactory.getSharedInstance().getPopup(tree, overlay, p.x, p.y);
    popup.show();
    shownRow = row;
  }

  public void mouseExited(MouseEvent e) {
    hide();
  }

  public void mousePressed(MouseEvent e) {
    hide();
  }

  private void hide() {
    if (popup != null) {
      popup.hide();
      popup = null;
    }
    shownRow = -1;
  }
}
