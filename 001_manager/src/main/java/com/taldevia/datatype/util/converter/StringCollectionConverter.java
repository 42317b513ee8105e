package com.taldevia.datatype.util.converter;

import com.taldevia.datatype.list.StringList;
import com.taldevia.util.string.StringUtil;

import java.util.Collection;

/**
 * Items separated by the given character and trimmed, read into a StringList and written back
 * joined by that character.
 */
public class StringCollectionConverter implements DataTypeConverter<Collection<String>>
{
	private final char separator;

	public StringCollectionConverter(char aSeparator)
	{
		separator=aSeparator;
	}

	@Override
	public Collection<String> parseFromString(String aText)
	{
		String[] anItemList=StringUtil.parseAsStringArray(aText, separator);
		if (anItemList==null)
		{
			return null;
		}
		StringList aList=new StringList();
		for (String anItem : anItemList)
		{
			aList.add(anItem.trim());
		}
		return aList;
	}

	@Override
	public String formatAsString(Collection<String> aValue)
	{
		return aValue==null ? null : String.join(String.valueOf(separator), aValue);
	}

	@Override
	public Class<?> getType()
	{
		return StringList.class;
	}
}
