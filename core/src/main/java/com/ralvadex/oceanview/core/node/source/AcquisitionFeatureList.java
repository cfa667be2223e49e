package com.ralvadex.oceanview.core.node.source;

import com.ralvadex.oceanview.core.node.acquisition.AcquisitionIdentifier;
import com.ralvadex.oceanview.core.persistence.FeatureVisibility;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.feature.FeatureIdentifier;
import com.ralvadex.oceanview.driverlayer.interfaces.DataProducer;
import com.ralvadex.oceanview.driverlayer.interfaces.Feature;
import com.ralvadex.oceanview.driverlayer.utility.AcquisitionAccessoryFeatures;
import com.ralvadex.oceanview.driverlayer.utility.AcquisitionExcludedFeatures;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * The AcquisitionFeatureList class holds the list of features associated with
 * a particular acquisition.
 */
public class AcquisitionFeatureList {
	/**
	 * Builds a new feature list from a list of features and the ID of the main feature. The ID of
	 * the acquisition is null initially and should be set shortly after creation.
	 * @param features a list of features associated with some device
	 * @param mainFeatureID the ID of the main feature.
	 * @return the list
	 */
	public static AcquisitionFeatureList buildFeatureList( final List<Feature> features, final FeatureIdentifier mainFeatureID ) {
		// The first feature whose identifier equals mainFeatureID becomes the main feature, and
		// any later feature with the same identifier is not treated as main.
		Feature mainFeature = null;
		for ( Feature f : features ) {
			if ( f.getIdentifier().equals(mainFeatureID) ) {
				mainFeature = f;
				break;
			}
		}
		// A list is never built without a main feature, so a wrong ID fails here rather than
		// later.
		if ( null == mainFeature ) {
			throw new IllegalArgumentException("Main feature not included in feature list");
		}
		// These two sets decide which features are dropped and which start visible. Both come from
		// the main feature, not from each feature itself.
		AcquisitionAccessoryFeatures accessoryClasses;
		AcquisitionExcludedFeatures excludedClasses;
		if ( mainFeature instanceof DataProducer ) {
			DataProducer dataProducer = (DataProducer) mainFeature;
			accessoryClasses = dataProducer.getAcquisitionAccessoryFeatureTypes();
			excludedClasses = dataProducer.getAcquisitionExcludedFeatureTypes();
		}
		else { // no producer, so no associations or exclusions
			accessoryClasses = new AcquisitionAccessoryFeatures();
			excludedClasses = new AcquisitionExcludedFeatures();
		}
		int id = 0;
		Vector<Element> entries = new Vector<>();
		for ( Feature f : features ) {
			// check for exclusion first, so an excluded feature is dropped even if it is also a recommended accessory
			if ( !excludedClasses.isExcluded(mainFeature, f) ) {
				// Only the main feature and its recommended accessories start visible. Every other
				// feature that is not excluded is still kept, but inactive. Input order is
				// preserved.
				boolean visible = false;
				if ( f.equals(mainFeature) ) {
					visible = true;
				}
				else {
					if ( accessoryClasses.isRecommendedAccessory(mainFeature, f) ) {
						visible = true;
					}
				}
				entries.add(new Element(f,visible));
			}
		}
		// The acquisition ID is still null here, so the caller must call setAcquisitionID.
		return new AcquisitionFeatureList(entries,mainFeatureID);
	}

	/**
	 * Construct an AcquisitionFeatureList from a set of features and persistence data.
	 * @param acqID the Acquisition identifier
	 * @param features the list of available features
	 * @param mainFeatureID the ID of the main feature.
	 * @param fVisible the FeatureVisibility entries, ultimately from persistence.
	 * @return a completely built list.
	 */
	public static AcquisitionFeatureList buildPersistedFeatureList( final AcquisitionIdentifier acqID, final List<Feature> features, final FeatureIdentifier mainFeatureID, final FeatureVisibility[] fVisible ) {
		Vector<Element> entries = new Vector<>();
		// The result follows the order of fVisible, not of features. A feature with no persisted
		// entry is dropped. A key that appears twice in fVisible adds the matching feature twice.
		for ( int v = 0 ; v < fVisible.length ; v++ ) {
			for ( int featureIndex = 0 ; featureIndex < features.size() ; featureIndex++ ) {
				Feature current = features.get(featureIndex);
				if ( current.getIdentifier().getPersistenceKey().equals(fVisible[v].getId() )) {
					// Persistence is loaded before the Element is built, because Element reads the
					// feature's control panels when it is constructed.
					current.loadPersistence(acqID.getIdentifier());
					entries.add(new Element(current,fVisible[v].isVisible()));
				}
			}
		}
		AcquisitionFeatureList retval = new AcquisitionFeatureList(entries,mainFeatureID);
		retval.setAcquisitionID(acqID);
		return retval;
	}

	/**
	 * Constructor
	 */
	private AcquisitionFeatureList( final List<Element> entries, final FeatureIdentifier main ) {
		// Only the element references are copied, so later changes to the caller's list do not
		// affect this one.
		featureEntries.addAll(entries);
		mainFeatureID = main;
	}

	/**
	 * @return the associated Acquisition ID
	 */
	public AcquisitionIdentifier getAcquisitionID() {
		return acquisitionID;
	}

	/**
	 * Set the acquisition ID for this feature list
	 * @param acquisitionID the Id to use
	 */
	public void setAcquisitionID( AcquisitionIdentifier acquisitionID ) {
		this.acquisitionID = acquisitionID;
	}

	/**
	 * @return a list of the features which make up this set
	 */
	public List<Element> getElements() { return featureEntries; }

	/**
	 * @return The identifier of the main feature.
	 */
	public FeatureIdentifier getMainFeature() { return mainFeatureID; }

	/**
	 * Marks a list rebuilt from a saved project.
	 */
	public void setFeatureFromSavedSchema( boolean fromSavedSchema ) { this.featureFromSavedSchema = fromSavedSchema; }

	/**
	 * The Element class represents an individual feature within this feature list
	 */
	public static class Element {
		/**
		 * Control panels are read once, here. A null array from getControls leaves the list empty.
		 */
		Element( Feature f, boolean act ) {
			feature = f;
			active = act;
			FeatureControlPanel [] panels = feature.getControls();
			if ( null != panels ) {
				controls.addAll(Arrays.asList(panels));
			}
		}
		public Feature getFeature() { return feature; }
		public FeatureIdentifier getFeatureID() {
			return feature.getIdentifier();
		}


		public boolean isActive() { return active; }
		public void setActive ( boolean active ) { this.active = active; }
		/**
		 * This returns the live vector, not a copy.
		 */
		public List<FeatureControlPanel> getControls() { return controls; }
		private boolean active;
		private final Feature feature;
		private Vector<FeatureControlPanel> controls = new Vector<>();
	}
	private Vector<Element> featureEntries = new Vector<Element>();
	private AcquisitionIdentifier acquisitionID = null;
	private final FeatureIdentifier mainFeatureID;
	private boolean featureFromSavedSchema = false;
}
