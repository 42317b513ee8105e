package com.taldevia.datatype.util.checker;

/**
 * Checks on texts.
 */
public class StringChecker
{
	private static final StringChecker INSTANCE=new StringChecker();

	public static StringChecker getInstance()
	{
		return INSTANCE;
	}

	/**
	 * True for null or blank text.
	 */
	public boolean isNull(String aText)
	{
		return aText==null||aText.trim().length()==0;
	}
}
