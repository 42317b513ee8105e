/*
 * Shows the library in use. Example hands its own property manager to the base class through the
 * createPropertyManager hook. Main registers a listener that prints every level, starts the
 * manager and prints each property. It then logs once at each level, stops, runs
 * StartableManagerImpl.check() and prints where the logs live.
 */
package example;

import com.taldevia.datatype.list.EmailList;
import com.taldevia.manager.configuration.IConfigurationManager;
import com.taldevia.manager.configuration.property.ConfigurationPropertyManagerImpl;
import com.taldevia.manager.configuration.property.IConfigurationPropertyManager;
import com.taldevia.manager.configuration.property.Property;
import com.taldevia.manager.configuration.property.PropertyEmailList;
import com.taldevia.manager.configuration.property.PropertyInteger;
import com.taldevia.manager.configuration.property.PropertyPassword;
import com.taldevia.manager.configuration.property.PropertyString;
import com.taldevia.manager.log.ILoggerManager;
import com.taldevia.manager.platform.PlatformManagerImpl;
import com.taldevia.manager.start.StartableManagerImpl;

/**
 * A caller of the library: a platform manager named "Example" on the directory given by the system
 * property example.platform, with a few typed properties read from conf/example.ini.
 */
public class Example extends PlatformManagerImpl
{
	/**
	 * Typed properties for Example. Each is given this manager, a label, a pair of names such as
	 * app and title, and all but the password a default: Example, 80 and an empty EmailList.
	 */
	public static class ExamplePropertyManager extends ConfigurationPropertyManagerImpl
	{
		public final PropertyString APP__TITLE=new PropertyString(this, "Title", "app", "title", "Example");
		public final PropertyInteger APP__PORT=new PropertyInteger(this, "Port", "app", "port", Integer.valueOf(80));
		public final PropertyEmailList APP__ADMINS=new PropertyEmailList(this, "Administrators", "app", "admins", ',', new EmailList());
		public final PropertyPassword DB__PASSWORD=new PropertyPassword(this, true, "Database password", "db", "password");

		/**
		 * Java runs the four field initializers only after super(aParentManager) returns, so the
		 * fields are still unset while the superclass constructor runs.
		 */
		public ExamplePropertyManager(IConfigurationManager aParentManager) throws Exception
		{
			super(aParentManager);
		}
	}

	public Example() throws Exception
	{
		super("Example");
	}

	@Override
	protected IConfigurationPropertyManager createPropertyManager() throws Exception
	{
		// Passing this makes the platform manager itself the parent configuration manager of the
		// properties.
		return new ExamplePropertyManager(this);
	}

	public static void main(String[] args) throws Exception
	{
		Example anExample=new Example();
		// Each of the five callbacks prints its text with a level tag, and the two onError
		// overloads cover text and a throwable.
		anExample.registerListener(new ILoggerManager.IloggerListener()
		{
			public void onDebug(String aText)
			{
				System.out.println("listener debug: " + aText);
			}

			public void onError(String aText)
			{
				System.out.println("listener error: " + aText);
			}

			public void onError(Throwable t)
			{
				System.out.println("listener error: " + t);
			}

			public void onInfo(String aText)
			{
				System.out.println("listener info: " + aText);
			}

			public void onWarning(String aText)
			{
				System.out.println("listener warning: " + aText);
			}
		});
		anExample.start();
		for (Property<?> aProperty : anExample.getPropertyManager().getPropertyList())
		{
			System.out.println("property " + aProperty);
		}
		anExample.debug("A debug line");
		anExample.info("An info line");
		anExample.warning("A warning line");
		anExample.error("An error line");
		anExample.stop();
		// check() is static on StartableManagerImpl and is called only after stop() has returned.
		StartableManagerImpl.check();
		System.out.println("Trace file under: " + anExample.getPlatformLogs());
	}
}
