package com.obroren.common.ui.actions;

import com.obroren.common.define.CommonStrings;
import com.obroren.common.ui.ResourceManager;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Copies the text of one table cell to the system clipboard.
 */
public class CopyCellAction extends AbstractAction
{
    private String cellText = "";

    public CopyCellAction()
    {
        super(ResourceManager.getString(CommonStrings.KEY_COPY));
    }

    /**
     * Names the action after the cell, as Copy "text", and keeps the text to copy.
     */
    public void setName(String cellText)
    {
        this.cellText = cellText;
        putValue(Action.NAME, ResourceManager.getString(CommonStrings.KEY_COPY) + " \"" + cellText + "\"");
    }

    public void actionPerformed(ActionEvent e)
    {
        StringSelection selection = new StringSelection(cellText);
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
    }
}
