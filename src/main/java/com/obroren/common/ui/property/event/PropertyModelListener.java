/*
 * Callback taking a PropertyModelEvent, whose getType reports ADDED, CHANGED or REMOVED.
 */
package com.obroren.common.ui.property.event;

import java.util.EventListener;

public interface PropertyModelListener extends EventListener
{
	void modelChanged(PropertyModelEvent event);
}
