package com.taldevia.manager.configuration.property;

import com.taldevia.datatype.email.Email;
import com.taldevia.datatype.util.converter.EmailConverter;

/**
 * Property holding an Email, parsed and formatted by the shared EmailConverter instance.
 */
public class PropertyEmail extends Property<Email> {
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
   public PropertyEmail(final IConfigurationPropertyManager aPropertyManager, boolean isMandatory, String aDescription, String aSection, String aProperty) {
      super(aPropertyManager, isMandatory, aDescription, aSection, aProperty, EmailConverter.getInstance());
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
   public PropertyEmail(final IConfigurationPropertyManager aPropertyManager, String aDescription, String aSection, String aProperty, Email aDefaultValue) {
      // With a default the property is never mandatory.
      super(aPropertyManager, aDescription, aSection, aProperty, EmailConverter.getInstance(), aDefaultValue);
   }
}
