package com.taldevia.manager.configuration.property;

import com.taldevia.datatype.list.StringList;
import com.taldevia.datatype.util.converter.StringCollectionConverter;

import java.util.Collection;

/**
 * Property holding a collection of String, parsed and formatted by a StringCollectionConverter
 * on the given separator.
 */
public class PropertyStringList extends Property<Collection<String>> {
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
    * @param aSeparator Separator between list elements.
    * @param aDefaultValue {@link #defaultValue}.
    */
   public PropertyStringList(final IConfigurationPropertyManager aPropertyManager, String aDescription, String aSection, String aProperty, char aSeparator, StringList aDefaultValue) {
      // This is the only constructor, so this property is never mandatory. The given StringList is
      // kept as the Collection<String> default.
      super(aPropertyManager, aDescription, aSection, aProperty, new StringCollectionConverter(aSeparator), aDefaultValue);
   }
}
