package com.taldevia.manager.configuration.property;

import com.taldevia.datatype.util.converter.DataTypeConverter;

/**
 * Definition of an object which represents one of the parameter declared in the application.<BR/> 
 * 
 * @param <T> Type of the property data.
 *
 */
public class Property<T> {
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
    * property of the property in section of the ini file.<BR/>
    */
   private final String property;
   /**
    * {@link DataTypeConverter} to use in order to load of save the property from/to a string.<BR/> 
    */
   private final DataTypeConverter<T> valueConverter;
   /**
    * {@link String} loaded from the ini file.<BR/>
    */
   private String stringValue = null;
   /**
    * Value parsed from {@link #stringValue}, or {@link #defaultValue} if none.<BR/>
    */
   private T currentValue = null;
   /**
    * Value used when none could be loaded.<BR/>
    */
   private final T defaultValue;

   /**
    * Constructor of the class.<BR/>
    *
    * @param aPropertyManager Instance of the parameter manager which has to track this parameter.</br>
    * @param isMandatory {@link #mandatory}.
    * @param aDescription {@link #description}.
    * @param aSection {@link #section}.
    * @param aProperty {@link #property}.
    * @param aValueConverter {@link #valueConverter}.
    */
   protected Property(final IConfigurationPropertyManager aPropertyManager, boolean isMandatory, String aDescription, String aSection, String aProperty, DataTypeConverter<T> aValueConverter) {
      // Without a default, a null parse leaves the value null, and load() throws only when the
      // property is mandatory.
      this(aPropertyManager, isMandatory, aDescription, aSection, aProperty, aValueConverter, null);
   }
   /**
    * Constructor of the class.<BR/>
    *
    * @param aPropertyManager Instance of the parameter manager which has to track this parameter.</br>
    * @param aDescription {@link #description}.
    * @param aSection {@link #section}.
    * @param aProperty {@link #property}.
    * @param aValueConverter {@link #valueConverter}.
    * @param aDefaultValue {@link #defaultValue}.
    */
   protected Property(final IConfigurationPropertyManager aPropertyManager, String aDescription, String aSection, String aProperty, DataTypeConverter<T> aValueConverter, T aDefaultValue) {
      // Giving a default always makes the property optional. The default then stands in whenever
      // the parse yields null.
      this(aPropertyManager, false, aDescription, aSection, aProperty, aValueConverter, aDefaultValue);
   }
   /**
    * Constructor of the class.<BR/>
    *
    * @param aPropertyManager Instance of the parameter manager which has to track this parameter.</br>
    * @param isMandatory {@link #mandatory}.
    * @param aDescription {@link #description}.
    * @param aSection {@link #section}.
    * @param aProperty {@link #property}.
    * @param aValueConverter {@link #valueConverter}.
    * @param aDefaultValue {@link #defaultValue}.
    */
   private Property(final IConfigurationPropertyManager aPropertyManager, boolean isMandatory, String aDescription, String aSection, String aProperty, DataTypeConverter<T> aValueConverter, T aDefaultValue) {
      this.propertyManager = aPropertyManager;
      this.mandatory = isMandatory;
      this.description = aDescription;
      this.section = aSection;
      this.property = aProperty;
      this.valueConverter = aValueConverter;
      this.defaultValue = aDefaultValue;
      // This must stay after the assignments, because the manager reads getSection() and
      // getProperty() during register(). The manager receives the object before any subclass
      // constructor has finished.
      this.propertyManager.register(this);
   }
   //------------------------------------------------------------------------------
   // OVERRIDABLE METHODS
   //------------------------------------------------------------------------------

   /**
    * Load the value of the property from the ini file of the {@link #propertyManager}.</br>
    * See {@link #currentValue} in order to get the value loaded.</br>
    * 
    * @throws Exception If an error occurs.
    */
   public void load() throws Exception {
      // Every load overwrites stringValue, including any value set through setStringValue().
      this.stringValue = this.propertyManager.getIniFile().getProperty(this.section, this.property);
      // The converter decides what a missing or unreadable entry parses to. Only a null result
      // triggers the fallback below.
      this.currentValue = this.valueConverter.parseFromString(this.stringValue);
      // The default is checked before the mandatory flag, so a property with a default never
      // throws here. A mandatory property with no default and no parsable entry throws, naming its
      // property and section.
      if (this.currentValue == null) {
         if (this.defaultValue != null) {
            this.currentValue = this.defaultValue;
         } else {
            if (isMandatory()) {
               throw new Exception("Missing value for mandatory property(" + this.property + ") of section(" + this.section + ")");
            }
         }
      }
   }
   /**
    * Write the current {@link #currentValue} property into the ini file of the {@link #propertyManager}.</br>
    * 
    * @throws Exception If an error occurs.
    */
   public void save() throws Exception {
      // Writes the current value, which after load() may be the default. Saving can therefore put
      // the default into the ini file.
      String aStringValue = this.valueConverter.formatAsString(this.getValue());
      this.getPropertyManager().getIniFile().setPropertyString(this.getSection(), this.getProperty(), aStringValue);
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
    * @return {@link #property}.
    */
   public final String getProperty() {
      return this.property;
   }
   /**
    * @return {@link #section}.
    */
   public final String getSection() {
      return this.section;
   }
   /**
    * @return Type handled by {@link #valueConverter}.
    */
   public final Class<?> getType() {
      return this.valueConverter.getType();
   }
   /**
    * @return Whether {@link #defaultValue} is set.
    */
   public final boolean hasDefaultValue() {
      return this.defaultValue != null;
   }
   /**
    * @return {@link #defaultValue}.
    * 
    * @throws Exception If an error occurs.
    */
   public final String getDefaultValueString() throws Exception {
      return this.valueConverter.formatAsString(this.defaultValue);
   }
   /**
    * @return {@link #propertyManager}.
    */
   public final IConfigurationPropertyManager getPropertyManager() {
      return propertyManager;
   }
   /**
    * @return {@link #stringValue}.
    */
   public String getStringValue() {
      return this.stringValue;
   }
   /**
    * @param stringValue {@link #stringValue}.
    */
   public void setStringValue(String stringValue) {
      // Setting the string neither re-parses the value nor survives the next load(), which reads
      // the ini file again.
      this.stringValue = stringValue;
   }
   /**
    * @return {@link #currentValue}.<BR/>
    */
   public final T getValue() {
      return this.currentValue;
   }
   //------------------------------------------------------------------------------
   // OVERRIDDEN METHODS FOR OBJECT
   //------------------------------------------------------------------------------
    
   /**
    * {@inheritDoc}
    */
   @Override
   public String toString() {
      // Converter failures are caught so that logging a property never throws. The error message
      // is shown in place of the value.
      try {
         return "[" + getSection() + "] " + getProperty() + "=" + this.valueConverter.formatAsString(this.getValue());
      } catch (Exception e) {
         e.printStackTrace();
         return "[" + getSection() + "] " + getProperty() + "=Error(" + e.getMessage() + ")";
      } 
   }
}
