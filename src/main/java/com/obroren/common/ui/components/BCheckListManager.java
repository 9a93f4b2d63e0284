/*
 * Adds check-box toggling to an existing JList and keeps the checked rows in a separate selection
 * model instead of the list's own selection. The constructor installs a renderer built from the
 * list's old renderer and this model. It binds the space key and mouse clicks to toggling, and it
 * listens to the model so that each change repaints only the affected rows. Callers read the
 * checks through getSelectionModel.
 */
package com.obroren.common.ui.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public
class BCheckListManager extends MouseAdapter
  implements ListSelectionListener, ActionListener
{

  // *****************************************************
  // Private Attributes
  // *****************************************************
  private ListSelectionModel selectionModel = new DefaultListSelectionModel();
  private JList              list           = new JList();
  /**
   * Width of a default check box. A click counts only if it lands within this many pixels of the
   * cell's left edge.
   */
  private int                hotspot        = (new JCheckBox()).getPreferredSize().width;

  // *****************************************************
  // Constructors
  // *****************************************************
  public
  BCheckListManager(JList list){
    super();
    this.list = list;

    // The list's current renderer is handed to the new one, so the list's renderer must be set
    // before this manager is built.
    list.setCellRenderer(new BCheckListCellRenderer(list.getCellRenderer(),
                                                    this.selectionModel));
    list.registerKeyboardAction(this,
                                KeyStroke.getKeyStroke(' ', 0),
                                JComponent.WHEN_FOCUSED);
    list.addMouseListener(this);
    this.selectionModel.addListSelectionListener(this);
  }

  // *****************************************************
  // Private Methods
  // *****************************************************
  private
  void toggleSelection(int index){

    // An index of -1 is ignored; getSelectedIndex returns it when no row is selected.
    if (index < 0) return;
    if (this.selectionModel.isSelectedIndex(index)){
      this.selectionModel.removeSelectionInterval(index, index);
    } else{
      this.selectionModel.addSelectionInterval(index, index);
    }

  }

  // *****************************************************
  // Public Methods
  // *****************************************************
  public ListSelectionModel getSelectionModel(){
    return this.selectionModel;
  }
  public void mouseClicked(MouseEvent me){
    int index = this.list.locationToIndex(me.getPoint());
    if (index < 0) return;
    // For example, a click at x=30 on a cell starting at x=10 gives an offset of 20, which toggles
    // when the hotspot is 21 wide.
    int offset = me.getX() - this.list.getCellBounds(index, index).x;
    if (offset > this.hotspot) return;
    this.toggleSelection(index);
  }

  public void valueChanged(ListSelectionEvent lse){
    // The event's first and last indices bound every changed row, so one repaint covers them all.
    this.list.repaint(this.list.getCellBounds(lse.getFirstIndex(), lse.getLastIndex()));
  }

  /**
   * Pressing space on the focused list toggles the check of the list's own selected row.
   */
  public void actionPerformed(ActionEvent ae){
    this.toggleSelection(this.list.getSelectedIndex());
  }
}
