package com.obroren.common.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Manages resource settings for localization.
 */
public class ResourceManager
{
	/**
	 * The bundle is loaded once, at class initialisation.
	 */
	private static final String BUNDLE_NAME = "com.obroren.common.ui.string_en";
	private static final ResourceBundle RESOURCE_BUNDLE =
		ResourceBundle.getBundle(BUNDLE_NAME);

	private ResourceManager()
	{
	}

	public static String getString(String key)
	{
		try
		{
			// A missing key returns "!key!" instead of throwing, so the gap shows in the UI.
			return RESOURCE_BUNDLE.getString(key);
		}
		catch (MissingResourceException e)
		{
			return '!' + key + '!';
		}
	}

	/**
	 * The mnemonic of a key: the first character of its text.
	 */
	public static char getMnemonic(String key)
	{
		return getString(key).charAt(0);
	}
}
