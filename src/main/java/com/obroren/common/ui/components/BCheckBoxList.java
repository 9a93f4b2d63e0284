package com.obroren.common.ui.components;

import com.obroren.common.ui.table.BSortedTable;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

/**
 * Class - BCheckBoxList
 *
 * This is the Java equivalent to a check branded list control. A mainline
 *  JList is provided to the end user. The normal Java methods can be used
 *  to access methods that add and remove items. When the time comes to
 *  display the list, a call needs to be made to getCheckBoxList. The
 *  return JScrollPane contains the list and needs to be added to a part
 *  of your GUI. Upon returning you can make calls to determine which items
 *  are checked and which are not.
 *
 */
public class BCheckBoxList extends JList {

  // List that displays the check boxes
  private JList listCheckBox;


  /**
   * listCheckBox holds one CheckBoxItem per row of this list, and every index method relies on the
   * two lists lining up. This constructor starts with an empty check list until setListData
   * supplies rows.
   */
  public BCheckBoxList() {
    super();
    listCheckBox = new JList();
    initialize();
  }

  public BCheckBoxList(Object[] items) {
    super(items);
    // One check item per row, so row i of both lists refers to the same entry.
    this.createListCheckBox(items.length);
    initialize();
  }

  public BCheckBoxList(Vector items) {
    super(items);
    this.createListCheckBox(items.size());
    initialize();
  }

  /**
   * Convenience method that allows the caller a pointer to the inner list
   *  that contains the check boxes. An example of this use would be in a
   *  listener interface where an item is detected as checked.
   */
  public JList getListCheckBox(){
    return listCheckBox;
  }

  public void setListData(Object[] items) {
    super.setListData(items);
    // Replacing the data always rebuilds the check items, so every check and enabled state is
    // lost.
    this.createListCheckBox(items.length);
  }

  public void setListData(Vector items) {
      this.setListData(items, true);
  }

  /**
   * With rebuild false the old check items are kept. The new data must have the same row count, or
   * lookups by index can run past the check list.
   */
  public void setListData(Vector items, boolean rebuild) {
    super.setListData(items);
    if (rebuild)
      this.createListCheckBox(items.size());
  }

  public void clearCheckBoxIndices() {

    int size = listCheckBox.getModel().getSize();
    for (int i = 0; i < size; i++) {
      CheckBoxItem cbi = (CheckBoxItem)listCheckBox.getModel().getElementAt(i);
      cbi.setChecked(false);
    }

    // Check items are plain objects that fire no change events, so the list is repainted by hand.
    listCheckBox.repaint(); 
  }

  public void selectAllIndices(){

    int size = listCheckBox.getModel().getSize();
    for (int i = 0; i < size; i++) {
      CheckBoxItem cbi = (CheckBoxItem)listCheckBox.getModel().getElementAt(i);
      cbi.setChecked(true);
    }

    listCheckBox.repaint();
  }

  /**
   * Only sets checks and never clears other rows. No repaint is done here. An index outside the
   * check list fails in the model lookup.
   */
  public void setSelectedCheckBoxIndices(int[] indiceList) {

    for (int i = 0; i < indiceList.length; i++) {
      CheckBoxItem cbi = (CheckBoxItem)listCheckBox.getModel().getElementAt(indiceList[i]);
      cbi.setChecked(true);
    }
  }

  public void disableCheckBoxIndices(int[] indiceList) {

    for (int i = 0; i < indiceList.length; i++) {
      CheckBoxItem cbi = (CheckBoxItem)listCheckBox.getModel().getElementAt(indiceList[i]);
      cbi.setEnabled(false); 
    }

  }

  /**
   * Two passes: an array as large as the list, then a trimmed copy. With 5 rows and rows 1 and 3
   * checked, this returns {1, 3}. An empty list returns an empty array.
   */
  public int[] getSelectedCheckBoxIndices() {

    int size = listCheckBox.getModel().getSize();
    int[] tmpIndices = new int[size];
    int count = 0;
    for (int i=0; i<size; i++) {
      CheckBoxItem cbi = (CheckBoxItem)listCheckBox.getModel().getElementAt(i);
      if (cbi.isChecked()) {
        tmpIndices[count++] = i;
      }
    }

    int[] selectedIndices = new int[count];
    System.arraycopy(tmpIndices,0,selectedIndices,0,count);

    return selectedIndices;
  }

  public boolean isCheckBoxSelected(int index) {
    CheckBoxItem cbi = (CheckBoxItem)listCheckBox.getModel().getElementAt(index);
    return cbi.isChecked();
  }

  public void setCheckBoxSelection(int index, boolean newSelection) {
   CheckBoxItem cbi = (CheckBoxItem)listCheckBox.getModel().getElementAt(index);
   cbi.setChecked(newSelection);
  }

  public boolean isCheckBoxEnabled(int index) {
    CheckBoxItem cbi = (CheckBoxItem)listCheckBox.getModel().getElementAt(index);
    return cbi.isEnabled();
  }

  public void setCheckBoxEnabled(int index, boolean newEnabled) {
   CheckBoxItem cbi = (CheckBoxItem)listCheckBox.getModel().getElementAt(index);
   cbi.setEnabled(newEnabled);
  }

  /**
   * Each call builds a new scroll pane. The check list is the row header, so the boxes scroll
   * vertically with the rows.
   */
  public JScrollPane getCheckBoxList() {

    JScrollPane js = new JScrollPane();
    js.setRowHeaderView(listCheckBox);
    js.setViewportView(this);

    this.setBorder(BorderFactory.createEmptyBorder());
    this.setFixedCellHeight(20);

    // Both lists use 20-pixel rows so each box stays beside its row.
    listCheckBox.setFixedCellHeight(this.getFixedCellHeight());
    listCheckBox.setFixedCellWidth(20);

    return js;
  }

  private void createListCheckBox(int size) {
    // Once built, the check list keeps its renderer, listener and scroll pane; its rows change.
    if (listCheckBox == null)
      listCheckBox = new JList(buildCheckBoxItems(size));
    else
      listCheckBox.setListData(buildCheckBoxItems(size));
  }

  private void initialize() {

    // Double clicking an item in the main list toggles its check box
    this.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // isEnabled here is the enclosing BCheckBoxList's state.
        if (!isEnabled())
           return;

        // Single clicks are left to normal row selection. Only a double click toggles the check.
        if (e.getClickCount() != 2)
          return;

        int index = locationToIndex(e.getPoint());

        if (index < 0)
          return;

        CheckBoxItem cbi = (CheckBoxItem)listCheckBox.getModel().getElementAt(index);
        if (cbi.isEnabled()) {
          cbi.setChecked(!cbi.isChecked());
          listCheckBox.repaint();
        }
      }
    });

    // Set custom cell renderer for row striping
    setCellRenderer(new RowStripeRenderer());

    // Set custom cell renderer for check box selection management
    listCheckBox.setCellRenderer(new CheckBoxRenderer());

    listCheckBox.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // The enclosing list's enabled state gates clicks on the check boxes too.
        if (!isEnabled())
           return;

        int index = listCheckBox.locationToIndex(e.getPoint());

        if (index < 0)
          return;

        CheckBoxItem cbi = (CheckBoxItem)listCheckBox.getModel().getElementAt(index);
        if (cbi.isEnabled()) {
          cbi.setChecked(!cbi.isChecked());
          // Also selects the matching row in the main list so both sides agree.
          setSelectedIndex(index);
          listCheckBox.repaint();
        }
      }
    });

  }

  private CheckBoxItem[] buildCheckBoxItems(int count) {

    CheckBoxItem[] list = new CheckBoxItem[count];
    for (int i=0; i<count;i++) {
      list[i] = new CheckBoxItem();
      // Items take the list's enabled state at build time. Later setEnabled calls on the list do
      // not reach them.
      list[i].setEnabled(this.isEnabled()); 
      
    }

    return list;
  }


  class RowStripeRenderer extends DefaultListCellRenderer
  {
    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus)
    {
      JLabel c = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

      // Odd rows get the stripe color. Selected rows keep the selection color.
      if (index%2!=0 && !isSelected)
        c.setBackground(BSortedTable.TABLE_ROW_ALTERNATE_COLOR);

      return c;
    }
  }


  class CheckBoxRenderer extends JCheckBox implements ListCellRenderer {

          public CheckBoxRenderer() {
                  super();
                  // One renderer component is reused for every row, so its state is reset from the
                  // item on each call.
                  setBackground(UIManager.getColor("List.textBackground"));
                  setForeground(UIManager.getColor("List.textForeground"));
          }

          public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                  // Values must be CheckBoxItem instances, or this cast fails.
                  setSelected(((CheckBoxItem)value).isChecked());
                  setEnabled(((CheckBoxItem)value).isEnabled());

                  return this;
          }

  } // End: CheckBoxRenderer


  class CheckBoxItem {

          private boolean isChecked = false;
          /**
           * Defaults to false. Only buildCheckBoxItems sets it from the list.
           */
          private boolean isEnabled;

          public CheckBoxItem() {
                  // default to being unchecked
          }

          public boolean isChecked() {
                  return isChecked;
          }

          public void setChecked(boolean isChecked) {
                  this.isChecked = isChecked;
          }

          public boolean isEnabled() {
                  return isEnabled;
          }

          public void setEnabled(boolean isEnabled) {
                  this.isEnabled = isEnabled;
          }

  } // End: CheckBoxItem

}
