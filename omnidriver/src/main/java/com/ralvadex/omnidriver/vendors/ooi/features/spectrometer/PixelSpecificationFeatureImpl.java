/*
 * Answers each pixel-layout query by locking synchObject, finding the
 * PixelSpecificationProtocolInterface for the given protocol, and returning what that
 * implementation reads from the bus. The helpers array goes to the base class, and the lookup is
 * resolved there. If no implementation matches, a new FeatureProtocolNotFoundException with a
 * fixed message replaces the original. A ProtocolException becomes a FeatureException whose text
 * names the failed query and appends the protocol message. Nothing is cached, so every call goes
 * to the device. The feature reports itself under the private feature family.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.types.PixelIndexRange;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.PixelSpecificationProtocolInterface;

public class PixelSpecificationFeatureImpl extends FeatureImpl implements PixelSpecificationFeature {
   public PixelSpecificationFeatureImpl(Module moduleDescriptor, Object synchObject, ProtocolHelper[] helpers) {
      super(moduleDescriptor, synchObject, helpers);
   }

   /**
    * The initial 0 is never returned on failure, because both failure paths throw. The result is
    * the device's count, unchecked.
    */
   public int getNumberOfPixels(Protocol protocol, Bus bus) throws FeatureException {
      synchronized(this.synchObject) {
         int retval = 0;
         PixelSpecificationProtocolInterface iface = null;

         try {
            iface = this.lookupProtocolImpl(protocol, PixelSpecificationProtocolInterface.class);
         } catch (FeatureProtocolNotFoundException ex) {
            throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation for pixel specification feature");
         }

         try {
            retval = iface.getNumberOfPixels(bus);
            return retval;
         } catch (ProtocolException pe) {
            throw new FeatureException("Failed to get pixel count from device: " + pe.getMessage());
         }
      }
   }

   /**
    * Returns whatever array the protocol gives, with no copying, range checking or null check.
    */
   public PixelIndexRange[] getActivePixelRanges(Protocol protocol, Bus bus) throws FeatureException {
      synchronized(this.synchObject) {
         PixelIndexRange[] retval = null;
         PixelSpecificationProtocolInterface iface = null;

         try {
            iface = this.lookupProtocolImpl(protocol, PixelSpecificationProtocolInterface.class);
         } catch (FeatureProtocolNotFoundException ex) {
            throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation for pixel specification feature");
         }

         try {
            retval = iface.getActivePixelRanges(bus);
            return retval;
         } catch (ProtocolException pe) {
            throw new FeatureException("Failed to get active pixel indices from device: " + pe.getMessage());
         }
      }
   }

   /**
    * Same lookup-and-wrap sequence as the active-range query. Only the protocol method and the
    * failure text differ.
    */
   public PixelIndexRange[] getOpticalDarkPixelRanges(Protocol protocol, Bus bus) throws FeatureException {
      synchronized(this.synchObject) {
         PixelIndexRange[] retval = null;
         PixelSpecificationProtocolInterface iface = null;

         try {
            iface = this.lookupProtocolImpl(protocol, PixelSpecificationProtocolInterface.class);
         } catch (FeatureProtocolNotFoundException ex) {
            throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation for pixel specification feature");
         }

         try {
            retval = iface.getOpticalDarkPixelRanges(bus);
            return retval;
         } catch (ProtocolException pe) {
            throw new FeatureException("Failed to get optical dark pixel indices from device: " + pe.getMessage());
         }
      }
   }

   /**
    * Same lookup-and-wrap sequence as the other range queries, applied to the electronic-offset
    * ranges.
    */
   public PixelIndexRange[] getElectronicOffsetPixelRanges(Protocol protocol, Bus bus) throws FeatureException {
      synchronized(this.synchObject) {
         PixelIndexRange[] retval = null;
         PixelSpecificationProtocolInterface iface = null;

         try {
            iface = this.lookupProtocolImpl(protocol, PixelSpecificationProtocolInterface.class);
         } catch (FeatureProtocolNotFoundException ex) {
            throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation for pixel specification feature");
         }

         try {
            retval = iface.getElectronicOffsetPixelRanges(bus);
            return retval;
         } catch (ProtocolException pe) {
            throw new FeatureException("Failed to get electronic offset indices from device: " + pe.getMessage());
         }
      }
   }

   /**
    * Returns a constant without taking the lock.
    */
   public FeatureFamily getFeatureFamily() {
      return FeatureFamilies.OOI_PRIVATE_FEATURE;
   }

   /**
    * The description comes from the feature family, so it matches the family constant above.
    */
   public String getFeatureDescription() {
      return this.getFeatureFamily().getDescription();
   }
}
