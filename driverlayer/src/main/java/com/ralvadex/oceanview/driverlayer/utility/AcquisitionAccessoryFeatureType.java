package com.ralvadex.oceanview.driverlayer.utility;

/**
 * Smallest unit of an accessory feature. So e.g. if a light source device
 * knows that its Shutter (Feature instance) is recommended when acquiring 
 * from any external Noise Device, then it includes the AccessoryFeatureType
 * ShutterFeature.class, then it could add it to the constraint list.
 * 
 * However, if a device contains its own internal Shutter accessory, then when
 * it composes its constraints, it would add an AcquisitionAccessoryFeatureType
 * specifying a ShutterFeature.class, but also set onlyIfFromSameModule = true.
 * This indicates that the Shutter from the same Module (external Noise Device
 * feature) should not be used if it is recommended, since this would lead to
 * configuration problems.
 *
 */
public class AcquisitionAccessoryFeatureType
{
   /**
    * Pairs a Feature class with a flag; the flag keeps entries for the same class distinct in
    * sets, because equals and hashCode include it.
    */
   public AcquisitionAccessoryFeatureType(Class c, boolean sameModuleOnly)
   {
      featureClass = c;
      onlyIfFromSameModule = sameModuleOnly;
   }
   
   /**
    * The class of the associated Feature
    * 
    */
   public Class getAccessoryFeatureType()
   {
      return featureClass;
   }
   
   public boolean isOnlyIfFromSameModule()
   {
      return onlyIfFromSameModule;
   }
   
   @Override
   public boolean equals(Object obj)
   {
      if (obj instanceof AcquisitionAccessoryFeatureType)
      {
         final AcquisitionAccessoryFeatureType that = (AcquisitionAccessoryFeatureType) obj;
         // Class objects are compared by identity, so a subclass does not match its parent type.
         return (that.onlyIfFromSameModule == onlyIfFromSameModule) && (that.featureClass == featureClass);
      }
      return false;
   }
   
   @Override
   public int hashCode()
   {
      // Consistent with equals; e.g. a null class with the flag true gives 41 * (41 * 7 + 0) + 1 =
      // 11768.
      int hash = 7;
      hash = 41 * hash + (this.featureClass != null ? this.featureClass.hashCode() : 0);
      hash = 41 * hash + (this.onlyIfFromSameModule ? 1 : 0);
      return hash;
   }
   
   protected Class featureClass;
   protected boolean onlyIfFromSameModule;
}
