/*
 * Renders each tree node as a BTristateCheckBox beside the delegate renderer's component. The
 * checkbox state comes from the BCheckTreeSelectionModel for the row's path, and one panel is
 * reused and refilled for every node.
 */
package com.obroren.common.ui.components;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class BCheckTreeCellRenderer extends JPanel implements TreeCellRenderer
{
  private BTristateCheckBox checkBox;
  private TreeCellRenderer delegate;
  private BCheckTreeSelectionModel selectionModel;

  public BCheckTreeCellRenderer(TreeCellRenderer delegate,
                               BCheckTreeSelectionModel selectionModel) {
    this.delegate = delegate;
    this.selectionModel = selectionModel;
    checkBox = new BTristateCheckBox();
    
    setLayout(new BorderLayout());
    setOpaque(false);
    checkBox.setOpaque(false);
  }

  public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                boolean selected, boolean expanded, boolean leaf, int row,
                                                boolean hasFocus) {
    Component      component;

    component = delegate.getTreeCellRendererComponent(tree, value, selected, 
                                                    expanded, leaf, row, hasFocus);
    TreePath path = tree.getPathForRow(row);

    // When the row has no path, the checkbox keeps whatever state the previous call gave it.
    if (path != null) {
      // TRUE marks a selected path, null a partially selected one and FALSE any other path, giving
      // the checkbox three possible states.
      if (selectionModel.isPathSelected(path, true)) {
        checkBox.setState(Boolean.TRUE);
      } else {
        checkBox.setState(selectionModel.isPartiallySelected(path)?null:Boolean.FALSE);            
      }
    }

    removeAll();
    add(checkBox, BorderLayout.WEST);
    add(component, BorderLayout.CENTER);
    return this;
  }
}
