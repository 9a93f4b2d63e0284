/*
 * Renders a table cell as a centered, opaque check box that is ticked only for a Boolean true
 * value. Colors come from BTableCellRenderer, and the border switches between the look-and-feel
 * focus highlight and a plain padding border. One instance returns itself for every cell, so each
 * call resets everything it shows.
 */
package com.obroren.common.ui.components;

import com.obroren.common.ui.table.BTableCellRenderer;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * This is a cell renderer for a check box.
 */
public class BCheckCellRenderer extends JCheckBox implements TableCellRenderer 
{
	/**
	 * Static and reassigned by every constructor to a new equal border, so all instances end up
	 * sharing the latest one.
	 */
	private static Border _noFocusBorder = null;
	
    public BCheckCellRenderer() 
    {
    	_noFocusBorder = new EmptyBorder(1, 2, 1, 2);
        setOpaque(true);
        setBorder(_noFocusBorder);

        setHorizontalAlignment(SwingConstants.CENTER);
    }

    public Component getTableCellRendererComponent(
        JTable table,
        Object value,
        boolean isSelected,
         boolean hasFocus,
          int row,
           int column) 
    {
        // One instance renders every cell, so every value sets the checked state; non-Boolean
        // values, including null, show unchecked.
        setSelected(value instanceof Boolean && ((Boolean)value).booleanValue());
        
        // Uses the shared BTableCellRenderer helpers with the same selection, focus, row and
        // column, so colors depend on cell position as well as state.
        super.setForeground(BTableCellRenderer.getCellForeground(table, isSelected, hasFocus, row, column));
        super.setBackground(BTableCellRenderer.getCellBackground(table, isSelected, hasFocus, row, column));

        setFont(table.getFont());

        // The focused cell gets the look-and-feel highlight border; others get 1-pixel vertical
        // and 2-pixel horizontal padding.
        setBorder(hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder") : _noFocusBorder);

        return this;
    }
    
}
