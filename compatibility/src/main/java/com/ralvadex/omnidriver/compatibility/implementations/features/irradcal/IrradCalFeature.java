/*
 * Adapts an IrradCalFeatureInterface to the special-request mechanism so that irradiance
 * calibrations can be read from or written to a device. specialDeviceRequest accepts only
 * IrradianceCalibrationRequest objects and sends READ actions to readCalibration and WRITE actions
 * to writeCalibration. Both helpers work on the calibration object carried by the request: the
 * read fills it from the device, and the write copies it onto the device. The spectrometer feature
 * is used only during a read, to supply wavelengths for the x axis.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.irradcal;

import com.ralvadex.oceanview.driverlayer.data.named.MicroJoulesPerCount;
import com.ralvadex.oceanview.driverlayer.data.named.Wavelengths;
import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.oceanview.driverlayer.interfaces.SpecialDeviceRequestExecutor;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.IrradCalSpecialFeature;
import com.ralvadex.oceanview.driverlayer.special.IrradianceCalibrationRequest;
import com.ralvadex.oceanview.driverlayer.special.SpecialDeviceRequest;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.features.IrradCalFeatureInterface;
import com.ralvadex.omnidriver.api.features.OOISpectrometerFeatureInterface;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;

import org.openide.util.NbBundle;

public class IrradCalFeature extends OmniDriverDeviceFeature<IrradCalFeatureInterface> implements SpecialDeviceRequestExecutor, IrradCalSpecialFeature {

    /**
     * Source of the calibration's x-axis wavelengths in readCalibration; if it is null, the call
     * throws and the pixel-index fallback is used instead.
     */
    private OOISpectrometerFeatureInterface spectrometer;

    public IrradCalFeature(DeviceInterface device, IrradCalFeatureInterface feat, Module mod, OOISpectrometerFeatureInterface spec) {
        super(device, feat, mod);

        // make sure the feature isn't null
        if (null == feat) throw new NullPointerException("FeatureInterface object cannot be null.");

        this.feature = feat;

        this.spectrometer = spec;
    }

    public boolean initialize() {
        return true;
    }

    public String getDescription() {
       return feature.getFeatureDescription();
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(IrradCalFeature.class,"TNM_IrradCal");
    }

    @Override
    public String getDisplayName() {
        return NbBundle.getMessage(IrradCalFeature.class,"TTL_IrradCal");
    }

    @Override
    public String getComplexDescription() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public FeatureControlPanel[] getControls() {
        return new FeatureControlPanel [] {};
    }
    
    @Override
    public FeatureControlPanel[] getMasterControls() {
		return new FeatureControlPanel[] {};
    }

    public boolean deinitialize() {
        return true;
    }

    public void loadPersistence(int i) { }

    public void savePersistence(int i) { }
    
    @Override
    public boolean specialDeviceRequest(SpecialDeviceRequest req) throws IllegalArgumentException, CommunicationException {
        // Any other request type is rejected with an exception rather than a false return.
        if( false == req instanceof IrradianceCalibrationRequest )
            throw new IllegalArgumentException("Unexpected request type: " + req.getClass().getName());
        
        IrradianceCalibrationRequest request = (IrradianceCalibrationRequest)req;
        IrradianceCalibrationRequest.Action action = request.getAction();
        IrradianceCalibrationRequest.IrradianceCalibration calibration = request.getCalibration();
        
        // The returned value only shows whether the action was recognised: true follows any READ
        // or WRITE, even when the helper returns false. The outcome of a read is recorded in the
        // calibration's valid flag instead.
        if( IrradianceCalibrationRequest.Action.READ == action ) {
            readCalibration(calibration);
        }
        else if( IrradianceCalibrationRequest.Action.WRITE == action ) {
            writeCalibration(calibration);
        }
        else {
            return false;
        }
        
        return true;
    }
    /**
     * With no stored calibration, only the valid flag is cleared and the other fields are left as
     * they were. Otherwise the collection area (when present), the y-axis factors and the x-axis
     * values are attached.
     */
    private boolean readCalibration(IrradianceCalibrationRequest.IrradianceCalibration cal) {
        if( false == feature.hasIrradCalibration() ) {
            cal.setCalibrationValid(false);
            return false;
        }
        
        if( feature.hasCollectionArea() ) {
            double area = feature.readCollectionArea();
            cal.setCollectionArea(area);
        }
        
        double[] factors = feature.readIrradCalibration();
        MicroJoulesPerCount yAxis = new MicroJoulesPerCount(factors);
        cal.setYAxis(yAxis);
        
        double[] xAxisValues;
        
        try {
            xAxisValues = spectrometer.getWavelengthsNanometers();
        }
        catch (Exception ex) {
        	// Try and do the right thing here.  If for some reason we can't get
        	// the wavelengths from the spectrometer, lets fabricate values that
        	// allow the data to be mapped to the pixel level.  This assigns a
        	// number to each pixel (essentially an X value of i for Y value i)
        	xAxisValues = new double[factors.length];
        	// The fallback array matches the factor count, so with 3 factors the x axis is 0, 1, 2
        	// and every factor has an x value.
        	for( int i = 0; i < xAxisValues.length; ++i ) {
        		xAxisValues[i] = i;
        	}
        }
        Wavelengths xAxis = new Wavelengths(xAxisValues);
        cal.setXAxis(xAxis);
        
        // The flag is set only after both axes are attached, so a valid calibration always carries
        // both.
        cal.setCalibrationValid(true);
        
        return true;
    }
    private boolean writeCalibration(IrradianceCalibrationRequest.IrradianceCalibration cal) {
        // An invalid calibration leaves the device untouched.
        if( false == cal.isCalibrationValid() ) {
            return false;
        }
        
        try {
            // A missing y axis or elements that are not a double[] end in the catch below, which
            // returns before the collection area is touched.
            double[] yAxis = (double[])cal.getYAxis().getElements();
            
            feature.writeIrradCalibration(yAxis);
        }
        catch( NullPointerException | ClassCastException ex ) {
            return false;
        }
        
        // The area is either written or deleted, so the device's stored area always follows the
        // request's area flag.
        if( cal.isCollectionAreaValid() ) {
            feature.writeCollectionArea(cal.getCollectionArea());
        }
        else {
            feature.deleteCollectionArea();
        }
        
        return true;
    }
}
