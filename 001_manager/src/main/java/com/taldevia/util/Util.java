/*
 * Static forwarding helpers beside StringUtil and CollectionUtil; each method returns whatever its
 * matching helper returns, and the private constructor blocks instances.
 */
package com.taldevia.util;

import com.taldevia.util.collection.CollectionUtil;
import com.taldevia.util.string.StringUtil;

import java.util.Map;
import java.util.logging.Logger;

/**
 * Older entry point of the helpers; each call hands on to StringUtil or CollectionUtil.
 */
public class Util
{
	private Util()
	{
	}

	/**
	 * Names the JDK logger after the full class name, such as com.taldevia.util.Util.
	 */
	public static Logger getLogger(Class<?> aClass)
	{
		return Logger.getLogger(aClass.getName());
	}

	/**
	 * Only null or length zero counts as empty; blank text such as "  " does not, unlike
	 * StringChecker.isNull.
	 */
	public static boolean isEmptyOrNullString(String aText)
	{
		return StringUtil.isEmptyOrNull(aText);
	}

	public static boolean isEmptyOrNull(Object[] anArray)
	{
		return CollectionUtil.isEmptyOrNull(anArray);
	}

	public static String formatMapAsString(Map<String, String> aMap, char anEntrySeparator, char aValueSeparator)
	{
		return StringUtil.formatAsString(aMap, anEntrySeparator, aValueSeparator);
	}

	public static Map<String, String> parseAsStringMap(String aText, char anEntrySeparator, char aValueSeparator)
	{
		return StringUtil.parseAsStringMap(aText, anEntrySeparator, aValueSeparator);
	}

	/**
	 * Null text gives null, and trailing empty items are dropped.
	 */
	public static String[] parseAsStringArray(String aText, char aSeparator)
	{
		return StringUtil.parseAsStringArray(aText, aSeparator);
	}
}
