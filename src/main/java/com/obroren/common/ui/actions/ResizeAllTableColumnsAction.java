/*
 * Wraps one table in an action whose name comes from ResourceManager; each firing passes that
 * table to BColumnResizer.adjustColumnPreferredWidths, which does all the sizing.
 */
package com.obroren.common.ui.actions;

import com.obroren.common.define.CommonStrings;
import com.obroren.common.ui.ResourceManager;
import com.obroren.common.ui.table.BColumnResizer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

/**
 * Fits every column of a table to its widest cell.
 */
public class ResizeAllTableColumnsAction extends AbstractAction
{
    /**
     * Set once, so every firing resizes the same table.
     */
    private final JTable table;

    public ResizeAllTableColumnsAction(JTable table)
    {
        super(ResourceManager.getString(CommonStrings.ResizeAllTableColumnsAction_KEY_RESIZE_ALL));
        this.table = table;
    }

    public void actionPerformed(ActionEvent e)
    {
        BColumnResizer.adjustColumnPreferredWidths(table);
    }
}
