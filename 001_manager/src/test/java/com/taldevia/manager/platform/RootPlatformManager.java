package com.taldevia.manager.platform;

import com.taldevia.manager.configuration.property.ConfigurationPropertyManagerImpl;
import com.taldevia.manager.configuration.property.IConfigurationPropertyManager;
import com.taldevia.trace.TraceFile;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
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

	public static List<String> readTrace(String aPlatform) throws Exception
	{
		return Files.readAllLines(Paths.get(aPlatform, "logs", TraceFile.FILE_NAME));
	}
}
