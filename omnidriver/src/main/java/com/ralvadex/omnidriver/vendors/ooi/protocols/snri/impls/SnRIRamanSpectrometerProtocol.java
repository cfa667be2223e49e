package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.data.ByteArray;
import com.ralvadex.omnidriver.common.data.DoubleArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.Transaction;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.RamanSpectrometerProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.CalibratedCleanQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.CalibratedSpectrumQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.DownloadSpectrum;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.DownloadStream;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.DownloadStreamCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.IntegrationTimeCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.InterlockStatusQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.LaserEnableCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.LaserStatusQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.MethodCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.OnOffExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.RasterEnableCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.ScalarExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.ShutterWheelPositionCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.StartCleanCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.StartSpectrumCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.UncalibratedSpectrumQuery;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class SnRIRamanSpectrometerProtocol
    extends ProtocolHelperImpl
    implements RamanSpectrometerProtocolInterface
{
    protected static long DEFAULT_INTEGRATION_PERIOD_MICROS = 50000L;

    protected long lastIntegrationTimeMicros = DEFAULT_INTEGRATION_PERIOD_MICROS;

    protected int numberOfPixels = 0;
    protected boolean isDeviceIntegrate = false;
    protected boolean isMatching = false;
    protected boolean isRefSpectrum = false;

    private String spectrumFileName;
    

    public SnRIRamanSpectrometerProtocol()
    {
	super(new SnRIProtocol());
    }

    public SnRIRamanSpectrometerProtocol(int pixelCount)
    {
	super(new SnRIProtocol());
	this.numberOfPixels = pixelCount;
    }

    /*
     * RamanSpectrometerProtocolInterface methods
     */
    public void requestSpectrum(final Bus bus)
	throws ProtocolException
    {
	StartSpectrumCommand request;

	if (isRefSpectrum)
	    {
		shutdownWheel(bus);    
	    }

	if (isDeviceIntegrate)
	    request = new StartSpectrumCommand(0);
	else
	    request = new StartSpectrumCommand(lastIntegrationTimeMicros / 1000);

	final TransferHelper helper = bus.getHelper(request.getHints());

	if (null == helper)
	    {
		throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
	    }
	request.sendCommandToDevice(helper);
    }
   
    public byte[] readJson(final Bus bus) throws ProtocolException{
    return null;
    }

    public void interlockLaser(final Bus bus, final boolean enable)
	throws ProtocolException
    {
	final LaserEnableCommand command = new LaserEnableCommand();
	TransferHelper helper = bus.getHelper(command.getHints());

	if (null == helper)
	    {
		throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
	    }
	command.setLaserEnable(! enable);
	command.sendCommandToDevice(helper);

        if (true == enable){
	final RasterEnableCommand motor = new RasterEnableCommand();
        helper = bus.getHelper(command.getHints());

	if (null == helper)
	    {
		throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
	    }
	motor.setRasterEnable(false);
	motor.sendCommandToDevice(helper);
        }
    }

    public void setLaserEnable(final Bus bus, final int level)
	throws ProtocolException
    {
	final MethodCommand command = new MethodCommand();
	TransferHelper helper = bus.getHelper(command.getHints());

	if (null == helper)
	    {
		throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
	    }
	command.setMethodType("laserpwr", level);
	command.sendCommandToDevice(helper);
    }

    public void setBaselining(final Bus bus, final boolean enable)
	throws ProtocolException
    {
	final OnOffExchange.Command command = new OnOffExchange.Command();
	TransferHelper helper = bus.getHelper(command.getHints());

	if (null == helper)
	    {
		throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
	    }
	command.setCommandEnable("baselining", enable);
	command.sendCommandToDevice(helper);
    }

    public void setReferencing(final Bus bus, final boolean enable)
	throws ProtocolException
    {
	final OnOffExchange.Command command = new OnOffExchange.Command();
	TransferHelper helper = bus.getHelper(command.getHints());

	if (null == helper)
	    {
		throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
	    }
	command.setCommandEnable("referencing", enable);
        command.sendCommandToDevice(helper);

       
    }

    public void setCalibrating(final Bus bus, final boolean enable)
	throws ProtocolException
    {
	final OnOffExchange.Command command = new OnOffExchange.Command();
	TransferHelper helper = bus.getHelper(command.getHints());

	if (null == helper)
	    {
		throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
	    }
	command.setCommandEnable("cal", enable);
	command.sendCommandToDevice(helper);
    }

    public void setRastering(final Bus bus, final boolean enable)
	throws ProtocolException
    {
	final OnOffExchange.Command command = new OnOffExchange.Command();
	TransferHelper helper = bus.getHelper(command.getHints());

	if (null == helper)
	    {
		throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
	    }
	command.setCommandEnable("raster", enable);
	command.sendCommandToDevice(helper);
    }

    public void setVerbose(final Bus bus, final boolean enable)
	throws ProtocolException
    {
	final OnOffExchange.Command command = new OnOffExchange.Command();
	TransferHelper helper = bus.getHelper(command.getHints());

	if (null == helper)
	    {
		throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
	    }
	command.setCommandEnable("verbose", enable);
	command.sendCommandToDevice(helper);
    }

    public void setDeviceIntegrate(final Bus bus, final boolean enable)
	throws ProtocolException
    {
	/*
	 * This identifies whether spectrum requests use the device's own
	 * integration or the host per-scan integration time.
	 */
	isDeviceIntegrate = enable;
    }

    public void setMatching(Bus bus, final boolean matching) throws ProtocolException
    {
	isMatching = matching;
    }

    public void setScansToAve(Bus bus, int scans)
	throws com.ralvadex.omnidriver.common.exceptions.ProtocolException
    {}

    public void setRefSpectrum(final Bus bus, final boolean enable)
	throws ProtocolException
    {
	/*
	 * When set, the shutter wheel is closed before each spectrum request.
	 */
	isRefSpectrum = enable;
    }

    public void closeShutterWheel(final Bus bus)
	throws ProtocolException
    {
	shutdownWheel(bus);	
    }

    public void setIntegrationTimeMicroseconds(final Bus bus,
					       final long integrationTimeMicroseconds)
	throws ProtocolException
    {
	final IntegrationTimeCommand command = new IntegrationTimeCommand();
	final TransferHelper helper = bus.getHelper(command.getHints());

	if (null == helper)
	    {
		throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
	    }
	command.setIntegrationTimeMicroseconds(integrationTimeMicroseconds);
	command.sendCommandToDevice(helper);
	lastIntegrationTimeMicros = integrationTimeMicroseconds;
    }

   
    public boolean isInterlockSafe(final Bus bus)
	throws ProtocolException
    {
        final String command = "status magsw";
	final InterlockStatusQuery query = new InterlockStatusQuery(command);
	TransferHelper helper = bus.getHelper(query.getHints());

	if (null == helper)
	    {
		throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
	    }
	query.transfer(helper);
	final Boolean retval = query.isSafe();

	return retval;
    }

    protected double [] getPixelData(final Bus bus,
				     final Transaction xaction)
	throws ProtocolException
    {
	TransferHelper helper = bus.getHelper(xaction.getHints());

	if (null == helper)
	    throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
	final com.ralvadex.omnidriver.common.interfaces.Data result = xaction.transfer(helper);

	if (null == result)
	    {
		throw new ProtocolException("Got null result when expecting spectral data.");
	    }
	final double [] retval = new double[((DoubleArray) result).getDoubleArray().length];
	
	System.arraycopy(((DoubleArray) result).getDoubleArray(), 0, retval, 0, retval.length);

	return retval;
    }

    private void shutdownWheel(final Bus bus)
	throws ProtocolException
    {
        /*
	 * Closes the shutter wheel.
	 */
	final ShutterWheelPositionCommand command = new ShutterWheelPositionCommand();
	final TransferHelper helper = bus.getHelper(command.getHints());

	if (null == helper)
	    {
		throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
	    }
	command.shutdownWheel();
	command.sendCommandToDevice(helper);
    }  
    
    protected Data getDL(final Bus bus,
				     Transaction xaction)
	throws ProtocolException
    {
        TransferHelper helper = bus.getHelper(xaction.getHints());

	if (null == helper)
	    throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
	Data result = xaction.transfer(helper);

	if (null == result)
	    {
		throw new ProtocolException("Got null result when expecting spectral data.");
	    }
    
   long fSize = ((DownloadSpectrum) xaction).getFileSize();

    try {
    Thread.sleep(50);
    } catch (InterruptedException ex) {
    Logger.getLogger(SnRIRamanSpectrometerProtocol.class.getName()).log(Level.SEVERE, null, ex);
    }

    final byte [] LINE_CONFIRMED = {'\u0006','\r','\n','\r','\n','>'};
    final DownloadStreamCommand dsc = new DownloadStreamCommand(new String (LINE_CONFIRMED));
    helper = bus.getHelper(dsc.getHints());
    dsc.sendToDeviceSilent(helper);
    xaction = new DownloadStream(fSize);   
    helper = bus.getHelper(xaction.getHints());
    byte [] rez = xaction.rawTransfer(helper);
    byte[] adjust = new byte[(int)fSize];
    adjust =  Arrays.copyOf(rez, (int)fSize);
    result = new ByteArray(adjust);
  
    if (null == result)
        {
        throw new ProtocolException("Got null result when expecting spectral data.");
        }
  
    return result;
    }

    public void setSoftware(final Bus bus, final boolean enable)
	throws ProtocolException
    {
	final OnOffExchange.Command command = new OnOffExchange.Command();
	TransferHelper helper = bus.getHelper(command.getHints());

	if (null == helper)
	    {
		throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
	    }
	command.setCommandEnable("software", enable);
	command.sendCommandToDevice(helper);
    }

    public int readLibCount(final Bus bus)
	throws ProtocolException
    {
	final ScalarExchange.Query query = new ScalarExchange.Query("lib count");
	TransferHelper helper = bus.getHelper(query.getHints());

	if (null == helper)
	    {
		throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
	    }
	query.transfer(helper);
	return (query.getScalar());
    }

    public void setMethod(final Bus bus, final boolean enable)
	throws ProtocolException
    {
	final MethodCommand command = new MethodCommand();
	final TransferHelper helper = bus.getHelper(command.getHints());

	if (null == helper)
	    {
		throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
	    }
        int value = 0;
        if (enable) {
        value = 1;
        }
	command.setMethodType("method", value);
	command.sendCommandToDevice(helper);
    }
    
    public int getMaxLaserLevel(final Bus bus)
	throws ProtocolException
    {
	final LaserStatusQuery query = new LaserStatusQuery();
	TransferHelper helper = bus.getHelper(query.getHints());

	if (null == helper)
	    {
		throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
	    }	
	query.transfer(helper);
	return (query.getMaxLaserLevel());
    }

    /*
     * Concrete protocol classes!
     */
    public static class Calibrated extends SnRIRamanSpectrometerProtocol
    {
	public Calibrated(final int pixels)
	{
	    super(pixels);
	}

        @Override
	public double [] readSpectrum(final Bus bus)
	    throws ProtocolException
	{
	    final CalibratedSpectrumQuery query = new CalibratedSpectrumQuery(numberOfPixels);
	    
	    return (getPixelData(bus, query));
	}


	@Override
        public double [] readCleanSpectrum(final Bus bus)
	    throws ProtocolException
	{
	    final CalibratedCleanQuery query = new CalibratedCleanQuery(numberOfPixels);
	    
	    return (getPixelData(bus, query));
	}
	   
	

	@Override
        public void requestCleanSpectrum(final Bus bus)
	    throws ProtocolException
	{
            final StartCleanCommand request = new StartCleanCommand();
	    TransferHelper helper = bus.getHelper(request.getHints());

	    if (null == helper)
		{
		    throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		}
	    request.sendCommandToDevice(helper);
	}
	
    }

    public static class Uncalibrated extends SnRIRamanSpectrometerProtocol
    {
	public Uncalibrated(final int pixels)
	{
	    super(pixels);
	}

        @Override
	public double [] readSpectrum(final Bus bus)
	    throws ProtocolException
	{
	    final UncalibratedSpectrumQuery query = new UncalibratedSpectrumQuery(numberOfPixels);
	    
	    return (getPixelData(bus, query));
	}
	  
	@Override
        public double [] readCleanSpectrum(final Bus bus)
	    throws ProtocolException
	{
	    return (readSpectrum(bus));
	}	

	@Override
        public void requestCleanSpectrum(final Bus bus)
	    throws ProtocolException
	{
	    requestSpectrum(bus);
	}
    }
    
    public static class Jsoned
    extends SnRIRamanSpectrometerProtocol
    {
        @Override
        public void requestSpectrum(final Bus bus)
	throws ProtocolException
        {
	StartSpectrumCommand request;

	if (isMatching)
	    request = new StartSpectrumCommand(-1);
	else
	    request = new StartSpectrumCommand(lastIntegrationTimeMicros / 1000);

	TransferHelper helper = bus.getHelper(request.getHints());
            
	if (null == helper)
	    {
		throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
	    }

        super.spectrumFileName = request.sendToDeviceResponse(helper, 500);
        super.spectrumFileName = super.spectrumFileName.trim();
        }

        @Override
    public byte[] readJson(final Bus bus) throws ProtocolException{
        final DownloadSpectrum download = new DownloadSpectrum(super.spectrumFileName);
	    final com.ralvadex.omnidriver.common.interfaces.Data meta = getDL(bus, download);
        return ((ByteArray) meta).getByteArray();
    }

	@Override
        public double [] readSpectrum(final Bus bus)
	    throws ProtocolException
	{
	    final CalibratedSpectrumQuery query = new CalibratedSpectrumQuery(numberOfPixels);
	    
	    return (getPixelData(bus, query));
	}


	@Override
        public double [] readCleanSpectrum(final Bus bus)
	    throws ProtocolException
	{
	    final CalibratedCleanQuery query = new CalibratedCleanQuery(numberOfPixels);
	    
	    return (getPixelData(bus, query));
	}
	   
	

	@Override
        public void requestCleanSpectrum(final Bus bus)
	    throws ProtocolException
	{
            final StartCleanCommand request = new StartCleanCommand();
	    TransferHelper helper = bus.getHelper(request.getHints());

	    if (null == helper)
		{
		    throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		}
	    request.sendCommandToDevice(helper);
	}
	
	@Override
	public void setDeviceIntegrate(final Bus bus, final boolean enable)
	    throws ProtocolException
	{
	    final OnOffExchange.Command command = new OnOffExchange.Command();
	    TransferHelper helper = bus.getHelper(command.getHints());

	    if (null == helper)
		{
		    throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		}
	    command.setCommandEnable("int_time auto", enable);
	    command.sendCommandToDevice(helper);
	}

        @Override
        public void setScansToAve(Bus bus, int scans) throws com.ralvadex.omnidriver.common.exceptions.ProtocolException 
        {     
        final MethodCommand command = new MethodCommand();
	TransferHelper helper = bus.getHelper(command.getHints());

	if (null == helper)
	    {
		throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
	    }
	command.setMethodType("averages", scans);
	command.sendCommandToDevice(helper);
         
         }
        
    }


   



}
