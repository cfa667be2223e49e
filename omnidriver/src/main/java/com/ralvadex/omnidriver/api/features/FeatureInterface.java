package com.ralvadex.omnidriver.api.features;

import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;

/**
 * The base interface which all Features shall extend.
 */
public interface FeatureInterface {

    /**
     * Returns the internal identification for the feature.
     *
     * @return int Feature ID.
     */
    public int getModuleID();

    /**
     * Get the module description.
     *
     * @return String The description.
     */
    public String getModuleDescription();

    /**
     * Returns the family which the feature belongs to.
     *
     * @return FeatureFamily Feature family.
     */
    public FeatureFamily getFeatureFamily();

    /**
     * Get the feature description.
     *
     * @return String The description.
     */
    public String getFeatureDescription();

    /**
     * Returns true if this is a primary feature, which represents the
     * specific device, and serves as a handle for the device.   Returns false if
     * this is a feature that must be associated with a primary feature in order
     * to have context on which device this represents.   An example is all of the
     * peripheral features, such as <code>SingleStrobeFeatureInterface</code>.
     *
     * @return True if this is the primary feature, false if an extension of the primary feature.
     */
    public boolean isPrimaryFeature();

    /**
     * Returns whether this feature recommends auto-acquisition when present.
     *
     * @return If true, the feature recommends auto-acquisition.
     */
    public boolean isAutoAcquireRecommended();

    /**
     * Returns the name of the aggregate feature to which this feature may belong, if
     * any.  Return empty of there is no aggregate, which is the most common case.
     *
     * @return The aggregate identifier, if any.  Returns empty if there is no aggregation.
     */
    public String getAggregate();

}
