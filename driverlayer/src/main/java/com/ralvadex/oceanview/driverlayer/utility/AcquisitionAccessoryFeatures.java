package com.ralvadex.oceanview.driverlayer.utility;

import com.ralvadex.oceanview.driverlayer.interfaces.Feature;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * <p>
 * In general, a feature is essential to the proper functioning of the device.
 * However, in some cases, a particular feature has the ability to "override" the
 * base settings of a feature. These are accessory features. E.g.
 * DetectorFeature specifies a min and max allowed temperature. If a light
 * source device has the ability to control its temperature, then then
 * LightSourceAcquisitionDriver can use the MC measurement to scale it account
 * for changes in detector temperature. Therefore the Detector is an accessory
 * feature to the light source.
 * </p>
 * <p>
 * Accessory features may also be constrained. So a Detector may be constrained
 * by the LightSource, but it may also be constrained by e.g. a ProcessedSpectra
 * Device. The rules for accessory features are:
 * <ul>
 * <li>1) Each accessory feature only has one AcquisitionConstraint
 * <li>2) A configuration is allowed if it satisfies constraint of ACCESSORY
 * features and required features
 * <ul>
 */
public class AcquisitionAccessoryFeatures
{
   public AcquisitionAccessoryFeatures()
   {
   }

   /**
    * Rejects any class that is not Feature or a subtype of it. A null type makes isAssignableFrom
    * throw NullPointerException. Adding an equal entry twice leaves one entry in the set, but the
    * same class with the other flag value is kept as a second entry.
    */
   public void addAccessoryFeatureType(Class featureType, boolean onlyTheSameModule)
   {
      if (!Feature.class.isAssignableFrom(featureType))
      {
         throw new IllegalArgumentException("Class parameter must be derived from Feature");
      }
      AcquisitionAccessoryFeatureType acc = new AcquisitionAccessoryFeatureType(featureType, onlyTheSameModule);
      accessories.add(acc);
   }

   /**
    * Returns true if the provided type is already part of the accessory list.
    *
    */
   public boolean containsFeature(Class featureType)
   {
      Iterator<AcquisitionAccessoryFeatureType> iter = accessories.iterator();
      while (iter.hasNext())
      {
         AcquisitionAccessoryFeatureType accessory = iter.next();
         Class accType = accessory.getAccessoryFeatureType();
         if (accType.equals(featureType))
         {
            return true;
         }
      }
      return false;
   }

   /**
    * A null primary feature means nothing is recommended. Otherwise candidateAccessory must not be
    * null whenever the list is non-empty, because getClass is called on it. The match is on the
    * exact runtime class.
    */
   public boolean isRecommendedAccessory(Feature primaryFeature, Feature candidateAccessory)
   {
      if (null == primaryFeature)
      {
         return false;
      }
      Iterator<AcquisitionAccessoryFeatureType> iter = accessories.iterator();
      while (iter.hasNext())
      {
         AcquisitionAccessoryFeatureType acc = iter.next();
         Class accType = acc.getAccessoryFeatureType();
         // The feature types must match; an entry flagged same-module-only also needs the
         // candidate in the primary feature's module (compared by reference).
         if (accType.equals(candidateAccessory.getClass())
               && (!acc.isOnlyIfFromSameModule() || primaryFeature.getModule() == candidateAccessory.getModule()))
         {
            return true;
         }
      }
      return false;
   }

   protected final Set<AcquisitionAccessoryFeatureType> accessories = new HashSet<>();
}
