package com.taldevia.util.monitoring.space;

import com.taldevia.util.monitoring.memory.MemoryUtil;

import java.io.File;

/**
 * The use of the volume holding a directory, or its nearest existing parent when the directory does
 * not exist yet.
 */
public class SpaceMonitoring
{
	private final File directory;
	private final long total;
	private final long free;

	public SpaceMonitoring(File aDirectory)
	{
		File anExistingFile=aDirectory.getAbsoluteFile();
		while (!anExistingFile.exists()&&anExistingFile.getParentFile()!=null)
		{
			anExistingFile=anExistingFile.getParentFile();
		}
		directory=aDirectory;
		total=anExistingFile.getTotalSpace();
		free=anExistingFile.getUsableSpace();
	}

	public double getUsedAsPercent()
	{
		return total>0 ? (total-free)*100.0/total : 0;
	}

	@Override
	public String toString()
	{
		return "Disk of " + directory + ": used " + MemoryUtil.formatMemory(total-free) + " of " + MemoryUtil.formatMemory(total) + String.format(" (%.1f%%)", getUsedAsPercent());
	}
}
