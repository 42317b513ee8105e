/*
 * Holds configuration read from an INI file as flat dotted keys and writes it back as INI text.
 * The IniFile constructor turns each property of each section into a "section.name" key. export
 * then groups the keys by their first dotted segment into bracketed sections, and getNewInstance
 * yields an empty instance of the same kind.
 */
package com.taldevia.manager.configuration;

import com.taldevia.manager.configuration.ini.IniFile;
import com.taldevia.manager.configuration.ini.IniProperty;
import com.taldevia.manager.configuration.ini.IniSection;
import com.taldevia.util.collection.CollectionUtil;

public class ConfigurationIni extends Configuration
{
	private ConfigurationIni()
	{
	}
	
	public ConfigurationIni(Configuration aConfiguration)
	{
		super(aConfiguration);
	}
	
	public ConfigurationIni(IniFile anInitFile)
	{
		IniSection[] aSectionList=anInitFile.getSectionList();
		if (!CollectionUtil.isEmptyOrNull(aSectionList))
		{
			// Parse each section
			for (IniSection aSection : aSectionList)
			{
				IniProperty[] aPropertyList=aSection.getPropertyList();
				if (!CollectionUtil.isEmptyOrNull(aPropertyList))
				{
					// Parse each property for that section
					for (IniProperty aProperty : aPropertyList)
					{
						String aPropertyString=aSection.getName()+Configuration.PROPERTY_NAME_SEPARATOR+aProperty.getName();
						setProperty(aPropertyString, aProperty.getValue());
					}
				}
			}
		}
	}
	
	protected Configuration getNewInstance()
	{
		return new ConfigurationIni();
	}

	public String export()
	{
		if (getPropertyMap().size()>0)
		{
			StringBuffer aStringBuffer=new StringBuffer(300);
			// Section order follows a HashSet and is not fixed, but keys inside a section come
			// sorted from the map. For example, x=1 and a.b=2 give "x=1", then "[a]", "b=2" and a
			// blank line, because x is inserted at the front and has no section of its own.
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
		// An empty map gives null rather than an empty string.
		return null;
	}
}
