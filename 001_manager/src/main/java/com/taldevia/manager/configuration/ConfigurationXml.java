/*
 * Flattens a Preferences tree into dotted keys and exports them as nested XML. The constructor
 * walks the children of the given node, naming each key by its node path. export rebuilds that
 * nesting, with one node element per dotted segment holding a map of entry elements for the keys
 * that end at that level.
 */
package com.taldevia.manager.configuration;

import java.util.Arrays;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class ConfigurationXml extends Configuration
{
	/**
	 * 4 spaces.
	 */
	private static final int DEFAULT_INDENTATION_SIZE=4;
	
	private ConfigurationXml()
	{
	}
	
	public ConfigurationXml(Configuration aConfiguration)
	{
		super(aConfiguration);
	}
	
	public ConfigurationXml(Preferences aPreference) throws BackingStoreException
	{
		// A null prefix makes each child of the root start its keys with its own name. Keys stored
		// directly on the root node are not read.
		setProperty(null, aPreference);
	}
	
	protected Configuration getNewInstance()
	{
		return new ConfigurationXml();
	}

	private void setProperty(String aPrefix, Preferences aPreference) throws BackingStoreException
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
				setProperty(aSectionName + PROPERTY_NAME_SEPARATOR + anEntry, aSectionPreference.get(anEntry, null));
			}
			// Recursing with the full dotted name extends the path one level at a time: a child a
			// holding k and a grandchild b holding j give a.k and a.b.j.
			setProperty(aSectionName, aSectionPreference);
		}
	}

	public String export()
	{
		if (getPropertyMap().size()>0)
		{
			StringBuffer aStringBuffer=new StringBuffer(300);
			// One top-level node per first segment, in HashSet order, which is not fixed.
			for (String aSection : getPropertyPrefixNameList())
			{
				aStringBuffer.append(export("", aSection, getPropertyList(aSection), 0));
			}				
			return aStringBuffer.toString();
		}
		return null;
	}

	/**
	 * anIndentation is the nesting depth, four spaces per level. aFullPropertyPath is empty at the
	 * top level.
	 */
	private String export(String aFullPropertyPath, String aSection, String[] aPropertyList, final int anIndentation)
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
			// Only names with no dot left after the section prefix become entries here. In section
			// a, a.k yields entry k, while a.b.j is left for the child node b.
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
				// Values are escaped so that quotes or ampersands cannot break the attribute.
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
			// The full dotted path is needed because aSection is only the last segment, while
			// getPropertyList matches from the start of the key.
			aFullPropertyPath=aFullPropertyPath+PROPERTY_NAME_SEPARATOR+aSection;
		}
		else
		{
			aFullPropertyPath=aSection;
		}
		// Child candidates are the first segments left after stripping the full path. With path a,
		// keys a.k and a.b.j give k and b; only b has keys under a.b, so only b becomes a nested
		// node, indented one level deeper.
		for (String aProperty : getPropertyPrefixNameList(aFullPropertyPath,aPropertyList))
		{
			String aSubPropertyName=getSubPropertyName(aSection + PROPERTY_NAME_SEPARATOR, aProperty);
			String aSubPropertySectionName=getPropertyPrefixName(aSubPropertyName);

			// A prefix that has properties below it is a sub section, exported as a child node
			if (getPropertyList(aFullPropertyPath + PROPERTY_NAME_SEPARATOR + aSubPropertySectionName).length>0)
			{
				aStringBuffer.append(export(aFullPropertyPath, aSubPropertySectionName, 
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
	
	private static String getIndentation(final int anIndentation)
	{
		// Depth times four spaces, so depth 2 gives eight.
		char[] aCharArray=new char[anIndentation*DEFAULT_INDENTATION_SIZE];
		Arrays.fill(aCharArray,' ');
		return new String(aCharArray);
	}
}
