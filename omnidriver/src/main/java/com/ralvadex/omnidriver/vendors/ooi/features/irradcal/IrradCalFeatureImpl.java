package com.ralvadex.omnidriver.vendors.ooi.features.irradcal;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.IrradCalProtocolInterface;

/**
 * This class implements Feature-related functionality necessary to
 * read irradiance calibration data stored in a non-loadable
 * section of memory on the spectrometer.
 * @Program OmniDriver
 */
public class IrradCalFeatureImpl extends IrradCalFeatureBase {
    /**
     * Constructs an instance of this Feature with the specified module 
     * descriptor and lock object.
     * @param moduleDescriptor the descriptor for the Module on which this 
     * Feature was detected
     * @param obj the lock object used for mutlithreaded sychronization
     */
    public IrradCalFeatureImpl(Module moduleDescriptor, Object obj,
                               ProtocolHelper[] helpers) 
    {
        super(moduleDescriptor,obj,helpers);
    }

    /**
     * Reports whether the device holds an irradiance calibration. Like every method here, it runs
     * the protocol lookup and the device call under synchObject, so no other call sharing the lock
     * can run between them.
     */
    public boolean hasIrradCalibration(Protocol protocol, Bus bus) 
        throws FeatureException 
    {
        synchronized(synchObject) {
            IrradCalProtocolInterface ifc = null;
            try {
                // The lookup picks the protocol implementation that supports irradiance
                // calibration. If none matches, a new FeatureProtocolNotFoundException with a
                // fixed message is thrown in place of the caught one.
                ifc = lookupProtocolImpl(
                    protocol,IrradCalProtocolInterface.class);
            }
            catch(FeatureProtocolNotFoundException ex) {
                throw new FeatureProtocolNotFoundException(
                    "Could not find matching protocol implementation " + //$NON-NLS-1$
                    "to access irradiance calibration"); //$NON-NLS-1$
            }
        
            try {
                return ifc.hasIrradCal(bus);
            }
            catch(ProtocolException ex) {
                // A ProtocolException becomes a FeatureException that carries only its message
                // text, so callers see one exception type from every method here.
                throw new FeatureException("Caught protocol exception: " + //$NON-NLS-1$
                    ex.getMessage());
            }
        }
    }
            
    /**
     * Reads irradiance calibration data.
     * @param protocol the protocol to use when interacting with the module
     * @param bus the bus to use when interacting with the module
     * @return an array of floating point numbers representing
     * irradiance calibration data
     */
    public double[] readIrradCalibration(Protocol protocol, Bus bus) 
        throws FeatureException 
    {
        synchronized(synchObject) {
            IrradCalProtocolInterface ifc = null;
            try {
                ifc = lookupProtocolImpl(
                    protocol,IrradCalProtocolInterface.class);
            }
            catch(FeatureProtocolNotFoundException ex) {
                throw new FeatureProtocolNotFoundException(
                    "Could not find matching protocol implementation " + //$NON-NLS-1$
                    "to access irradiance calibration"); //$NON-NLS-1$
            }
        
            try {
                // The array is returned just as the protocol produced it; its length and contents
                // are decided there.
                return ifc.readIrradCal(bus);
            }
            catch(ProtocolException ex) {
                throw new FeatureException("Caught protocol exception: " + //$NON-NLS-1$
                    ex.getMessage());
            }
        }
    }
            
    /**
     * Writes irradiance calibration data.
     * @param protocol the protocol to use when interacting with the module
     * @param bus the bus to use when interacting with the module
     * @param data an array of floating point numbers representing 
     * irradiance calibration data
     */
    public void writeIrradCalibration(Protocol protocol, Bus bus, double[] data) 
        throws FeatureException 
    {
        synchronized(synchObject) {
            IrradCalProtocolInterface ifc = null;
            try {
                ifc = lookupProtocolImpl(
                    protocol,IrradCalProtocolInterface.class);
            }
            catch(FeatureProtocolNotFoundException ex) {
                throw new FeatureProtocolNotFoundException(
                    "Could not find matching protocol implementation " + //$NON-NLS-1$
                    "to access irradiance calibration"); //$NON-NLS-1$
            }
        
            try {
                // The data is passed to the protocol unchanged, with no length or null check at
                // this level.
                ifc.writeIrradCal(bus,data);
            }
            catch(ProtocolException ex) {
                throw new FeatureException("Caught protocol exception: " + //$NON-NLS-1$
                    ex.getMessage());
            }
        }
    }
            
    /**
     * Removes the stored calibration, with the same lookup and error mapping as the other methods.
     */
    public void deleteIrradCalibration(Protocol protocol, Bus bus) 
        throws FeatureException 
    {
        synchronized(synchObject) {
            IrradCalProtocolInterface ifc = null;
            try {
                ifc = lookupProtocolImpl(
                    protocol,IrradCalProtocolInterface.class);
            }
            catch(FeatureProtocolNotFoundException ex) {
                throw new FeatureProtocolNotFoundException(
                    "Could not find matching protocol implementation " + //$NON-NLS-1$
                    "to access irradiance calibration"); //$NON-NLS-1$
            }
        
            try {
                ifc.deleteIrradCal(bus);
            }
            catch(ProtocolException ex) {
                throw new FeatureException("Caught protocol exception: " + //$NON-NLS-1$
                    ex.getMessage());
            }
        }
    }
            
    /**
     * Reports whether a collection area value is stored on the device.
     */
    public boolean hasCollectionArea(Protocol protocol, Bus bus) 
        throws FeatureException 
    {
        synchronized(synchObject) {
            IrradCalProtocolInterface ifc = null;
            try {
                ifc = lookupProtocolImpl(
                    protocol,IrradCalProtocolInterface.class);
            }
            catch(FeatureProtocolNotFoundException ex) {
                // Unlike every other method here, a missing protocol implementation gives false
                // instead of an exception, so callers can probe for collection area support
                // without catching anything.
                return false;
            }
        
            try {
                return ifc.hasCollectionArea(bus);
            }
            catch(ProtocolException ex) {
                throw new FeatureException("Caught protocol exception: " + //$NON-NLS-1$
                    ex.getMessage());
            }
        }
    }
            
    /**
     * Reads collection area data.
     * @param protocol the protocol to use when interacting with the module
     * @param bus the bus to use when interacting with the module
     * @return the collection area value
     */
    public double readCollectionArea(Protocol protocol, Bus bus) 
        throws FeatureException 
    {
        synchronized(synchObject) {
            IrradCalProtocolInterface ifc = null;
            try {
                ifc = lookupProtocolImpl(
                    protocol,IrradCalProtocolInterface.class);
            }
            catch(FeatureProtocolNotFoundException ex) {
                throw new FeatureProtocolNotFoundException(
                    "Could not find matching protocol implementation " + //$NON-NLS-1$
                    "to access irradiance calibration"); //$NON-NLS-1$
            }
        
            try {
                return ifc.readCollectionArea(bus);
            }
            catch(ProtocolException ex) {
                throw new FeatureException("Caught protocol exception: " + //$NON-NLS-1$
                    ex.getMessage());
            }
        }
    }
            
    /**
     * Writes collection area data.
     * @param protocol the protocol to use when interacting with the module
     * @param bus the bus to use when interacting with the module
     * @param data the collection area value to write
     */
    public void writeCollectionArea(Protocol protocol, Bus bus, double data) 
        throws FeatureException 
    {
        synchronized(synchObject) {
            IrradCalProtocolInterface ifc = null;
            try {
                ifc = lookupProtocolImpl(
                    protocol,IrradCalProtocolInterface.class);
            }
            catch(FeatureProtocolNotFoundException ex) {
                throw new FeatureProtocolNotFoundException(
                    "Could not find matching protocol implementation " + //$NON-NLS-1$
                    "to access irradiance calibration"); //$NON-NLS-1$
            }
        
            try {
                // The value is passed to the protocol unchanged, with no range check at this
                // level.
                ifc.writeCollectionArea(bus,data);
            }
            catch(ProtocolException ex) {
                throw new FeatureException("Caught protocol exception: " + //$NON-NLS-1$
                    ex.getMessage());
            }
        }
    }
            
    /**
     * Removes the stored collection area. A missing protocol implementation still throws here,
     * unlike hasCollectionArea.
     */
    public void deleteCollectionArea(Protocol protocol, Bus bus) 
        throws FeatureException 
    {
        synchronized(synchObject) {
            IrradCalProtocolInterface ifc = null;
            try {
                ifc = lookupProtocolImpl(
                    protocol,IrradCalProtocolInterface.class);
            }
            catch(FeatureProtocolNotFoundException ex) {
                throw new FeatureProtocolNotFoundException(
                    "Could not find matching protocol implementation " + //$NON-NLS-1$
                    "to access irradiance calibration"); //$NON-NLS-1$
            }
        
            try {
                ifc.deleteCollectionArea(bus);
            }
            catch(ProtocolException ex) {
                throw new FeatureException("Caught protocol exception: " + //$NON-NLS-1$
                    ex.getMessage());
            }
        }
    }
}
