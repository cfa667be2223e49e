package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.LightSourceProtocolInterface;

import java.util.logging.Level;
import java.util.logging.Logger;

/***************************************************************************
 * This class implements the lamp protocol for Flame spectrometers.
 *
 */
public class OOIFlameLightSourceProtocol extends ProtocolHelperImpl implements LightSourceProtocolInterface, LightSourceProtocolInterface.Counts
{

	/**
	 * I2C channel used for every lamp read and write; created once in the constructor and never
	 * replaced.
	 */
	protected OOILegacyI2CProtocol visNir;

  /**
	 * Runs the constructor of the superclass with a new <code>OOIProtocol</code>.
   * @param bulbConfig Which bulb configuration:  0x00 == VIS-NIR, 0x01 == VIS-UV
	 */
	public OOIFlameLightSourceProtocol(int bulbConfig)
	{
    super(new OOIProtocol());

    // Only 0x00 and 0x01 give bulb 1 a description; any other value makes
    // getLightSourceDescription throw for bulb 1.
    this.bulbConfig = bulbConfig;
    this.visNir = new OOILegacyI2CProtocol();
	}

  /**
	 * Returns <code>true</code> for module 0 and bulbs 0 and 1.
   * @return True if a light source exists.
   * @throws ProtocolException If the module or bulb index is invalid.
	 */
	public boolean hasLightSourceEnable(Bus bus, int moduleIndex, int lightSourceIndex) throws ProtocolException
	{
	  // Only module 0 with bulb 0 or 1 passes; every other combination throws rather than
	  // returning false.
	  if (0 != moduleIndex)
		{
      throw new ProtocolException("VIS-NIR interface can only control a single lamp module.");
		}
    else
    {
      if ((0 != lightSourceIndex) && (1 != lightSourceIndex))
      {
        throw new ProtocolException("This protocol driver can only support two lamp bulbs.");
      }
    }

	  return(true);
	}

  /**
	 * This method returns a boolean value specifying if the indexed lightSource associated with the indexed
   * lightSourceInterface is currently enabled. True specifies that it is enabled, <code>false</code>
   * specifies that it is disabled.
   *
   * @param  moduleIndex  The index of the spectrometer module.
   * @param  lightSourceIndex  The index of the lightSource in that module
   * @return True if the lightSource is enabled.
   * @throws ProtocolException If the module or bulb index is invalid.
	 */
  public boolean isLightSourceEnabled(Bus bus, int moduleIndex, int lightSourceIndex) throws ProtocolException
  {
    byte[] potValues = null;

	  if (0 != moduleIndex)
		{
      throw new ProtocolException("VIS-NIR interface can only control a single lamp module.");
		}
    else
    {
      // The reply must hold at least four bytes, since bytes 2 and 3 are inspected below.
      potValues = visNir.readI2CBytes(bus, 0, (byte)0x01, (byte)lightSourceIndex);

      // A nonzero byte 3 reports disabled for any bulb index, so an out-of-range bulb only throws
      // when byte 3 is zero.
      if (potValues[3] == 0)
      {
        // Bulb 0 also requires byte 2 to be zero; bulb 1 depends on byte 3 alone.
        if (0 == lightSourceIndex)
        {
          if (potValues[2] == 0)
          {
            return(true);
          }
          else
          {
            return(false);
          }
        }
        else
        {
          if (1 == lightSourceIndex)
          {
            return(true);
          }
          else
          {
            throw new ProtocolException("This protocol driver can only support two lamp bulbs.");
          }
        }
      }
      else
      {
        return(false);
      }
    }
  }

  /**
	 * Returns <code>true</code> for module 0 and bulbs 0 and 1.
   *
   * @param moduleIndex The index of the spectrometer module.
	 * @param lightSourceIndex The index of the lightSource in that module.
   * @return True if the light source variable intensity is supported.
   * @throws ProtocolException If the module or bulb index is invalid.
	 */
  public boolean hasVariableIntensity(Bus bus, int moduleIndex, int lightSourceIndex) throws ProtocolException
	{
    if (0 != moduleIndex)
    {
      throw new ProtocolException("VIS-NIR interface can only control a single lamp module.");
    }
    else
    {
      if ((0 != lightSourceIndex) && (1 != lightSourceIndex))
      {
        throw new ProtocolException("This protocol driver can only support two lamp bulbs.");
      }
    }

    return true;
	}

  /** 
   *
   * @param moduleIndex The index of the spectrometer module.
   * @param lightSourceIndex The index of the lightSource in that module.
   * @return The name of the light source.
   * @throws ProtocolException If the module or bulb index is invalid.
   */
  public String getLightSourceDescription(Bus bus, int moduleIndex, int lightSourceIndex) throws ProtocolException
	{
    if (0 != moduleIndex)
    {
      throw new ProtocolException("VIS-NIR interface can only control a single lamp module.");
    }
    else
    {
      switch(lightSourceIndex)
      {
        case 0:
          return("Visible");
        case 1:
          // Any bulbConfig other than 0x00 or 0x01 falls through to default and throws.
          if (bulbConfig == 0x00)
          {
            return("NIR");
          }
          else
          {
            if (bulbConfig == 0x01)
            {
              return("UV");
            }
          }
        default:
          throw new ProtocolException("This protocol driver can only support two lamp bulbs.");
      }
    }
	}

  /**
	 *
   * @param moduleIndex The index of the spectrometer module.
	 * @param lightSourceIndex The index of the lightSource in that module.
	 * @param enable When <code>true</code> configure the lamp to be enabled.  When <code>false</code> configure the lamp to be disabled.
   * @throws ProtocolException If the module index is invalid.
	 */
  public void setLightSourceEnable(Bus bus, int moduleIndex, int lightSourceIndex, boolean enable) throws ProtocolException
	{
	  if (0 != moduleIndex)
			throw new ProtocolException("VIS-NIR interface can only control a single lamp module.");
    // Only records the level used by the next setIntensityCounts call; nothing is written over I2C
    // here. lightValues has two entries, so lightSourceIndex must be 0 or 1.
    if (!enable)
    {
      lightValues[lightSourceIndex] = 0x0000;
    }
    else
    {
      lightValues[lightSourceIndex] = 0x0FFF;
    }
	}

  /**
	 *
   * @param moduleIndex The spectrometer module to use.
   * @return Always <code>true</code> for module 0.
	 */
	public boolean hasConfigurableDefaultSettings(Bus bus, int moduleIndex) throws ProtocolException
	{
	  if (0 != moduleIndex)
			throw new ProtocolException("VIS-NIR interface can only control a single lamp module.");

    return (true);
	}

  /**
	 * Only validates the module index; nothing is stored.
   * @param moduleIndex The spectrometer module to use.
	 */
	public void storeCurrentSettingsAsDefault(Bus bus, int moduleIndex) throws ProtocolException
	{
	  if (0 != moduleIndex)
			throw new ProtocolException("VIS-NIR interface can only control a single lamp module.");
	}

  /**
	 * Always returns 0.
   * @param moduleIndex The module index on which the lamp resides.
   * @param lightSourceIndex the light source index to read.
   * @return The intensity in counts.
	 */
  public int getIntensityCounts(Bus bus, int moduleIndex, int lightSourceIndex) throws ProtocolException
	{
	  return(0);
	}

  /** Sets the counts for the light source.
	 *
	 */
  public void setIntensityCounts(Bus bus, int moduleIndex, int lightSourceIndex, int counts) throws ProtocolException
	{
    byte DACControl;
    byte counts12Bit_MSB;
    byte counts12Bit_LSB;
    byte[] potValues = new byte[3];

    // Bulb 1 uses control byte 0x11; every other index uses 0x10.
    if (lightSourceIndex == 0x01)
    {
      DACControl = 0x11;
    }
    else
    {
      DACControl = 0x10;
    }

    // A bulb marked disabled by setLightSourceEnable is written as 0x0FFF whatever counts was
    // passed.
    if (lightValues[lightSourceIndex] == 0x0000)
    {
      counts = 0x0FFF;
    }
    else
    {
      counts = (int)(0x0FFF * (double)counts);
    }
    // The 12-bit value is left-justified across two bytes: 0x0ABC becomes MSB 0xAB and LSB 0xC0.
    counts12Bit_MSB = (byte)((counts >> 4) & 0xFF);
    counts12Bit_LSB = (byte)((counts << 4) & 0xFF);

    potValues[0] = DACControl;
    potValues[1] = counts12Bit_MSB;
    potValues[2] = counts12Bit_LSB;

    // Control byte first, then the two count bytes, sent to the same 0x0C target that initial()
    // writes to.
    visNir.writeI2CBytes(bus, 0, (byte)0x0C, potValues);
	}

  /**
	 * Get the minimum numbers of counts for the lamp's intensity.
   * @param moduleIndex The module index on which the lamp resides.
   * @param lightSourceIndex the light source index to read, must be a valid lightSource
   * @return The minimum intensity  in counts.
	 */
  public int getIntensityMinimumCounts(Bus bus, int moduleIndex, int lightSourceIndex)
  {
    return(0);
  }

  /**
	 * Get the maximum numbers of counts for the lamp's intensity.
   * @param moduleIndex The module index on which the lamp resides.
   * @param lightSourceIndex the light source index to read, must be a valid lightSource
   * @return The maximum intensity in counts.
	 */
  public int getIntensityMaximumCounts(Bus bus, int moduleIndex, int lightSourceIndex)
  {
    return(0x0FFF);
  }

  /** 
	 * Initializes the protocol by writing the DAC setup bytes over I2C and waiting briefly.
   * @param bus The bus to initialize the protocol.
   * @throws ProtocolException
	 */
	public boolean initial(Bus bus) throws ProtocolException
	{
    byte[] potValues = new byte[3];

    // Setup bytes for the 0x0C target, sent once before any intensity is written.
    potValues[0] = (byte)0x3F;
    potValues[1] = (byte)0x00;
    potValues[2] = (byte)0x01;

    visNir.writeI2CBytes(bus, 0, (byte)0x0C, potValues);

    // Gives the device 10 ms after setup; an interrupt is only logged, and true is still returned.
    try
    { Thread.sleep(10);	}
    catch (InterruptedException ex)
    { Logger.getLogger(OOIFlameLightSourceProtocol.class.getName()).log(Level.SEVERE, null, ex); }

		return(true);
	}

  protected int bulbConfig = 0;
  /**
   * Per-bulb enable level, either 0 or 0x0FFF; both start at 0, so bulbs count as disabled until
   * enabled.
   */
  protected int[] lightValues = new int[2];
}
