package com.obroren.common.ui.components;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class BCheckTreeManager extends MouseAdapter implements TreeSelectionListener {
  private BCheckTreeSelectionModel selectionModel;
  private JTree tree = new JTree();
  int hotspot = new JCheckBox().getPreferredSize().width;

  public BCheckTreeManager(JTree tree) {
    this.tree = tree;
    this.selectionModel = new BCheckTreeSelectionModel(tree.getModel());
    this.tree.setCellRenderer(
        new BCheckTreeCellRenderer(tree.getCellRenderer(), selectionModel));
    this.tree.addMouseListener(this);
    this.selectionModel.addTreeSelectionListener(this);
  }

  public void mouseClicked(MouseEvent evt) {
    TreePath path = tree.getPathForLocation(evt.getX(), evt.getY());
    if (path == null)  return;
    // Clicks right of the check box width leave the check state alone.
    if (evt.getX()>tree.getPathBounds(path).x+hotspot) return;

    boolean selected = selectionModel.isPathSelected(path, true);
    // The listener is taken off during the change, so valueChanged does not repaint partway
    // through. The finally block adds it back and repaints once, even if the change throws.
    selectionModel.removeTreeSelectionListener(this);

    try {
      if (selected) selectionModel.removeSelectionPath(path);
      else selectionModel.addSelectionPath(path);
    } finally {
      selectionModel.addTreeSelectionListener(this);
      tree.treeDidChange();
    }
  }
  
  public BCheckTreeSelectionModel getSelectionModel() {
    return selectionModel;
  }

  public void valueChanged(TreeSelectionEvent evt) {
    tree.treeDidChange();
  }
}
