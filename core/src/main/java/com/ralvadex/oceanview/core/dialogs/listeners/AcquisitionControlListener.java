package com.ralvadex.oceanview.core.dialogs.listeners;

import com.ralvadex.oceanview.core.dialogs.events.AcquisitionFeatureRemovedEvent;
import com.ralvadex.oceanview.core.dialogs.events.AcquisitionKilledEvent;
import com.ralvadex.oceanview.core.dialogs.events.ActivityStateChangedEvent;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.connector.Connector;
import com.ralvadex.oceanview.driverlayer.feature.FeatureIdentifier;

/**
 * Receives state, kill and feature-removal events from acquisition controls. It also reports the
 * acquisition, main feature, slot and scene it is bound to.
 */
public interface AcquisitionControlListener 
{

    public void acquisitionStateChanged(ActivityStateChangedEvent evt);

    public void acquisitionKilled(AcquisitionKilledEvent evt);

    public void acquisitionFeatureRemoved(AcquisitionFeatureRemovedEvent evt);

    /**
     * The method name is spelled this way, so implementors must match it exactly.
     */
    public DeviceAcquisitionNode getAcquisistion();

    public FeatureIdentifier getMainFeatureID();

    /**
     * Returns the source (slot) id of this class mini graph.  This is
     * different from the acquisition ID!
     */
    public int getSourceID();

    /**
     * Returns the scene in which this class resides
     */
    public Connector getScene();
}
