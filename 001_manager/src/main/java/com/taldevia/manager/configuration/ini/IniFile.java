package com.taldevia.manager.configuration.ini;

import com.taldevia.util.collection.CollectionUtil;
import com.taldevia.util.enumtype.EnumUtil;
import com.taldevia.util.file.FileUtil;
import com.taldevia.util.string.StringUtil;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Sections are kept in file order so save writes them back as read. Section names match
 * case-sensitively here, while property names match case-insensitively inside IniSection.
 */
public class IniFile 
{
	/** Section start character */
	public static final String SECTION_START = "[";

	/** Section end character */
	public static final String SECTION_END = "]";

	/** Platform Line separator */
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");

	private final List<IniSection> sectionList;
	
	//--------------------------------------
	// Constructors
	//--------------------------------------
	

	public IniFile(String aFilePath) throws Exception
	{
		this(new File(aFilePath));
	}
	
	public IniFile(File aFile) throws Exception
	{
		this.sectionList = Collections.synchronizedList(new ArrayList<>());
	
		// A missing file is not an error: the instance starts empty, and a later save writes the
		// content.
		if (aFile.exists())
			this.load(FileUtil.getLineList(aFile));
		else
			trace(aFile.getPath() + " does not exist");		
	}
	
	public IniFile(InputStream aStream) throws Exception
	{
		this.sectionList = Collections.synchronizedList(new ArrayList<>());
		this.load(FileUtil.getLineList(aStream));
	}

	
	public IniFile ()
	{
		this.sectionList = Collections.synchronizedList(new ArrayList<IniSection>());
	}
	
	
	//--------------------------------------
	// Private methods
	//--------------------------------------
	
	
	private void load (List<String> aLineList) throws Exception
	{
		this.clear();

		IniSection currentSection = null;
		if (!CollectionUtil.isEmptyOrNull(aLineList))
		{
			for (String line : aLineList)
			{
				// Only a '[' in the first column starts a header. With leading spaces the line is
				// trimmed later and stored as an entry named "[x]".
				if (line.startsWith(SECTION_START))
				{
					// The last ']' ends the name, so "[a]b]" gives the section "a]b", and any text
					// after that ']' is dropped.
					int index = line.lastIndexOf(SECTION_END);
					if (index == -1)
					{
						// A malformed header line is dropped, and the lines that follow stay in
						// the current section.
						trace("Line [" + line + "] format is not valid. Declaration of section shoud end with '" + SECTION_END + "'.");
					}
					else
					{
						// A section joins the list only when the next header or the end of input
						// is reached, so the getSection check below sees only sections already
						// closed.
						if (currentSection != null)
							this.sectionList.add(currentSection);

						String sectionName = line.substring(SECTION_START.length(), index).trim();
						if (getSection(sectionName) != null)
							trace("Line [" + line + "]: Section [" + sectionName + "] already exists. Duplicated section will be ignored.");

						currentSection = new IniSection(sectionName, this);
					}
				}
				else
				{
					// Lines before any header go into an unnamed section. It is written back
					// without a header and cannot be reached by name, because getSection returns
					// null for a null name.
					if (currentSection == null)
						currentSection = new IniSection(null, this);
					
					// addEntry returns false for a repeated name. The line is still kept for
					// output, but lookups return the first occurrence.
					if (!currentSection.addEntry(line))
					{
						trace("Line [" + line + "]: Duplicate entry in section [" + currentSection.getName() + "] will be ignored: " + line);
					}
				}
			}
			
			if (currentSection != null)
				this.sectionList.add(currentSection);
		}
	}

	public void removeProperty(String sectionName, String propertyName)
	{
		// A null property name removes the whole section.
		if (propertyName == null)
			this.removeSection(sectionName);
		
		else
		{
			IniSection section = this.getSection(sectionName);
			if (section != null)
				section.removeProperty(propertyName);
		}
	}
	
	public void removeSection(String sectionName)
	{
		IniSection section = this.getSection(sectionName);
		if (section != null)
		{
			section.clear();
			this.sectionList.remove(section);
		}
	}
	
	
	//--------------------------------------
	// Public methods
	//--------------------------------------
	
	/**
	 * Save property file
	 */
	public void save(String aFilePath) throws Exception
	{
		FileUtil.setContent(aFilePath, this.toString());
	}

	/**
	 * Save property file
	 */
	public void save(OutputStream aStream) throws Exception
	{
		FileUtil.setContent(aStream, this.toString());
	}

	/**
	 * Remove all sections of property file
	 */
	private void clear ()
	{
		this.sectionList.clear();
	}

	/**
	 * Test if property file contains specified section
	 * 
	 * @param sectionName
	 *            section to test
	 * @return true if section exists
	 */
	public boolean existsEntry (String sectionName)
	{
		return this.getSection(sectionName) != null;
	}

	/**
	 * Get a specified section
	 * 
	 * @param sectionName
	 *            section to get
	 * @return a section
	 */
	private IniSection getSection (String sectionName)
	{
		IniSection section = null;
		if (sectionName != null)
		{
			for (int i = 0; i < this.sectionList.size(); i++)
			{
				IniSection entry = this.sectionList.get(i);
				if (sectionName.equals(entry.getName()))
				{
					section = entry;
					break;
				}
			}
		}
		return section;
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer(1024);
		for (int i = 0; i < this.sectionList.size(); i++)
		{
			IniSection entry = this.sectionList.get(i);
			sb.append(entry.toString());
			// The separator goes between sections only, since each section already ends its last
			// non-blank line with one.
			if (i < this.sectionList.size() - 1)
				sb.append(LINE_SEPARATOR);
		}
		
		return sb.toString();
	}

	public IniProperty[] getSectionPropertyList(String aSectionName)
	{
		if (!StringUtil.isEmptyOrNull(aSectionName))
		{
			IniSection aSection = this.getSection(aSectionName);
			if (aSection != null)
			{
				return aSection.getPropertyList();
			}
		}
		
		return null;
	}

	public String[] getSectionPropertyNameList(String aSectionName)
	{
		if (!StringUtil.isEmptyOrNull(aSectionName))
		{
			IniSection aSection = this.getSection(aSectionName);
			if (aSection != null)
			{
				return aSection.getPropertyNameList();
			}
		}
		
		return null;
	}
	
	public IniSection[] getSectionList()
	{
		ArrayList<IniSection> aSectionList = new ArrayList<>();
		
		for (IniSection aSection : this.sectionList)
		{
			// The unnamed leading section is left out.
			if (!StringUtil.isEmptyOrNull(aSection.getName()))
			{
				aSectionList.add(aSection);
			}
		}
		
		return aSectionList.toArray(new IniSection[aSectionList.size()]);
	}

	public String[] getSectionNameList()
	{
		ArrayList<String> aSectionNameList = new ArrayList<>();
		
		for (IniSection aSection : this.sectionList)
		{
			if (!StringUtil.isEmptyOrNull(aSection.getName()))
			{
				aSectionNameList.add(aSection.getName());
			}
		}
		
		return aSectionNameList.toArray(new String[aSectionNameList.size()]);
	}
	
	public String[] getSectionNameList(String aPrefix)
	{
		if (!StringUtil.isEmptyOrNull(aPrefix))
		{
			// The prefix match ignores case: "Db" matches "DB_main" and "db2". An empty prefix
			// returns null, not an empty array.
			aPrefix = aPrefix.toLowerCase();

			ArrayList<String> aSectionNameList = new ArrayList<>();
			
			for (IniSection aSection : this.sectionList)
			{
				if (!StringUtil.isEmptyOrNull(aSection.getName()) && aSection.getName().toLowerCase().startsWith(aPrefix))
				{
					aSectionNameList.add(aSection.getName());
				}
			}
			
			return aSectionNameList.toArray(new String[aSectionNameList.size()]);
		}
		
		return null;
	}

	/**
	 * Get a specific section entry
	 * 
	 * @param sectionName
	 *            section to get
	 * @return entry to fetch
	 */
	public IniSection getEntry(String sectionName)
	{
		// Unlike getSection, this creates and appends an empty section when it is missing, so a
		// lookup alone changes what save writes.
		IniSection section = getSection(sectionName);
		if (section == null)
		{
			section = new IniSection(sectionName, this);
			this.sectionList.add(section);
		}

		return section;
	}

	
	public String getProperty(String aSectionName, String aPropertyName)
	{
		return this.getPropertyString(aSectionName, aPropertyName);
	}
	
	public String getProperty(String aSectionName, String aPropertyName, String aDefaultValue)
	{
		return this.getPropertyString(aSectionName, aPropertyName, aDefaultValue);
	}

	
	/**
	 * Get specific entry value
	 * 
	 * @param section
	 *            section containing entry
	 * @param propName
	 *            entry name
	 */
	public boolean getPropertyBoolean(String section, String propName, boolean def)
	{
		String value = this.getPropertyString(section, propName);
		if (value != null)
		{
			// A missing section, a missing property or an unparsable value all yield def. Only the
			// unparsable case is traced.
			Boolean result = parseBoolean(value);
			if (result != null)
			{
				return result.booleanValue();
			}
			trace("Unable to parse value '" + value
					+ "' as a boolean for property '" + propName
					+ "' in section " + SECTION_START + section
					+ SECTION_END + ".");
		}
		return def;
	}


	/**
	 * Get specific entry value
	 * 
	 * @param section
	 *            section containing entry
	 * @param propName
	 *            entry name
	 */
	public Date getPropertyDate(String section, String propName)
	{
		String value = this.getPropertyString(section, propName);
		if (value != null)
		{
			Date result = parseDate(value);
			if (result != null)
			{
				return result;
			}
			trace("Unable to parse value '" + value
					+ "' as a date for property '" + propName
					+ "' in section " + SECTION_START + section
					+ SECTION_END + ".");
		}
		return null;
	}

	/**
	 * Get specific entry value
	 * 
	 * @param section
	 *            section containing entry
	 * @param propName
	 *            entry name
	 */
	public int getPropertyInt(String section, String propName, int def)
	{
		String value = this.getPropertyString(section, propName);
		if (value != null)
		{
			Integer result = parseInteger(value);
			if (result != null)
			{
				return result.intValue();
			}
			trace("Unable to parse value '" + value
					+ "' as an integer for property '" + propName
					+ "' in section " + SECTION_START + section
					+ SECTION_END + ".");
		}
		return def;
	}


	/**
	 * Get specific entry value
	 * 
	 * @param section
	 *            section containing entry
	 * @param propName
	 *            entry name
	 */
	public String getPropertyString(String sectionName, String propertyName)
	{
		if (sectionName != null)
		{
			IniSection section = this.getSection(sectionName);
			if (section != null)
			{
				return section.getValue(propertyName);
			}
		}
		return null;
	}
	
	
	public String getPropertyString(String section, String propertyName, String defaultValue)
	{
		String property = this.getPropertyString(section, propertyName);
		if (property != null) {
			return property;
		}

		return defaultValue;
	}

	
	public <ENUM extends Enum<ENUM>> ENUM getPropertyEnum(String section, String propertyName, Class<ENUM> anEnumType, ENUM aDefaultValue) throws Exception
	{
		ENUM aValue = null;
		
		String property = this.getPropertyString(section, propertyName);
		
		if (!StringUtil.isEmptyOrNull(property))
		{
			// The value is upper-cased before matching constant names. An empty or missing value
			// yields the default.
			aValue = EnumUtil.parseEnum(anEnumType, property.toUpperCase(), aDefaultValue, false);
		}
		else
			aValue = aDefaultValue;
		return aValue;
	}

	
	private static Boolean parseBoolean(String value)
	{
		if (value == null || value.length() < 1)
		{
			return null;
		}

		value = value.toUpperCase();
		// Only the first character decides: "yes" and "Y" give true, "no" gives false, "2" gives
		// null.
		switch (value.charAt(0))
		{
		case 'Y':
		case 'V':
		case 'T':
		case '1':
			return Boolean.TRUE;
		case 'N':
		case 'F':
		case '0':
			return Boolean.FALSE;
		default:
			return null;
		}
	}


	/**
	 * Get a date from its string value
	 * 
	 * @param value
	 *            value to convert
	 * @return a date
	 */
	private static Date parseDate (String value)
	{
		if (value == null)
		{
			return null;
		}
		// "now" matches in any case and yields the current time.
		if (value.equalsIgnoreCase("now"))
		{
			return new Date();
		}

		// Date format to convert
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// A new SimpleDateFormat is built per call because instances are not thread-safe.
		// setPropertyDate writes the same pattern, so written dates read back.
		try
		{
			return df.parse(value);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Get an int from its string value
	 * 
	 * @param value
	 *            value to convert
	 * @return the int value
	 */
	private static Integer parseInteger (String value)
	{
		if (value != null)
		{
			int radix = 10;
			String valueToParse = value;
			// Only the lower-case "0x" prefix switches to hex: "0x1F" gives 31, while "0X1F" fails
			// and returns null. Values outside the int range also return null.
			if (value.startsWith("0x"))
			{
				radix = 16;
				valueToParse = value.substring(2);
			}
			try
			{
				return Integer.valueOf(valueToParse, radix);
			}
			catch (NumberFormatException e)
			{
				return null;
			}
		}
		return null;
	}


	/**
	 * Set an entry value
	 * 
	 * @param section
	 *            section to which entry belongs
	 * @param entryName
	 *            entry name
	 * @param date
	 *            entry value
	 */
	public void setPropertyDate (String section, String entryName, Date date)
	{
		if (date != null)
		{
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			this.setPropertyString(section, entryName, df.format(date));
		}
	}

	/**
	 * Set an integer entry value
	 * 
	 * @param section
	 *            entry to which entry belongs
	 * @param item
	 *            item name
	 * @param value
	 *            entry new value
	 */
	public void setPropertyInteger (String section, String item, int value)
	{
		this.setPropertyString(section, item, String.valueOf(value));
	}

	/**
	 * Set an entry value
	 * 
	 * @param section
	 *            entry to which entry belongs
	 * @param item
	 *            item name
	 * @param b
	 *            entry new value
	 */
	public void setPropertyBoolean (String section, String item, boolean b)
	{
		this.setPropertyString(section, item, String.valueOf(b));
	}

	/**
	 * Set an entry value
	 * 
	 * @param section
	 *            section to which entry belongs
	 * @param item
	 *            item name
	 * @param b
	 *            entry new value
	 */
	public void setPropertyBoolean (String section, String item, Boolean b)
	{
		if (b == null)
		{
			// A null Boolean removes the property.
			this.setPropertyString(section, item, null);
		}
		else
		{
			this.setPropertyBoolean(section, item, b.booleanValue());
		}
	}

	/**
	 * Set an entry value
	 * 
	 * @param sectionName
	 *            section to which entry belongs
	 * @param propertyName
	 *            item name
	 * @param value
	 *            entry new value
	 */
	public void setPropertyString(String sectionName, String propertyName, String value)
	{
		// A missing section is appended at the end. A null value removes the property instead of
		// writing it.
		IniSection section = getSection(sectionName);
		if (section == null)
		{
			section = new IniSection(sectionName, this);
			this.sectionList.add(section);
		}

		section.setValue(propertyName, value);
	}
	
	
	public Map<String,String> getPropertyMap(String aSectionName) throws Exception
	{
		IniSection aSection = this.getSection(aSectionName);
		if (aSection != null)
		{
			String[] aPropertyNameList = aSection.getPropertyNameList();
			if (!CollectionUtil.isEmptyOrNull(aPropertyNameList))
			{
				// The TreeMap sorts by name. Keys keep their file case, and values come from the
				// case-insensitive lookup, so duplicate names give the first value. Returns null
				// when the section is missing or has no named properties.
				TreeMap<String,String> aPropertyMap = new TreeMap<>();
				
				for (String aPropertyName : aPropertyNameList)
				{
					aPropertyMap.put(aPropertyName, aSection.getValue(aPropertyName));
				}
				
				return aPropertyMap;
			}
		}
		
		return null;
	}
	
	/**
	 * Trace a message
	 * 
	 * @param message
	 *            message to trace
	 */
	private static void trace (String message)
	{
		// Parse problems are only reported to stderr and are never thrown.
		System.err.println(message);
	}

	
}
