package com.obroren.common.ui.components;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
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

public class BCheckListManager extends MouseAdapter implements
    ListSelectionListener, ActionListener {

    private ListSelectionModel selectionModel;

    private JList               list;

    /**
     * Clicks from the cell's left edge up to one check box width toggle the check; clicks further
     * right do not.
     */
    private int                hotspot = new JCheckBox().getPreferredSize().width;

    public BCheckListManager(JList list) {
        selectionModel = new DefaultListSelectionModel();
        this.list = new JList();
        this.list = list;
        // The current renderer is fetched before it is replaced, so it becomes the delegate.
        this.list.setCellRenderer(new BCheckListCellRenderer(list
                .getCellRenderer(), selectionModel));
        // Space toggles the check on the list's own selected row.
        this.list.registerKeyboardAction(this, KeyStroke.getKeyStroke(
                KeyEvent.VK_SPACE, 0), JComponent.WHEN_FOCUSED);
        this.list.addMouseListener(this);
        selectionModel.addListSelectionListener(this);
    }

    public ListSelectionModel getSelectionModel() {
        return selectionModel;
    }

    public void mouseClicked(MouseEvent evt) {
        int index = list.locationToIndex(evt.getPoint());

        if (index < 0) {
            return;
        }

        // Clicks right of the check box only do normal list selection.
        if (evt.getX() > list.getCellBounds(index, index).x + hotspot) {
            return;
        }

        toggleSelection(index);
    }

    public void valueChanged(ListSelectionEvent evt) {
        // Repaints just the rows in the changed range.
        Rectangle bounds = list.getCellBounds(evt.getFirstIndex(), evt
                .getLastIndex());
        list.repaint(bounds);
    }

    public void actionPerformed(ActionEvent evt) {
        toggleSelection(list.getSelectedIndex());
    }

    private void toggleSelection(int index) {
        // getSelectedIndex returns -1 with no selection, so space then does nothing.
        if (index < 0) {
            return;
        }

        if (selectionModel.isSelectedIndex(index)) {
            selectionModel.removeSelectionInterval(index, index);
        } else {
            selectionModel.addSelectionInterval(index, index);
        }

    }
}
