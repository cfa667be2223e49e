package com.ralvadex.oceanview.core.node.view.interfaces;

import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.feature.FeatureIdentifier;
import com.ralvadex.oceanview.driverlayer.interfaces.DataProducer;
import com.ralvadex.oceanview.driverlayer.interfaces.Feature;
import com.ralvadex.oceanview.driverlayer.interfaces.PropertyDescriptor;

import org.openide.nodes.Node;

/**
 * This class will determine what kind of data display is needed
 * 
 * 
 */
public class DisplayTypes {

	private DisplayMethod method;
	/**
	 * The identifier of the source device
	 */
	private int sourceID;
	/**
	 * The identifier of the data producing feature
	 */
	private FeatureIdentifier featureID;
	/**
	 * The actual data producer in the system
	 */
	private Feature target;

	/**
	 * Parametized constructor to set the sourceID
	 * 
	 * @param sourceID the identifier of the source device
	 * @param featureIDName the identifier of the data producing feature
	 */
	public DisplayTypes(int sourceID, FeatureIdentifier featureIDName) {
		this.sourceID = sourceID;
		this.featureID = featureIDName;
		// The display method is chosen once here; later changes to the device's features are not
		// picked up.
		determineDisplay();
	}

	/**
	 * Determines what kind of data display is needed based on a data example
	 */
	private void determineDisplay() {
            // Set first so that every early return or caught failure leaves the two-dimensional
            // graph display in place.
            method = DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY;
            DeviceNode device = SourceManager.lookupNode(sourceID);

            Node dNode = device;
            if (null == dNode){
                return;
            }
            // The first DataProducer that is not a PropertyDescriptor and has a matching
            // identifier wins; later duplicates are ignored.
            for (Feature f : device.getFeatures()) {
                if (!(f instanceof PropertyDescriptor)
                    && (f instanceof DataProducer)) {
                    if (f.getIdentifier().equals(featureID)) {
                        target = f;
                        break;
                    }
                }
            }
            if (device.getFeatures().size() < 1){
                return;
            }
            // If features exist but none matches, target is null and the call below throws
            // NullPointerException, which the catch turns into the default.
            DataProducer dp = (DataProducer)target;
            try{
                Data temp = dp.getDataExample();
                method = temp.getPreferredDisplayMethod();
            }
            catch(Exception exc){
                // keep the default display method
            }
            
	}

	/**
	 * Get the display method to use for this spectrometer
	 * 
	 * @return The display method for this spectrometer
	 */
	public DisplayMethod getMethod() {
		return method;
	}

}
