/*
 * Checks trimmed text against one pattern and wraps a match in an Email, through one shared
 * instance.
 */
package com.taldevia.datatype.util.converter;

import com.taldevia.datatype.email.Email;

import java.util.regex.Pattern;

/**
 * An address name@domain.tld; any other text parses to null.
 */
public class EmailConverter implements DataTypeConverter<Email>
{
	private static final EmailConverter INSTANCE=new EmailConverter();

	private static final Pattern ADDRESS_PATTERN=Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s.]+");

	public static EmailConverter getInstance()
	{
		return INSTANCE;
	}

	@Override
	public Email parseFromString(String aText)
	{
		if (aText!=null&&ADDRESS_PATTERN.matcher(aText.trim()).matches())
		{
			return new Email(aText.trim());
		}
		return null;
	}

	@Override
	public Class<?> getType()
	{
		return Email.class;
	}
}
