package com.taldevia.manager.configuration.property;

import com.taldevia.datatype.util.converter.BooleanConverter;

/**
 * Property holding a Boolean, parsed and formatted by the shared BooleanConverter instance.
 */
public class PropertyBoolean extends Property<Boolean> {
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
   public PropertyBoolean(final IConfigurationPropertyManager aPropertyManager, boolean isMandatory, String aDescription, String aSection, String aProperty) {
      super(aPropertyManager, isMandatory, aDescription, aSection, aProperty, BooleanConverter.getInstance());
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
   public PropertyBoolean(final IConfigurationPropertyManager aPropertyManager, String aDescription, String aSection, String aProperty, Boolean aDefaultValue) {
      // With a default the property is never mandatory.
      super(aPropertyManager, aDescription, aSection, aProperty, BooleanConverter.getInstance(), aDefaultValue);
   }
}
