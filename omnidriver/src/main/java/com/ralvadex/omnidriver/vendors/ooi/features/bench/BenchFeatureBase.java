/*
 * Supplies the parts of a bench feature that do not depend on how bench data is read: the feature
 * family, a description looked up from a resource bundle, and an adapter for the API layer.
 * Subclasses still provide getNumberOfFeatures and getBenchProperties, and share the lock object
 * passed to the constructor.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.bench;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOIBenchFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.ooiutils.readers.BundleReader;

public abstract class BenchFeatureBase extends FeatureImpl implements BenchFeature {

   public BenchFeatureBase( Module moduleDescriptor, Object synchObject, ProtocolHelper protocolHelpers[] ) {
      super( moduleDescriptor, synchObject, protocolHelpers );
   }

   public FeatureFamily getFeatureFamily() {
      synchronized( synchObject ) { return FeatureFamilies.OOI_BENCH_FEATURE; }
   }

   public String getFeatureDescription() {
     // The description is fetched from the bundle on each call using the key held in
     // BenchFeatureTXT.
     synchronized( synchObject ) { return BundleReader.getMessage( BenchFeatureBase.class, BenchFeatureBase.BenchFeatureTXT ); }
   }

   /**
    * Builds a new adapter on every call around this feature and the given protocol, bus and device
    * helper; unlike the other methods, no lock is taken.
    */
   public FeatureInterface getFeatureInterface( Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface ) {
      return new OOIBenchFeatureAdapter( this, protocol, bus, deviceInterface );
   }
   private static final String BenchFeatureTXT = "TXT_BenchFeatureDescription";
}
