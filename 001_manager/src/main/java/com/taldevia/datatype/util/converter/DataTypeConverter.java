package com.taldevia.datatype.util.converter;

/**
 * Reads a value of type T from text and writes it back. Null or unreadable text parses to null;
 * null formats to null.
 */
public interface DataTypeConverter<T>
{
	public T parseFromString(String aText) throws Exception;

	/**
	 * The value's own text, or null for null.
	 */
	public default String formatAsString(T aValue) throws Exception
	{
		return aValue==null ? null : aValue.toString();
	}

	public Class<?> getType();
}
