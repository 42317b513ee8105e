package com.taldevia.manager.configuration.property;

import com.taldevia.manager.configuration.ini.IniProperty;
import com.taldevia.util.collection.CollectionUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Set of {@link Property} built from all the properties of one ini file section.<BR/>
 * 
 * @param <T> {@link Property} content data type.
 */
public abstract class PropertyList<T extends Serializable> {
   //------------------------------------------------------------------------------
   // ATTRIBUTES
   //------------------------------------------------------------------------------

   /**
    * Instance of the parameter manager which has to track this parameter.</br>
    */
   private final IConfigurationPropertyManager propertyManager;
   /**
    * If is mandatory or not to load a valid property.<BR/>
    */
   private final boolean mandatory;
   /**
    * Description of the property.<BR/>
    */
   private final String description;
   /**
    * Section of the property in ini file.<BR/>
    */
   private final String section;
   /**
    * Contains all {@link Property} loaded from ini file section.</br>
    */
   private final Map<String, Property<T>> propertyMap = new HashMap<String, Property<T>>();

   //------------------------------------------------------------------------------
   // CONSTRUCTORS
   //------------------------------------------------------------------------------

   /**
    * Constructor of the class.<BR/>
    *
    * @param aPropertyManager Instance of the parameter manager which has to track this parameter.</br>
    * @param isMandatory {@link #mandatory}.
    * @param aDescription {@link #description}.
    * @param aSection {@link #section}.
    */
   protected PropertyList(final IConfigurationPropertyManager aPropertyManager, boolean isMandatory, String aDescription, String aSection) {
      // Without a default, each built property follows the mandatory flag given here.
      this(aPropertyManager, isMandatory, aDescription, aSection, null);
   }
   /**
    * Constructor of the class.<BR/>
    *
    * @param aPropertyManager Instance of the parameter manager which has to track this parameter.</br>
    * @param aDescription {@link #description}.
    * @param aSection {@link #section}.
    * @param aDefaultValue Default value given to every built {@link Property}.
    */
   protected PropertyList(final IConfigurationPropertyManager aPropertyManager, String aDescription, String aSection, T aDefaultValue) {
      // Giving a default makes the list itself non-mandatory.
      this(aPropertyManager, false, aDescription, aSection, aDefaultValue);
   }
   /**
    * Constructor of the class.<BR/>
    *
    * @param aPropertyManager Instance of the parameter manager which has to track this parameter.</br>
    * @param isMandatory {@link #mandatory}.
    * @param aDescription {@link #description}.
    * @param aSection {@link #section}.
    * @param aDefaultValue Default value given to every built {@link Property}.
    */
   private PropertyList(final IConfigurationPropertyManager aPropertyManager, boolean isMandatory, String aDescription, String aSection, T aDefaultValue) {
      this.propertyManager = aPropertyManager;
      this.mandatory = isMandatory;
      this.description = aDescription;
      this.section = aSection;
      // The section is read once, here, so the set of properties is fixed at construction. The ini
      // file must already be available from the manager. The abstract buildProperty() runs before
      // any subclass constructor body, so it must not rely on subclass fields.
      IniProperty[] aPropertyList = this.propertyManager.getIniFile().getSectionPropertyList(this.section);
      // A missing or empty section leaves the map empty without error.
      if (!CollectionUtil.isEmptyOrNull(aPropertyList)) {
         for (IniProperty aProperty : aPropertyList) {
            // Each built Property also registers itself with the manager and is loaded on start.
            // If a name repeats, the map keeps the last one while the manager keeps both.
            this.propertyMap.put(aProperty.getName(), buildProperty(aProperty, aDefaultValue));
         }
      }
   }

   //------------------------------------------------------------------------------
   // METHODS
   //------------------------------------------------------------------------------

   /**
    * Build the {@link Property} matching an ini file property of the section.</br>
    * 
    * @param aProperty Ini file property.
    * @param aDefaultValue Default value of the built {@link Property}.
    * 
    * @return Built {@link Property}.
    */
   protected abstract Property<T> buildProperty(final IniProperty aProperty, final T aDefaultValue);
   /**
    * Get the {@link Property} identify by a property name.</br>
    * 
    * @param aPropertyName Property name to Look For.</br>
    * 
    * @return {@link Property}.
    */
   public final Property<T> getProperty(String aPropertyName) {
      // Returns null for a name that was not in the section at construction.
      return this.propertyMap.get(aPropertyName);
   }
   //------------------------------------------------------------------------------
   // PUBLIC METHODS
   //------------------------------------------------------------------------------
   
   /**
    * @return {@link #mandatory}.
    */
   public final boolean isMandatory() {
      return this.mandatory;
   }
   /**
    * @return {@link #description}.
    */
   public String getDescription() {
      return this.description;
   }
   /**
    * @return {@link #section}.
    */
   public final String getSection() {
      return this.section;
   }
   /**
    * @return {@link #propertyManager}.
    */
   public final IConfigurationPropertyManager getPropertyManager() {
      return propertyManager;
   }
    
}
