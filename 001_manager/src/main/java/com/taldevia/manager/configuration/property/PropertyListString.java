package com.taldevia.manager.configuration.property;

import com.taldevia.datatype.util.checker.StringChecker;
import com.taldevia.manager.configuration.ini.IniProperty;

/**
 * Builds one PropertyString for every entry of an ini section.
 */
public class PropertyListString extends PropertyList<String> {
   //------------------------------------------------------------------------------
   // CONSTRUCTORS
   //------------------------------------------------------------------------------

   /**
    * Constructor of the class.<BR/>
    *
    * @param aPropertyManager Instance of the parameter manager which has to track this parameter.</br>
    * @param aDescription {@link #description}.
    * @param aSection {@link #section}.
    * @param aDefaultValue Default value given to every built {@link Property}.
    */
   public PropertyListString(final IConfigurationPropertyManager aPropertyManager, String aDescription, String aSection, String aDefaultValue) {
      // Only this constructor exists, and it goes through the non-mandatory path. isMandatory() is
      // therefore always false for this list.
      super(aPropertyManager, aDescription, aSection, aDefaultValue);
   }
   //------------------------------------------------------------------------------
   // METHODS FOR [PropertyListString]
   //------------------------------------------------------------------------------

   /**
    * {@inheritDoc}
    */
   @Override
   protected Property<String> buildProperty(IniProperty aProperty, String aDefaultValue) {
      // When StringChecker reports the default as null, properties are built without a default and
      // take the list's mandatory flag, which is always false here. Built properties get an empty
      // description.
      if (StringChecker.getInstance().isNull(aDefaultValue)) {
         return new PropertyString(this.getPropertyManager(), this.isMandatory(), "", this.getSection(), aProperty.getName());
      } else {
         return new PropertyString(this.getPropertyManager(), "", this.getSection(), aProperty.getName(), aDefaultValue);
      }
   }
    
}
