package com.obroren.common.ui.actions;

import java.awt.Component;
import java.util.regex.Pattern;

import javax.accessibility.Accessible;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.text.Position;

/**
 * Extends the SearchAction to perform searches on a JComboBox
 * 
 *  
 */
public class ComboSearchAction extends ListSearchAction
{

	/**
	 * @see com.obroren.common.ui.actions.SearchAction#changed(javax.swing.JComponent,
	 *      java.lang.String, javax.swing.text.Position.Bias)
	 */
	protected boolean changed(JComponent comp, String text, Position.Bias dir)
	{
		// Selects the next item matching text, starting one step from the current selection in
		// direction dir. Returns false for an empty box or when nothing matches.
		JComboBox cb = (JComboBox) comp;
		int wrap = 1;
		int len = cb.getModel().getSize();

		if (len == 0)
		{
			return false;
		}
		// dstep is 0 for a null dir, so the search starts at the current selection. With no
		// selection (-1) and len 5, forward starts at (-1+1+5)%5 = 0 and backward starts at 3.
		int dstep = 0;

		if (dir != null)
		{
			dstep = dir == Position.Bias.Forward ? 1 : -1;
		}
		// Calculate start to 1 or -1 of current selection
		int start = (cb.getSelectedIndex() + dstep + len) % len;

		/*
		 * Clamp start so that changing from wrap to no-wrap does not cause
		 * setSelection() to fail.
		 */
		if (start < 0 || start >= cb.getModel().getSize())
		{
			wrap = 0;
			start = 0;
		}
		int result = getNextMatch(cb, cb.getModel(), text, start, dir);
		if (result != -1)
		{
			cb.setSelectedIndex(result);
			return true;
		}
		// wrap is cleared only by the clamp above.
		if (wrap != 0)
		{
			result = getNextMatch(cb, cb.getModel(), text, 0, dir);
			if (result != -1)
			{
				cb.setSelectedIndex(result);
				return true;
			}
		}
		return false;
	}

	/**
	 * Searches a combobox for a match.
	 * 
	 * @param cb
	 * @param dataModel
	 * @param prefix
	 * @param startIndex
	 * @param dir
	 */
	public int getNextMatch(JComboBox cb, ComboBoxModel dataModel, String prefix,
			int startIndex, Position.Bias dir)
	{

		// A null prefix or a startIndex outside [0, size) throws IllegalArgumentException.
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

		// The prefix and each candidate text are both upper-cased, so the match ignores case.
		if (ignoreCase)
		{
			prefix = prefix.toUpperCase();
		}

		// Pattern.matches needs the whole text to match the converted pattern.
		prefix = getRegExPattern(prefix);

		// Get the custom CellRendered component
		ListCellRenderer cellRenderer = cb.getRenderer();

		/* Determine search direction. */
		int increment = 1;

		if (dir != null && dir != Position.Bias.Forward)
			increment = -1;

		/* Search the list until start index is reached again. */
		int index = startIndex;

		// The search walks circularly and visits each index once. With size 4 and start 2,
		// backward visits 2, 1, 0, 3 and then stops.
		do
		{
			Object element = dataModel.getElementAt(index);
			String text = null;
			if (element != null)
			{
				text = element.toString();
				/*
				 * Use the custom renderer component
				 */
				Accessible accessible = cb.getUI().getAccessibleChild(cb, 0);
				// The UI's first accessible child is used as the popup. Its list is passed to the
				// renderer so the compared text is the text the user sees. The renderer always
				// gets index 0, not selected, not focused.
				if (accessible != null && accessible instanceof ComboPopup)
				{
					Component rendererComponent = cellRenderer
							.getListCellRendererComponent(((ComboPopup) accessible)
									.getList(), element, 0, false, false);

					if (rendererComponent != null
							&& rendererComponent instanceof JLabel)
					{
						text = (((JLabel) rendererComponent).getText());
					}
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

		// -1 is returned when nothing matches, including when every element is null.
		return -1;
	}

}
