package com.taldevia.manager.configuration;

import com.taldevia.manager.configuration.ini.IniFile;
import com.taldevia.manager.configuration.ini.IniProperty;
import com.taldevia.manager.configuration.ini.IniSection;
import com.taldevia.util.collection.CollectionUtil;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Holds every setting as a flat dotted name mapped to a string value. The TreeMap keeps names
 * sorted, so toString and getPropertyList return them in key order.
 */
public class Configuration
{
	/**
	 * Joins category prefixes and the terminal name, as in "db.pool.size".
	 */
	public static final String PROPERTY_NAME_SEPARATOR = ".";

	/**
	 * 4 spaces.
	 */
	private static final int DEFAULT_INDENTATION_SIZE=4;
	
	/**
	 * The property map.<br>
	 * All property names are formatted in the following way:<br>
	 * <code>prefix1.prefix2.prefixN.name</code><br>
	 * Where :
	 * <ul>
	 * <li>prefixX is the name of the category .</li>
	 * <li>name is the terminal name of the property .</li>
	 * </ul>
	 */
	private final Map<String, String> propertyMap=new TreeMap<String, String>();
	
	public Configuration()
	{
		propertyMap.clear();
	}
	
	/**
	 * Copies the entries of aConfiguration, so later puts or removes on either map do not affect
	 * the other.
	 */
	public Configuration(Configuration aConfiguration)
	{
		load(aConfiguration);
	}
	
	public Configuration(Preferences aPreference) throws BackingStoreException
	{
		load(null, aPreference);
	}
	
	public Configuration(ResourceBundle aResourceBundle)
	{
		load(aResourceBundle);
	}
	
	public Configuration(IniFile anInitFile)
	{
		load(anInitFile);
	}
	
	public Configuration(IniSection anInitEntry)
	{
		load(anInitEntry);
	}

	public Configuration(IniSection anInitEntry, boolean isIncludeSectionNameAsPropertyPrefix)
	{
		load(anInitEntry, isIncludeSectionNameAsPropertyPrefix);
	}

	public void load(Configuration aConfiguration)
	{
		// Entries already present under the same name are overwritten; others are kept.
		propertyMap.putAll(aConfiguration.propertyMap);
	}

	/**
	 * Walks the Preferences tree depth first, and each child node name becomes one more prefix.
	 * Keys stored directly on aPreference itself are not read, only those of its descendants. With
	 * a null aPrefix, top-level names have no leading separator.
	 */
	public void load(String aPrefix, Preferences aPreference) throws BackingStoreException
	{
		// Parse each section one by one
		for (String aSection : aPreference.childrenNames())
		{
			Preferences aSectionPreference=aPreference.node(aSection);
			String aSectionName=aSection;
			if (aPrefix!=null)
			{
				aSectionName=aPrefix + PROPERTY_NAME_SEPARATOR + aSection;
			}
			// Parse each property for that section
			for (String anEntry : aSectionPreference.keys())
			{
				// Example: node "db/pool" with key "size" is stored as "db.pool.size".
				setProperty(aSectionName + PROPERTY_NAME_SEPARATOR + anEntry, aSectionPreference.get(anEntry, null));
			}
			// Recurses into the children of this node, using the name built so far as their
			// prefix.
			load(aSectionName, aSectionPreference);
		}
	}
	
	public void load(ResourceBundle aResourceBundle)
	{
		// The key enumeration also covers keys inherited from parent bundles. Names are stored as
		// they are, with no prefix added.
		for (String aProperty : Collections.list(aResourceBundle.getKeys()))
		{
			setProperty(aProperty, aResourceBundle.getString(aProperty));
		}
	}
	
	public void load(IniFile anInitFile)
	{
		// Each section is loaded with its name as prefix, so "host" in section "db" becomes
		// "db.host".
		for (String aSection : anInitFile.getSectionNameList())
		{
			load(anInitFile.getEntry(aSection), true);
		}
	}
	
	public void load(IniSection anInitEntry)
	{
		load(anInitEntry, false);
	}
	
	/**
	 * A null or empty property list adds nothing. When a name repeats within a section, the last
	 * value wins.
	 */
	public void load(IniSection aSection, boolean isIncludeSectionNameAsPropertyPrefix)
	{					
		IniProperty[] aPropertyList=aSection.getPropertyList();
		if (!CollectionUtil.isEmptyOrNull(aPropertyList))
		{
			for (IniProperty aProperty : aPropertyList)
			{
				String aPropertyName=aProperty.getName();
				if (isIncludeSectionNameAsPropertyPrefix)
				{
					aPropertyName=aSection.getName() + PROPERTY_NAME_SEPARATOR + aPropertyName;
				}
				setProperty(aPropertyName, aProperty.getValue());
			}
		}
	}
	
	/**
	 * Returns the same text as toString, which is null when there are no properties.
	 */
	public String exportAsProperties()
	{
		return toString();
	}

	/**
	 * Writes one [section] per distinct first prefix, with the section prefix removed from each
	 * name. Example: "db.pool.size=5" is written as "pool.size=5" under "[db]". Sections come out
	 * in HashSet order and are not sorted. Returns null when there are no properties.
	 */
	public String exportAsIni()
	{
		if (getPropertyMap().size()>0)
		{
			StringBuffer aStringBuffer=new StringBuffer(300);
			for (String aSection : getPropertyPrefixNameList())
			{
				// A name without a prefix belongs to no section, so it goes first, before any header
				if (getPropertyMap().containsKey(aSection))
				{
					aStringBuffer.insert(0, aSection + "=" + getPropertyMap().get(aSection) + "\n");
				}
				if (getPropertyList(aSection).length==0)
				{
					continue;
				}
				aStringBuffer.append("[");
				aStringBuffer.append(aSection);
				aStringBuffer.append("]");
				aStringBuffer.append("\n");
				for(String aProperty : getPropertyList(aSection))
				{
					aStringBuffer.append(getSubPropertyName(aSection + PROPERTY_NAME_SEPARATOR, aProperty));
					aStringBuffer.append("=");
					aStringBuffer.append(getPropertyMap().get(aProperty));
					aStringBuffer.append("\n");
				}
				aStringBuffer.append("\n");
			}
			return aStringBuffer.toString();
		}
		return null;
	}
	
	/**
	 * Writes nested node, map and entry elements, one top-level node per distinct first prefix.
	 * Returns null when there are no properties.
	 */
	public String exportAsXml()
	{
		if (getPropertyMap().size()>0)
		{
			StringBuffer aStringBuffer=new StringBuffer(300);
			for (String aSection : getPropertyPrefixNameList())
			{
				aStringBuffer.append(exportAsXml("", aSection, getPropertyList(aSection), 0));
			}				
			return aStringBuffer.toString();
		}
		return null;
	}

	/**
	 * Writes one node recursively. aFullPropertyPath is the dotted path of the parent and is empty
	 * at the top level. anIndentation is the nesting depth.
	 */
	private String exportAsXml(String aFullPropertyPath, String aSection, String[] aPropertyList, final int anIndentation)
	{
		final String NODE_ATTRIBUTE_NAME="name";
		StringBuffer aStringBuffer=new StringBuffer(300);
		
		// Open the node
		aStringBuffer.append("\n");
		aStringBuffer.append(getIndentation(anIndentation));
		aStringBuffer.append("<node ");
		aStringBuffer.append(NODE_ATTRIBUTE_NAME);
		aStringBuffer.append("=");
		aStringBuffer.append("\"");
		aStringBuffer.append(aSection);
		aStringBuffer.append("\"");
		aStringBuffer.append(">");
		
		// Create the map section for the node
		aStringBuffer.append("\n");
		aStringBuffer.append(getIndentation(anIndentation + 1));
		aStringBuffer.append("<map>");
		for (String aProperty : aPropertyList)
		{
			final String PROPERTY_NAME_ATTRIBUTE_NAME="key";
			final String VALUE_NAME_ATTRIBUTE_NAME="value";
			String aSubPropertyName=getSubPropertyName(aSection + PROPERTY_NAME_SEPARATOR, aProperty);
			String aSubPropertySectionName=getPropertyPrefixName(aSubPropertyName);

			// Create the map entry for the node
			if (aSubPropertySectionName.equals(aSubPropertyName))
			{
				aStringBuffer.append("\n");
				aStringBuffer.append(getIndentation(anIndentation + 2));
				aStringBuffer.append("<entry");
				aStringBuffer.append(" ").append(PROPERTY_NAME_ATTRIBUTE_NAME).append("=");
				aStringBuffer.append("\"");
				aStringBuffer.append(aSubPropertyName);
				aStringBuffer.append("\"");
				aStringBuffer.append(" ").append(VALUE_NAME_ATTRIBUTE_NAME).append("=");
				aStringBuffer.append("\"");
				aStringBuffer.append(escapeXml(getProperty(aProperty)));
				aStringBuffer.append("\"");
				aStringBuffer.append("/>");
			}
		}
		aStringBuffer.append("\n");
		aStringBuffer.append(getIndentation(anIndentation + 1));
		aStringBuffer.append("</map>");

		// Create the node for each section of the node
		if (aFullPropertyPath!=null&&aFullPropertyPath.trim().length()>0)
		{
			aFullPropertyPath=aFullPropertyPath+PROPERTY_NAME_SEPARATOR+aSection;
		}
		else
		{
			aFullPropertyPath=aSection;
		}
		// Each distinct first segment of the remaining names is a candidate child node.
		for (String aProperty : getPropertyPrefixNameList(aFullPropertyPath,aPropertyList))
		{
			String aSubPropertyName=getSubPropertyName(aSection + PROPERTY_NAME_SEPARATOR, aProperty);
			String aSubPropertySectionName=getPropertyPrefixName(aSubPropertyName);

			// A prefix that has properties below it is a sub section, exported as a child node
			if (getPropertyList(aFullPropertyPath + PROPERTY_NAME_SEPARATOR + aSubPropertySectionName).length>0)
			{
				aStringBuffer.append(exportAsXml(aFullPropertyPath, aSubPropertySectionName, 
					getPropertyList(aFullPropertyPath + PROPERTY_NAME_SEPARATOR + aSubPropertySectionName), 
					anIndentation+1));
			}
		}
		
		// Close the node
		aStringBuffer.append("\n");
		aStringBuffer.append(getIndentation(anIndentation));
		aStringBuffer.append("</node>");
		
		return aStringBuffer.toString();
	}
	
	/**
	 * Example: depth 2 gives 8 spaces. A negative depth throws NegativeArraySizeException.
	 */
	private static String getIndentation(final int anIndentation)
	{
		char[] aCharArray=new char[anIndentation*DEFAULT_INDENTATION_SIZE];
		Arrays.fill(aCharArray,' ');
		return new String(aCharArray);
	}

	/**
	 * Example: a&b<"c"> gives a&amp;b&lt;&quot;c&quot;&gt;, which can stand inside a quoted XML
	 * attribute. A null value gives "null".
	 */
	protected static String escapeXml(String aValue)
	{
		return String.valueOf(aValue).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * Stored as its decimal text, e.g. 42 becomes "42".
	 */
	public void setProperty(String aProperty, int aValue)
	{
		setProperty(aProperty, String.valueOf(aValue));
	}
	
	public void setProperty(String aProperty, boolean aValue)
	{
		setProperty(aProperty, String.valueOf(aValue));
	}

	public void setProperty(String aProperty, String aValue)
	{
		// A null name throws NullPointerException, because the TreeMap compares keys. A null value
		// is stored, and getProperty(name, default) then returns the default.
		propertyMap.put(aProperty, aValue);
	}

	public String getProperty(String aProperty)
	{
		return propertyMap.get(aProperty);
	}

	/**
	 * The default is returned both when the name is absent and when it maps to null.
	 */
	public String getProperty(String aProperty, String aDefaultValue)
	{
		String aValue=propertyMap.get(aProperty);
		if (aValue!=null)
		{
			return aValue;
		}
		else
		{
			return aDefaultValue;
		}
	}

	public boolean getPropertyBoolean(String aProperty, boolean aDefaultValue)
	{
		String aValue=getProperty(aProperty);
		if (aValue!=null)
		{
			try
			{
				// parseBoolean never throws. Any text other than "true" (in any case) gives false,
				// not the default.
				return Boolean.parseBoolean(aValue);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				return aDefaultValue;
			}
		}
		else
		{
			return aDefaultValue;
		}
	}

	public long getPropertyLong(String aProperty, long aDefaultValue)
	{
		String aValue=getProperty(aProperty);
		if (aValue!=null)
		{
			try
			{
				// Text is not trimmed, so " 5", non-numeric text or a value outside the long range
				// prints a stack trace and returns the default.
				return Long.parseLong(aValue);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				return aDefaultValue;
			}
		}
		else
		{
			return aDefaultValue;
		}
	}

	public Locale getPropertyLocale(String aProperty, Locale aDefaultValue)
	{
		String aValue=getProperty(aProperty);
		if (aValue!=null)
		{
			try
			{
				// The whole value is taken as the language, so "en_US" is not split into language
				// and country.
				return new Locale(aValue);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				return aDefaultValue;
			}
		}
		else
		{
			return aDefaultValue;
		}
	}

	public InetAddress getPropertyInetAddress(String aProperty, InetAddress aDefaultValue)
	{
		String aValue=getProperty(aProperty);
		if (aValue!=null)
		{
			try
			{
				// May do a blocking name lookup. An unknown host prints a stack trace and returns
				// the default.
				return InetAddress.getByName(aValue);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				return aDefaultValue;
			}
		}
		else
		{
			return aDefaultValue;
		}
	}

	public int getPropertyInt(String aProperty, int aDefaultValue)
	{
		String aValue=getProperty(aProperty);
		if (aValue!=null)
		{
			try
			{
				// A value outside the int range, e.g. "3000000000", returns the default.
				return Integer.parseInt(aValue);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				return aDefaultValue;
			}
		}
		else
		{
			return aDefaultValue;
		}
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		// One name=value line per property, in sorted key order. Returns null rather than an empty
		// string when there are no properties.
		if (propertyMap.size()>0)
		{
			StringBuffer aStringBuffer=new StringBuffer(300);
			for (String aKey : propertyMap.keySet())
			{
				aStringBuffer.append(aKey);
				aStringBuffer.append("=");
				aStringBuffer.append(propertyMap.get(aKey));
				aStringBuffer.append("\n");
			}
			return aStringBuffer.toString();
		}
		return null;
	}

	/**
	 * Note : all sub property names will not contain the prefix anymore.<br>
	 * Example : <br>
	 * <code>prefix1.prefix2.prefixN.name=value</code><br>
	 * will be<br>
	 * <code>name=value</code>
	 * (prefix1.prefix2.prefixN is the prefix).
	 * @param aPropertyPrefix
	 * @return the sub configuration or null if no property matches the prefix.
	 */
	public Configuration getSubConfiguration(String aPropertyPrefix)
	{
		// Example: prefix "db" with "db.host=x" and "db.pool.size=5" gives "host=x" and
		// "pool.size=5".
		String[] aSubPropertyList=getPropertyList(aPropertyPrefix);
		if (aSubPropertyList!=null&&aSubPropertyList.length>0)
		{
			Configuration aConfiguration=new Configuration();
			for (String aProperty : aSubPropertyList)
			{
				aConfiguration.setProperty(getSubPropertyName(aPropertyPrefix + PROPERTY_NAME_SEPARATOR, aProperty), getProperty(aProperty));
			}
			return aConfiguration;
		}
		return null;
	}

	/**
	 * @return the propertyMap
	 */
	protected Map<String, String> getPropertyMap()
	{
		// Returns the live map, so changes made through it change this configuration.
		return propertyMap;
	}
	
	/**
	 * Returns a new String that is a substring of aPropertyName.<br>
	 * The substring begins at the character after that identified by the given prefix up to the end of the property name.<br>
	 * If no prefix can be found from the given property name the property name is returned.
	 * @param aPropertyName
	 * @param aPropertyPrefix
	 * @return the bare name of the property without the prefix if present.
	 */
	protected static String getSubPropertyName(String aPropertyPrefix, String aPropertyName)
	{
		// indexOf matches the prefix anywhere, not only at the start. Example: prefix "db." in
		// "x.db.port" gives "port".
		int anIndex=aPropertyName.indexOf(aPropertyPrefix);
		if (anIndex!=-1)
		{
			return aPropertyName.substring(anIndex+aPropertyPrefix.length());
		}
		else
		{
			return aPropertyName;
		}
	}

	/**
	 * Return a new string that contains the first prefix of a property name.<br>
	 * If no prefix is found in the property name the bare property name is returned.
	 * @param aPropertyName
	 * @return the first prefix of a property name or the bare property name.
	 */
	protected static String getPropertyPrefixName(String aPropertyName)
	{
		// Example: "db.pool.size" gives "db", and "name" gives "name".
		int anIndex=aPropertyName.indexOf(PROPERTY_NAME_SEPARATOR);
		if (anIndex!=-1)
		{
			return aPropertyName.substring(0, anIndex);
		}
		else
		{
			return aPropertyName;
		}
	}
	
	/**
	 * Return an array containing all the first prefix name without duplicates.
	 * @param aPrefix
	 * @param aPropertyList
	 * @return the first prefix of a property name.
	 */
	protected static String[] getPropertyPrefixNameList(String aPrefix, String[] aPropertyList)
	{
		// Duplicates collapse here. The order of the returned array is unspecified.
		HashSet<String> aSet=new HashSet<String>();
		for (String aProperty : aPropertyList)
		{
			aSet.add(getPropertyPrefixName(getSubPropertyName(aPrefix + PROPERTY_NAME_SEPARATOR, aProperty)));
		}
		return aSet.toArray(new String[aSet.size()]);
	}
	
	/**
	 * Return an array containing all the first prefix name without duplicates.
	 * @return the first prefix of all the properties.
	 */
	public String[] getPropertyPrefixNameList()
	{
		HashSet<String> aSet=new HashSet<String>();
		for (String aKey : getPropertyMap().keySet())
		{
			aSet.add(getPropertyPrefixName(aKey));
		}
		return aSet.toArray(new String[aSet.size()]);
	}
	
	/**
	 * Return all properties matching the given prefix.<br>
	 * The given prefix must match the beginning of each subproperty of an existing property.<br>
	 * For example : <br>
	 * For the given prefix TEST the properties TEST.PROPERTY1 and TEST.PROPERTY2 will be returned but
	 * not the properties TEST1.PROPERTY1 and TEST1.PROPERTY2
	 * @param aPropertyPrefix
	 * @return the list of property names that match the given prefix or an empty array.
	 */
	public String[] getPropertyList(String aPropertyPrefix)
	{
		ArrayList<String> anArrayList=new ArrayList<String>();
		for (String aKey : getPropertyMap().keySet())
		{
			// The separator is appended, so "TEST" does not match "TEST1.X", and a key equal to
			// the prefix itself is not returned.
			if (aKey.startsWith(aPropertyPrefix+PROPERTY_NAME_SEPARATOR))
			{
				anArrayList.add(aKey);
			}
		}
		return anArrayList.toArray(new String[anArrayList.size()]);
	}
	
	/**
	 * Return all properties.
	 * @return the list of all property names or an empty array.
	 */
	public String[] getPropertyList()
	{
		// Returns a snapshot array in sorted key order.
		return  getPropertyMap().keySet().toArray(new String[getPropertyMap().keySet().size()]);
	}
}
