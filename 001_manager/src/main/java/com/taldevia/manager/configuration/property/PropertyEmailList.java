package com.taldevia.manager.configuration.property;

import com.taldevia.datatype.email.Email;
import com.taldevia.datatype.list.EmailList;
import com.taldevia.datatype.util.converter.EmailCollectionConverter;

import java.util.Collection;

/**
 * Property holding a collection of Email, parsed and formatted by an EmailCollectionConverter
 * on the given separator.
 */
public class PropertyEmailList extends Property<Collection<Email>> {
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
   public PropertyEmailList(final IConfigurationPropertyManager aPropertyManager, String aDescription, String aSection, String aProperty, char aSeparator, EmailList aDefaultValue) {
      // This is the only constructor, so this property is never mandatory. The given EmailList is
      // kept as the Collection<Email> default.
      super(aPropertyManager, aDescription, aSection, aProperty, new EmailCollectionConverter(aSeparator), aDefaultValue);
   }
}
