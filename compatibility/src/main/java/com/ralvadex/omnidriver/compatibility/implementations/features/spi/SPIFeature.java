/*
 * Exposes a device's SPI interface as a driver feature that produces raw byte data. The
 * constructor makes one master SPIFeatureControl. applyContext passes an SPIFeatureContext to that
 * panel, which stores the context bytes in bytesToSend. Each getData call transfers those bytes
 * and wraps the returned bytes with a timestamp. Panels from getControls are not masters and never
 * write bytesToSend. The feature declares six other feature types excluded during acquisition and
 * keeps no persistent state.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.spi;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.data.RawByteData;
import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.exceptions.DataAcquisitionException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.DataProducer;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextConsumer;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.oceanview.driverlayer.utility.AcquisitionAccessoryFeatures;
import com.ralvadex.oceanview.driverlayer.utility.AcquisitionExcludedFeatures;
import com.ralvadex.oceanview.driverlayer.utility.AcquisitionReadiness;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.features.SPIFeatureInterface;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.acquisitiondelay.AcquisitionDelayFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.continuousstrobe.ContinuousStrobeFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.i2c.I2CFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.singlestrobe.SingleStrobeFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer.OOISpectrometerFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.thermoelectric.ThermoElectricFeature;

import org.openide.util.NbBundle;

public class SPIFeature extends OmniDriverDeviceFeature<SPIFeatureInterface> implements FeatureContextConsumer, DataProducer
{
	public SPIFeature( DeviceInterface device, SPIFeatureInterface feature, Module mod )
		{
		// The superclass receives the interface before the null check runs.
		super( device, feature, mod );
		if ( null == feature )
			throw new NullPointerException( "FeatureInterface object cannot be null." );
		this.feature = feature;
		// This is the only panel created with master true, so it is the only one whose
		// applyContext updates bytesToSend.
		control = new SPIFeatureControl( this,true );
		}



	@Override
	public void applyContext(FeatureContext context)
			throws IllegalArgumentException, CommunicationException
		{

		// Any other context type, including null, fails the instanceof test and is rejected.
		if(context instanceof SPIFeatureContext) {
			control.applyContext((SPIFeatureContext) context);
		} else {
			throw new IllegalArgumentException("Unsupported Feature Context.");
		}
		}


	public boolean initialize()
		{
		return true;
		}



	public String getDisplayName()
		{
		return( NbBundle.getMessage( SPIFeature.class, "TTL_SPI" ) );
		}
	public String getName()
		{
		return( NbBundle.getMessage( SPIFeature.class, "TNM_SPI" ) );
		}

	public String getDescription()
		{
		return feature.getFeatureDescription();
		}

	public String getComplexDescription()
		{
		throw new UnsupportedOperationException( "Not supported yet." );
		}

	/**
	 * bytesToSend is null until a context has been applied, so applyContext must run before the
	 * first call. The same bytes go out on every call until another context replaces them.
	 */
	public Data getData() throws DataAcquisitionException
		{
		// Sends the bytes set by the last applied context
		byte[] retval = feature.doSPITransfer(0, 0, bytesToSend, bytesToSend.length);
		return(new RawByteData(retval, new Timestamp() ) );
		}
	

	public Data getDataExample()
		{
		// A zero-length payload that only shows the type of data produced.
		return( new RawByteData( new byte[0], 
				new Timestamp() ) );
		}

	public FeatureControlPanel[] getControls()
		{
		// Each call makes a new non-master panel, whose applyContext changes only its own text
		// field.
		return(new FeatureControlPanel[]{new SPIFeatureControl( this, false )});
		}

	public FeatureControlPanel[] getMasterControls()
		{
		// Always the same instance created in the constructor.
		return(new FeatureControlPanel[]{control});
		}




	public boolean deinitialize()
		{
		// Nothing to do...
		return true;
		}

	public void loadPersistence( int id )
		{
		// Nothing...
		}

	public void savePersistence( int id )
		{
		// Nothing...
		}

	public AcquisitionAccessoryFeatures getAcquisitionAccessoryFeatureTypes()
		{
		return( new AcquisitionAccessoryFeatures() );
		}

	public AcquisitionExcludedFeatures getAcquisitionExcludedFeatureTypes()
		{
		AcquisitionExcludedFeatures retval = new AcquisitionExcludedFeatures();

		// Base features that are not compatible with acquisition
		retval.addExcludedFeatureType( OOISpectrometerFeature.class, false );
		// Six feature types in all are listed, each added with false as its flag.
		retval.addExcludedFeatureType( AcquisitionDelayFeature.class, false );
		retval.addExcludedFeatureType( SingleStrobeFeature.class, false );
		retval.addExcludedFeatureType( ContinuousStrobeFeature.class, false );
		retval.addExcludedFeatureType( I2CFeature.class, false );
		retval.addExcludedFeatureType( ThermoElectricFeature.class, false );

		return(retval);
		}

	public AcquisitionReadiness getAcquisitionReadiness()
		{
		// Always reports ready, with no reasons given.
		return( new AcquisitionReadiness( true, null, null ) );
		}

	public Integer getDefaultDelayAcquisition()
		{
		return( new Integer( 1000 ) );
		}



	private SPIFeatureControl control = null;
	/**
	 * Package-private so that SPIFeatureControl can write it. It holds the array reference from
	 * the last applied context.
	 */
	byte[] bytesToSend = null;
}
