package com.taldevia.datatype.util.converter;

import com.taldevia.datatype.email.Email;
import com.taldevia.datatype.list.EmailList;
import com.taldevia.datatype.list.StringList;

import java.util.Collection;

/**
 * Addresses separated by ',', read into an EmailList; one bad address makes the whole text
 * unreadable.
 */
public class EmailCollectionConverter implements DataTypeConverter<Collection<Email>>
{
	private static final EmailCollectionConverter INSTANCE=new EmailCollectionConverter();

	public static EmailCollectionConverter getInstance()
	{
		return INSTANCE;
	}

	@Override
	public Collection<Email> parseFromString(String aText)
	{
		Collection<String> anItemList=StringCollectionConverter.getInstance().parseFromString(aText);
		if (anItemList==null)
		{
			return null;
		}
		EmailList aList=new EmailList();
		for (String anItem : anItemList)
		{
			Email anEmail=EmailConverter.getInstance().parseFromString(anItem);
			if (anEmail==null)
			{
				return null;
			}
			aList.add(anEmail);
		}
		return aList;
	}

	@Override
	public String formatAsString(Collection<Email> aValue)
	{
		if (aValue==null)
		{
			return null;
		}
		StringList aList=new StringList();
		for (Email anEmail : aValue)
		{
			aList.add(anEmail.toString());
		}
		return StringCollectionConverter.getInstance().formatAsString(aList);
	}

	@Override
	public Class<?> getType()
	{
		return EmailList.class;
	}
}
