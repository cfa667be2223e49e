package com.ralvadex.oceanview.driverlayer.interfaces;

import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;

import java.util.List;

/**
 * Simple Interface to provide DriverAlerts
 */
public interface DriverAlertProvider {

    /**
     * Returns Driver Alerts
     *
     * @return List of Alerts.
     */

    List<DriverAlert> getDriverAlerts();
}
