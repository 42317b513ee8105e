package com.taldevia.datatype.util.converter;

/**
 * A decimal Integer; text that is no number parses to null.
 */
public class IntegerConverter implements DataTypeConverter<Integer>
{
	private static final IntegerConverter INSTANCE=new IntegerConverter();

	public static IntegerConverter getInstance()
	{
		return INSTANCE;
	}

	@Override
	public Integer parseFromString(String aText)
	{
		try
		{
			return aText==null ? null : Integer.valueOf(aText.trim());
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	@Override
	public Class<?> getType()
	{
		return Integer.class;
	}
}
