/*
 * Tests the typed property classes against a SingletonPropertyManagerImpl built on inline ini
 * text. Values are parsed when the manager starts, and a mandatory property without a value makes
 * start() fail. An unreadable value falls back to its default, save() writes a value back into the
 * IniFile, and list properties split and join on their own separator. PropertyListString makes one
 * property per entry of a section. Each property is built against a manager, and that manager's
 * start() is what loads it.
 */
package com.taldevia.manager.configuration.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.taldevia.datatype.email.Email;
import com.taldevia.datatype.list.EmailList;
import com.taldevia.datatype.list.StringList;
import com.taldevia.manager.configuration.ini.IniFile;
import com.taldevia.manager.log.RecordingLogger;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class PropertyTest
{
	/**
	 * Shared by every manager made through manager(), so the lines logged during start() can be
	 * checked afterwards.
	 */
	private final RecordingLogger logger=new RecordingLogger();

	/**
	 * Builds a manager named "props" on an IniFile read from the UTF-8 bytes of aText, so each
	 * test states its ini content inline.
	 */
	private SingletonPropertyManagerImpl manager(String aText) throws Exception
	{
		return new SingletonPropertyManagerImpl(logger, "props", new IniFile(new ByteArrayInputStream(aText.getBytes(StandardCharsets.UTF_8))));
	}

	@Test
	public void typedPropertiesLoadOnStartAndPrint() throws Exception
	{
		// size is 5000000000, above Integer.MAX_VALUE (2147483647), which is why it is read by a
		// PropertyLong.
		SingletonPropertyManagerImpl aManager=manager("[app]\nname=demo\nport=8080\nsize=5000000000\nratio=0.5\ndebug=TRUE\n"
			+ "admin=root@example.com\nadmins=a@example.com, b@example.org\nhosts=one, two\n[db]\npassword=secret\n");
		// The boolean true marks a mandatory property; the constructors without that flag take a
		// default value as their last argument instead.
		PropertyString aName=new PropertyString(aManager, true, "Name", "app", "name");
		PropertyInteger aPort=new PropertyInteger(aManager, true, "Port", "app", "port");
		PropertyLong aSize=new PropertyLong(aManager, "Size", "app", "size", Long.valueOf(1));
		PropertyDouble aRatio=new PropertyDouble(aManager, true, "Ratio", "app", "ratio");
		PropertyBoolean aDebug=new PropertyBoolean(aManager, "Debug", "app", "debug", Boolean.FALSE);
		PropertyEmail anAdmin=new PropertyEmail(aManager, true, "Admin", "app", "admin");
		PropertyEmailList anAdminList=new PropertyEmailList(aManager, "Admins", "app", "admins", ',', new EmailList());
		PropertyStringList aHostList=new PropertyStringList(aManager, "Hosts", "app", "hosts", ',', new StringList());
		PropertyPassword aPassword=new PropertyPassword(aManager, true, "Password", "db", "password");
		aManager.start();

		assertTrue(aManager.isStarted());
		assertEquals("demo", aName.getValue());
		assertEquals(Integer.valueOf(8080), aPort.getValue());
		assertEquals(Long.valueOf(5000000000L), aSize.getValue());
		assertEquals(Double.valueOf(0.5), aRatio.getValue());
		// debug=TRUE, written in upper case, still reads as Boolean.TRUE.
		assertEquals(Boolean.TRUE, aDebug.getValue());
		assertEquals("root@example.com", anAdmin.getValue().toString());
		assertEquals("[a@example.com, b@example.org]", anAdminList.getValue().toString());
		assertEquals(Arrays.asList("one", "two"), aHostList.getValue());
		assertEquals("secret", aPassword.getValue());
		// toString gives "[section] key=value"; list values are rejoined on the separator with the
		// spaces from the ini dropped.
		assertEquals("[app] admins=a@example.com,b@example.org", anAdminList.toString());
		// Both toString and the log line mask the password, while getValue still returns the clear
		// text.
		assertEquals("[db] password=***********", aPassword.toString());
		assertTrue(logger.lineList.contains("INFO [props] [app] hosts=one,two"));
		assertTrue(logger.lineList.contains("INFO [props] [db] password=***********"));
		aManager.stop();
	}

	@Test
	public void mandatoryPropertyWithoutValueFailsTheStart() throws Exception
	{
		// name is present but empty and port is missing; the start fails on port, the only
		// mandatory property registered.
		SingletonPropertyManagerImpl aManager=manager("[app]\nname=\n");
		new PropertyInteger(aManager, true, "Port", "app", "port");
		try
		{
			aManager.start();
			fail();
		}
		catch (Exception e)
		{
			// start() wraps the property's failure in an exception named after the manager and
			// keeps the original as its cause.
			assertEquals("props Starting failed!", e.getMessage());
			assertEquals("Missing value for mandatory property(port) of section(app)", e.getCause().getMessage());
		}
		// An optional property can be loaded on its own without start(); with no key in the ini
		// its value stays null.
		PropertyString anOptional=new PropertyString(manager("[app]\n"), false, "Name", "app", "name");
		anOptional.load();
		assertNull(anOptional.getValue());
	}

	@Test
	public void unreadableValuesFallBackToTheDefault() throws Exception
	{
		// Each value is unreadable for its type: letters in the integer, a word that is not a
		// boolean, a text without @, and a list holding one bad address.
		SingletonPropertyManagerImpl aManager=manager("[app]\nport=80a\ndebug=maybe\nadmin=nobody\nadmins=a@example.com, not an address\n");
		EmailList aDefaultList=new EmailList();
		aDefaultList.add(new Email("default@example.com"));
		PropertyInteger aPort=new PropertyInteger(aManager, "Port", "app", "port", Integer.valueOf(7));
		PropertyBoolean aDebug=new PropertyBoolean(aManager, "Debug", "app", "debug", Boolean.FALSE);
		PropertyEmail anAdmin=new PropertyEmail(aManager, "Admin", "app", "admin", new Email("root@example.com"));
		PropertyEmailList anAdminList=new PropertyEmailList(aManager, "Admins", "app", "admins", ',', aDefaultList);
		aManager.start();

		assertEquals(Integer.valueOf(7), aPort.getValue());
		assertEquals(Boolean.FALSE, aDebug.getValue());
		assertEquals("root@example.com", anAdmin.getValue().toString());
		// One bad entry makes the whole list fall back to the default list; the good address is
		// not kept.
		assertEquals(aDefaultList, anAdminList.getValue());
	}

	@Test
	public void saveWritesTheValueIntoTheIni() throws Exception
	{
		SingletonPropertyManagerImpl aManager=manager("[app]\n");
		PropertyStringList aHostList=new PropertyStringList(aManager, "Hosts", "app", "hosts", ',', new StringList());
		PropertyDouble aRatio=new PropertyDouble(aManager, "Ratio", "app", "ratio", Double.valueOf(1.5));
		aManager.start();
		// getValue hands back the list itself, so entries added to it are what save() writes.
		aHostList.getValue().add("one");
		aHostList.getValue().add("two");
		aHostList.save();
		aRatio.save();

		assertEquals("one,two", aManager.getIniFile().getProperty("app", "hosts"));
		// A default that was never in the ini is still written by save(), in its text form "1.5".
		assertEquals("1.5", aManager.getIniFile().getProperty("app", "ratio"));
	}

	@Test
	public void listPropertiesSplitAndJoinOnTheirOwnSeparator() throws Exception
	{
		SingletonPropertyManagerImpl aManager=manager("[app]\nadmins=a@example.com; b@example.org\nhosts=one;two\n");
		PropertyEmailList anAdminList=new PropertyEmailList(aManager, "Admins", "app", "admins", ';', new EmailList());
		PropertyStringList aHostList=new PropertyStringList(aManager, "Hosts", "app", "hosts", ';', new StringList());
		aManager.start();

		assertEquals("[app] admins=a@example.com;b@example.org", anAdminList.toString());
		assertEquals(Arrays.asList("one", "two"), aHostList.getValue());
		aHostList.getValue().add("three");
		aHostList.save();
		// save() joins on the same ';' it split on, so the added entry follows the two read from
		// the ini.
		assertEquals("one;two;three", aManager.getIniFile().getProperty("app", "hosts"));
	}

	@Test
	public void propertyListStringBuildsOnePropertyPerEntry() throws Exception
	{
		SingletonPropertyManagerImpl aManager=manager("[hosts]\nweb=10.0.0.1\ndb=10.0.0.2\n");
		// Two lists cover the same [hosts] section, one with the default "localhost" and one with
		// a blank default; a third covers a section the ini lacks.
		PropertyListString aList=new PropertyListString(aManager, "Hosts", "hosts", "localhost");
		PropertyListString aBlankDefaultList=new PropertyListString(aManager, "Hosts", "hosts", " ");
		PropertyListString aMissingList=new PropertyListString(aManager, "None", "none", "localhost");
		aManager.start();

		assertEquals("10.0.0.1", aList.getProperty("web").getValue());
		assertEquals("10.0.0.2", aList.getProperty("db").getValue());
		assertTrue(aList.getProperty("db").hasDefaultValue());
		assertFalse(aBlankDefaultList.getProperty("db").hasDefaultValue());
		assertNull(aList.getProperty("mail"));
		assertNull(aMissingList.getProperty("web"));
		// Four properties are registered, web and db for each of the two lists on [hosts]; the
		// list over the missing section adds none.
		assertEquals(4, aManager.getPropertyList().size());
	}
}
