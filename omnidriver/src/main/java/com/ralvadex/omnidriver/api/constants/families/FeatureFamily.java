package com.ralvadex.omnidriver.api.constants.families;

/**
 * A class for feature families that define different kinds of features.
 */
public class FeatureFamily extends Family<FeatureFamilyID, FeatureFamily> {

	  /**
	   * Package-private, so only code in this package, such as FeatureFamilies, creates families.
	   */
	  FeatureFamily(FeatureFamilyID id, String key, String description) {
		  super(id, key, description);
	  }

	  /**
	   * Equality depends on the id alone, and a null argument throws NullPointerException.
	   */
	  @Override
	  public boolean equals(FeatureFamily that){
			return (this.id==that.id);
	  }
}
