package com.taldevia.manager.configuration.property;

import com.taldevia.datatype.util.converter.IntegerConverter;

/**
 * Property holding an Integer, parsed and formatted by the shared IntegerConverter instance.
 */
public class PropertyInteger extends Property<Integer> {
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
   public PropertyInteger(final IConfigurationPropertyManager aPropertyManager, boolean isMandatory, String aDescription, String aSection, String aProperty) {
      super(aPropertyManager, isMandatory, aDescription, aSection, aProperty, IntegerConverter.getInstance());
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
   public PropertyInteger(final IConfigurationPropertyManager aPropertyManager, String aDescription, String aSection, String aProperty, Integer aDefaultValue) {
      // With a default the property is never mandatory.
      super(aPropertyManager, aDescription, aSection, aProperty, IntegerConverter.getInstance(), aDefaultValue);
   }
}
