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
 * <p>
 * Action to search the list in forward/backward directions for the next match
 * of the searched string.
 * </p>
 */
public class ListSearchAction extends SearchAction {

	/**
	 * Constructor for searching and right aligning the list
	 */
	public ListSearchAction() {
		super();

		// align the list to the right
		isRightAligned = true;
	}

	/**
	 * Searches for match of a given <code>aSearchStr</code> in a given List and
	 * returns index of first occurrence at or after aStartIndex in the
	 * direction of search
	 * 
	 * @param aList
	 *            The list to get the match of data and search for
	 * @param aModel
	 *            The modle of the list
	 * @param aSearchStr
	 *            The String to be searched in the list
	 * @param aStartIndex
	 *            The index of item from where to search in the list
	 * @param aBias
	 *            Direction in which to search
	 * @return Index of next item if match is found in the list, <code>-1</code>
	 *         otherwise
	 */
	public int getNextMatch(JList aList, ListModel aModel, String aSearchStr,
			int aStartIndex, Position.Bias aBias) {

		int maxIndex = aModel.getSize();
		if (aSearchStr == null) {
			throw new IllegalArgumentException();
		}

		// A null search string or a start index outside the model throws. On an empty model every
		// start index is rejected.
		if (aStartIndex < 0 || aStartIndex >= maxIndex) {
			throw new IllegalArgumentException();
		}

		// when searching is case insensitive, check the string for match in
		// upper case version of string
		if (ignoreCase) {
			aSearchStr = aSearchStr.toUpperCase();
		}

		// Pattern.matches needs the whole compared text to match this regex.
		String regex = getRegExPattern(aSearchStr);

		/*******************************************************************
		 * Cell renderer part *
		 *******************************************************************/

		ListCellRenderer cellRenderer = aList.getCellRenderer();

		int direction = 1;

		// if should search in forward direction, start with +1 next item
		if (aBias == null || aBias == Position.Bias.Forward) {
			direction = 1;

			// if should search backward direction then start with -1 previous
			// item
		} else {
			direction = -1;
		}

		int i = aStartIndex;
		do {

			// get the i-th item
			Object value = aModel.getElementAt(i);

			/*******************************************************************
			 * Cell renderer - Modifying the cell value as per renderer *
			 *******************************************************************/

			if (value != null) {

				// get renderer out for item
				Component rendererComp = cellRenderer
						.getListCellRendererComponent(aList, value, 0, false,
								false);

				// toString of item
				String valueToCompare = value.toString();

				// renderer must return the JLabel which to be also set to item
				if (rendererComp != null && rendererComp instanceof JLabel) {
					// The label text wins over toString, so the search matches what the list
					// shows.
					valueToCompare = ((JLabel) rendererComp).getText();
				}

				// when searching is case insensitive, check the string for
				// match in upper case version of string
				if (ignoreCase && valueToCompare != null) {
					// The search string was upper-cased above, so both sides compare ignoring
					// case.
					valueToCompare = valueToCompare.toUpperCase();
				}

				// compare the item with search string
				if (valueToCompare != null
						&& Pattern.matches(regex, valueToCompare)) {
					// finally return the index, if match found
					return i;
				}
			}
			// Adding maxIndex keeps the step non-negative when moving backward. The loop visits
			// each item once and returns -1 after a full cycle.
			i = (i + direction + maxIndex) % maxIndex;

		} while (i != aStartIndex);

		return -1;
	}

	/**
	 * Returns <code>true</code> if a match was found and the selection
	 * changed to it
	 */
	protected boolean changed(JComponent aComponent, String aSearchStr,
			Position.Bias aBias) {
		// The caller must pass a JList; any other component throws ClassCastException here.
		JList list = (JList) aComponent;

		boolean wrapped = true;

		int maxIndex = list.getModel().getSize();
		if (maxIndex == 0) {
			// nothing to search, searched string not found
			return false;
		}

		int direction = 0;
		if (aBias != null) {
			direction = (aBias == Position.Bias.Forward) ? 1 : -1;
		}
		// The lead index is -1 when nothing is selected, and the search then starts at 0 below.
		// With 4 items and lead 2, forward gives 3 and a null bias stays on 2.
		int lead = list.getLeadSelectionIndex();
		int index = lead == -1 ? -1 : (lead + direction + maxIndex)
				% maxIndex;

		int startIndex;
		// getNextMatch throws for a start index outside 0..size-1, so the start is checked before
		// the call.
		if (index < 0 || index >= list.getModel().getSize()) {
			startIndex = 0;
			wrapped = false; // don't try to wrap as started from 0th index
		} else {
			startIndex = index;
		}

		index = getNextMatch(list, list.getModel(), aSearchStr, startIndex,
				aBias);

		// if something got selected, update the component first and return true
		if (index != -1) {
			changeSelection(list, index);
			return true;
		}

		// if nothing got selected and Wrapping is allowed, try to select
		// starting from begining
		if (wrapped) {
			// The second pass always starts at index 0, whatever the direction.
			index = getNextMatch(list, list.getModel(), aSearchStr, 0, aBias);
			if (index != -1) {
				changeSelection(list, index);
				return true;
			}
		}

		// nothing got selected, so report failure to search
		return false;
	}

	/**
	 * Changes the selection to correspond with the selection index. Please note
	 * that the multiple selection is considered in case control key is pressed.
	 * 
	 * @param aList
	 *            The list to set the selection for
	 * @param aSelectionIndex
	 *            The next index at which to set the selection
	 */
	protected void changeSelection(JList aList, int aSelectionIndex) {

		// With control held, the match is added to the existing selection. Otherwise it replaces
		// the selection.
		if (controlDown) {
			aList.addSelectionInterval(aSelectionIndex, aSelectionIndex);

		} else {
			aList.setSelectedIndex(aSelectionIndex);

		}
		// The match is scrolled into view in both cases.
		aList.ensureIndexIsVisible(aSelectionIndex);

	}

}
