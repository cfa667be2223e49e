/*
 * Reads descriptive details of a device through the protocol's BenchLSPropsProtocolInterface: its
 * name, description, firmware version and manufacturing date, each stored under a localized key.
 * getBenchProperties does the lookup and the four reads while holding synchObject, and
 * getModuleProperties repackages the resulting map as Properties. The layout matches
 * BenchFeatureImpl, differing only in the protocol interface and the set of values read.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.bench;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.BenchLSPropsProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/** Implementation of BenchFeature that reads the device name, description, firmware version and
* manufacturing date through a BenchLSPropsProtocolInterface.
*/
public class BenchFeatureImpl_LS extends BenchFeatureBase {

    public BenchFeatureImpl_LS( Module moduleDescriptor, Object synchObject, ProtocolHelper protocolHelpers[] ) {
        super( moduleDescriptor, synchObject, protocolHelpers );
    }

    public int getNumberOfFeatures() { return 1; }

    /**
     * The four reads are independent: a ProtocolException from one is swallowed and only leaves
     * its key out, so a device that answers just the name request returns a one-entry map. Only a
     * failed protocol lookup makes this method throw.
     */
    public Map<String,String> getBenchProperties( Protocol protocol, Bus bus ) throws FeatureException {
        synchronized( synchObject ) {
            Map<String,String> retval = new HashMap<String,String>();
            BenchLSPropsProtocolInterface bridge;
            // A missing implementation is rethrown with this class's fixed message, and the
            // original exception is not kept.
            try { bridge = lookupProtocolImpl( protocol, BenchLSPropsProtocolInterface.class ); }
            catch( FeatureProtocolNotFoundException ex ) { throw new FeatureProtocolNotFoundException( notFoundErrVal ); }
            try {
                String prop = bridge.getDeviceName( bus );
                // Key text is looked up in the bundle for BenchFeatureImpl_LS, so callers see
                // whatever wording those resources hold.
                retval.put( BundleReader.getMessage( BenchFeatureImpl_LS.class, "TXT_BenchLSDeviceName" ), prop );
            } catch ( ProtocolException exception ) { ; }
            try {
                String prop = bridge.getDeviceDesc( bus );
                retval.put(BundleReader.getMessage( BenchFeatureImpl_LS.class, "TXT_BenchLSDeviceDesc" ), prop );
            } catch ( ProtocolException exception ) { ; }
            try {
                String prop = bridge.getDeviceFW( bus );
                retval.put(BundleReader.getMessage( BenchFeatureImpl_LS.class, "TXT_BenchLSDeviceFW" ), prop );
            } catch ( ProtocolException exception ) { ; }
            try {
                String prop = bridge.getDeviceMfgDate( bus );
                retval.put(BundleReader.getMessage( BenchFeatureImpl_LS.class, "TXT_BenchLSDeviceDate" ), prop );
            } catch ( ProtocolException exception ) { ; }
            return retval;
        }
    }

    /**
     * Copies the map key by key into a new Properties and falls back to an empty Properties on
     * FeatureException; locking happens inside getBenchProperties.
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
