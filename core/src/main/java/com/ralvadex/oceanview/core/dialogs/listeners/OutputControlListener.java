package com.ralvadex.oceanview.core.dialogs.listeners;

import com.ralvadex.oceanview.core.dialogs.events.AcquisitionKilledEvent;
import com.ralvadex.oceanview.core.dialogs.events.ActivityStateChangedEvent;
import com.ralvadex.oceanview.core.node.connector.Connector;
import com.ralvadex.oceanview.core.node.output.DeviceOutputControlNode;

/**
 * The output-control counterpart of AcquisitionControlListener. Kills reuse
 * AcquisitionKilledEvent, and getOutputID is a slot id, not an acquisition id.
 */
public interface OutputControlListener {

    public void outputControlStateChanged(ActivityStateChangedEvent evt);

    public void outputControlKilled(AcquisitionKilledEvent evt);

    DeviceOutputControlNode getOutputControlNode();

    /**
     * @return the source (slot) id of this output control
     */
    int getOutputID();

    /**
     * @return the graph (scene) in which this output control node resides
     */
    Connector getScene();
}
