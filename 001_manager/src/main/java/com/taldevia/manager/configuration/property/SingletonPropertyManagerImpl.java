package com.taldevia.manager.configuration.property;

import com.taldevia.manager.configuration.IConfigurationManager;
import com.taldevia.manager.configuration.ini.IniFile;
import com.taldevia.manager.log.ILoggerManager;
import com.taldevia.manager.start.SubStartableManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

/**
 * {@link IConfigurationPropertyManager} working on a given {@link IniFile}.<BR/>
 * 
 */
public class SingletonPropertyManagerImpl extends SubStartableManagerImpl implements IConfigurationPropertyManager {
   //------------------------------------------------------------------------------
   // ATTRIBUTES
   //------------------------------------------------------------------------------

   /** {@link IniFile} the properties are loaded from.<BR/> */
   private final IniFile initFile;
   
   /** {@link Collection} of {@link Property} declared in this object.<BR/> */
   private final ArrayList<Property<?>> propertyList = new ArrayList<Property<?>>();
   
   //------------------------------------------------------------------------------
   // CONSTRUCTORS
   //------------------------------------------------------------------------------

   /**
    * Constructor of the class.<BR/>
    *
    * @param aParentManager Parent {@link ILoggerManager}.
    * @param aName Name of this manager.
    * @param anInitFile {@link #initFile}.
    *
    * @throws Exception If an error occurs.
    */
   public SingletonPropertyManagerImpl(ILoggerManager aParentManager, String aName, IniFile anInitFile) throws Exception {
      super(aParentManager, aName);
      // Set after super(), so a PropertyList must not be built on this manager before the
      // constructor returns; it reads the ini file while it is being constructed.
      this.initFile = anInitFile;
   }
   //------------------------------------------------------------------------------
   // OVERRIDDEN METHODS
   //------------------------------------------------------------------------------
   
   /**
    * {@inheritDoc}
    */
   @Override
   public IConfigurationManager getParentManager() {
      return (IConfigurationManager) super.getParentManager();
   }
   //------------------------------------------------------------------------------
   // IMPLEMENTATION OF ABSTRACT COMMON BEHAVIOR MOTHODS FOR [SubStartableManagerImpl] CLASS
   //------------------------------------------------------------------------------
   
   /**
    * {@inheritDoc}
    */
   @Override
   protected void specificStart() throws Exception {
      // Properties load in registration order. The first load that throws aborts the start and
      // leaves the later properties unloaded.
      for (final Property<?> aProperty : this.propertyList) {
         aProperty.load();
         if (isInfoEnabled()) {
            this.info(aProperty.toString());
         }
      }
   }
   /**
    * {@inheritDoc}
    */
   @Override
   protected void specificStop() throws Exception {
      for (final Property<?> aProperty : this.propertyList) {
         if (isInfoEnabled()) {
            this.info(aProperty.toString());
         }
      }
      // After stop the list is empty, so a later start loads nothing unless the properties
      // register again.
      this.propertyList.clear();
   }
   //------------------------------------------------------------------------------
   // IMPLEMENTATION OF INTERFACE [IConfigurationPropertyManager]
   //------------------------------------------------------------------------------

   @Override
   public IniFile getIniFile() {
      // Properties read the ini file given at construction, not one supplied by the parent.
      return this.initFile;
   }
   @Override
   public void register(Property<?> aProperty) {
      // Nothing is indexed by section or name here; duplicates are kept and each one is loaded.
      this.propertyList.add(aProperty);
   }
   @Override
   public Collection<Property<?>> getPropertyList() {
      // Returns the live list, which register() appends to and specificStop() clears.
      return this.propertyList;
   }
   /**
    * Write every declared property with its value to the log.<BR/>
    */
   public void log() {
      if (this.isInfoEnabled()) {
         for (final Property<?> aProperty : propertyList) {
            if (aProperty instanceof PropertyPassword) {
               // Passwords are masked by their own toString()
               this.info(aProperty.toString());
            } else {
               // The value is printed through string concatenation, not through the converter, so
               // the text can differ from toString().
               this.info("[" + aProperty.getSection() + "] " + aProperty.getProperty() + "=" + aProperty.getValue());
            }
         }
      }
   }
}
