package com.obroren.common.ui.property;

import com.obroren.common.ui.property.event.PropertyModelListener;

import java.util.List;
import java.util.Set;

/**
 * The properties a property panel shows, grouped by category.
 */
public interface PropertyModel
{
	void addPropertyModelListener(PropertyModelListener listener);

	List<Property> getAllProperties();

	Set<String> getCategories();

	List<Property> getPropertiesByCategory(String category);
}
