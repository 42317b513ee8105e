package com.taldevia.datatype.util.converter;

/**
 * "true" or "false" in any case; any other text parses to null.
 */
public class BooleanConverter implements DataTypeConverter<Boolean>
{
	private static final BooleanConverter INSTANCE=new BooleanConverter();

	public static BooleanConverter getInstance()
	{
		return INSTANCE;
	}

	@Override
	public Boolean parseFromString(String aText)
	{
		if (aText!=null&&(aText.trim().equalsIgnoreCase("true")||aText.trim().equalsIgnoreCase("false")))
		{
			return Boolean.valueOf(aText.trim());
		}
		return null;
	}

	@Override
	public Class<?> getType()
	{
		return Boolean.class;
	}
}
