package com.obroren.common.ui.property.event;

import java.util.EventObject;

/**
 * A change of a property model: properties added, changed or removed.
 */
public class PropertyModelEvent extends EventObject
{
	public static final int ADDED = 1;
	public static final int CHANGED = 2;
	public static final int REMOVED = 3;

	private final int type;

	public PropertyModelEvent(Object source, int type)
	{
		super(source);
		this.type = type;
	}

	public int getType()
	{
		return type;
	}
}
