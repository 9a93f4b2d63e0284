/*
 * Callback taking a PropertySelectionEvent, whose getProperty gives the selected property.
 */
package com.obroren.common.ui.property.event;

import java.util.EventListener;

public interface PropertySelectionListener extends EventListener
{
	void propertySelectionChanged(PropertySelectionEvent event);
}
