/*
 * Concrete family of communication buses, keyed by BusFamilyID and constructible only within this
 * package.
 */
package com.ralvadex.omnidriver.api.constants.families;

public class BusFamily extends Family<BusFamilyID, BusFamily> {

	  BusFamily(BusFamilyID id, String key, String description) {
		  super(id, key, description);
	  }
	  
	  @Override
	  public boolean equals(BusFamily that){
			return (this.id==that.id);
	  }
}
