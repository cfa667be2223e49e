package com.ralvadex.omnidriver.vendors.ooi.features.temperature;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.ThermoElectricProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPThermoElectricProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * Thermo-electric feature for the QEPro: one controller at index 0, set point from -40 to 50 C in
 * 1 C steps, default -5 C, and no fan or saved state. The enable flag and set point are read from
 * the device when the protocol offers status queries.
 */
public class ThermoElectricFeatureImpl_QEPro extends ThermoElectricFeatureBase {

    /**
     * Minimum configured set point setting for the QEPro: -40 deg Celsius
     */
    protected static final double QEPRO_TE_MIN_SETPOINT_C = -40.0;

    /**
     * Maximum configured set point setting for the QEPro: 50 deg Celsius
     */
    protected static final double QEPRO_TE_MAX_SETPOINT_C = 50.0;

    /**
     * Default configured set point setting for the QEPro: -5 deg Celsius
     */
    protected static final double QEPRO_TE_DEFAULT_SETPOINT_C = -5.0;

    /**
     * The helper added here is one that lookupProtocolImpl can choose from. The getters below use
     * the device reads only if the implementation found also implements StatusQueriesAvailable.
     */
    public ThermoElectricFeatureImpl_QEPro(Module    moduleDescriptor,
                                           Object    synchObject)
    {
        super(moduleDescriptor, synchObject);

        // Add the necessary protocol helper (QEPro version only)
        protocolHelperCollection.add(new OBPThermoElectricProtocol.ExtendedQueries());
    }

    /**
     *  Returns the feature description.
     *
     *  @return Feature description
     **/
    @Override
    public String getFeatureDescription()
    {
        synchronized (synchObject) {
            return BundleReader.getMessage(ThermoElectricFeature.class, "TXT_TEFeature");
        }
    }

    /**
     * Get the number of TE controllers supported by this feature for this device.
     *
     * @return the number of TE controllers supported by this feature for this device
     */
    @Override
    public int getNumberOfThermoElectricControllers()
    {
        // Every index check in this class compares against this count, so 0 is the only valid
        // index.
        return 1;
    }

    /**
     * This method is inherited from the <code>Feature</code> super-interface.
     *
     * @param protocol reference to the protocol used to talk with the module
     * @param bus reference to the bus which the module is attached
     *
     * @return <code>true</code> if the finalization succeeded, <code>false</code> otherwise
     */
    @Override
    public boolean finalize(Protocol  protocol, Bus bus)
    {
        // There is nothing to release, so finalization always reports success.
        return (true);
    }

    /**
     *  Returns reported status if the TE is on or not.
     *
     * @param protocol reference to the protocol used to talk with the module
     * @param bus reference to the bus which the module is attached
     * @param index TE element index
     *
     * @return see description
     */
    @Override
    public boolean getThermoElectricEnable(Protocol protocol, Bus bus, int index)
            throws FeatureException
    {
        synchronized (synchObject) {
            // The index is checked before the protocol lookup, so a bad index fails without any
            // bus traffic.
            if (index < 0 || index >= getNumberOfThermoElectricControllers()) {
                throw new FeatureException("Invalid TE unit index: " + index);
            }
            ThermoElectricProtocolInterface teProtocolInterface = null;
            try {
                teProtocolInterface = lookupProtocolImpl(protocol, ThermoElectricProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                // A lookup failure is replaced with a TE-specific message, and the original
                // exception is not chained.
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation " +
                                                           "to control TE");
            }
            try {
                // Only protocols with status queries can report the enable flag from the device.
                // Any other protocol gets the base class behaviour.
                if (teProtocolInterface instanceof ThermoElectricProtocolInterface.StatusQueriesAvailable) {
                    return ((ThermoElectricProtocolInterface.StatusQueriesAvailable) teProtocolInterface).
                                     readThermoElectricEnable(bus, index);
                } else {
                    // Not all protocol implementations support the extended query
                    return super.getThermoElectricEnable(protocol, bus, index);
                }
            } catch (ProtocolException ex) {
                // Only the message of the ProtocolException survives; its cause and stack are
                // dropped.
                throw new FeatureException("Caught protocol exception: " + ex.getMessage());
            }
        }
    }

    /**
     * Return the present TE set point value in Celsius.  This device supports getting the set point
     * from the firmware so the value doesn't need to be cached, we'll send the call down to
     * the firmware.
     *
     * @param protocol reference to the protocol used to talk with the module
     * @param bus reference to the bus which the module is attached
     * @param index TE element index
     * @return TE set point
     */
    @Override
    public double getThermoElectricSetPointCelsius(Protocol protocol, Bus bus, int index)
            throws FeatureException
    {
        synchronized (synchObject) {
            if (index < 0 || index >= getNumberOfThermoElectricControllers()) {
                throw new FeatureException("Invalid TE unit index: " + index);
            }
            ThermoElectricProtocolInterface teProtocolInterface = null;
            try {
                teProtocolInterface = lookupProtocolImpl(protocol, ThermoElectricProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation " +
                                                           "to control TE");
            }
            try {
                // This check works as in getThermoElectricEnable: the set point comes from the
                // device when supported and from the base class otherwise.
                if (teProtocolInterface instanceof ThermoElectricProtocolInterface.StatusQueriesAvailable) {
                    return ((ThermoElectricProtocolInterface.StatusQueriesAvailable) teProtocolInterface).
                                    readThermoElectricSetPointCelsius(bus, index);
                } else {
                    // Not all protocol implementations support the extended query
                    return super.getThermoElectricSetPointCelsius(protocol, bus, index);
                }
            } catch (ProtocolException ex) {
                throw new FeatureException("Caught protocol exception: " + ex.getMessage());
            }
        }
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected double getDefaultThermoElectricSetPointCelsius(int index)
    {
        // The default of -5 C lies inside the -40 to 50 C range reported below.
        if (index < 0 || index >= this.getNumberOfThermoElectricControllers()) {
            throw new IllegalArgumentException("Invalid TEC unit index: " + index);
        }
        return QEPRO_TE_DEFAULT_SETPOINT_C;
    }

    /**
     * Devices that support fan control will override this method to return true.
     *
     * @param protocol reference to the protocol used to talk with the module
     * @param bus reference to the bus which the module is attached
     * @param index TE element index
     *
     * @return if the TE feature supports fan enable
     */
    @Override
    public boolean hasFanEnable(Protocol protocol, Bus bus, int index)
            throws FeatureException
    {
        return (false);
    }

    /**
     * This always returns false, so callers should check it before calling
     * saveThermoElectricState, which always throws.
     */
    @Override
    public boolean canSaveThermoElectricState(int index)
    {
        return (false);
    }

    @Override
    public void saveThermoElectricState(Protocol protocol, Bus bus, int index)
            throws FeatureException
    {
        throw new FeatureException("Device does not support saving TE state.");
    }

    /**
     * Return the minimum set point for use in GUI.
     *
     * @param index TE element index
     *
     * @return the minimum set point for use in GUI
     */
    @Override
    public double getSetPointMinimumCelsius(int index)
    {
        // These bounds are reported for display only; this class does not enforce them when a set
        // point is written.
        if (index < 0 || index >= this.getNumberOfThermoElectricControllers()) {
            throw new IllegalArgumentException("Invalid TEC unit index: " + index);
        }
        return QEPRO_TE_MIN_SETPOINT_C;
    }

    /**
     * Return the maximum set point for use in GUI.
     *
     * @param index TE element index
     *
     * @return the maximum set point for use in GUI
     */
    @Override
    public double getSetPointMaximumCelsius(int index)
    {
        if (index < 0 || index >= this.getNumberOfThermoElectricControllers()) {
            throw new IllegalArgumentException("Invalid TEC unit index: " + index);
        }
        return QEPRO_TE_MAX_SETPOINT_C;
    }

    /**
     * QEPro uses whole number increments.
     *
     * @param index TE element index
     *
     * @return 1.0
     */
    @Override
    public double getSetPointIncrementCelsius(int index)
    {
        // With whole-degree steps, the -40 to 50 C range gives 91 selectable values.
        if (index < 0 || index >= this.getNumberOfThermoElectricControllers()) {
            throw new IllegalArgumentException("Invalid TEC unit index: " + index);
        }
        return 1.0;
    }
}
