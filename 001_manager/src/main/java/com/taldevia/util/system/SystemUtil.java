package com.taldevia.util.system;

import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Access to the system properties.
 */
public class SystemUtil
{
	private SystemUtil()
	{
	}

	/**
	 * The system properties, sorted by name.
	 */
	public static Map<String, String> getPropertyMap()
	{
		Properties aPropertyList=System.getProperties();
		Map<String, String> aPropertyMap=new TreeMap<String, String>();
		for (String aName : aPropertyList.stringPropertyNames())
		{
			aPropertyMap.put(aName, aPropertyList.getProperty(aName));
		}
		return aPropertyMap;
	}
}
