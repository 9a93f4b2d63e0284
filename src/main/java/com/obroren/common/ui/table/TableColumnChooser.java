package com.obroren.common.ui.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Shows and hides the columns of a table. Hidden columns leave the column model; a column shown
 * again comes back at the end.
 */
public class TableColumnChooser {

    /**
     * Gives the table header a popup menu with a check item for each column of the table model;
     * unchecking one hides that column. The last visible column cannot be hidden. A header that
     * has a BTableHeaderListener shows that listener's menu instead, which offers Customize
     * Columns.
     */
    public static void install(final JTable table) {
        final JTableHeader header = table.getTableHeader();
        if (header == null) {
            return;
        }
        header.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                mouseReleased(e);
            }

            public void mouseReleased(MouseEvent e) {
                if (!e.isPopupTrigger()) {
                    return;
                }
                for (MouseListener l : header.getMouseListeners()) {
                    if (l instanceof BTableHeaderListener) {
                        return;
                    }
                }
                JPopupMenu popup = new JPopupMenu();
                for (int i = 0; i < table.getModel().getColumnCount(); i++) {
                    final int modelIndex = i;
                    final String name = table.getModel().getColumnName(i);
                    final boolean visible = isVisibleColumn(table.getColumnModel(), i) >= 0;
                    JCheckBoxMenuItem item = new JCheckBoxMenuItem(name, visible);
                    item.setEnabled(!visible || table.getColumnCount() > 1);
                    item.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent ev) {
                            if (visible) {
                                hideColumns(table.getColumnModel(), new int[] { modelIndex });
                            } else {
                                TableColumn column = new TableColumn(modelIndex);
                                column.setHeaderValue(name);
                                table.getColumnModel().addColumn(column);
                            }
                        }
                    });
                    popup.add(item);
                }
                popup.show(header, e.getX(), e.getY());
            }
        });
    }

    /**
     * The view index of the column with that model index, or -1 when it is hidden.
     */
    public static int isVisibleColumn(TableColumnModel model, int modelIndex) {
        for (int i = 0; i < model.getColumnCount(); i++) {
            if (model.getColumn(i).getModelIndex() == modelIndex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removes the columns with these model indices from the column model.
     */
    public static void hideColumns(TableColumnModel model, int[] modelIndices) {
        for (int modelIndex : modelIndices) {
            int index = isVisibleColumn(model, modelIndex);
            if (index >= 0) {
                model.removeColumn(model.getColumn(index));
            }
        }
    }
}
