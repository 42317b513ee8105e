/*
 * Holds one INI section as an ordered list of every line, blanks, comments and duplicates
 * included, so text is written back in its original order. A map keyed by lower-cased name serves
 * lookups. Reads and updates go through the map, so names match case-insensitively and only the
 * first occurrence of a name is reachable. A null section name stands for lines before any header
 * and writes no header line.
 */
package com.taldevia.manager.configuration.ini;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IniSection implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private List<IniProperty> entryList = Collections.synchronizedList(new ArrayList<>());
	private Map<String, IniProperty> entryMap = Collections.synchronizedMap(new HashMap<>());
	private String sectionName;
	/**
	 * Set when a parsed line's regenerated text differs from the line as read, such as a value
	 * whose braces were dropped.
	 */
	private boolean toSave = false;
	private IniFile sourceFile;

	IniSection(String name, IniFile _sourceFile)
	{
		this.sectionName = name;
		this.sourceFile = _sourceFile;
	}

	
	boolean addEntry(String entryLine)
	{
		IniProperty aPropertyToAdd = new IniProperty(entryLine);
		
		// Check if duplicated
		IniProperty line = getEntryInformation(aPropertyToAdd.getName());

		// Every line is listed, even a duplicate, so it is still written back on save. Only the
		// first line with a given name gets into the map.
		entryList.add(aPropertyToAdd);

		if (!aPropertyToAdd.toString().equals(entryLine.trim()))
			this.toSave  = true;
		
		// Blank and comment lines have a null name, so they find nothing and count as added.
		if (line == null)
		{
			if (aPropertyToAdd.getName() != null)
				entryMap.put(aPropertyToAdd.getName().toLowerCase(), aPropertyToAdd);

			return true;
		}
		else
			return false;
	}

	@Override
	public String toString ()
	{
		StringBuffer sb = new StringBuffer(128);
		if (sectionName != null)
		{
			sb.append(IniFile.SECTION_START + sectionName + IniFile.SECTION_END);
			sb.append(IniFile.LINE_SEPARATOR);
		}
		for (int i = 0; i < entryList.size(); i++)
		{
			IniProperty info = entryList.get(i);
			sb.append(info.toString());
			// A separator follows each line except a blank last one, so a section ending in a
			// blank line writes no extra separator after it.
			if (i < entryList.size() - 1 || info.toString().trim().length() > 0 )
				sb.append(IniFile.LINE_SEPARATOR);
		}
		return sb.toString();
	}


	public String getValue(String entryKey, String defaultValue)
	{
		String info = getValue(entryKey);
		if (info != null)
			return info;

		return defaultValue;
	}
	
	
	public String getName()
	{
		return this.sectionName;
	}
	
	public IniProperty[] getPropertyList()
	{
		ArrayList<IniProperty> aPropertyList = new ArrayList<>();
	
		for (IniProperty aProperty : this.entryList)
		{
			if (aProperty.getName() != null)
				aPropertyList.add(aProperty);
		}
		
		return aPropertyList.toArray(new IniProperty[aPropertyList.size()]);
	}

	
	public String[] getPropertyNameList()
	{
		ArrayList<String> aPropertyNameList = new ArrayList<>();
	
		for (IniProperty aProperty : this.entryList)
		{
			if (aProperty.getName() != null)
				aPropertyNameList.add(aProperty.getName());
		}
		
		return aPropertyNameList.toArray(new String[aPropertyNameList.size()]);
	}

	
	public String getValue(String aPropertyName)
	{
		IniProperty aProperty = getEntryInformation(aPropertyName);
		
		if (aProperty != null)
			return aProperty.getValue();

		return null;
	}
	
	public char getValueChar(String propertyName, char defaultValue)
	{
		String property = this.getValue(propertyName);
		if (property != null && property.length() > 0)
			return property.charAt(0);
		
		return defaultValue;
	}
	
	public int getValueInt(String propertyName, int defaultValue)
	{
		String property = this.getValue(propertyName);
		if (property != null)
		{
			try
			{
				// Parses decimal only, and any failure, including overflow, returns the default.
				return Integer.parseInt(property);
			}
			catch (Exception e)
			{
				return defaultValue;
			}
		}
		
		return defaultValue;
	}

	private IniProperty getEntryInformation(String propertyName)
	{
		IniProperty result = null;

		if (propertyName != null)
			result = entryMap.get(propertyName.toLowerCase());

		return result;
	}
	

	void setValue(String propertyName, String value)
	{
		IniProperty info = getEntryInformation(propertyName);

		// Create the property if it does not exist
		if (info == null && value != null)
		{
			info = new IniProperty(propertyName, value);

			// Add the property at last non empty line position
			int insertPosition = 0;
			// Searches backward for the last non-blank line, where comments count as non-blank.
			// For example, ["a = 1", "", ""] stops at position 0, so the new line goes to index 1
			// and the trailing blanks stay last. An empty list gives -1 and a plain append.
			for (insertPosition = entryList.size() - 1; insertPosition >= 0; insertPosition--)
			{
				IniProperty lastLine = entryList.get(insertPosition);
				if (lastLine.toString().length() > 0)
				{
					break;
				}
			}
			if (insertPosition == entryList.size() - 1)
			{
				entryList.add(info);
			}
			else
			{
				entryList.add(insertPosition+1, info);
			}
			entryMap.put(propertyName.toLowerCase(), info);

			return;
		}
		else if (value == null)
		{
			// A null value removes the property, and if it does not exist nothing happens.
			this.removeProperty(propertyName);
		}
		else if (info != null)
		{
			info.setValue(value);
		}
	}
	
	
	void removeProperty(String entryKey)
	{
		IniProperty info = getEntryInformation(entryKey);
		if (info != null)
		{
			// Only the mapped first occurrence is removed. Other lines with the same name stay
			// listed and are still written back.
			entryList.remove(info);
			entryMap.remove(entryKey.toLowerCase());
		}
	}	

	/**
	 * Remove all properties
	 */
	public void clear()
	{
		entryList.clear();
		entryMap.clear();
	}

	boolean isToSave()
	{
		return toSave;
	}

	public IniFile getSourceFile()
	{
		return sourceFile;
	}

}
