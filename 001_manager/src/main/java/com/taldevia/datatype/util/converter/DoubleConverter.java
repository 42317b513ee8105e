package com.taldevia.datatype.util.converter;

/**
 * A decimal Double; text that is no number parses to null.
 */
public class DoubleConverter implements DataTypeConverter<Double>
{
	private static final DoubleConverter INSTANCE=new DoubleConverter();

	public static DoubleConverter getInstance()
	{
		return INSTANCE;
	}

	@Override
	public Double parseFromString(String aText)
	{
		try
		{
			return aText==null ? null : Double.valueOf(aText.trim());
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	@Override
	public Class<?> getType()
	{
		return Double.class;
	}
}
