package com.taldevia.manager.configuration.property;

/**
 * {@link PropertyString} whose value is masked in {@link #toString()}.<BR/>
 *
 */
public class PropertyPassword extends PropertyString {
   //------------------------------------------------------------------------------
   // CONSTRUCTORS
   //------------------------------------------------------------------------------

   /**
    * Constructor of the class.<BR/>
    *
    * @param aPropertyManager Instance of the parameter manager which has to track this parameter.</br>
    * @param aDescription {@link #description}.
    * @param aSection {@link #section}.
    * @param aProperty {@link #property}.
    * @param aDefaultValue {@link #defaultValue}.
    */
   public PropertyPassword(final IConfigurationPropertyManager aPropertyManager, String aDescription, String aSection, String aProperty, String aDefaultValue) {
      // With a default the password is never mandatory.
      super(aPropertyManager, aDescription, aSection, aProperty, aDefaultValue);
   }
   /**
    * Constructor of the class.<BR/>
    *
    * @param aPropertyManager Instance of the parameter manager which has to track this parameter.</br>
    * @param isMandatory {@link #mandatory}.
    * @param aDescription {@link #description}.
    * @param aSection {@link #section}.
    * @param aProperty {@link #property}.
    */
   public PropertyPassword(final IConfigurationPropertyManager aPropertyManager, boolean isMandatory, String aDescription, String aSection, String aProperty) {
      // Without a default, a missing value throws on load only when isMandatory is true.
      super(aPropertyManager, isMandatory, aDescription, aSection, aProperty);
   }
   //------------------------------------------------------------------------------
   // OVERRIDDEN METHODS FOR OBJECT
   //------------------------------------------------------------------------------
    
   /**
    * {@inheritDoc}
    */
   @Override
   public String toString() {
      // A fixed-length mask hides both the value and its length in start, stop and log() output.
      // Only the text form is masked; getValue() and save() are inherited unchanged.
      return "[" + getSection() + "] " + getProperty() + "=***********";
   }

}
