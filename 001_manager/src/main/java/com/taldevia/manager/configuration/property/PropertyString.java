package com.taldevia.manager.configuration.property;

import com.taldevia.datatype.util.converter.StringConverter;

/**
 * Property holding a String, parsed and formatted by the shared StringConverter instance.
 */
public class PropertyString extends Property<String> {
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
    * @param aProperty {@link #property}.
    */
   public PropertyString(final IConfigurationPropertyManager aPropertyManager, boolean isMandatory, String aDescription, String aSection, String aProperty) {
      super(aPropertyManager, isMandatory, aDescription, aSection, aProperty, StringConverter.getInstance());
   }
   /**
    * Constructor of the class.<BR/>
    *
    * @param aPropertyManager Instance of the parameter manager which has to track this parameter.</br>
    * @param aDescription {@link #description}.
    * @param aSection {@link #section}.
    * @param aProperty {@link #property}.
    * @param aDefaultValue {@link #defaultValue}.
    */
   public PropertyString(final IConfigurationPropertyManager aPropertyManager, String aDescription, String aSection, String aProperty, String aDefaultValue) {
      // With a default the property is never mandatory.
      super(aPropertyManager, aDescription, aSection, aProperty, StringConverter.getInstance(), aDefaultValue);
   }
}
