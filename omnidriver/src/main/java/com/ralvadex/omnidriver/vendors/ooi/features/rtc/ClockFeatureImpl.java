/*
 * Reads and sets a device real-time clock through the ClockProtocolInterface implementation that
 * matches the caller's protocol. geTime and setTime each hold synchObject across the lookup and
 * the bus call, so clock access is serialised with every other user of the same lock. Both turn
 * protocol failures into FeatureException. initialize writes a value derived from the host clock
 * to the device and reports the outcome as a boolean. getFeatureInterface wraps the feature in an
 * adapter.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.rtc;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOIClockFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.ClockProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

public class ClockFeatureImpl extends FeatureImpl implements ClockFeature
{
 	/*=============================================================+
  | CONSTRUCTORS                                                 |
  +=============================================================*/
	
	 /**
   * Constructor; the feature number is not used.
   * 
   * @param synch synchObject
   * @param protocolHelpers A set of supported protocols and bridges
   */
        public ClockFeatureImpl(
      Module moduleDescriptor, 
      Object synch,
      ProtocolHelper[] protocolHelpers, 
      int featureNumber)
    {
        super(moduleDescriptor, synch, protocolHelpers);
    }
	
 /**
  * Constructor
  * 
  * @param synch synchObject
  * @param protocolHelpers A set of supported protocols and bridges
  */
    public ClockFeatureImpl(
      Module moduleDescriptor, 
      Object synch,
      ProtocolHelper[] protocolHelpers)
    {
        // Same as the four-argument constructor, for callers that have no feature number.
        super(moduleDescriptor, synch, protocolHelpers);
    }

 	/*=============================================================+
  | UNIQUE FEATURE METHODS                                       |
  +=============================================================*/

  @Override
    public FeatureFamily getFeatureFamily (
  		)
  	{
        synchronized (synchObject) {
            // The lock adds nothing to the result, which is a constant, but it makes this call
            // wait while another thread holds synchObject.
            return FeatureFamilies.OOI_CLOCK_FEATURE;
        }
  	}

    /**
     * Returns a description of this feature
     */
  @Override
    public String getFeatureDescription() 
  {
    synchronized (synchObject) {
        // The description text is read from the resource bundle tied to this class.
        return BundleReader.getMessage(ClockFeatureImpl.class, "TXT_ClockFeatureDescription");
    }
  }

  @Override
	public boolean initialize (Protocol protocolHelper, Bus bus)
	{
		long now = System.currentTimeMillis();
		now *= 1000;

		// A failed write is reported as false rather than thrown. The caller gets no detail about
		// why it failed.
		try {
			setTime (protocolHelper, bus, now);
		}
		catch (FeatureException e) {
			return false;
		}

		return true;
	}

    /**
     * @param protocolHelper
     * @param bus
     * @return the RTC time
     * @throws FeatureException
     */
  @Override
    public long geTime(Protocol protocolHelper, Bus bus)
        throws FeatureException
    {
      ClockProtocolInterface rtcClock = null;
      long rtcTime;
      	synchronized (synchObject) {
            // Get the correct protocol interface
            try
            {
                // The lookup picks the ClockProtocolInterface implementation among the helpers
                // passed to the constructor that matches protocolHelper.
                rtcClock =
                    lookupProtocolImpl (protocolHelper,
                        ClockProtocolInterface.class);
            }
            catch (
                FeatureProtocolNotFoundException fpnfe
            )
            {
                    // The original lookup exception is discarded and replaced by a new one of the
                    // same type with its own message.
                    throw new FeatureProtocolNotFoundException( 
                            "Could not find matching protocol implementation to control buffer");
            }

            try {
                // rtcTime is definitely assigned here, because every other path out of the try
                // throws.
                rtcTime = rtcClock.getRtcTime(bus);
            }
            catch (ProtocolException pe) 
            {
                // Only the localized message of the protocol exception is carried over. The
                // exception itself is not chained.
                throw new FeatureException ("Caught protocol exception: " + pe.getLocalizedMessage());
            }

		}

		// The value is a local copy, so returning it after the lock is released is unaffected by
		// other threads.
		return rtcTime;

    }

    /**
     * @param milliseconds
     * @throws FeatureException
     */
  @Override
    public void setTime(Protocol protocolHelper, Bus bus, long milliseconds)
        throws FeatureException
    {
        // Unlike geTime, setTime returns nothing. Success means only that setRtcTime returned
        // without a ProtocolException.
        ClockProtocolInterface bridge = null;

      	synchronized (synchObject) {
            // Get the correct protocol interface
            try
            {
                bridge = lookupProtocolImpl (protocolHelper,
                        ClockProtocolInterface.class);
            }
            catch (
                FeatureProtocolNotFoundException fpnfe
            )
            {
                    throw new FeatureProtocolNotFoundException( 
                            "Could not find matching protocol implementation for blue tooth feature");
            }

            try
            {
                // The value is handed to the protocol unchanged. Any conversion of units is left
                // to the ClockProtocolInterface implementation.
                bridge.setRtcTime (bus, milliseconds);

            }
            catch (ProtocolException exception)
            {
                throw new FeatureException ("Caught protocol exception: " + exception.getMessage());
            }

		}
      
    }

  @Override
    public FeatureInterface getFeatureInterface(Protocol protocolHelper, Bus bus,
      DeviceInterfaceHelper deviceInterface)
    {
        // A new adapter is created on every call, bound to this feature and to the given protocol,
        // bus and device interface.
        return new OOIClockFeatureAdapter(this,protocolHelper,bus, deviceInterface);
    }
}
