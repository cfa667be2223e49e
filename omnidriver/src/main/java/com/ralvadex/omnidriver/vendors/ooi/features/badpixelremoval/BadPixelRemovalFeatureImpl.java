/*
 * Loads a device's list of bad pixel indices once, through the protocol, and then patches spectra
 * in place using that list. The initialize method must succeed before spectra are corrected,
 * because the index array starts out null. Every method that touches the array holds the shared
 * lock object passed to the constructor. An adapter built by getFeatureInterface exposes this
 * instance to the public API.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.badpixelremoval;

import com.ralvadex.omnidriver.api.OmniDriverLogger;
import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOIBadPixelRemovalFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.BadPixelRemovalProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.logging.Level;

public class BadPixelRemovalFeatureImpl extends FeatureImpl implements
		BadPixelRemovalFeature {

	
	/**
	 * Filled by initialize. It stays null until a protocol implementation has been found, and it
	 * becomes an empty array if the device read fails.
	 */
	protected int[] badPixels = null;
	
	 public BadPixelRemovalFeatureImpl( Module moduleDescriptor, Object synchObject, ProtocolHelper[] protocolArray ) {
	        super( moduleDescriptor, synchObject, protocolArray );
	 }
	
	@Override
	public boolean initialize(Protocol protocol, Bus bus) {
		// The lookup and the device read happen under one lock, so no other feature sharing the
		// lock can use the bus in between.
		synchronized (synchObject) {
			BadPixelRemovalProtocolInterface protocolImpl;
			try {
				protocolImpl = lookupProtocolImpl(protocol, 
						BadPixelRemovalProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				OmniDriverLogger.getLogger().severe( "Could not find matching protocol implementation for bad pixel removal" );
				// An early return here leaves badPixels unchanged, so it is still null if this is
				// the first attempt.
				return false;
			}
			
			try {
				badPixels = protocolImpl.getBadPixels( bus );
			} catch (ProtocolException ex) {
				// Resetting to an empty array lets removeBadPixels run afterwards as a no-op even
				// though initialize reported failure.
				badPixels = new int[0];
				OmniDriverLogger.getLogger().log(Level.SEVERE, "Caught protocol exception: {0}", ex.getMessage());
				return false;
			}
		}
		
		return true;
	}

	
	/**
	 * Writes into the caller's array and returns that same array, not a copy. Indices are handled
	 * in list order, so a pixel fixed earlier feeds the average of a later neighbour: with bad
	 * pixels 4 and 5, pixel 5 averages the already repaired value at 4 with the value at 6.
	 */
	public double[] removeBadPixels(double[] spectrum) {
		synchronized (synchObject) {
                	for (int i=0; i<badPixels.length; i++) {
                		
                		// for the last of the spectrum
                		if (badPixels[i] == (spectrum.length - 1)) {
                			// The last pixel has no right neighbour, so it copies its left
                			// neighbour. For a 1024-point spectrum, index 1023 takes the value at
                			// 1022.
                			spectrum[ badPixels[i] ] = spectrum[ badPixels[i] - 1];
                		}
                		// for the first of the spectrum
                		else if (badPixels[i] == 0) {
                			// The first pixel has no left neighbour, so it copies the value at
                			// index 1.
                			spectrum[ badPixels[i] ] = spectrum[ badPixels[i] + 1];
                		}
                		// for all the spectrum in between
                		else if ( (badPixels[i] > 0) && (badPixels[i] < (spectrum.length -1)) ) {
                			double left, right;				//average of neighboring pixels
                			left = spectrum[ badPixels[i] - 1 ];
                			right = spectrum[ badPixels[i] + 1 ];
                			// For example, a bad pixel 7 between values 10.0 and 14.0 becomes
                			// 12.0.
                			spectrum[ badPixels[i] ] = (left + right) / 2.0;
                		}
                		else {
                			// Negative indices, and indices past the end of a shorter spectrum,
                			// are logged and skipped, so the loop goes on with the remaining
                			// pixels.
                			OmniDriverLogger.getLogger().log(Level.WARNING, "Tried to remove a bad pixel that is out of bounds for the given spectrum: {0}", 
	                				badPixels[i]);
                		}
                	}
                }
 		return spectrum;
	}
	
	
	public int[] getBadPixelIndices() {
		synchronized (synchObject) {
                	// Returns the internal array itself, so any change a caller makes to it alters
                	// the pixels that later removeBadPixels calls repair.
                	return badPixels;
                }
	}


	public FeatureFamily getFeatureFamily() {
		FeatureFamily family = null;
		synchronized (synchObject) {
			family = FeatureFamilies.OOI_BAD_PIXEL_REMOVAL_FEATURE;
                }
                
		return family;
	}

	 public String getFeatureDescription() {
		 String description = null;
	       synchronized (synchObject) {
	                description = BundleReader.getMessage( BadPixelRemovalFeatureImpl.class,  "TXT_BadPixelRemovalFeature" );
	        }
	        
	        return description;
	    }

	 public FeatureInterface getFeatureInterface(Protocol protocol,
				Bus bus, DeviceInterfaceHelper deviceInterfaceHelper) {
	        return new OOIBadPixelRemovalFeatureAdapter(this, protocol, bus, deviceInterfaceHelper);
	    }

}
