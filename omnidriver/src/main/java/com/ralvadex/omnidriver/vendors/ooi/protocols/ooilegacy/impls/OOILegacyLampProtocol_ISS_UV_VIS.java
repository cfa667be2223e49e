/*
 * Drives a two-bulb lamp module, bulb 0 labelled Visible and bulb 1 labelled UV, by reading and
 * writing potentiometer values through the uvVis helper. Potentiometers 0 and 1 hold the bulbs'
 * intensity counts from 0 to 63, and potentiometers 2 and 3 hold their enable state, where 0 means
 * on and 63 means off. Each method that takes a module index rejects anything but 0 with
 * ProtocolException, and each that takes a bulb index rejects anything but 0 and 1. Two maps cache
 * the last intensity and enable values this instance read or wrote, so the setters skip a bus
 * write when the requested value matches the cache.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.LightSourceProtocolInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Legacy UV-VIS lamp driver
 */
public class OOILegacyLampProtocol_ISS_UV_VIS extends ProtocolHelperImpl implements LightSourceProtocolInterface, LightSourceProtocolInterface.Counts
{
    /**
     * Last intensity count per bulb index, as read by getIntensityCounts or written by
     * setIntensityCounts; a missing key means nothing is known yet, so the first set for a bulb
     * reaches the device.
     */
    private final Map<Integer, Integer> intensities = new HashMap<>();
    /**
     * Last enable state per bulb index, filled by isLightSourceEnabled and setLightSourceEnable; a
     * missing key means the state is unknown and forces a write.
     */
    private final Map<Integer, Boolean> enables = new HashMap<>();

    /**
     * Helper that performs the potentiometer reads, writes and EEPROM store; it is protected and
     * not final, so a subclass can replace it.
     */
    protected USB_ISS_UV_VIS_Protocol uvVis = new USB_ISS_UV_VIS_Protocol();

    public OOILegacyLampProtocol_ISS_UV_VIS()
    {
        // Binds this helper to the OOI protocol family.
        super(new OOIProtocol());
    }

    @Override
    public boolean hasLightSourceEnable(Bus bus, int lightSourceModuleIndex, int lightSourceIndex) throws ProtocolException
    {
        if ( 0 != lightSourceModuleIndex )
        {
            throw new ProtocolException("UV-VIS interface can only control a single lamp module.");
        }

        if ( 0 == lightSourceIndex || 1 == lightSourceIndex )
        {
            return true;
        }
        else
        {
            throw new ProtocolException("This protocol driver can only support two lamp bulbs.");
        }
    }

    @Override
    public boolean isLightSourceEnabled(Bus bus, int lightSourceModuleIndex, int lightSourceIndex) throws ProtocolException
    {
        if ( 0 != lightSourceModuleIndex )
        {
            throw new ProtocolException("UV-VIS interface can only control a single lamp module.");
        }

        // Reads all potentiometers in one call; entries 2 and 3 are the Visible and UV enable
        // pots, where 0 means on.
        byte[] potValues = this.uvVis.readPotentiometerValues(bus);

        // check for whether the lamp status is off or not

        if (potValues[3] == 0)
        {
            // Asking about bulb 0 while pot 3 reads 0 caches bulb 1 as enabled, then resolves bulb
            // 0 from pot 2 and caches that result too.
            if (0 == lightSourceIndex)
            {
                enables.put(1, Boolean.TRUE);

                // check result of Visible lamp

                if (potValues[2] == 0)
                {
                    enables.put(0, Boolean.TRUE);
                    return true;
                }
                else
                {
                    enables.put(0, Boolean.FALSE);
                    return false;
                }
            }
            else if (1 == lightSourceIndex)
            {
                // Bulb 1 reports enabled here without writing to the cache.
                return true;
            }
            else
            {
                throw new ProtocolException("This protocol driver can only support two lamp bulbs.");
            }
        }
        else
        {
            // UV lamp is off; the visible lamp still follows its own enable pot.

            boolean visibleOn = potValues[2] == 0;
            // Both bulb states are cached in this branch: for example pot 2 = 0 and pot 3 = 63
            // caches bulb 0 as on and bulb 1 as off, and returns true only when bulb 0 was asked
            // for.
            enables.put(0, visibleOn);
            enables.put(1, Boolean.FALSE);
            return 0 == lightSourceIndex && visibleOn;
        }
    }

    @Override
    public boolean hasVariableIntensity(Bus bus, int lightSourceModuleIndex, int lightSourceIndex) throws ProtocolException
    {
        if ( 0 != lightSourceModuleIndex )
        {
            throw new ProtocolException("UV-VIS interface can only control a single lamp module.");
        }

        if ( 0 == lightSourceIndex || 1 == lightSourceIndex )
        {
            return true;
        }
        else
        {
            throw new ProtocolException("This protocol driver can only support two lamp bulbs.");
        }
    }

    @Override
    public int getIntensityCounts(Bus bus, int lightSourceModuleIndex, int lightSourceIndex) throws ProtocolException
    {
        if ( 0 != lightSourceModuleIndex )
        {
            throw new ProtocolException("UV-VIS interface can only control a single lamp module.");
        }

        // Intensity pots share indices with the bulbs: pot 0 is Visible and pot 1 is UV.
        byte[] potValues = this.uvVis.readPotentiometerValues(bus);
        int index;
        if ( 0 == lightSourceIndex )
        {
            // for the visible light source
            index = 0;
        }
        else if ( 1 == lightSourceIndex )
        {
            // for the UV-light source
            index = 1;
        }
        else
        {
            throw new ProtocolException("This protocol driver can only support two lamp bulbs.");
        }
        byte value = potValues[index];
        // The byte is widened with sign extension, which leaves values from 0 to 63 unchanged; a
        // stored 40 is cached and returned as 40.
        intensities.put(lightSourceIndex, (int)value);
        return ((int)value);
    }

    @Override
    public int getIntensityMinimumCounts(Bus bus, int lightSourceModuleIndex, int lightSourceIndex) throws ProtocolException
    {
        if ( 0 != lightSourceModuleIndex )
        {
            throw new ProtocolException("UV-VIS interface can only control a single lamp module.");
        }

        if ( 0 == lightSourceIndex || 1 == lightSourceIndex )
        {
            return 0;
        }
        else
        {
            throw new ProtocolException("This protocol driver can only support two lamp bulbs.");
        }
    }

    @Override
    public int getIntensityMaximumCounts(Bus bus, int lightSourceModuleIndex, int lightSourceIndex) throws ProtocolException
    {
        if ( 0 != lightSourceModuleIndex )
        {
            throw new ProtocolException("UV-VIS interface can only control a single lamp module.");
        }

        if ( 0 == lightSourceIndex || 1 == lightSourceIndex )
        {
            // Matches the upper bound that setIntensityCounts checks before writing.
            return 63;
        }
        else
        {
            throw new ProtocolException("This protocol driver can only support two lamp bulbs.");
        }
    }

    @Override
    public void setIntensityCounts(Bus bus, int lightSourceModuleIndex, int lightSourceIndex, int counts) throws ProtocolException
    {
        if ( 0 != lightSourceModuleIndex )
        {
            throw new ProtocolException("UV-VIS interface can only control a single lamp module.");
        }

        // The range check runs before the bulb index check, so an out-of-range count is reported
        // even when the bulb index is also invalid.
        if ( counts < 0 || counts > 63 )
        {
            throw new ProtocolException("Intensity out of bounds: " + counts + " not within [" + 0 + ", " + 63 + "]");
        }

        int pot;

        if ( 0 == lightSourceIndex )
        {
            // for the visible light source
            pot = 0;
        }
        else if ( 1 == lightSourceIndex )
        {
            // for the UV-light source
            pot = 1;
        }
        else
        {
            throw new ProtocolException("This protocol driver can only support two lamp bulbs.");
        }

        // Skips the bus write when the cache already holds the value, so setting 40 twice writes
        // once; the cache is updated only after a write that did not throw, so a failed write is
        // attempted again on the next call.
        Integer cachedCounts = intensities.get(lightSourceIndex);
        if ( null != cachedCounts && cachedCounts == counts )
        {
            return;
        }

        this.uvVis.writePotentiometerValue(bus, pot, (byte)counts);
        intensities.put(lightSourceIndex, counts);
    }

    @Override
    public String getLightSourceDescription(Bus bus, int lightSourceModuleIndex, int lightSourceIndex) throws ProtocolException
    {
        if ( 0 != lightSourceModuleIndex )
        {
            throw new ProtocolException("UV-VIS interface can only control a single lamp module.");
        }

        switch (lightSourceIndex)
        {
            case 0:
                return "Visible";
            case 1:
                return "UV";
            default:
                throw new ProtocolException("This protocol driver can only support two lamp bulbs.");
        }
    }

    @Override
    public void setLightSourceEnable(Bus bus, int lightSourceModuleIndex, int lightSourceIndex, boolean enable) throws ProtocolException
    {
        if ( 0 != lightSourceModuleIndex )
        {
            throw new ProtocolException("UV-VIS interface can only control a single lamp module.");
        }

        // The cache lookup comes before index validation, but invalid bulb indices are never put
        // in the map, so they still reach the exception below.
        Boolean cachedEnable = enables.get(lightSourceIndex);
        if ( null != cachedEnable && cachedEnable == enable )
        {
            return;
        }

        int pot;

        if ( 0 == lightSourceIndex )
        {
            // for the visible light source
            pot = 2;
        }
        else if ( 1 == lightSourceIndex )
        {
            // for the UV-light source
            pot = 3;
        }
        else
        {
            throw new ProtocolException("This protocol driver can only support two lamp bulbs.");
        }

        // Enable pots are inverted: enabling writes 0 and disabling writes 63, the same encoding
        // isLightSourceEnabled reads back.
        byte value = true == enable ? (byte) 0 : (byte) 63;
        this.uvVis.writePotentiometerValue(bus, pot, value);
        enables.put(lightSourceIndex, enable);
    }

    @Override
    public boolean hasConfigurableDefaultSettings(Bus bus, int lightSourceModuleIndex) throws ProtocolException
    {
        if ( 0 != lightSourceModuleIndex )
        {
            throw new ProtocolException("UV-VIS interface can only control a single lamp module.");
        }

        return true;
    }

    @Override
    public void storeCurrentSettingsAsDefault(Bus bus, int lightSourceModuleIndex) throws ProtocolException
    {
        if ( 0 != lightSourceModuleIndex )
        {
            throw new ProtocolException("UV-VIS interface can only control a single lamp module.");
        }

        // Asks the helper to store the current potentiometer values in EEPROM.
        this.uvVis.writePotentiometerValuesToEEPROM(bus);
    }

    @Override
    public boolean initial(Bus bus) throws ProtocolException {

        // No setup is needed here; success is reported without any bus traffic.
        return true;
    }
}
