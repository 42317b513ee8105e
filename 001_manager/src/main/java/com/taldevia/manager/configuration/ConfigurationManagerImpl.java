/*
 * Configuration manager base that keeps the INI file given at construction and a property manager
 * made by the subclass. Starting does nothing extra, while stopping stops that property manager.
 */
package com.taldevia.manager.configuration;

import com.taldevia.manager.configuration.ini.IniFile;
import com.taldevia.manager.configuration.property.IConfigurationPropertyManager;
import com.taldevia.manager.start.StartableManagerImpl;

public abstract class ConfigurationManagerImpl extends StartableManagerImpl implements IConfigurationManager
{
	private final IniFile iniFile;

	private final IConfigurationPropertyManager propertyManager;

	protected ConfigurationManagerImpl(String aName, IniFile anIniFile) throws Exception
	{
		super(aName);
		this.iniFile=anIniFile;
		// createPropertyManager runs inside this constructor, before any subclass field
		// initializers, so an override must not rely on its own fields.
		this.propertyManager=createPropertyManager();
	}
	
	protected abstract IConfigurationPropertyManager createPropertyManager() throws Exception;

	@Override
	protected void specificStart() throws Exception
	{
		// Nothing to do
	}

	@Override
	protected void specificStop() throws Exception
	{
		this.propertyManager.stop();
	}

	@Override
	public IniFile getIniFile()
	{
		return this.iniFile;
	}

	public IConfigurationPropertyManager getPropertyManager()
	{
		return propertyManager;
	}
}
