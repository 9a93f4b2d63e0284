/*
 * Binds one table and one column index into an action named from ResourceManager; each firing
 * passes both to BColumnResizer.adjustColumnPreferredWidth, which does the sizing.
 */
package com.obroren.common.ui.actions;

import com.obroren.common.define.CommonStrings;
import com.obroren.common.ui.ResourceManager;
import com.obroren.common.ui.table.BColumnResizer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

/**
 * Fits one column of a table, by its view index, to its widest cell.
 */
public class ResizeTableColumnAction extends AbstractAction
{
    private final JTable table;
    private final int column;

    public ResizeTableColumnAction(JTable table, int column)
    {
        super(ResourceManager.getString(CommonStrings.ResizeTableColumnAction_KEY_RESIZE));
        this.table = table;
        // Both values are fixed at construction, so moving columns later does not change which
        // index this action passes.
        this.column = column;
    }

    public void actionPerformed(ActionEvent e)
    {
        BColumnResizer.adjustColumnPreferredWidth(table, column);
    }
}
