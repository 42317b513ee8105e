/*
 * JUnit tests of Configuration and its exporters over INI text, set properties, Preferences nodes
 * and resource bundles. Keys are dot paths: an INI section or a Preferences node becomes the
 * prefix. The exports are expected to rebuild sections and nested XML nodes from those dots.
 */
package com.taldevia.manager.configuration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taldevia.manager.configuration.ini.IniFile;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.PropertyResourceBundle;
import java.util.prefs.Preferences;

import org.junit.Test;

public class ConfigurationTest
{
	/**
	 * The expected XML for db.host=x and db.pool.size=5. Each dot level is a node with its own map
	 * of entries, indented four spaces a level, and the text starts with a newline.
	 */
	private static final String XML="\n<node name=\"db\">\n    <map>\n        <entry key=\"host\" value=\"x\"/>\n    </map>"
		+ "\n    <node name=\"pool\">\n        <map>\n            <entry key=\"size\" value=\"5\"/>\n        </map>\n    </node>\n</node>";

	/**
	 * Feeds the text as UTF-8 bytes through the stream constructor, so no file is needed.
	 */
	private static IniFile iniFile(String aText) throws Exception
	{
		return new IniFile(new ByteArrayInputStream(aText.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void loadsAnIniFileReadsTypedValuesAndExports() throws Exception
	{
		IniFile anIniFile=iniFile("[db]\nhost=x\npool.size=5\nport=5432\nssl=TRUE\nbad=5a\n");
		Configuration aConfiguration=new Configuration(anIniFile);

		assertEquals("x", aConfiguration.getProperty("db.host"));
		// port reads as a number, while bad, "5a", is no integer and gives the default 7.
		assertEquals(5432, aConfiguration.getPropertyInt("db.port", 0));
		assertEquals(7, aConfiguration.getPropertyInt("db.bad", 7));
		assertEquals(5432L, aConfiguration.getPropertyLong("db.port", 0L));
		// ssl=TRUE reads as true, so the case of the word does not matter here.
		assertTrue(aConfiguration.getPropertyBoolean("db.ssl", false));
		assertEquals("none", aConfiguration.getProperty("db.user", "none"));
		// The export lists keys sorted, each as section.key=value ending in a newline.
		assertEquals("db.bad=5a\ndb.host=x\ndb.pool.size=5\ndb.port=5432\ndb.ssl=TRUE\n", aConfiguration.exportAsProperties());

		ConfigurationIni aConfigurationIni=new ConfigurationIni(anIniFile);
		assertEquals("[db]\nbad=5a\nhost=x\npool.size=5\nport=5432\nssl=TRUE\n\n", aConfigurationIni.export());
		assertEquals(aConfiguration.exportAsProperties(), new ConfigurationProperties(aConfigurationIni).export());
		// An empty configuration exports no XML at all: null, not empty text.
		assertNull(new Configuration().exportAsXml());
	}

	@Test
	public void exportsNestXmlNodesAndIniSections() throws Exception
	{
		Configuration aConfiguration=new Configuration();
		aConfiguration.setProperty("db.host", "x");
		aConfiguration.setProperty("db.pool.size", "5");

		assertEquals(XML, aConfiguration.exportAsXml());
		assertEquals(XML, new ConfigurationXml(aConfiguration).export());
		// The INI export regroups the dotted keys under a [db] section and keeps the rest of each
		// key, such as pool.size, whole.
		assertEquals("[db]\nhost=x\npool.size=5\n\n", aConfiguration.exportAsIni());

		// The value mixes &, quotes and angle brackets. The XML exports must escape them as
		// entities, while the INI export below keeps them raw.
		aConfiguration.setProperty("db.url", "h?a=1&b=\"<2>\"");
		String anEntry="<entry key=\"url\" value=\"h?a=1&amp;b=&quot;&lt;2&gt;&quot;\"/>";
		assertTrue(aConfiguration.exportAsXml().contains(anEntry));
		assertTrue(new ConfigurationXml(aConfiguration).export().contains(anEntry));
		aConfiguration.setProperty("title", "demo");
		// A key without a dot, title, goes before the first section with no header.
		String anIni="title=demo\n[db]\nhost=x\npool.size=5\nurl=h?a=1&b=\"<2>\"\n\n";
		assertEquals(anIni, aConfiguration.exportAsIni());
		assertEquals(anIni, new ConfigurationIni(aConfiguration).export());
	}

	@Test
	public void subConfigurationAndPropertyListMatchWholePrefixes() throws Exception
	{
		Configuration aConfiguration=new Configuration();
		aConfiguration.setProperty("TEST.PROPERTY1", 1);
		aConfiguration.setProperty("TEST.SUB.PROPERTY2", true);
		aConfiguration.setProperty("TEST1.PROPERTY1", "other");
		aConfiguration.setProperty("TEST", "itself");

		// "TEST" matches only keys that start with "TEST.", so TEST1.PROPERTY1 and the key TEST
		// itself are left out.
		assertArrayEquals(new String[] {"TEST.PROPERTY1", "TEST.SUB.PROPERTY2"}, aConfiguration.getPropertyList("TEST"));
		Configuration aSubConfiguration=aConfiguration.getSubConfiguration("TEST");
		// The sub-configuration drops the prefix and its dot from each key.
		assertEquals("PROPERTY1=1\nSUB.PROPERTY2=true\n", aSubConfiguration.toString());
		assertNull(aConfiguration.getSubConfiguration("NONE"));

		// The copy must have separate storage: changing the copy leaves the original's TEST value
		// alone.
		Configuration aCopy=new Configuration(aConfiguration);
		aCopy.setProperty("TEST", "changed");
		assertEquals("itself", aConfiguration.getProperty("TEST"));
	}

	@Test
	public void loadsPreferencesResourceBundlesAndSections() throws Exception
	{
		// The nanoTime suffix keeps runs from sharing user preference data, and the finally block
		// removes the node even when an assertion fails.
		Preferences aRoot=Preferences.userRoot().node("taldevia-configuration-test-" + System.nanoTime());
		try
		{
			aRoot.put("ignored", "root key");
			aRoot.node("db").put("host", "x");
			aRoot.node("db/pool").put("size", "5");
			// A key put on the root node itself is left out; child node paths become dotted
			// prefixes.
			assertEquals("db.host=x\ndb.pool.size=5\n", new Configuration(aRoot).toString());
			assertEquals(XML, new ConfigurationXml(aRoot).export());
		}
		finally
		{
			aRoot.removeNode();
		}

		PropertyResourceBundle aBundle=new PropertyResourceBundle(new StringReader("app.name=demo\napp.size=3\n"));
		assertEquals("app.name=demo\napp.size=3\n", new Configuration(aBundle).toString());
		assertEquals("app.name=demo\napp.size=3\n", new ConfigurationProperties(aBundle).export());

		IniFile anIniFile=iniFile("[web]\nport=80\n");
		// Built from one section, keys come without the section name unless the flag adds it as a
		// prefix.
		assertEquals("port=80\n", new Configuration(anIniFile.getEntry("web")).toString());
		assertEquals("web.port=80\n", new Configuration(anIniFile.getEntry("web"), true).toString());
	}
}
