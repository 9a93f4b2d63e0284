package com.obroren.common.ui.components;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The check state of a check-box tree. Checking a node checks its whole subtree; when every child
 * of a node is checked, the node itself is checked instead. Only the topmost checked paths are
 * held as selected.
 */
public class BCheckTreeSelectionModel extends DefaultTreeSelectionModel {

  private final TreeModel model;

  public BCheckTreeSelectionModel(TreeModel model) {
    this.model = model;
    setSelectionMode(DISCONTIGUOUS_TREE_SELECTION);
  }

  /**
   * With dig, a path also counts as checked when one of its ancestors is.
   */
  public boolean isPathSelected(TreePath path, boolean dig) {
    if (!dig) {
      return super.isPathSelected(path);
    }
    while (path != null && !super.isPathSelected(path)) {
      path = path.getParentPath();
    }
    return path != null;
  }

  /**
   * A path that is not checked but has a checked descendant.
   */
  public boolean isPartiallySelected(TreePath path) {
    if (isPathSelected(path, true)) {
      return false;
    }
    TreePath[] selected = getSelectionPaths();
    if (selected != null) {
      for (TreePath p : selected) {
        if (path.isDescendant(p)) {
          return true;
        }
      }
    }
    return false;
  }

  public void addSelectionPaths(TreePath[] paths) {
    if (paths == null) {
      return;
    }
    for (TreePath path : paths) {
      // The new path covers its descendants.
      removeDescendants(path);
      super.addSelectionPaths(new TreePath[] { path });
      // Climb while every child of the parent is checked.
      TreePath p = path;
      while (p.getParentPath() != null && allSiblingsSelected(p)) {
        p = p.getParentPath();
        removeDescendants(p);
        super.addSelectionPaths(new TreePath[] { p });
      }
    }
  }

  public void removeSelectionPaths(TreePath[] paths) {
    if (paths == null) {
      return;
    }
    for (TreePath path : paths) {
      if (super.isPathSelected(path)) {
        super.removeSelectionPaths(new TreePath[] { path });
      } else if (isPathSelected(path, true)) {
        uncheckUnderCheckedAncestor(path);
      }
    }
  }

  /**
   * The checked ancestor is unchecked and, on the way down to the path, every sibling of the
   * path's ancestors is checked instead.
   */
  private void uncheckUnderCheckedAncestor(TreePath path) {
    List<TreePath> chain = new ArrayList<TreePath>();
    TreePath p = path;
    while (!super.isPathSelected(p)) {
      chain.add(0, p);
      p = p.getParentPath();
    }
    super.removeSelectionPaths(new TreePath[] { p });
    for (TreePath step : chain) {
      TreePath parent = step.getParentPath();
      Object node = parent.getLastPathComponent();
      for (int i = 0; i < model.getChildCount(node); i++) {
        Object child = model.getChild(node, i);
        if (child != step.getLastPathComponent()) {
          super.addSelectionPaths(new TreePath[] { parent.pathByAddingChild(child) });
        }
      }
    }
  }

  private boolean allSiblingsSelected(TreePath path) {
    TreePath parent = path.getParentPath();
    Object node = parent.getLastPathComponent();
    for (int i = 0; i < model.getChildCount(node); i++) {
      if (!super.isPathSelected(parent.pathByAddingChild(model.getChild(node, i)))) {
        return false;
      }
    }
    return true;
  }

  private void removeDescendants(TreePath path) {
    TreePath[] selected = getSelectionPaths();
    if (selected != null) {
      for (TreePath p : selected) {
        if (p != path && !p.equals(path) && path.isDescendant(p)) {
          super.removeSelectionPaths(new TreePath[] { p });
        }
      }
    }
  }
}
