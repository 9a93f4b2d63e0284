package com.obroren.common.ui.property;

import com.obroren.common.ui.table.BSortedTable;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * <p>Default table cell renderer for the property value column.  This renderer will return a default/basic
 * renderer that simply uses the toString value of the property value.</p>
 */
public class DefaultPropertyRenderer extends DefaultTableCellRenderer implements PropertyRenderer
{
	private Object value;
	private Border noFocusBorder;

	/**
	 * <p>Constructor for the default renderer.</p>
	 */
	public DefaultPropertyRenderer()
	{
		super();
		setOpaque(true);
		// The empty border gives one pixel of top and bottom padding and five pixels left and
		// right, without drawing a focus outline.
		noFocusBorder = BorderFactory.createEmptyBorder(1, 5, 1, 5);
		setBorder(noFocusBorder);
		Font f = (Font)UIManager.getDefaults().get("Table.font");

		if (f != null)
		{
			setFont(f);
		}
	}

	/**
	 * <p>Returns the value of the tables cell value.</p>
	 *
	 * @return The value the renderer is currently displaying.
	 */
	public Object getValue()
	{
		return (value);
	}

	/**
	 * <p>Returns the component used to render the value.</p>
	 *
	 * @param propTable The table the value is in.
	 * @param obj The value being rendered.
	 * @param isSelected True if the value is selected.
	 * @param isFocused True if the table has focus.
	 * @param row The row the value is in.
	 * @param col The column the value is in.
	 * @return The <code>Component</code> to use to display the value.
	 */
	public Component getRendererComponent(JTable propTable, Object obj, boolean isSelected,
								 boolean isFocused, int row, int col)
	{
        // Kept so getValue() reports the last value this renderer was asked to draw.
        this.value = obj;

        if (value != null)
        {
	        // Set the text and tooltip to the object's toString value.
			setText(obj.toString());

       		if (col == 0)
       		{
				try
				{
		        	// Want the tooltip to be the property description, if one
		        	// is defined.
			 		String desc = ((PropertyTableModel)((BSortedTable)propTable).
						  getOriginalModel()).getProperty(row).getDescription();

					if (desc != null && desc.trim().length() > 0)
					{
						setToolTipText(desc);
					}
					else
					{
						setToolTipText(obj.toString());
					}
				}
				catch (Exception e)
				{
		        	// Something happened, just use value
					setToolTipText(obj.toString());
				}
	        }
			else
			{
				setToolTipText(obj.toString());
			}
		}
		else
		{
			// The single renderer instance is reused for every cell, so a null value must clear
			// the text and tooltip left over from the previous cell.
			setText("");
			setToolTipText("");
		}

        // The same component is returned for every cell; callers must not keep it between calls.
        return (this);
    }
}
