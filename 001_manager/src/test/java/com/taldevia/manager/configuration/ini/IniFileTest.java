/*
 * JUnit tests of IniFile: reading sections from files and streams, typed getters and their
 * fallbacks, value substitution, edits and saving back. Each test writes its input into its own
 * temporary file or a byte stream, so tests share no files.
 */
package com.taldevia.manager.configuration.ini;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IniFileTest
{
	/**
	 * TemporaryFolder gives each test a fresh directory and deletes it after the test runs.
	 */
	@Rule
	public TemporaryFolder folder=new TemporaryFolder();

	/**
	 * Files.write puts each argument on its own line, in UTF-8 with the platform line separator.
	 */
	private IniFile read(String... aLineList) throws Exception
	{
		File aFile=folder.newFile();
		Files.write(aFile.toPath(), Arrays.asList(aLineList));
		return new IniFile(aFile);
	}

	@Test
	public void readsSectionsTypesAndListsAndSavesBack() throws Exception
	{
		IniFile anIniFile=read("# settings", "[Db_main]", "host = localhost", "port=5432", "", "[db2]", "debug=yes", "[web]", "when=2024-01-02 03:04:05");

		// Section names keep their case and their order in the file.
		assertArrayEquals(new String[] {"Db_main", "db2", "web"}, anIniFile.getSectionNameList());
		// The filter "DB" matches Db_main and db2 without regard to case, but not web.
		assertArrayEquals(new String[] {"Db_main", "db2"}, anIniFile.getSectionNameList("DB"));
		// Keys match without regard to case, and the spaces around = are trimmed from the value.
		assertEquals("localhost", anIniFile.getProperty("Db_main", "HOST"));
		assertEquals(5432, anIniFile.getPropertyInt("Db_main", "port", 0));
		assertTrue(anIniFile.getPropertyBoolean("db2", "debug", false));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-01-02 03:04:05"), anIniFile.getPropertyDate("web", "when"));
		// The map gives its keys in sorted order.
		assertEquals("{host=localhost, port=5432}", anIniFile.getPropertyMap("Db_main").toString());
		assertArrayEquals(new String[] {"host", "port"}, anIniFile.getSectionPropertyNameList("Db_main"));

		anIniFile.setPropertyString("web", "title", "Home");
		anIniFile.removeProperty("Db_main", "port");
		// A null key removes the whole section, here db2 with its debug line.
		anIniFile.removeProperty("db2", null);
		ByteArrayOutputStream aStream=new ByteArrayOutputStream();
		anIniFile.save(aStream);
		String aSeparator=IniFile.LINE_SEPARATOR;
		// The save keeps the comment and the untouched line "host = localhost" as written, with a
		// blank line before each section. The new title entry is written as "title = Home", with
		// spaces around the =.
		assertEquals("# settings" + aSeparator + aSeparator + "[Db_main]" + aSeparator + "host = localhost" + aSeparator + aSeparator
			+ "[web]" + aSeparator + "when=2024-01-02 03:04:05" + aSeparator + "title = Home" + aSeparator, aStream.toString(StandardCharsets.UTF_8.name()));
	}

	@Test
	public void savesToAPathAndReadsBackFromAStream() throws Exception
	{
		IniFile anIniFile=new IniFile();
		// Values go in as typed objects and must come back after a file round trip; new Date(0)
		// checks that a date survives its text form.
		anIniFile.setPropertyInteger("a", "n", 3);
		anIniFile.setPropertyBoolean("a", "b", Boolean.TRUE);
		anIniFile.setPropertyDate("a", "d", new Date(0));
		String aPath=new File(folder.getRoot(), "saved.ini").getPath();
		anIniFile.save(aPath);

		// Reading the saved bytes back through a stream tests the written format apart from the
		// file constructor.
		IniFile aReadFile=new IniFile(new ByteArrayInputStream(Files.readAllBytes(new File(aPath).toPath())));
		assertEquals(3, aReadFile.getPropertyInt("a", "n", 0));
		assertTrue(aReadFile.getPropertyBoolean("a", "b", false));
		assertEquals(new Date(0), aReadFile.getPropertyDate("a", "d"));
	}

	@Test
	public void missingFileGivesAnEmptyIniFile() throws Exception
	{
		// A missing file raises no error and just holds no sections; both getProperty and
		// getPropertyMap then give null, not an empty map.
		IniFile anIniFile=new IniFile(new File(folder.getRoot(), "none.ini"));
		assertEquals(0, anIniFile.getSectionNameList().length);
		assertNull(anIniFile.getProperty("a", "b"));
		assertNull(anIniFile.getPropertyMap("a"));
	}

	@Test
	public void integersReadHexAndFallBackToTheDefault() throws Exception
	{
		IniFile anIniFile=read("[n]", "hex=0x1F", "upper=0X1F", "bad=12a", "big=3000000000");
		// Only a lowercase 0x prefix reads as hex, so 0x1F is 31. 0X1F, 12a and 3000000000, which
		// is above Integer.MAX_VALUE, all fall back to the default.
		assertEquals(31, anIniFile.getPropertyInt("n", "hex", 0));
		assertEquals(-1, anIniFile.getPropertyInt("n", "upper", -1));
		assertEquals(-1, anIniFile.getPropertyInt("n", "bad", -1));
		assertEquals(-1, anIniFile.getPropertyInt("n", "big", -1));
		assertEquals(-1, anIniFile.getPropertyInt("n", "missing", -1));
	}

	@Test
	public void booleansReadTheirFirstLetter() throws Exception
	{
		// Values starting with y, v, t or 1 read as true, and those starting with n, f or 0 as
		// false, in either case. "two" fits neither, so the default comes back.
		IniFile anIniFile=read("[b]", "y=yes", "v=Vrai", "t=true", "one=1", "n=No", "f=false", "zero=0", "two=2");
		for (String aName : new String[] {"y", "v", "t", "one"})
		{
			assertTrue(aName, anIniFile.getPropertyBoolean("b", aName, false));
		}
		for (String aName : new String[] {"n", "f", "zero"})
		{
			assertFalse(aName, anIniFile.getPropertyBoolean("b", aName, true));
		}
		assertTrue(anIniFile.getPropertyBoolean("b", "two", true));
		assertFalse(anIniFile.getPropertyBoolean("b", "two", false));
	}

	@Test
	public void datesReadNowOrThePatternElseNull() throws Exception
	{
		IniFile anIniFile=read("[d]", "now=NOW", "bad=02/01/2024");
		long aBefore=System.currentTimeMillis();
		long aDelay=anIniFile.getPropertyDate("d", "now").getTime()-aBefore;
		// NOW gives the current time, checked to lie within five seconds after the moment taken
		// before the read.
		assertTrue(aDelay>=0&&aDelay<5000);
		// A date not in the yyyy-MM-dd HH:mm:ss form gives null, as does a missing key.
		assertNull(anIniFile.getPropertyDate("d", "bad"));
		assertNull(anIniFile.getPropertyDate("d", "missing"));
	}

	@Test
	public void enumsReadTheNameInAnyCaseElseTheDefault() throws Exception
	{
		IniFile anIniFile=read("[e]", "unit=minutes", "bad=fortnights", "empty=");
		// "minutes" matches MINUTES whatever its case; an unknown or empty name gives the default.
		assertEquals(TimeUnit.MINUTES, anIniFile.getPropertyEnum("e", "unit", TimeUnit.class, TimeUnit.SECONDS));
		assertEquals(TimeUnit.SECONDS, anIniFile.getPropertyEnum("e", "bad", TimeUnit.class, TimeUnit.SECONDS));
		assertEquals(TimeUnit.SECONDS, anIniFile.getPropertyEnum("e", "empty", TimeUnit.class, TimeUnit.SECONDS));
	}

	@Test
	public void valuesResolveVariablesBracesAndQuotes() throws Exception
	{
		// A system property set here is resolved inside ${...}, and the finally block clears it so
		// other tests are unaffected.
		System.setProperty("INI_TEST_VARIABLE", "/opt");
		try
		{
			IniFile anIniFile=read("[v]", "home=${INI_TEST_VARIABLE}/x", "path=${PATH}", "unknown=${INI_NO_SUCH_VARIABLE}", "braces={ a b }", "quoted=\" x \"");
			assertEquals("/opt/x", anIniFile.getProperty("v", "home"));
			// PATH is not set as a system property here, so it resolves from the environment; an
			// unknown name stays exactly as written.
			assertEquals(System.getenv("PATH"), anIniFile.getProperty("v", "path"));
			assertEquals("${INI_NO_SUCH_VARIABLE}", anIniFile.getProperty("v", "unknown"));
			// Braces are stripped together with the spaces inside them, while quotes are stripped
			// but keep their inner spaces.
			assertEquals("a b", anIniFile.getProperty("v", "braces"));
			assertEquals(" x ", anIniFile.getProperty("v", "quoted"));
			// toString writes the resolved value, with spaces around the =.
			assertTrue(anIniFile.toString().contains("braces = a b"));
		}
		finally
		{
			System.clearProperty("INI_TEST_VARIABLE");
		}
	}

	@Test
	public void duplicateKeyKeepsTheFirstAndNullRemoves() throws Exception
	{
		IniFile anIniFile=read("[s]", "k=1", "K=2", "other=3");
		// Of two keys that differ only in case, the first wins for lookups, yet the second line
		// stays in the text.
		assertEquals("1", anIniFile.getProperty("s", "k"));
		assertTrue(anIniFile.toString().contains("K=2"));

		// Setting null removes the entry from lookups and from the text, for plain strings and
		// typed booleans alike.
		anIniFile.setPropertyString("s", "other", null);
		anIniFile.setPropertyBoolean("s", "k", (Boolean) null);
		assertNull(anIniFile.getProperty("s", "other"));
		assertFalse(anIniFile.toString().contains("other"));
		// With k removed, the section's first remaining entry is the duplicate line K=2.
		assertEquals("K=2", anIniFile.getSectionPropertyList("s")[0].toString());
	}
}
