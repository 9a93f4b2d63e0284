package com.obroren.common.ui.components;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Check state lives in its own BCheckTreeSelectionModel. A click within hotspot pixels of a node's
 * left edge toggles that node's check.
 */
public
class BCheckTreeManager extends    MouseAdapter
  implements TreeSelectionListener
{

  // ***************************************************
  // attributes
  // ***************************************************
  private BCheckTreeSelectionModel selectionModel;
  private JTree                    tree = new JTree();
  // Keep track of where the hotspot is for drawing the JCheckBox
  int hotspot = new JCheckBox().getPreferredSize().width;

  // ***************************************************
  // Constructors
  // ***************************************************
  public
  BCheckTreeManager(JTree tree){
    super();
    this.tree = tree;
    this.selectionModel = new BCheckTreeSelectionModel(tree.getModel());
    tree.setCellRenderer(new BCheckTreeCellRenderer(tree.getCellRenderer(),
                                                    this.selectionModel));
    tree.addMouseListener(this);
    this.selectionModel.addTreeSelectionListener(this);
  }

  // ***************************************************
  // Public Methods
  // ***************************************************
  /**
   * MouseListener implementation
   *
   * Listener keeps track of where the JCheckBox hotspot
   *  resides and determines whether or not the hotspot
   *  item was selected.
   *
   */
  public void mouseClicked(MouseEvent me){
    TreePath path = this.tree.getPathForLocation(me.getX(), me.getY());
    if (path == null) return;

    // check to see if selection is outside the hotspot and
    //  return if it is
    int spot = me.getX() - this.tree.getPathBounds(path).x;
    // Same rule as the list: a click 30 pixels in with a 20-pixel hotspot does nothing.
    if (spot > this.hotspot) return;

    boolean selected = this.selectionModel.isPathSelected(path, true);
    // The listener is detached so the change does not also fire valueChanged. The finally block
    // reattaches it and redraws exactly once, even if the change throws.
    this.selectionModel.removeTreeSelectionListener(this);
    try{
      if (selected){
        this.selectionModel.removeSelectionPath(path);
      } else{
        this.selectionModel.addSelectionPath(path);
      }
    } finally{
      this.selectionModel.addTreeSelectionListener(this);
      this.tree.treeDidChange();
    }
  }

  /**
   * Returns the TreeSelectionModel that is used to maintain selection
   * state for the tree.
   */
  public BCheckTreeSelectionModel getSelectionModel(){
    return this.selectionModel;
  }

  /**
   * TreeSelectionListener implementation
   *
   */
  public void valueChanged(TreeSelectionEvent e){
    // Redraws the whole tree, since a path change can alter how related nodes render.
    this.tree.treeDidChange();
  }
}
