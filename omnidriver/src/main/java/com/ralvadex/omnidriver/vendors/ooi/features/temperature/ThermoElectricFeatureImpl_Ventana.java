package com.ralvadex.omnidriver.vendors.ooi.features.temperature;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPThermoElectricProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

/*
 * The behavior of this feature is specific to the VENTANA. Reuse of this
 * feature should be carefully done to avoid impacting defined behavior of
 * other devices.
 */
public class ThermoElectricFeatureImpl_Ventana extends ThermoElectricFeatureBase {

    /**
     * Minimum configured set point setting for the Ventana: 10 deg Celsius
     */
    protected static final double VENTANA_TE_MIN_SETPOINT_C = 10.0;

    /**
     * Maximum configured set point setting for the Ventana: 25 deg Celsius
     */
    protected static final double VENTANA_TE_MAX_SETPOINT_C = 25.0;

    /**
     * Default configured set point setting for the Ventana: 10 deg Celsius
     */
    protected static final double VENTANA_TE_DEFAULT_SETPOINT_C = 10.0;

    /**
     * This registers the plain OBPThermoElectricProtocol. The enable and set-point getters are not
     * overridden here, so they come from the base class.
     */
    public ThermoElectricFeatureImpl_Ventana(Module moduleDescriptor, Object synchObject)
    {
        super(moduleDescriptor, synchObject);
        protocolHelperCollection.add(new OBPThermoElectricProtocol());
    }

    /**
     * After a successful base initialization, this reads the temperature of controller 0 and then
     * switches that TE on. Initializing therefore changes device state. A failed read skips the
     * enable step, and either failure makes initialize return false.
     */
    @Override
    public boolean initialize(Protocol protocol, Bus bus)
    {
        boolean retval = super.initialize(protocol, bus);

        if (retval != false) {
            // Read the TE temperature before touching the TE state flag; the value itself is not used
            try {
                getThermoElectricTemperatureCelsius(protocol, bus, 0);
            } catch (FeatureException fe) {
                return (false);
            }

            // Set the TE state flag to be ENABLED on this device
            try {
                // Only index 0 is valid, because getNumberOfThermoElectricControllers returns 1.
                setThermoElectricEnable(protocol, bus, 0, true);
            } catch (FeatureException fe) {
                return (false);
            }
        }

        // This is true only when the base initialization and both device calls succeeded.
        return (retval);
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
        return 1;
    }

    /**
     * {@inheritDoc}.
     *
     * This method overrides the default value for this device.
     */
    @Override
    protected double getDefaultThermoElectricSetPointCelsius(int index)
    {
        if (index < 0 || index >= this.getNumberOfThermoElectricControllers()) {
            throw new IllegalArgumentException("Invalid TEC unit index: " + index);
        }
        // The default equals the minimum of the 10 to 25 C range.
        return VENTANA_TE_DEFAULT_SETPOINT_C;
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
     * Devices that support saving TE state will override this
     * to return true.
     *
     * @param index TE element index
     *
     * @return if the TE feature supports saving TE state
     */
    @Override
    public boolean canSaveThermoElectricState(int index)
    {
        return (false);
    }

    /**
     * Devices that support saving TE state will override this
     *
     * @param protocol reference to the protocol used to talk with the module
     * @param bus reference to the bus which the module is attached
     * @param index TE element index
     */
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
    public double getSetPointMinimumCelsius(int index) {
        if (index < 0 || index >= this.getNumberOfThermoElectricControllers()) {
            throw new IllegalArgumentException("Invalid TEC unit index: " + index);
        }
        return VENTANA_TE_MIN_SETPOINT_C;
    }

    /**
     * Return the maximum set point for use in GUI.
     *
     * @param index TE element index
     *
     * @return the maximum set point for use in GUI
     */
    @Override
    public double getSetPointMaximumCelsius(int index) {
        if (index < 0 || index >= this.getNumberOfThermoElectricControllers()) {
            throw new IllegalArgumentException("Invalid TEC unit index: " + index);
        }
        return VENTANA_TE_MAX_SETPOINT_C;
    }

    /**
     * Ventana uses whole number increments.
     *
     * @param index TE element index
     *
     * @return 1.0
     */
    @Override
    public double getSetPointIncrementCelsius(int index) {
        if (index < 0 || index >= this.getNumberOfThermoElectricControllers()) {
            throw new IllegalArgumentException("Invalid TEC unit index: " + index);
        }
        // Whole-degree steps over 10 to 25 C give 16 selectable values.
        return 1.0;
    }
}
