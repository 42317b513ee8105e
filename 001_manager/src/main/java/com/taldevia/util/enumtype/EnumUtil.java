package com.taldevia.util.enumtype;

/**
 * Enum constants from their names.
 */
public class EnumUtil
{
	private EnumUtil()
	{
	}

	/**
	 * The constant named aName. An unknown name throws when isErrorThrown, else gives
	 * aDefaultValue.
	 */
	public static <ENUM extends Enum<ENUM>> ENUM parseEnum(Class<ENUM> anEnumType, String aName, ENUM aDefaultValue, boolean isErrorThrown) throws Exception
	{
		try
		{
			return Enum.valueOf(anEnumType, aName);
		}
		catch (IllegalArgumentException e)
		{
			if (isErrorThrown)
			{
				throw e;
			}
			return aDefaultValue;
		}
	}
}
