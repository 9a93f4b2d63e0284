/*
 * Holds one property's name, value, type, description and category. Only the value can be
 * replaced, through setValue; the other fields are fixed at construction. The shorter constructors
 * chain to the five-argument one, and any description or category they are not given becomes an
 * empty string.
 */
package com.obroren.common.ui.property;

/**
 * One named value shown by a property panel, with its type, a description and a category ("" for
 * none).
 */
public class Property
{
	private final String name;
	/**
	 * The only mutable field. setValue stores any object as given, without comparing it to type.
	 */
	private Object value;
	private final Class type;
	private final String description;
	private final String category;

	public Property(String name, Object value, Class type, String description, String category)
	{
		this.name = name;
		this.value = value;
		this.type = type;
		this.description = description;
		this.category = category;
	}

	public Property(String name, Object value, Class type, String description)
	{
		this(name, value, type, description, "");
	}

	public Property(String name, Object value, Class type)
	{
		this(name, value, type, "", "");
	}

	public String getName()
	{
		return name;
	}

	public Object getValue()
	{
		return value;
	}

	public void setValue(Object value)
	{
		this.value = value;
	}

	public Class getType()
	{
		return type;
	}

	public String getDescription()
	{
		return description;
	}

	public String getCategory()
	{
		return category;
	}
}
