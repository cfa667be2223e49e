/*
 * Provides the bench feature for modules whose bench details are kept in EEPROM slots, building on
 * the slot-reading base class instead of BenchFeatureBase, so it carries its own family,
 * description and adapter methods. getBenchProperties hands the work to a BenchFeatureParser,
 * which reads slots back through this object, and getModuleProperties turns the parsed map into
 * Properties.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.bench;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOIBenchFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.EEPROMSlotFeatureBase;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class BenchFeatureImpl_EEPROM extends EEPROMSlotFeatureBase implements BenchFeature
{

    public BenchFeatureImpl_EEPROM(Module moduleDescriptor, Object synchObject, ProtocolHelper[] helpers) 
    {
        super(moduleDescriptor, synchObject, helpers);
    }

    public FeatureFamily getFeatureFamily()
    {
        synchronized( synchObject )
        {
            return FeatureFamilies.OOI_BENCH_FEATURE;
        }
    }

    public String getFeatureDescription()
    {
        synchronized( synchObject )
        {
            return BundleReader.getMessage( BenchFeatureImpl_EEPROM.class, BenchFeatureImpl_EEPROM.BenchFeatureTXT );
        }
    }

    public int getNumberOfFeatures()
    {
        return 1;
    }

    public Map<String,String> getBenchProperties( Protocol protocol, Bus bus )
        throws FeatureException
    {
        synchronized( synchObject )
        {
            // A new parser is made on each call and given this object, whose readEEPROMSlot it
            // calls; because the lock is already held, the slot reads of one call do not
            // interleave with other code synchronized on the same object.
            BenchFeatureParser parser = new BenchFeatureParser( this );
            return parser.parse( protocol, bus );
        }
    }

    private static final String BenchFeatureTXT = "TXT_BenchFeatureDescription";

    /**
     * Same adapter as the non-EEPROM features use, built fresh on every call without taking the
     * lock.
     */
    public FeatureInterface getFeatureInterface( Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface )
    {
        return new OOIBenchFeatureAdapter( this, protocol, bus, deviceInterface );
    }

    /**
     * Walks the map's entries and copies each key and value into a new Properties; a
     * FeatureException from getBenchProperties yields an empty Properties. Keys are the literal
     * names the parser produced, such as Grating or Slit Size.
     */
    public Properties getModuleProperties( Protocol protocol, Bus bus ) 
    {
        try 
        { 
            Map<String,String> benchProps = getBenchProperties( protocol, bus );
            Properties retval = new Properties();
            Set<Map.Entry<String,String>> entries = benchProps.entrySet();
            Iterator<Map.Entry<String,String>> entryIter = entries.iterator();
            while( entryIter.hasNext() )
            {
                Map.Entry<String,String> entry = entryIter.next();
                retval.setProperty( entry.getKey(), entry.getValue() );
            }
            return retval; 
        } catch ( FeatureException fe ) { return new Properties(); }
    }
}
