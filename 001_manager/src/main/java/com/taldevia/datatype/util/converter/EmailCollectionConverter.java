/*
 * Turns separated address text into an EmailList and back. It splits and joins through a
 * StringCollectionConverter and checks each item with the shared EmailConverter. Null text, or any
 * item that fails the address check, gives null.
 */
package com.taldevia.datatype.util.converter;

import com.taldevia.datatype.email.Email;
import com.taldevia.datatype.list.EmailList;
import com.taldevia.datatype.list.StringList;

import java.util.Collection;

/**
 * Addresses separated by the given character, read into an EmailList; one bad address makes the
 * whole text unreadable.
 */
public class EmailCollectionConverter implements DataTypeConverter<Collection<Email>>
{
	private final StringCollectionConverter itemConverter;

	public EmailCollectionConverter(char aSeparator)
	{
		itemConverter=new StringCollectionConverter(aSeparator);
	}

	@Override
	public Collection<Email> parseFromString(String aText)
	{
		Collection<String> anItemList=itemConverter.parseFromString(aText);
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
		// Joins with the bare separator and no spaces.
		return itemConverter.formatAsString(aList);
	}

	@Override
	public Class<?> getType()
	{
		return EmailList.class;
	}
}
