package com.ralvadex.omnidriver.vendors.ooi.features.temperature;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.NIRReadDetectorTemperatureExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.NIRSetTECEnableExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.NIRSetTECSetPointExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.SetNIRFanEnableExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIThermoElectricProtocol;

/**
 *  A temperature feature for the Ocean Optics NIR
 *
 */
public class ThermoElectricFeatureImpl_NIR
        extends ThermoElectricFeatureImpl_Legacy {

    /**
     * Construct ThermoElectricFeatureImpl_NIR.
     *
     */
    public ThermoElectricFeatureImpl_NIR(Module moduleDescriptor,
            Object synchObject) {

        super(moduleDescriptor, synchObject);

        // These exchanges make OOIThermoElectricProtocol talk the NIR command set. Registering the
        // protocol lets the base class lookup find it.
        synchronized (synchObject) {

            // Alter values for the NIR device
            NIRSetTECEnableExchange setTECEnableExchange =
                    new NIRSetTECEnableExchange();

            SetNIRFanEnableExchange setFanEnableExchange = new SetNIRFanEnableExchange();

            NIRReadDetectorTemperatureExchange readDetectorTemperatureExchange =
                    new NIRReadDetectorTemperatureExchange();

            NIRSetTECSetPointExchange setTECSetPointExchange =
                    new NIRSetTECSetPointExchange();

            OOIThermoElectricProtocol tecProtocol =
                    new OOIThermoElectricProtocol(setTECEnableExchange,
                    setFanEnableExchange,
                    setTECSetPointExchange,
                    readDetectorTemperatureExchange);

            protocolHelperCollection.add(tecProtocol);

            // This is set after super() returns, which widens the range to -40.0 to 40.0 for this
            // device only. The default stays at -10.0.
            SETPOINT_MAX_DEGREES_C = 40.0;

        }

    }

    /**
     * Tell if the given TE is capable of having its current state made
     * persistant, by writing to EEPROM or some other mechanism.  Under
     * ThermoElectricFeatureImpl_NIR, this feature is not implemented
     *
     */
    public boolean canSaveThermoElectricState(int index) {

        synchronized (synchObject) {

            // This returns false for any index and performs no index check.
            return false;

        }

    }

    /**
     * Save the state of the given TE to nonvolatile memory.  This feature is
     * not offered by the ThermoElectricFeatureImpl_NIR
     *
     */
    public void saveThermoElectricState(Protocol protocol, Bus bus,
            int index) throws FeatureException {
    }
}
