package com.taldevia.datatype.util.converter;

/**
 * A decimal Long; text that is no number parses to null.
 */
public class LongConverter implements DataTypeConverter<Long>
{
	private static final LongConverter INSTANCE=new LongConverter();

	public static LongConverter getInstance()
	{
		return INSTANCE;
	}

	@Override
	public Long parseFromString(String aText)
	{
		try
		{
			return aText==null ? null : Long.valueOf(aText.trim());
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	@Override
	public Class<?> getType()
	{
		return Long.class;
	}
}
