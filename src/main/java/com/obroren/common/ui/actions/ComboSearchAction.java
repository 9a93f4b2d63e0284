package com.obroren.common.ui.actions;

import java.awt.Component;
import java.util.regex.Pattern;

import javax.accessibility.Accessible;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.text.Position;

/**
 * <p>
 * Action to search the Combo in forward/backward directions for the next match
 * of the searched string.
 * </p>
 */
public class ComboSearchAction extends ListSearchAction {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.common.ui.actions.ListSearchAction#changed(javax.swing.
	 * JComponent, java.lang.String, javax.swing.text.Position.Bias)
	 */
	@Override
	protected boolean changed(JComponent aComponent, String aSearchString,
			Position.Bias aBias) {
		// The caller must pass a JComboBox; any other component throws ClassCastException here.
		JComboBox comboBox = (JComboBox) aComponent;
		boolean wrapped = true;

		int maxIndex = comboBox.getModel().getSize();
		if (maxIndex == 0) {
			// nothing to search, searched string not found
			return false;
		}

		int direction = 0;
		if (aBias != null) {
			direction = (aBias == Position.Bias.Forward) ? 1 : -1;
		}

		// maxIndex is added before the modulo so a backward step or an empty selection (-1) cannot
		// go negative. With 5 items: selected 0, backward gives (0 - 1 + 5) % 5 = 4; nothing
		// selected, forward gives (-1 + 1 + 5) % 5 = 0.
		int index = (comboBox.getSelectedIndex() + direction + maxIndex)
				% maxIndex;

		int startIndex;
		// getNextMatch throws IllegalArgumentException for a start index outside 0..size-1, so the
		// start is checked before the call.
		if (index < 0 || index >= comboBox.getModel().getSize()) {
			startIndex = 0;
			wrapped = false; // don't try to wrap as started from 0th index
		} else {
			startIndex = index;
		}

		// This pass steps one item at a time from startIndex in the bias direction and stops after
		// a full cycle.
		index = getNextMatch(comboBox, comboBox.getModel(), aSearchString,
				startIndex, aBias);

		// if something got selected, update the component first and return true
		if (index != -1) {
			comboBox.setSelectedIndex(index);
			return true;
		}

		// if nothing got selected and Wrapping is allowed, try to select
		// starting from begining
		if (wrapped) {
			// The second pass always starts at index 0, whatever the direction.
			index = getNextMatch(comboBox, comboBox.getModel(), aSearchString,
					0, aBias);
			if (index != -1) {
				comboBox.setSelectedIndex(index);
				return true;
			}
		}

		// nothing got selected, so report failure to search
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.obroren.common.ui.actions.ListSearchAction#getNextMatch(javax.swing
	 * .JList, javax.swing.ListModel, java.lang.String, int,
	 * javax.swing.text.Position.Bias)
	 */
	public int getNextMatch(JComboBox aComboBox, ComboBoxModel aModel,
			String aSearchString, int aStartIndex, Position.Bias aBias) {

		int maxIndex = aModel.getSize();
		if (aSearchString == null) {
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
			aSearchString = aSearchString.toUpperCase();
		}

		// Pattern.matches needs the whole compared text to match this regex, not just part of it.
		String regex = getRegExPattern(aSearchString);

		/*******************************************************************
		 * Cell renderer part *
		 *******************************************************************/

		ListCellRenderer cellRenderer = aComboBox.getRenderer();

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

				String valueToCompare = null;

				// toString of item
				valueToCompare = value.toString();

				/*
				 * This is to check whether the provided Combo has only one
				 * child, which is the JList
				 */
				JList list = null;
				// Child 0 of the combo UI gives the JList only when it is a ComboPopup. Otherwise
				// the renderer is skipped and the item's toString is compared.
				Accessible acc = aComboBox.getUI().getAccessibleChild(
						aComboBox, 0);
				if (acc != null && acc instanceof ComboPopup) {

					// get the JList
					list = ((ComboPopup) acc).getList();

					// The renderer is asked for row 0, unselected and unfocused, because only its
					// text is used.
					Component rendererComp = cellRenderer
							.getListCellRendererComponent(list, value, 0,
									false, false);

					// renderer must return the JLabel which to be also set to
					// item
					if (rendererComp != null
							&& rendererComp instanceof JLabel) {

						// The label text wins over toString, so the search matches what the user
						// sees.
						valueToCompare = ((JLabel) rendererComp).getText();
					}
				}

				// when searching is case insensitive, check the string for
				// match in upper case version of string
				if (ignoreCase && valueToCompare != null) {
					valueToCompare = valueToCompare.toUpperCase();
				}

				// compare the item with search string
				if (valueToCompare != null
						&& Pattern.matches(regex, valueToCompare)) {

					// finally return the index, if match found
					return i;
				}
			}
			// Adding maxIndex keeps the step in range both ways. The loop visits each item once
			// and ends back at aStartIndex.
			i = (i + direction + maxIndex) % maxIndex;

		} while (i != aStartIndex);

		return -1;
	}

}
