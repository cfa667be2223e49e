/*
 * Declares the operations of a feature that drives one or more variable filter steppers. Each
 * device call takes the protocol and bus to use and picks a filter by index. Callers can set and
 * read a step position, ask for the allowed position range, fetch optional marker text for a
 * position, and query power stage status.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.filter;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

public interface VariableFilterFeature extends Feature, FeatureInterfaceProvider {
    // These are the primary features needed
    public int getNumberOfFilters();
    public void setFilterPosition(Protocol protocol, Bus bus, int filterIndex, int position) throws FeatureException;
    /**
     * The value returned may be the last commanded position rather than a reading from the device,
     * so it should not be treated as a hardware readback.
     */
    public int getFilterPosition(Protocol protocol, Bus bus, int filterIndex) throws FeatureException;
    /**
     * Together with the maximum, this bounds the step numbers a caller should pass to
     * setFilterPosition for the same filter index.
     */
    public int getMinimumFilterPosition(Protocol protocol, Bus bus, int filterIndex) throws FeatureException;
    public int getMaximumFilterPosition(Protocol protocol, Bus bus, int filterIndex) throws FeatureException;

    // These are ancillary features that provide more detail for the filter position
    public boolean hasPositionMarkers(Protocol protocol, Bus bus, int filterIndex);
    /**
     * The position uses the same step numbering as setFilterPosition.
     */
    public String getPositionMarker(Protocol protocol, Bus bus, int filterIndex, int position) throws FeatureException;

    // provide power stage status
    public boolean getPowerStage(Protocol protocol, Bus bus) throws FeatureException;
}
