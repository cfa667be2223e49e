package com.ralvadex.oceanview.core.interfaces;

import com.ralvadex.oceanview.driverlayer.interfaces.Driver;

/**
 * 
 * Listener for notification when the <code>DriverManager</code> discovers a new driver. 
 */
public interface DriverManagerListener {

    /**
     * A new driver was added.
     *
     * @param driver the new driver
     */
    void driverAdded(Driver driver);
  
  /**
   * A driver was removed.
   *
   * @param driver the removed driver
   */
  void driverRemoved(Driver driver);
}
