package com.obroren.common.ui.components;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

/**
 * A JList whose check marks live in a parallel list, listCheckBox, of CheckBoxItem; row i of one
 * belongs to row i of the other.
 */
public class BCheckBoxList
    extends JList
{
    class CheckBoxItem
    {
        private boolean isChecked = false;
        /**
         * Copied from the list's enabled state when the items are built; later setEnabled calls on
         * the list do not change it.
         */
        private boolean isEnabled;

        public CheckBoxItem()
        {
        }

        public boolean isChecked()
        {
            return this.isChecked;
        }

        public void setChecked(boolean isChecked)
        {
            this.isChecked = isChecked;
        }

        public boolean isEnabled()
        {
            return isEnabled;
        }

        public void setEnabled(boolean isEnabled)
        {
            this.isEnabled = isEnabled;
        }
    }

    /**
     * One renderer instance paints every row, so both states are set on each call.
     */
    class CheckBoxRenderer
	extends JCheckBox
	implements ListCellRenderer
    {
        public CheckBoxRenderer()
        {
            setBackground(UIManager.getColor("List.textBackground"));
	    setForeground(UIManager.getColor("List.textForeground"));
        }

        public Component getListCellRendererComponent(JList list,
						      Object value,
						      int index,
						      boolean isSelected,
						      boolean cellHasFocus)
        {
            setSelected(((CheckBoxItem)value).isChecked());
            setEnabled(((CheckBoxItem)value).isEnabled());            
            return this;
        }
    }

    private JList listCheckBox;

    public BCheckBoxList()
    {
	super();
        listCheckBox = new JList();
        initialize();
    }

    public BCheckBoxList(Object[] listData)
    {
        super(listData);
        listCheckBox = new JList(buildCheckBoxItems(listData.length));
        initialize();
    }

    public BCheckBoxList(Vector listData)
    {
        super(listData);
        listCheckBox = new JList(buildCheckBoxItems(listData.size()));
        initialize();
    }

    public JList getListCheckBox()
    {
        return this.listCheckBox;
    }

    /**
     * Builds new items, so all check marks are cleared, and a caller holding the previous
     * getListCheckBox() keeps the old list.
     */
    public void setListData(Object[] listData)
    {
        super.setListData(listData);
        listCheckBox = new JList(buildCheckBoxItems(listData.length));
    }

    public void setListData(Vector listData)
    {
        super.setListData(listData);
        listCheckBox = new JList(buildCheckBoxItems(listData.size()));
    }

    public void clearCheckBoxIndices()
    {
        for (int i = 0, s = listCheckBox.getModel().getSize(); i < s; i++) {            
            ((CheckBoxItem)listCheckBox.getModel().getElementAt(i)).setChecked(false);
        }
        listCheckBox.repaint();
    }

    public void selectAllIndices()
    {
        for (int i = 0, s = listCheckBox.getModel().getSize(); i < s; i++) {            
            ((CheckBoxItem)listCheckBox.getModel().getElementAt(i)).setChecked(true);
        }
        listCheckBox.repaint();
    }

    /**
     * Only adds check marks; others stay as they are. No repaint is done, and an index outside the
     * list throws.
     */
    public void setSelectedCheckBoxIndices(int[] indices)
    {
	for (int i = 0; i < indices.length; i++) {
	    ((CheckBoxItem)listCheckBox.getModel().getElementAt(indices[i])).setChecked(true);
	}
    }
    
    /**
     * Collect into a full-size array, then trim: with 5 rows and checks on 1 and 3 the result is
     * [1, 3].
     */
    public int[] getSelectedCheckBoxIndices()
    {
	int   s = listCheckBox.getModel().getSize();
	int[] x = new int[s];
	int   selectedCount = 0;

	for (int i = 0; i < s; i++) {            
	    if (((CheckBoxItem)listCheckBox.getModel().getElementAt(i)).isChecked()) {
		x[selectedCount++] = i;
	    }
	}

	int[] x2 = new int[selectedCount];        
    
	System.arraycopy(x, 0, x2, 0, selectedCount);
    
	return x2;
    }

    /**
     * The check list sits in the row header so it scrolls vertically with this list. Both use a
     * fixed cell height of 20 so the rows line up. Each call makes a new scroll pane.
     */
    public JScrollPane getCheckBoxList()
    {
        JScrollPane checkBoxList = new JScrollPane();
        checkBoxList.setRowHeaderView(listCheckBox);
        checkBoxList.setViewportView(this);
        setBorder(BorderFactory.createEmptyBorder());

        setFixedCellHeight(20);
        listCheckBox.setFixedCellHeight(getFixedCellHeight());
        listCheckBox.setFixedCellWidth(20);

        return checkBoxList;
    }
    
    private void initialize()
    {
        // A double click on a label row toggles its check mark.
        this.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
		    if (!BCheckBoxList.this.isEnabled()) {
			return;
		    }

		    if (e.getClickCount() != 2) {
			return;
		    }
		    
		    int index = locationToIndex(e.getPoint());
		    
		    // locationToIndex gives -1 when the list is empty.
		    if (index < 0) {
			return;
		    }
		    
		    CheckBoxItem item = (CheckBoxItem)listCheckBox.getModel().getElementAt(index);
		    
		    if (item.isEnabled()) {
			item.setChecked(!item.isChecked());
			
			listCheckBox.repaint();
		    }
                }
            });
        
	listCheckBox.setCellRenderer(new CheckBoxRenderer());
        // A single click in the check column toggles the mark and also selects that row in this
        // list.
        listCheckBox.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
		    if (!BCheckBoxList.this.isEnabled()) {
			return;
		    }

		    int index = listCheckBox.locationToIndex(e.getPoint());
		    
		    if (index < 0) {
			return;
		    }
		    
		    CheckBoxItem item = (CheckBoxItem)listCheckBox.getModel().getElementAt(index);
		    
		    if (item.isEnabled()) {
			item.setChecked(!item.isChecked());
			setSelectedIndex(index);
			
			listCheckBox.repaint();
		    }
                }
            });
    }

    private CheckBoxItem[] buildCheckBoxItems(int listSize)
    {
	CheckBoxItem[] items = new CheckBoxItem[listSize];
    
	for (int i = 0; i < listSize; i++) {
	    items[i] = new CheckBoxItem();
            // Called from the constructors after super(), so it takes the component's enabled
            // state at that time.
            items[i].setEnabled(isEnabled());
	}
    
	return items;
    }    
}
