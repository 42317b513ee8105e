package com.taldevia.manager.configuration.property;

import com.taldevia.manager.configuration.IConfigurationManager;
import com.taldevia.manager.start.IStartableManager;

import java.util.Collection;

/**
 * Definition of a manager which tracks the declared {@link Property} objects and loads them from its ini file.<BR/>
 *
 */
public interface IConfigurationPropertyManager extends IConfigurationManager, IStartableManager {
   //------------------------------------------------------------------------------
   // PUBLIC METHODS
   //------------------------------------------------------------------------------
   
   /**
    * Declare a property so that it is tracked by this manager.<BR/>
    * 
    * @param aProperty {@link Property} to register.
    */
   public void register(Property<?> aProperty);
   
   /**
    * @return The {@link Collection} of {@link Property}.<BR/>
    */
   public Collection<Property<?>> getPropertyList();

}
