package com.taldevia.manager.platform;

import com.taldevia.manager.configuration.property.ConfigurationPropertyManagerImpl;
import com.taldevia.manager.configuration.property.IConfigurationPropertyManager;
import com.taldevia.trace.TraceFile;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A caller's platform manager for the tests: a root on a platform folder, or a child of another.
 */
public class RootPlatformManager extends PlatformManagerImpl
{
	public RootPlatformManager(String aName) throws Exception
	{
		super(aName);
	}

	public RootPlatformManager(String aName, String aPlatformDirectory) throws Exception
	{
		super(aName, aPlatformDirectory);
	}

	public RootPlatformManager(String aName, IPlatformManager aParentPlatformManager) throws Exception
	{
		super(aName, aParentPlatformManager);
	}

	@Override
	protected IConfigurationPropertyManager createPropertyManager() throws Exception
	{
		return new ConfigurationPropertyManagerImpl(this);
	}

	/**
	 * Writes conf/<name>.ini with the given lines into aFolder and returns the folder's path.
	 */
	public static String createPlatform(File aFolder, String aName, String... aLineList) throws Exception
	{
		File aConfFolder=new File(aFolder, "conf");
		aConfFolder.mkdirs();
		Files.write(new File(aConfFolder, aName.toLowerCase() + ".ini").toPath(), Arrays.asList(aLineList));
		return aFolder.getPath();
	}

	/**
	 * The lines holding aText, each from its level on (the date left out).
	 */
	public static List<String> linesWith(List<String> aLineList, String aText)
	{
		List<String> aResult=new ArrayList<String>();
		for (String aLine : aLineList)
		{
			if (aLine.contains(aText))
			{
				aResult.add(aLine.substring(aLine.indexOf(" [")+1));
			}
		}
		return aResult;
	}

	public static List<String> readTrace(String aPlatform) throws Exception
	{
		return Files.readAllLines(Paths.get(aPlatform, "logs", TraceFile.FILE_NAME));
	}
}
