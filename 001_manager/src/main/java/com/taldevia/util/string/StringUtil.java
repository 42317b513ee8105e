package com.taldevia.util.string;

import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Text helpers: emptiness, and maps or arrays written as text with one-character separators.
 */
public class StringUtil
{
	private StringUtil()
	{
	}

	public static boolean isEmptyOrNull(String aText)
	{
		return aText==null||aText.length()==0;
	}

	/**
	 * Example: {a=1, b=2} with '\n' and '=' gives "a=1\nb=2".
	 */
	public static String formatAsString(Map<String, String> aMap, char anEntrySeparator, char aValueSeparator)
	{
		StringBuilder aStringBuilder=new StringBuilder();
		for (Map.Entry<String, String> anEntry : aMap.entrySet())
		{
			if (aStringBuilder.length()>0)
			{
				aStringBuilder.append(anEntrySeparator);
			}
			aStringBuilder.append(anEntry.getKey()).append(aValueSeparator).append(anEntry.getValue());
		}
		return aStringBuilder.toString();
	}

	/**
	 * Splits aText on aSeparator; trailing empty tokens are dropped. A null text gives null.
	 */
	public static String[] parseAsStringArray(String aText, char aSeparator)
	{
		if (aText==null)
		{
			return null;
		}
		return aText.split(Pattern.quote(String.valueOf(aSeparator)));
	}

	/**
	 * Reads key=value entries, keys and values trimmed. An entry without aValueSeparator is skipped.
	 */
	public static Map<String, String> parseAsStringMap(String aText, char anEntrySeparator, char aValueSeparator)
	{
		Map<String, String> aMap=new TreeMap<String, String>();
		String[] anEntryList=parseAsStringArray(aText, anEntrySeparator);
		if (anEntryList!=null)
		{
			for (String anEntry : anEntryList)
			{
				int anIndex=anEntry.indexOf(aValueSeparator);
				if (anIndex!=-1)
				{
					aMap.put(anEntry.substring(0, anIndex).trim(), anEntry.substring(anIndex+1).trim());
				}
			}
		}
		return aMap;
	}
}
