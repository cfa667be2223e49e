package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.ContinuousStrobeProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.ADC1000ContinuousStrobeExchange;

/***************************************************************************
 * This class implements the continuous strobe for the ADC1000.
 *
 *
 */
public class OOILegacyContinuousStrobeProtocol_ADC1000 extends ProtocolHelperImpl implements ContinuousStrobeProtocolInterface
{

  /**
	 * Runs the constructor of the superclass with a new <code>OOIProtocol</code>.
   */
  public OOILegacyContinuousStrobeProtocol_ADC1000()
  {
    super(new OOIProtocol());
  }

  /**
   * Sets the enable state of the continuous strobe.
   *
   * @param output The output to set when enabling or disabling.
   * @param enable When true, turn the continuous strobe on.  When false, turn
   *   the continuous strobe off.
   * @throws ProtocolException
	 */
  public void setContinuousStrobeEnable(Bus bus, int output, boolean enable) throws ProtocolException 
	{
    if (0 != output)
      throw new ProtocolException("Unable to operate any output but 0, got "+output);

    // Disabling sends a period of 0. Enabling resends the last stored period, which is 100 ms
    // until one is set.
    if (false == enable)
      setPeriodMilliseconds(bus, output, 0);
    else
      setPeriodMilliseconds(bus, output, this.periodMilliseconds);
	}

/**
   * @throws ProtocolException  (not supported)
	 */
  public void setContinuousStrobeWidth(Bus bus, int output, int microseconds) throws ProtocolException
	{
    throw new ProtocolException("Not supported yet.");
	}

  /**
   * sets the duration of one full pulse
   * @param output the output pin to control
   * @param microseconds the number of microseconds it will take to complete one cycle
   * @throws ProtocolException
	 */
  public void setContinuousStrobePeriodMicroseconds(Bus bus, int output, int microseconds) throws ProtocolException
	{
    if (0 != output)
      throw new ProtocolException("Unable to operate any output but 0, got "+output);

    // stored in milliseconds
    int millis = microseconds / 1000;
    // Integer division truncates: 1500 microseconds gives 1 ms, and anything under 1000 gives 0,
    // the same value used to disable.
    setPeriodMilliseconds(bus, output, millis);
    // Stored only after the transfer succeeds, so a failed send keeps the previous period for
    // re-enabling.
    this.periodMilliseconds = millis;
	}

  /**
   * Builds a fresh exchange on each call; the period is sent immediately, whether or not the
   * strobe was enabled.
   */
  protected void setPeriodMilliseconds(Bus bus, int output, int millis) throws ProtocolException 
	{
    ADC1000ContinuousStrobeExchange exchange = new ADC1000ContinuousStrobeExchange();
    exchange.setContinuousStrobePeriodMilliseconds(millis);
		TransferHelper helper = bus.getHelper(exchange.getHints());
		if (null == helper)
		  throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
    exchange.transfer(helper);
	}

  protected int periodMilliseconds = 100;

}
