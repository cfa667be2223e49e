/*
 * Dispatches a persistence mode to a new ProcessSave or ProcessLoad. It chooses the
 * named-experiment or default operation by whether an experiment name has been set. The name is
 * static and shared by every instance, while state and device belong to one instance.
 */
package com.ralvadex.oceanview.core.persistence;

import com.ralvadex.oceanview.driverlayer.interfaces.Device;

public class ProcessState {

    private PersistState state;
    private static String experimentName;
    private Device device;

    /**
     * The state is stored before the null check, so passing null clears it and does nothing else;
     * FIND, NORMAL and AUTO also do nothing.
     */
    public void runPersistence(PersistState state) {

        setState(state);
        if (null == state) {
            return;
        }
        switch (this.state) {
            // SAVE maps resources whether or not a name is set.
            case SAVE:
                new ProcessSave().mapResources();
                break;
            case SAVE_AS:
                if (null == experimentName) {
                    new ProcessSave().mapResources();
                } else {
                    new ProcessSave().saveExperiment(experimentName);
                }
                break;
            case NEW_SAVE:
                if (null == experimentName) {
                    new ProcessSave().mapResources();
                } else {
                    new ProcessSave().saveNewExperiment(experimentName);
                }
                break;
            case LOAD:
                if (null == experimentName) {
                    new ProcessLoad().loadDefaultExperiment();
                } else {
                    new ProcessLoad().loadExperiment(experimentName);
                }
                break;
            case RESCAN:
                // Without a name RESCAN rescans; with a name it loads that experiment exactly as
                // LOAD does.
                if (null == experimentName) {
                    new ProcessLoad().rescanExperiment();
                } else {
                    new ProcessLoad().loadExperiment(experimentName);
                }
                break;
            default:
                break;
        }

    }

    public PersistState getState() {
        return state;
    }

    public void setState(PersistState state) {
        this.state = state;
    }

    public String getExperimentName() {
        return experimentName;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    /**
     * Writes the static field, so the name set here is seen by every ProcessState instance.
     */
    public void setExperimentName(String experimentName) {
        ProcessState.experimentName = experimentName;
    }
}
