package com.taldevia.manager.configuration;

import com.taldevia.manager.configuration.ini.IniFile;
import com.taldevia.manager.log.ILoggerManager;

/**
 * Manager giving access to the configuration INI file. It also inherits the logger manager
 * contract.
 */
public interface IConfigurationManager extends ILoggerManager
{
	/**
	 * Returns the configuration file.
	 * @return the configuration file.
	 */
	public IniFile getIniFile();

}
