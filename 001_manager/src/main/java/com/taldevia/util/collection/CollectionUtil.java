/*
 * Null-tolerant emptiness checks, one overload for arrays and one for collections, in a class that
 * allows no instances.
 */
package com.taldevia.util.collection;

import java.util.Collection;

/**
 * Emptiness checks for arrays and collections.
 */
public class CollectionUtil
{
	private CollectionUtil()
	{
	}

	public static boolean isEmptyOrNull(Object[] anArray)
	{
		return anArray==null||anArray.length==0;
	}

	public static boolean isEmptyOrNull(Collection<?> aCollection)
	{
		return aCollection==null||aCollection.isEmpty();
	}
}
