package com.obroren.common.ui.property;

import com.obroren.common.ui.property.event.PropertyModelEvent;
import com.obroren.common.ui.property.event.PropertyModelListener;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * <p>Default implementation for a property model.</p>
 */
public class DefaultPropertyModel implements PropertyModel
{
	private Map<String, List<Property>> properties;
	private EventListenerList listenerList = new EventListenerList();

	/**
	 * <p>Constructor for a default model.  This will be initialized without properties.</p>
	 */
	public DefaultPropertyModel()
	{
		this(null);
	}

	/**
	 * <p>Constructor taking an initial propert list.  The properties in the list will be used to populate the model.</p>
	 *
	 * @param properties The initial list of properties.  If null, the model will not be populated with
	 * any properties.
	 */
	public DefaultPropertyModel(List<Property> properties)
	{
		if (properties == null)
		{
			// LinkedHashMap keeps categories in the order first seen, which fixes the order the
			// categories come out in. A null category is a valid key.
			this.properties = new LinkedHashMap<String, List<Property>>();
		}
		else
		{
			this.properties = new LinkedHashMap<String, List<Property>>();
			this.addProperties(properties);
		}

		listenerList = new EventListenerList();
	}

	public List<Property> getPropertiesByCategory(String category)
	{
		return (properties.get(category));
	}

	/**
	 * <p>Returns all the properties in the model.</p>
	 *
	 * @return The <code>List</code> of <code>Property</code>s in the model.  Will not return null.
	 * If there are no properties, an empty list will be returned.
	 */
	public List<Property> getAllProperties()
	{
		// A new list on each call, with categories in map order and each category's properties in
		// insertion order.
		List<Property> list = new Vector<Property>();
		Iterator<String> it = properties.keySet().iterator();

		while (it.hasNext())
		{
			List<Property> osList = properties.get(it.next());

			if (osList != null)
			{
				list.addAll(osList);
			}
		}

		return (list);
	}

	/**
	 * <p>Sets the model properties to the specified list.  The current properties are replaced.</p>
	 *
	 * @param properties The list of replacement properties.
	 */
	public void setProperties(List<Property> properties)
	{
		this.properties.clear();
		this.addProperties(properties);
	}

	/**
	 * <p>Adds a <code>List</code> of <code>Properties</code> to the model.</p>
	 *
	 * @param propList The list of properties to add.
	 */
	public void addProperties(List<Property> propList)
	{
		if (propList != null)
		{
			Iterator<Property> it = propList.iterator();

			while (it.hasNext())
			{
				Property property = it.next();
				String category = property.getCategory();
				//note: there is a potential race condition here
				List<Property> catProps = properties.get(category);

				if (catProps == null)
				{
					List<Property> propertyList = new Vector<Property>();
					propertyList.add(property);
					properties.put(category, propertyList);
				}
				else
				{
					catProps.add(property);
				}
			}

			// One event covers the whole list, and it fires even when the list is empty.
			fireModelChanged(new PropertyModelEvent(this, 1));
		}
	}

	/**
	 * <p>Adds a single <code>Property</code> to the model.</p>
	 *
	 * @param property The property to add.
	 */
	public void addProperty(Property property)
	{
		if (property != null)
		{
			String category = property.getCategory();
			//note: there is a potential race condition here
			List<Property> catProps = properties.get(category);

			if (catProps == null)
			{
				List<Property> propertyList = new Vector<Property>();
				propertyList.add(property);
				properties.put(category, propertyList);
			}
			else
			{
				catProps.add(property);
			}

			fireModelChanged(new PropertyModelEvent(this, 1));
		}
	}

	/**
	 * <p>Removes a <code>Property</code> from the model</p>
	 *
	 * @param property The property to remove.
	 * @return <b>true</b> if the <code>property</code> is not null.  Returns <b>false</b> if the
	 * specified property is null.
	 */
	public boolean removeProperty(Property property)
	{
		// True for any non-null argument, whether or not the property was present. The category's
		// list stays in the map even when it becomes empty.
		boolean result = true;

		if (property != null)
		{
			List<Property> catProps = properties.get(property.getCategory());
			if (catProps != null)
			{
				catProps.remove(property);
			}
			// Removals fire event type 3, additions type 1, and fireModelChanged() type 2.
			fireModelChanged(new PropertyModelEvent(this, 3));
		}
		else
		{
			result = false;
		}

		return (result);
	}

	public void addPropertyModelListener(PropertyModelListener listener)
	{
		listenerList.add(PropertyModelListener.class, listener);
	}

	public void removePropertyModelListener(PropertyModelListener listener)
	{
		listenerList.remove(PropertyModelListener.class, listener);
	}

	/**
	 * <p>Generates a <code>PropertyModelEvent</code> for the model with the data change type.</p>
	 */
	public void fireModelChanged()
	{
		fireModelChanged(new PropertyModelEvent(this, 2));
	}

	/**
	 * <p>Generates a model change event for the model of type corresponding to that set in the event.</p>
	 *
	 * @param event The <code>PropertyModelEvent</code> that indicates the type of events that took place for this model.
	 */
	public void fireModelChanged(PropertyModelEvent event)
	{
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();

		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2 ; i >= 0; i -= 2)
		{
			if (listeners[i] == PropertyModelListener.class)
			{
				((PropertyModelListener)listeners[i + 1]).modelChanged(event);
			}
		}
	}

	public int getCategoryCount()
	{
		return (properties.size());
	}

	/**
	 * <p>Returns the set of categories the model has.</p>
	 *
	 * @return The <code>Set</code> of categories in the model as <code>String</code>s.
	 */
	public Set<String> getCategories()
	{
		// This is the map's live key view, so later additions and removals show through it.
		return (properties.keySet());
	}
	
	public Property getProperty(String name)
	{
		Property prop = null;
		Iterator<String> cats = properties.keySet().iterator();

		while (cats.hasNext())
		{
			String cat = cats.next();
			
			// Properties stored under a null category are never found by this name-only lookup.
			if (cat == null)
			{
				continue;
			}
			
			Property testProp = getProperty(name, cat);

			if (testProp != null)
			{
				prop = testProp;
				break;
			}
		}

		return (prop);
	}
	
	public Property getProperty(String name, String category)
	{
		Property prop = null;

		List<Property> catProps = properties.get(category);

		if (catProps != null)
		{
			Iterator<Property> it = catProps.iterator();
	
			while (it.hasNext())
			{
				Property testProp = it.next();
	
				// If a name appears twice in a category, the first one added is returned.
				if (testProp != null && testProp.getName().equals(name))
				{
					prop = testProp;
					break;
				}
			}
		}

		return (prop);
	}
}
