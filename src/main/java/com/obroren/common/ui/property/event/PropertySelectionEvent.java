package com.obroren.common.ui.property.event;

import com.obroren.common.ui.property.Property;

import java.util.EventObject;

/**
 * The property selected in a category panel, or null when the selection is cleared.
 */
public class PropertySelectionEvent extends EventObject
{
	private final Property property;

	public PropertySelectionEvent(Object source, Property property)
	{
		super(source);
		this.property = property;
	}

	public Property getProperty()
	{
		return property;
	}
}
