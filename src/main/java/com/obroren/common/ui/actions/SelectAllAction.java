/*
 * A Swing action that selects every row of the JTable passed to its constructor each time it is
 * performed.
 */
package com.obroren.common.ui.actions;

import com.obroren.common.define.CommonStrings;
import com.obroren.common.ui.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

/**
 * Selects every row of a table.
 */
public class SelectAllAction extends AbstractAction
{
    private final JTable table;

    public SelectAllAction(JTable table)
    {
        // The action's name, which buttons and menus show as its label, comes from the resource
        // string for the select-all key.
        super(ResourceManager.getString(CommonStrings.KEY_SELECT_ALL));
        this.table = table;
    }

    public void actionPerformed(ActionEvent e)
    {
        table.selectAll();
    }
}
