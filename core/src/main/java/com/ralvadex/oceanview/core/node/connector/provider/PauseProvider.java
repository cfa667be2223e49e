/*
 * Holds one shared snapshot of the state each acquisition node had, so a pause can act only on
 * nodes that were in a given state. resolve must run first to fill the map from
 * AcquisitionManager's nodes; setStates then moves every node recorded with activeState to
 * afterState.
 */
package com.ralvadex.oceanview.core.node.connector.provider;

import com.ralvadex.oceanview.core.dialogs.events.ActivityState;
import com.ralvadex.oceanview.core.managers.AcquisitionManager;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * PauseProvider.java
 *
 * Singleton class that keeps up with which devices were in the PlayState and what they
 * should be set to when the PauseState is set.
 * 
 */
public class PauseProvider {

    private PauseProvider() {}

    public static PauseProvider getInstance() {
        return PauseProviderHolder.INSTANCE;
    }

    public Map<DeviceAcquisitionNode, ActivityState> getMap() {
        return map;
    }

    public void setMap(Map<DeviceAcquisitionNode, ActivityState> map) {
        this.map = map;
    }

    public void resolve()
    {
        // Clearing first drops nodes that no longer exist, so the map holds exactly the nodes of
        // the latest resolve.
        map.clear();

        for ( DeviceAcquisitionNode node : AcquisitionManager.getAllNodes() )
        {
            map.put( node, node.getAcquisitionState() );
        }
    }

    public void setStates( ActivityState activeState, ActivityState afterState )
    {
        // The filter tests the recorded state, not the node's current one, so a node changed since
        // resolve still follows the snapshot.
        map.entrySet().stream()
          .filter( e -> e.getValue() == activeState )
          .forEach ( e -> e.getKey().setAcquisitionState (afterState));
    }

    /**
     * The instance is created on the first getInstance call, by class initialization of this
     * holder.
     */
    private static class PauseProviderHolder {

        private static final PauseProvider INSTANCE = new PauseProvider();
    }

    private Map<DeviceAcquisitionNode, ActivityState> map = new HashMap<>();
}
