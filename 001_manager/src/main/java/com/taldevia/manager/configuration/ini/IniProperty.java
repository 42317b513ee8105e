/*
 * Represents one INI line, parsed from raw text or built from a name and value, together with the
 * text written back on save. Blank and comment lines keep their text but have a null name and
 * value, so they survive a save. ${...} references are expanded in names when the line is built
 * and in values on every read.
 */
package com.taldevia.manager.configuration.ini;

import java.io.Serializable;

public class IniProperty implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private String name = null;
	private String value = null;

	/**
	 * Holds the trimmed line as read until setValue rebuilds it as "name = value".
	 */
	private String stringRepresentation;

	
	IniProperty(String propertyName, String _value)
	{
		this.name = replaceEnvironnementVariable(propertyName);
		this.value = _value.trim();

		// The name is used as passed here, so a ${...} reference in it is written back unexpanded.
		this.stringRepresentation = propertyName + " = " + this.value;
	}

	
	IniProperty(String line)
	{
		// Trim line
		line = line.trim();

		this.stringRepresentation = line;

		// Skip if empty line
		if (line.length() == 0)
		{
			return;
		}

		// Skip if comment
		if (line.charAt(0) == '#' || line.charAt(0) == ';')
		{
			return;
		}

		// Split name=value
		int index = line.indexOf('=');
		// An '=' at position 0 gives no name, so such a line is taken whole as the name, with a
		// null value.
		if (index > 0)
		{
			this.name = replaceEnvironnementVariable(line.substring(0, index).trim());
			this.value = line.substring(index + 1).trim();
			
			// Accept property between { and }
			if (this.value.startsWith("{") && this.value.endsWith("}"))
			{
				// Going through setValue rebuilds the written text, so "{x}" is saved as "name =
				// x" and the braces are dropped.
				this.setValue(this.value.substring(1, this.value.length() - 1));
			}
			// Accept property between " and "
			else if (this.value.length() > 1 && this.value.charAt(0) == '"' && this.value.endsWith("\""))
			{
				// Only the value loses its quotes, and the written text keeps them. The length
				// check stops a lone quote from counting as a pair.
				this.value = this.value.substring(1, this.value.length() - 1);
			}
		}
		else
		{
			this.name = replaceEnvironnementVariable(line.trim());
		}
	}

	
	public String getName()
	{
		return this.name;
	}
	
	public String getValue()
	{
		return replaceEnvironnementVariable(this.value);
	}
	
	void setValue(String _value)
	{
		this.value = _value.trim();
		
		// The name is written back as it was read, so a ${...} in it is kept
		int index = this.stringRepresentation.indexOf('=');
		this.stringRepresentation = (index > 0 ? this.stringRepresentation.substring(0, index).trim() : this.name) + " = " + this.value;
	}
	
	/**
	 * Replace environnement variables in given string
	 * 
	 * @return the modified String
	 */
	static String replaceEnvironnementVariable(String _value)
	{
		if (_value == null || _value.indexOf("${") == -1)
			return _value;

		StringBuffer buffer = new StringBuffer();
		String value = _value;

		while (true)
		{
			int first_index = value.indexOf("${");
			int second_index = value.indexOf("}", first_index);
			if (first_index == -1 || second_index == -1)
				break;

			// Append string before the env var
			buffer.append(value.substring(0, first_index));

			//  Append the env var
			String variable = value.substring(first_index + 2, second_index);
			// A system property wins over an environment variable of the same name, and if neither
			// exists the reference is kept literally. For example, "${APP}/conf" with property
			// APP=x gives "x/conf".
			if (System.getProperty(variable) == null)
			{
				if (System.getenv(variable) == null)
					buffer.append("${"+variable+"}");
				else
					buffer.append(System.getenv(variable));
			}
			else
				buffer.append(System.getProperty(variable));

			value = value.substring(second_index + 1, value.length());
		}

		buffer.append(value);
		return buffer.toString();
	}


	@Override
	public String toString()
	{
		return stringRepresentation;
	}
	
	
}
