package com.taldevia.util.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes whole text files and streams in UTF-8.
 */
public class FileUtil
{
	private FileUtil()
	{
	}

	public static String getContent(File aFile) throws Exception
	{
		return new String(Files.readAllBytes(aFile.toPath()), StandardCharsets.UTF_8);
	}

	public static List<String> getLineList(File aFile) throws Exception
	{
		try (InputStream aStream=new FileInputStream(aFile))
		{
			return getLineList(aStream);
		}
	}

	/**
	 * Reads every line of aStream, without line ends. The stream is left open.
	 */
	public static List<String> getLineList(InputStream aStream) throws Exception
	{
		List<String> aLineList=new ArrayList<String>();
		BufferedReader aReader=new BufferedReader(new InputStreamReader(aStream, StandardCharsets.UTF_8));
		String aLine;
		while ((aLine=aReader.readLine())!=null)
		{
			aLineList.add(aLine);
		}
		return aLineList;
	}

	public static void setContent(String aFilePath, String aContent) throws Exception
	{
		Files.write(Paths.get(aFilePath), aContent.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Writes aContent and flushes; the stream is left open.
	 */
	public static void setContent(OutputStream aStream, String aContent) throws Exception
	{
		aStream.write(aContent.getBytes(StandardCharsets.UTF_8));
		aStream.flush();
	}
}
