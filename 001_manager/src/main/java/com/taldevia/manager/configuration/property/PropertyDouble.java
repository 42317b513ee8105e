package com.taldevia.manager.configuration.property;

import com.taldevia.datatype.util.converter.DoubleConverter;

/**
 * Property holding a Double, parsed and formatted by the shared DoubleConverter instance.
 */
public class PropertyDouble extends Property<Double> {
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
   public PropertyDouble(final IConfigurationPropertyManager aPropertyManager, boolean isMandatory, String aDescription, String aSection, String aProperty) {
      super(aPropertyManager, isMandatory, aDescription, aSection, aProperty, DoubleConverter.getInstance());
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
   public PropertyDouble(final IConfigurationPropertyManager aPropertyManager, String aDescription, String aSection, String aProperty, Double aDefaultValue) {
      // With a default the property is never mandatory.
      super(aPropertyManager, aDescription, aSection, aProperty, DoubleConverter.getInstance(), aDefaultValue);
   }
}
