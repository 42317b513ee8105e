/*
 * Holds one INI file, opened at construction, plus a list of properties added through register().
 * load() has each property load itself in registration order and logs it; log() prints each
 * property's section, key and value.
 */
package com.taldevia.manager.configuration.property;

import com.taldevia.manager.configuration.ini.IniFile;
import com.taldevia.util.Util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

public class IniPropertyContainer {
	  
	public final static Logger logger = Util.getLogger(IniPropertyContainer.class);
	
	private final String iniFilePath;
	private final IniFile iniFile;
	
	private final List<Property<?>> propertyList = new ArrayList<Property<?>>();
	
	/**
	 * Any exception from IniFile's constructor propagates, so no container exists without its file
	 * object.
	 */
	public IniPropertyContainer(String anIniFilePath) throws Exception {
		iniFilePath = anIniFilePath;
		iniFile = new IniFile(iniFilePath);
	}

	/**
	 * An exception from one property ends the loop, so later properties stay unloaded.
	 */
	public void load() throws Exception {
		for (Property<?> aProperty: propertyList) {
			aProperty.load();
			logger.info("[" + iniFilePath + "] " + aProperty.toString());
		}
	}
	
	public String getIniFilePath() {
		return iniFilePath;
	}
	
	public IniFile getIniFile() {
		return iniFile;
	}
	
	public void register(Property<?> aProperty) {
		propertyList.add(aProperty);
	}
	
	/**
	 * Returns the live list, so changes a caller makes to it affect what load() and log() iterate.
	 */
	public Collection<Property<?>> getPropertyList() {
		return propertyList;
	}
	
	public void log() {
		for (Property<?> aProperty: propertyList) {
			logger.info("[" + aProperty.getSection() + "] " + aProperty.getProperty() + "=" + aProperty.getValue());
		}
	}

}
