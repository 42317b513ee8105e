package com.taldevia.manager.configuration.property;

import com.taldevia.manager.configuration.IConfigurationManager;
import com.taldevia.manager.configuration.ini.IniFile;
import com.taldevia.manager.start.SubStartableManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeMap;

/**
 * Base implementation of interface {@link IConfigurationPropertyManager}.<BR/>
 *
 */
public class ConfigurationPropertyManagerImpl extends SubStartableManagerImpl implements IConfigurationPropertyManager {
   //------------------------------------------------------------------------------
   // ATTRIBUTES
   //------------------------------------------------------------------------------

   /** Declared {@link Property} objects indexed by section name and then by property name.<BR/> */
   private final TreeMap<String, TreeMap<String, Property<?>>> propertyMap = new TreeMap<String, TreeMap<String, Property<?>>>();
   /** {@link Collection} of {@link Property} declared in this object.<BR/> */
   private final ArrayList<Property<?>> propertyList = new ArrayList<Property<?>>();
   
   /** Definition of property [trace] level */
   public final PropertyInteger TRACE__LEVEL = new PropertyInteger(this, "Trace level", "trace", "level", Integer.valueOf(5));
   /** Definition of property [trace] onscreen */
   public final PropertyBoolean TRACE__ONSCREEN = new PropertyBoolean(this, "Trace onscreen", "trace", "onscreen", Boolean.TRUE);
   
   //------------------------------------------------------------------------------
   // CONSTRUCTORS
   //------------------------------------------------------------------------------

   /**
    * Constructor of the class.<BR/>
    *
    * @param aParentManager Parent {@link IConfigurationManager} providing the ini file.
    *
    * @throws Exception If an error occurs.
    */
   public ConfigurationPropertyManagerImpl(IConfigurationManager aParentManager) throws Exception {
      // Field initializers run after this call returns, in declaration order, so propertyMap and
      // propertyList exist before TRACE__LEVEL and TRACE__ONSCREEN register into them. Declaring
      // those two properties above the collections would make register() hit null fields.
      super(aParentManager);
   }
   //------------------------------------------------------------------------------
   // OVERRIDDEN METHODS
   //------------------------------------------------------------------------------
   
   /**
    * {@inheritDoc}
    */
   @Override
   public IConfigurationManager getParentManager() {
      // The constructor accepts only an IConfigurationManager as parent, and this cast relies on
      // that.
      return (IConfigurationManager) super.getParentManager();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected void specificStart() throws Exception {
      // Properties load in registration order. The first load that throws, such as a mandatory
      // property with no value and no default, aborts the start and leaves the later properties
      // unloaded.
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
      // Only the list is cleared; propertyMap keeps its entries. A later start therefore loads
      // nothing unless the properties register again.
      this.propertyList.clear();
   }

   //------------------------------------------------------------------------------
   // IMPLEMENTATION OF INTERFACE COMMON [IConfigurationPropertyManager]
   //------------------------------------------------------------------------------

   @Override
   public IniFile getIniFile() {
      return getParentManager().getIniFile();
   }
   /**
    * {@inheritDoc}
    */
   @Override
   public void register(Property<?> aProperty) {
      this.propertyList.add(aProperty);
      // Section maps are created on first use. A second property with the same section and name
      // replaces the first in the map, while both stay in the list and are both loaded.
      if (!this.propertyMap.containsKey(aProperty.getSection())) {
         this.propertyMap.put(aProperty.getSection(), new TreeMap<String, Property<?>>());
      }
      this.propertyMap.get(aProperty.getSection()).put(aProperty.getProperty(), aProperty);
   }

   /**
    * @return {@link Collection} of the sections names for all declared properties.<BR/>
    */
   public Collection<String> getSectionNameList() {
      // Returns the live key view of the TreeMap, sorted by natural String order. Removing a key
      // through it drops the whole section from the map.
      return this.propertyMap.keySet();
   }
   /**
    * Return a {@link Collection} with all the properties names inside a section.<BR/>
    * 
    * @param aSectionName Name of the section which the properties are requested.
    * 
    * @return {@link Collection} with all the properties names inside a section, or null if the section is unknown.
    */
   public Collection<String> getPropertyNameList(String aSectionName) {
      // An unknown section gives null rather than an empty collection.
      Collection<String> aResult = null;
      if (this.propertyMap.containsKey(aSectionName)) {
         aResult = this.propertyMap.get(aSectionName).keySet();
      }
      return aResult;
   }
   /**
    * Return requested {@link Property}.<BR/>
    * 
    * @param aSectionName Section of the property in the ini file.
    * @param aProperty Name of the property in the section of the ini file.
    * 
    * @return requested {@link Property}, or null if not found.
    * 
    * @throws Exception If an error occurs.
    */
   public Property<?> getProperty(String aSectionName, String aProperty) throws Exception {
      if (this.propertyMap.containsKey(aSectionName)) {
         return this.propertyMap.get(aSectionName).get(aProperty);
      }
      return null;
   }

   @Override
   public Collection<Property<?>> getPropertyList() {
      // Returns the live list, which register() appends to and specificStop() clears.
      return this.propertyList;
   }
   //------------------------------------------------------------------------------
   // PUBLIC METHODS
   //------------------------------------------------------------------------------

   /**
    * Write every declared property with its value to the log.<BR/>
    */
   public void log() {
      // Non-password values are printed through string concatenation of getValue(), not through
      // the converter, so the text can differ from toString() and from the ini form.
      if (this.isInfoEnabled()) {
         for (final Property<?> aProperty : propertyList) {
            if (aProperty instanceof PropertyPassword) {
               // Passwords are masked by their own toString()
               this.info(aProperty.toString());
            } else {
               this.info("[" + aProperty.getSection() + "] " + aProperty.getProperty() + "=" + aProperty.getValue());
            }
         }
      }
   }
}
