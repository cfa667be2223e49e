package com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.data.ByteArray;
import com.ralvadex.omnidriver.common.data.DoubleArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.OxygenSensorProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.constants.OxygenUnitType;
import com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.exchanges.OxyConcentrationSampleExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.exchanges.OxyNumberOfSensorsExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.exchanges.OxyNumberOfSensorsRequest;
import com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.exchanges.OxySampleRequest;
import com.ralvadex.omnidriver.vendors.ooi.protocols.messaging.exchanges.OxySetUnitsExchange;

/**
 * Every reading sets the units first and then samples. Each read therefore costs a units write, a
 * sample request and a reply read.
 */
public class MessagingOxygenProtocol extends ProtocolHelperImpl implements OxygenSensorProtocolInterface {
    public MessagingOxygenProtocol() {
        super(new MessagingProtocol());
    }

    /**
     * Returns number of oxygen concentration sensors connected to the spectrometer
     * @param bus Bus to use to contact device
     * @return Number of sensors connected, or 0 if the query failed
     */
    public int getNumberOfOxygenSensors(Bus bus) {
        // Any ProtocolException, including a missing helper, returns 0. A zero result therefore
        // cannot tell "no sensors" apart from a failed query.
        try {
            OxyNumberOfSensorsRequest request = new OxyNumberOfSensorsRequest();
            TransferHelper transferHelper = bus.getHelper(request.getHints());
            if (null == transferHelper) {
                throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
            }
            request.transfer(transferHelper);

            OxyNumberOfSensorsExchange response = new OxyNumberOfSensorsExchange();
            transferHelper = bus.getHelper(response.getHints());
            Data data = response.transfer(transferHelper);
            byte[] bytes = ((ByteArray) data).getByteArray();

            // The count is the single byte produced by OxyNumberOfSensorsExchange.
            return bytes[0];
        }
        catch (ProtocolException pe) { return 0; }
    }

    /**
     * Reads Oxygen concentration sensor and returns measured value
     * as percentage
     * @param bus Bus to use to contact device
     * @param sensor Oxygen sensor index
     * @return Oxygen partial pressure in percentage
     * @throws ProtocolException if an error occurs from device component
     */
    public double readOxygenConcentrationPercent(Bus bus, int sensor) throws ProtocolException {
        // The units must be set before sampling, because the sample comes back in whatever units
        // were last set on that sensor.
        setOxygenUnits(bus, sensor, OxygenUnitType.PERCENT);
        return readOxygenValue(bus, sensor);
    }

    /**
     * Reads Oxygen concentration sensor and returns measured value
     * as dissolved oxygen concentration
     * @param bus Bus to use to contact device
     * @param sensor Oxygen sensor index
     * @return Oxygen concentration in parts per million
     * @throws ProtocolException if an error occurs from device component
     */
    public double readOxygenConcentrationDissolvedPPM(Bus bus, int sensor) throws ProtocolException {
        // A negative sensor index is rejected in setOxygenUnits before any sample is requested.
        setOxygenUnits(bus, sensor, OxygenUnitType.DO_PPM);
        return readOxygenValue(bus, sensor);
    }

    /**
     * Reads Oxygen concentration sensor and returns measured value
     * as oxygen pressure
     * @param bus Bus to use to contact device
     * @param sensor Oxygen sensor index
     * @return Oxygen pressure in Torr
     * @throws ProtocolException if an error occurs from device component
     */
    public double readOxygenPressureTorr(Bus bus, int sensor) throws ProtocolException {
        setOxygenUnits(bus, sensor, OxygenUnitType.TORR);
        return readOxygenValue(bus, sensor);
    }

    /**
     * Reads Oxygen concentration sensor and returns measured value
     * as molar oxygen concentration
     * @param bus Bus to use to contact device
     * @param sensor Oxygen sensor index
     * @return Oxygen concentration in μmol/L
     * @throws ProtocolException if an error occurs from device component
     */
    public double readOxygenConcentration_umol_L(Bus bus, int sensor) throws ProtocolException {
        setOxygenUnits(bus, sensor, OxygenUnitType.UMOL_L);
        return readOxygenValue(bus, sensor);
    }


    /**
     * Low level method to read Oxygen sensor value.  Assumes sensor has been configured to return proper units
     * @param bus Bus to use to contact device
     * @param sensor Sensor # to use when sending command (multiple concentration sensors can be connected to a single spectrometer)
     * @return Oxygen concentration in units determined by last call to setOxygenUnits
     * @throws com.ralvadex.omnidriver.common.exceptions.ProtocolException if an error occurs from device component
     */
    private double readOxygenValue(Bus bus, int sensor) throws ProtocolException {
        // The index is not checked here. The public readers reach this only after setOxygenUnits
        // has rejected negative indices.
        OxySampleRequest request = new OxySampleRequest(sensor);
        TransferHelper transferHelper = bus.getHelper(request.getHints());
        if (null == transferHelper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        request.transfer(transferHelper);

        // The reply is read as a separate transfer after the request. Unlike
        // getNumberOfOxygenSensors, both helper lookups are checked.
        OxyConcentrationSampleExchange response = new OxyConcentrationSampleExchange();
        transferHelper = bus.getHelper(response.getHints());
        if (null == transferHelper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }

        Data retval = response.transfer(transferHelper);
        DoubleArray da = (DoubleArray)retval;
        // OxyConcentrationSampleExchange always returns a one-element DoubleArray.
        return da.getDoubleArray()[0];
    }

    private void setOxygenUnits(Bus bus, int sensor, OxygenUnitType units) throws ProtocolException {
        // Only negative indices are rejected. An index at or above the sensor count is still sent
        // to the device.
        if (sensor < 0) { throw new ProtocolException("Invalid sensor index: "+sensor); }

        OxySetUnitsExchange request = new OxySetUnitsExchange(sensor, units);
        TransferHelper helper = bus.getHelper(request.getHints());
        if (null == helper) { throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus."); }
        // Write-only: no acknowledgement is read before the caller samples.
        request.transfer(helper);
    }
}
