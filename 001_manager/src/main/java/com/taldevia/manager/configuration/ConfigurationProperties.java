/*
 * Configuration filled from a ResourceBundle, one property per bundle key, and exported as
 * properties text: one key=value line per key in sorted key order, or null when there are no keys.
 */
package com.taldevia.manager.configuration;

import java.util.Collections;
import java.util.ResourceBundle;

public class ConfigurationProperties extends Configuration
{
	private ConfigurationProperties()
	{
	}
	
	public ConfigurationProperties(Configuration aConfiguration)
	{
		super(aConfiguration);
	}
	
	public ConfigurationProperties(ResourceBundle aResourceBundle)
	{
		for (String aProperty : Collections.list(aResourceBundle.getKeys()))
		{
			setProperty(aProperty, aResourceBundle.getString(aProperty));
		}
	}

	protected Configuration getNewInstance()
	{
		return new ConfigurationProperties();
	}
	
	public String export()
	{
		return toString();
	}

}
