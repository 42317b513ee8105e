package com.taldevia.util.error;

/**
 * Errors as text.
 */
public class ErrorUtil
{
	private ErrorUtil()
	{
	}

	/**
	 * The class, message and stack trace of anError and of each of its causes, one frame a line.
	 */
	public static String formatError(Throwable anError)
	{
		StringBuilder aStringBuilder=new StringBuilder();
		for (Throwable aCause=anError; aCause!=null; aCause=aCause.getCause())
		{
			if (aCause!=anError)
			{
				aStringBuilder.append("Caused by: ");
			}
			aStringBuilder.append(aCause.getClass().getName()).append(": ").append(aCause.getMessage()).append('\n');
			for (StackTraceElement anElement : aCause.getStackTrace())
			{
				aStringBuilder.append("\tat ").append(anElement).append('\n');
			}
		}
		return aStringBuilder.toString();
	}
}
