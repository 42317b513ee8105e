package com.taldevia.manager.configuration.property;

import com.taldevia.datatype.util.converter.LongConverter;

public class PropertyLong extends Property<Long> {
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
   public PropertyLong(final IConfigurationPropertyManager aPropertyManager, boolean isMandatory, String aDescription, String aSection, String aProperty) {
      super(aPropertyManager, isMandatory, aDescription, aSection, aProperty, LongConverter.getInstance());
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
   public PropertyLong(final IConfigurationPropertyManager aPropertyManager, String aDescription, String aSection, String aProperty, Long aDefaultValue) {
      super(aPropertyManager, aDescription, aSection, aProperty, LongConverter.getInstance(), aDefaultValue);
   }
}
