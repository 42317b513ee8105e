package com.taldevia.datatype.util.converter;

import com.taldevia.datatype.list.StringList;
import com.taldevia.util.string.StringUtil;

import java.util.Collection;

/**
 * Items separated by ',' and trimmed, read into a StringList and written back joined by ','.
 */
public class StringCollectionConverter implements DataTypeConverter<Collection<String>>
{
	private static final char SEPARATOR=',';

	private static final StringCollectionConverter INSTANCE=new StringCollectionConverter();

	public static StringCollectionConverter getInstance()
	{
		return INSTANCE;
	}

	@Override
	public Collection<String> parseFromString(String aText)
	{
		String[] anItemList=StringUtil.parseAsStringArray(aText, SEPARATOR);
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
		return aValue==null ? null : String.join(String.valueOf(SEPARATOR), aValue);
	}

	@Override
	public Class<?> getType()
	{
		return StringList.class;
	}
}
