package com.ralvadex.oceanview.driverlayer.utility;

import com.ralvadex.oceanview.driverlayer.interfaces.Feature;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * <p>
 * Class that holds information about accompanying feature for the current
 * excluded feature. Holds a list of {@link AcquisitionExcludedFeatureType}
 * instances, each of which is a distinct, excluded feature.
 *
 * @see AcquisitionExcludedFeatureType
 * </p>
 */
public class AcquisitionExcludedFeatures
{
   public AcquisitionExcludedFeatures()
   {
   }

   /**
    * Rejects any class that is not Feature or a subtype of it. A null type makes isAssignableFrom
    * throw NullPointerException.
    */
   public void addExcludedFeatureType(Class featureType, boolean onlyIfFromDifferentModule)
   {
      if (!Feature.class.isAssignableFrom(featureType))
      {
         throw new IllegalArgumentException("Class parameter must be derived from Feature");
      }
      AcquisitionExcludedFeatureType acc = new AcquisitionExcludedFeatureType(featureType, onlyIfFromDifferentModule);
      accessories.add(acc);
   }

   /**
    * Returns true if the provided type is already part of the excluded list.
    *
    */
   public boolean containsFeature(Class featureType)
   {
      Iterator<AcquisitionExcludedFeatureType> iter = accessories.iterator();
      while (iter.hasNext())
      {
         AcquisitionExcludedFeatureType accessory = iter.next();
         Class accType = accessory.getAccessoryFeatureType();
         if (accType.equals(featureType))
         {
            return true;
         }
      }
      return false;
   }

   /**
    * <p>
    * True if the specified accessory feature is also excluded.
    * </p><p>
    *    The check is performed according to the module of the primary feature and the accessory feature:
    * </p>
    * <p>
    * If the matching entry specifies that the feature is only excluded when
    * from a different module, then it is excluded only if the modules differ.
    * Otherwise a matching feature is always excluded.
    * </p>
    *
    */
   public boolean isExcluded(Feature primaryFeature, Feature candidateAccessory)
   {
      if (null == primaryFeature)
      {
         return false;
      }
      if ( primaryFeature.equals(candidateAccessory) )
      {
         // Feature is not excluded from itself
         return false;
      }
      Iterator<AcquisitionExcludedFeatureType> iter = accessories.iterator();
      while (iter.hasNext())
      {
         AcquisitionExcludedFeatureType acc = iter.next();
         Class accType = acc.getAccessoryFeatureType();
         // Check to make sure the feature types match, if they do then
         // we need to verify if the module criteria are satisfied if any.
         if (accType.equals(candidateAccessory.getClass()))
         {
            if (acc.isOnlyIfFromDifferentModule())
            {
               // Check modules
               final Module primaryModule = primaryFeature.getModule();
               final Module candidateModule = candidateAccessory.getModule();
               // Modules are compared by reference. Two null modules count as the same module.
               if (primaryModule != candidateModule)
               {
                  return true;
               }
               // Modules were the same, so not excluded by requirement 
               continue;
            }
            return true;
         }
      }
      return false;
   }

   protected final Set<AcquisitionExcludedFeatureType> accessories = new HashSet<>();
}
