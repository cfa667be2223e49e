/*
 * Reads a spectrometer's bench details one value at a time through the protocol's
 * BenchPropertiesProtocolInterface and stores each under a localized key name. getBenchProperties
 * looks the interface up for the given protocol, then asks it in turn for the bench ID, serial
 * number, detector coating, grating, filter, slit width and fiber diameter, all while holding
 * synchObject. getModuleProperties repackages the same map as Properties for callers that want
 * module properties.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.bench;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.BenchPropertiesProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/** Implementation of BenchFeature that reads the bench properties through a
* BenchPropertiesProtocolInterface.  Properties that cannot be read are left out of the result.
*/
public class BenchFeatureImpl extends BenchFeatureBase
{

   public BenchFeatureImpl( Module moduleDescriptor,
                         Object synchObject,
                         ProtocolHelper protocolHelpers[] ) {
      super( moduleDescriptor, synchObject, protocolHelpers );
   }

   public int getNumberOfFeatures() { return 1; }

   /**
    * Each read has its own try block, so a ProtocolException from one value only drops that key
    * while the later reads still run. A device that answers none of them gives an empty map, not
    * an error; only a missing protocol implementation ends the call with an exception.
    */
   public Map<String,String> getBenchProperties( Protocol protocol, Bus bus ) throws FeatureException {
      synchronized( synchObject ) {
          Map<String,String> retval = new HashMap<String,String>();
          BenchPropertiesProtocolInterface bridge;
          // A failed lookup is rethrown as a new exception carrying this class's fixed message in
          // place of the original one.
          try { bridge = lookupProtocolImpl( protocol, BenchPropertiesProtocolInterface.class ); }
          catch( FeatureProtocolNotFoundException ex ) { throw new FeatureProtocolNotFoundException( notFoundErrVal ); }
          try { 
              // Keys come from the bundle for BenchFeatureImpl, so their text depends on the
              // loaded resources rather than on the literal names here.
              String benchID = bridge.readBenchID( bus );
              retval.put( BundleReader.getMessage( BenchFeatureImpl.class, "TXT_BenchID" ), benchID );
          } catch ( ProtocolException exception ) { ; }
          try { 
              String benchSerialNumber = bridge.readBenchSerialNumber( bus );
              retval.put( BundleReader.getMessage( BenchFeatureImpl.class, "TXT_BenchSerialNumber" ), benchSerialNumber );
          } catch(ProtocolException exception ) { ; }
          try { 
              String coating = bridge.readDetectorCoating( bus );
              retval.put( BundleReader.getMessage( BenchFeatureImpl.class, "TXT_BenchDetectorCoating" ), coating );
          } catch(ProtocolException exception ) { ; }
          try { 
              String grating = bridge.readGrating( bus );
              retval.put( BundleReader.getMessage( BenchFeatureImpl.class, "TXT_BenchGrating" ), grating );
          } catch(ProtocolException exception ) { ; }
          try { 
              String filter = bridge.readFilter( bus );
              retval.put( BundleReader.getMessage( BenchFeatureImpl.class, "TXT_BenchFilter" ), filter );
          } catch(ProtocolException exception ) { ; }
          try {
              // Slit width and fiber diameter come back as ints and are stored as decimal text, so
              // a slit of 25 microns appears as "25".
              int slit = bridge.readSlitWidthMicrons( bus );
              retval.put( BundleReader.getMessage( BenchFeatureImpl.class, "TXT_BenchSlitWidthMicrons" ), Integer.toString(slit) );
          } catch(ProtocolException exception ) { ; }
          try {
              int fiber = bridge.readFiberDiameterMicrons( bus );
              retval.put( BundleReader.getMessage( BenchFeatureImpl.class, "TXT_BenchFiberDiameterMicrons" ), Integer.toString(fiber) );
          } catch(ProtocolException exception ) { ; }
          return retval;
      }
   }
   
   /**
    * Copies every key and value from getBenchProperties into a fresh Properties. If that call
    * throws, an empty Properties is returned instead of passing the error on; the lock is taken
    * inside getBenchProperties, not here.
    */
   public Properties getModuleProperties( Protocol protocol, Bus bus ) {
        try { 
           Map<String,String> props = getBenchProperties( protocol, bus );
           Properties retval = new Properties();
            Iterator<String> iter = props.keySet().iterator(); 
           while( iter.hasNext() ) { 
               String key = iter.next(); 
               retval.setProperty( key, props.get( key ) ); 
            } 
           return retval; 
       } catch ( FeatureException fe ) { return new Properties(); }
   }
   private static final String notFoundErrVal = "Could not find matching protocol implementation for " +
                                                "serial number feature";
}
