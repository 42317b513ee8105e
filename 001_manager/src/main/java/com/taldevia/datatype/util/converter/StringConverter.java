/*
 * Passes text through unchanged both ways, null included, through one shared instance.
 */
package com.taldevia.datatype.util.converter;

/**
 * Text kept as it is.
 */
public class StringConverter implements DataTypeConverter<String>
{
	private static final StringConverter INSTANCE=new StringConverter();

	public static StringConverter getInstance()
	{
		return INSTANCE;
	}

	@Override
	public String parseFromString(String aText)
	{
		// Nothing is trimmed here, unlike the number converters, so surrounding blanks survive.
		return aText;
	}

	@Override
	public Class<?> getType()
	{
		return String.class;
	}
}
