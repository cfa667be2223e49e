/*
 * Holds one flag, whether nonlinearity correction is on, and exposes it as the single string-keyed
 * property nonlinearityCorrectionEnabled for generic property editors. Each lookup method checks
 * the key against that one name and throws FeatureContextPropertyException for any other key.
 * setContextProperty parses the text value and notifies context listeners only when the flag
 * actually changes.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureContextImpl;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.openide.util.NbBundle;

public class NonlinearityCorrectionContext extends FeatureContextImpl implements FeatureContextPropertiesHandler {

   /**
    * Create a nonlinearity context with the specified initial value.
    */
   public NonlinearityCorrectionContext(boolean nonlinearityCorrectionEnabled) {
      this.nonlinearityCorrectionEnabled = nonlinearityCorrectionEnabled;
   }

   /**
    * Return true if nonlinearity correction is enabled or false otherwise.
    */
   public boolean isEnabled() {
      return nonlinearityCorrectionEnabled;
   }

   public Properties getContextProperties() {
      Properties retval = new Properties();
      // The value is stored as the text "true" or "false", which setContextProperty parses back.
      retval.setProperty("nonlinearityCorrectionEnabled", Boolean.toString(nonlinearityCorrectionEnabled));
      return retval;
   }

   public String getDescriptionForKey(String key) throws FeatureContextPropertyException {
      if ("nonlinearityCorrectionEnabled".equals(key)) {
         return NbBundle.getMessage(NonlinearityCorrectionContext.class, "NonlinearityCorrectionContext.Desc");
      } else {
         throw new FeatureContextPropertyException("Unknown key: " + key);
      }
   }

   public Class getValueTypeForKey(String key) throws FeatureContextPropertyException {
      if ("nonlinearityCorrectionEnabled".equals(key)) {
         return Boolean.class;
      } else {
         throw new FeatureContextPropertyException("Unknown key: " + key);
      }
   }

   public void setContextProperty(String key, String value) throws FeatureContextPropertyException {
      if (false == "nonlinearityCorrectionEnabled".equals(key)) {
         throw new FeatureContextPropertyException("Unknown key: " + key);
      } else {
         // parseBoolean gives false for anything other than a case-insensitive "true", including
         // null.
         boolean enabled = Boolean.parseBoolean(value);
         if (enabled != nonlinearityCorrectionEnabled) {
            nonlinearityCorrectionEnabled = enabled;
            // Setting the same value again raises no notification.
            fireFeatureContextChanged();
         }
      }
   }

   public ContextPropertyModel getPropertyModel(String key) throws FeatureContextPropertyException {
      if ("nonlinearityCorrectionEnabled".equals(key)) {
         // The key is valid, but a boolean has no model; callers should rely on getValueTypeForKey
         // instead.
         throw new FeatureContextPropertyException("Boolean type does not provide a model.");
      } else {
         throw new FeatureContextPropertyException("Unknown key: " + key);
      }
   }

   public List<DriverAlert> getAlerts() {
      // A new empty list is returned on each call, so this context never reports alerts.
      return new Vector<>();
   }

   private boolean nonlinearityCorrectionEnabled = false;

}
