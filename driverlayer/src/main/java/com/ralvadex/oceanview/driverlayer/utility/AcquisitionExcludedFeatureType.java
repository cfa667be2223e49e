/*
 * Pairs a Feature class with a flag saying whether the exclusion applies only when the candidate
 * comes from a different module than the primary feature. equals compares the class by reference
 * together with the flag, and hashCode mixes the same two values, so the HashSet in
 * AcquisitionExcludedFeatures keeps one entry per distinct pair.
 */
package com.ralvadex.oceanview.driverlayer.utility;

/**
 * Specifies an acquisition feature type that is NOT recommend for use with a certain module.
 */
public class AcquisitionExcludedFeatureType
{
   public AcquisitionExcludedFeatureType(Class c, boolean externalModuleOnly)
   {
      featureClass = c;
      onlyIfFromDifferentModule = externalModuleOnly;
   }
   
   /**
    * The class of the associated Feature
    * 
    */
   public Class getAccessoryFeatureType()
   {
      return featureClass;
   }
   
   /**
    * When true, AcquisitionExcludedFeatures excludes a matching candidate only if its module
    * differs from the primary feature's; when false, any match is excluded.
    */
   public boolean isOnlyIfFromDifferentModule()
   {
      return onlyIfFromDifferentModule;
   }
   
   @Override
   public boolean equals(Object obj)
   {
      if (obj instanceof AcquisitionExcludedFeatureType)
      {
         final AcquisitionExcludedFeatureType that = (AcquisitionExcludedFeatureType) obj;
         return (that.onlyIfFromDifferentModule == onlyIfFromDifferentModule) && (that.featureClass == featureClass);
      }
      return false;
   }
   
   @Override
   public int hashCode()
   {
      int hash = 7;
      hash = 73 * hash + (this.featureClass != null ? this.featureClass.hashCode() : 0);
      hash = 73 * hash + (this.onlyIfFromDifferentModule ? 1 : 0);
      return hash;
   }
   
   protected Class featureClass;
   protected boolean onlyIfFromDifferentModule;
}
