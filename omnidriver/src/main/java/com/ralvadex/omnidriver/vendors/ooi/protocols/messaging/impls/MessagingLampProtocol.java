package com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.LightSourceProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.exchanges.LampBulbInfoExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.exchanges.LampBulbInfoRequest;
import com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.exchanges.LampBulbSetIntensityExchange;

/**
 * Protocol implementation of the LightSourceProtocolInterface that uses the MessagingProtocol as the underlying
 * communication protocol.  The number of bulbs supported by the hardware device must be provided in the constructor.
 */
public class MessagingLampProtocol extends ProtocolHelperImpl implements LightSourceProtocolInterface, LightSourceProtocolInterface.Counts {
	/** Number of bulbs available on the device */
	protected int bulbCount;

	/**
	 * Default constructor
	 * @param bulbs Number of bulbs available on the fiber optic spectrometer
	 */
	public MessagingLampProtocol(int bulbs) {
		super(new MessagingProtocol());
		// The count is not checked. Zero or a negative value makes every bulb index invalid, so
		// every bulb query and intensity set throws.
		bulbCount = bulbs;
	}

	/**
	 * Returns true if the bulb can be switched on and off
	 * @param bus Bus to use to contact device
	 * @param moduleIndex module index of light source
	 * @param bulbIndex index of light bulb
	 * @return true If the lamp is switchable
	 * @throws com.ralvadex.omnidriver.common.exceptions.ProtocolException Thrown if the device cannot respond to inquiry
	 */
	public boolean hasLightSourceEnable(Bus bus, int moduleIndex, int bulbIndex) throws ProtocolException {
		// Switchable not supported in this implementation
		return false;
	}

	/**
	 * Returns true if the bulb is enabled
	 * @param bus Bus to use to contact device
	 * @param moduleIndex module index of light source
	 * @param bulbIndex index of light bulb
	 * @return true if the bulb is enabled
	 * @throws com.ralvadex.omnidriver.common.exceptions.ProtocolException Thrown if the device cannot respond to inquiry
	 */
	public boolean isLightSourceEnabled(Bus bus, int moduleIndex, int bulbIndex) throws ProtocolException {
		// Query bulb to retrieve on/off status
		LampBulbInfoExchange.LampBulbInfo info = getBulbInfo(bus, moduleIndex, bulbIndex);

		// Each call performs a full request and reply round trip. Nothing is cached between calls.
		return info.isEnabled();
	}

	/**
	 * Does the bulb support variable intensities?
	 * @param bus Bus to use to contact device
	 * @param moduleIndex module index of light source
	 * @param bulbIndex index of light bulb
	 * @return true if the bulb supports variable intensities (e.g. brightness)
	 * @throws com.ralvadex.omnidriver.common.exceptions.ProtocolException Thrown if the device cannot respond to inquiry
	 */
	public boolean hasVariableIntensity(Bus bus, int moduleIndex, int bulbIndex) throws ProtocolException {
		// Reading several bulb properties costs one device query per property.
		LampBulbInfoExchange.LampBulbInfo info = getBulbInfo(bus, moduleIndex, bulbIndex);

		return info.hasVariableIntensity();
	}

    /**
     * Retrieves current bulb intensity, in counts, from the communications hardware
	 * @param bus Bus to use to contact device
     * @param moduleIndex module index of light source
     * @param bulbIndex index of light bulb
     * @return Current bulb intensity, in counts
     * @throws com.ralvadex.omnidriver.common.exceptions.ProtocolException Thrown if communications with hardware failed
     */
    public int getIntensityCounts(Bus bus, int moduleIndex, int bulbIndex) throws ProtocolException {
        LampBulbInfoExchange.LampBulbInfo info = getBulbInfo(bus, moduleIndex, bulbIndex);

        return info.getIntensity();
    }

	/**
	 * Retrieves minimum intensity, in counts, that can be set on the bulb
	 * @param bus Bus to use to contact device
	 * @param moduleIndex module index of light source
	 * @param bulbIndex index of light bulb
	 * @return minimum intensity of the bulb
	 * @throws com.ralvadex.omnidriver.common.exceptions.ProtocolException Thrown if the device cannot respond to inquiry
	 */
	public int getIntensityMinimumCounts(Bus bus, int moduleIndex, int bulbIndex) throws ProtocolException {
		LampBulbInfoExchange.LampBulbInfo info = getBulbInfo(bus, moduleIndex, bulbIndex);

		return info.getMinimumIntensityCounts();
	}

	/**
	 * Retrieves maximum intensity, in counts, that can be set on the bulb
	 * @param bus Bus to use to contact device
	 * @param moduleIndex module index of light source
	 * @param bulbIndex index of light bulb
	 * @return maximum intensity of the bulb
	 * @throws com.ralvadex.omnidriver.common.exceptions.ProtocolException Thrown if the device cannot respond to inquiry
	 */
	public int getIntensityMaximumCounts(Bus bus, int moduleIndex, int bulbIndex) throws ProtocolException {
		LampBulbInfoExchange.LampBulbInfo info = getBulbInfo(bus, moduleIndex, bulbIndex);

		return info.getMaximumIntensityCounts();
	}

	/**
	 * Gets the name of the light source
	 * @param bus Bus to use to contact device
	 * @param moduleIndex module index of light source
	 * @param bulbIndex index of light bulb
	 * @return Name string of the light source
	 * @throws com.ralvadex.omnidriver.common.exceptions.ProtocolException Thrown if the device cannot respond to inquiry
	 */
	public String getLightSourceDescription(Bus bus, int moduleIndex, int bulbIndex) throws ProtocolException {
		LampBulbInfoExchange.LampBulbInfo info = getBulbInfo(bus, moduleIndex, bulbIndex);

		return info.getBulbName();
	}

	/**
	 * Sets the light source intensity to the given value (if supported by hardware)
	 * @param bus Bus to use to contact device
     * @param moduleIndex module index of light source
	 * @param bulbIndex index of light bulb
	 * @param counts intensity value to set
	 * @throws com.ralvadex.omnidriver.common.exceptions.ProtocolException Thrown if protocol has difficulties communicating with hardware
     */
    public void setIntensityCounts(Bus bus, int moduleIndex, int bulbIndex, int counts) throws ProtocolException {
		// Only the bulb index is validated. The module index and counts are sent to the device as
		// given, before any bus traffic.
		if ((bulbIndex < 0) || (bulbIndex >= bulbCount)) { throw new ProtocolException("Bulb index "+bulbIndex+" is invalid"); }

		LampBulbSetIntensityExchange request = new LampBulbSetIntensityExchange(moduleIndex, bulbIndex, counts);

		// Setting intensity is write-only here: no reply is read back.
		TransferHelper helper = bus.getHelper(request.getHints());
		if (null == helper) { throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus."); }
		request.transfer(helper);
    }

	/**
	 * Sets the light source enable/disable state to the given value (if supported by hardware)
	 * @param bus Bus to use to contact device
     * @param moduleIndex module index of light source
	 * @param bulbIndex index of light bulb
	 * @param enable enable or disable bulb
	 * @throws com.ralvadex.omnidriver.common.exceptions.ProtocolException Thrown if protocol has difficulties communicating with hardware
	 */
	public void setLightSourceEnable(Bus bus, int moduleIndex, int bulbIndex, boolean enable) throws ProtocolException {
		// Always throws in this class. MessagingLampProtocol_LED overrides this for single-bulb
		// devices.
		throw new ProtocolException("Bulb enable is not supported in this protocol");
	}

	/**
	 * Does the light source have configurable default settings?
	 * @param bus Bus to use to contact device
     * @param moduleIndex module index of light source
	 * @return returns true if configurable storage is present
	 */
	public boolean hasConfigurableDefaultSettings(Bus bus, int moduleIndex) throws ProtocolException {
		// Paired with storeCurrentSettingsAsDefault, which always throws here.
		return false;
	}

	/**
	 * Stores the current intensity and on/off state of the light source into the attached hardware as its default state.
	 * @param bus Bus to use to contact device
     * @param moduleIndex module index of light source
	 */
	public void storeCurrentSettingsAsDefault(Bus bus, int moduleIndex) throws ProtocolException {
		throw new ProtocolException("Storing settings is not supported in this protocol");
	}

	/**
	 * A two-step exchange. The request is sent first, then the reply is read as a separate
	 * transfer. Reversing the order would read before the device has been asked. An invalid bulb
	 * index throws before any bus traffic.
	 */
	protected LampBulbInfoExchange.LampBulbInfo getBulbInfo(Bus bus, int moduleIndex, int bulbIndex) throws ProtocolException {
		if ((bulbIndex < 0) || (bulbIndex >= bulbCount)) { throw new ProtocolException("Bulb index "+bulbIndex+" is invalid"); }

		// Query bulb to retrieve its current information
		LampBulbInfoRequest request = new LampBulbInfoRequest(moduleIndex, bulbIndex);
		TransferHelper helper = bus.getHelper(request.getHints());
		if (null == helper) { throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus."); }
		request.transfer(helper);

		// The reply needs its own helper lookup from its own hints. The cast relies on
		// LampBulbInfoExchange returning a LampBulbInfo.
		LampBulbInfoExchange response = new LampBulbInfoExchange();
		helper = bus.getHelper(response.getHints());
		return (LampBulbInfoExchange.LampBulbInfo)response.transfer(helper);				
	}

	/**
	 * Performs no device setup and always reports success.
	 */
	public boolean initial(Bus bus) throws ProtocolException {
		// do nothing
		return true;
	}
}
