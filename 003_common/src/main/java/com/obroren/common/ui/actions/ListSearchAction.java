package com.obroren.common.ui.actions;

import java.awt.Component;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.text.Position;

/**
 * This action facilities the searching of a jlist for a string.
 * 
 *  
 */
public class ListSearchAction extends SearchAction
{

	public ListSearchAction()
	{

	}

	/*
	 * Searches the list model for the next element matching the prefix,
	 * starting at startIndex.
	 */
	public int getNextMatch(JList list, ListModel dataModel, String prefix,
			int startIndex, Position.Bias dir)
	{

		// A null prefix or a startIndex outside [0, size) throws IllegalArgumentException, so an
		// empty model always throws.
		int size = dataModel.getSize();

		if (prefix == null)
		{ // Null prefix.
			throw new IllegalArgumentException();
		}
		if (startIndex < 0 || startIndex >= size)
		{
			// Valid range of start index.
			throw new IllegalArgumentException();
		}

		if (ignoreCase)
		{
			prefix = prefix.toUpperCase();
		}

		// Pattern.matches needs the whole text to match the converted pattern.
		prefix = getRegExPattern(prefix);

		// Get the custom CellRendered component
		ListCellRenderer cellRenderer = list.getCellRenderer();

		/* Determine search direction. */
		int increment = 1;
		if (dir != null && dir != Position.Bias.Forward)
			increment = -1;

		/* Search the list until start index is reached again. */
		int index = startIndex;
		// The search walks circularly from startIndex and visits each index once. With size 3 and
		// start 1, forward visits 1, 2, 0.
		do
		{
			Object element = dataModel.getElementAt(index);
			String text = null;
			if (element != null)
			{
				// The renderer always gets index 0, not selected, not focused. A JLabel's text
				// replaces toString() so the match uses the displayed text.
				Component rendererComponent = cellRenderer
						.getListCellRendererComponent(list, element, 0, false,
								false);

				text = element.toString();
				if (rendererComponent != null
						&& rendererComponent instanceof JLabel)
				{
					text = (((JLabel) rendererComponent).getText());
				}

				if (ignoreCase)
				{
					text = text.toUpperCase();
				}
				// Check for match
				if (text != null && Pattern.matches(prefix, text))
				{
					return index;
				}
			}
			// Iterate to next element.
			index = (index + increment + size) % size;
		} while (index != startIndex);

		return -1;
	}

	/**
	 * @see com.obroren.common.ui.actions.SearchAction#changed(javax.swing.JComponent,
	 *      java.lang.String, javax.swing.text.Position.Bias)
	 */
	protected boolean changed(JComponent comp, String text, Position.Bias dir)
	{
		// The search starts one step from the lead selection index. With no selection (-1) and len
		// 4, forward starts at 0 and backward at 2.
		JList list = (JList) comp;
		int wrap = 1;
		int len = list.getModel().getSize();

		if (len == 0)
		{
			return false;
		}

		int dstep = 0;
		if (dir != null)
		{
			dstep = dir == Position.Bias.Forward ? 1 : -1;
		}

		// Calculate start to 1 or -1 of current selection
		int start = (list.getLeadSelectionIndex() + dstep + len) % len;

		/*
		 * Clamp start so that changing from wrap to no-wrap does not cause
		 * setSelection() to fail.
		 */
		if (start < 0 || start >= list.getModel().getSize())
		{
			wrap = 0;
			start = 0;
		}
		int result = getNextMatch(list, list.getModel(), text, start, dir);

		if (result != -1)
		{
			changeSelection(list, result);
			return true;
		}

		if (wrap != 0)
		{
			result = getNextMatch(list, list.getModel(), text, 0, dir);

			if (result != -1)
			{
				changeSelection(list, result);
				return true;
			}
		}

		return false;
	}

	protected void changeSelection(JList list, int result)
	{
		// With controlDown the match is added to the current selection; otherwise it replaces it.
		// Either way it is scrolled into view.
		if (controlDown)
		{
			list.addSelectionInterval(result, result);
		}
		else
		{
			list.setSelectedIndex(result);
		}
		list.ensureIndexIsVisible(result);
	}

}
