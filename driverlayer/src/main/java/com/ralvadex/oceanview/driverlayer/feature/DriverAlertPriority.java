package com.ralvadex.oceanview.driverlayer.feature;

/**
 * Driver alerts can be set to INFO, NORMAL, WARNING, ERROR, and DEAD.  DEAD is
 * the highest type of error.
 */
public enum DriverAlertPriority
{
  /**
   * Declared in rising severity; ordinal() and compareTo() follow this order, so adding or moving
   * a constant changes comparisons.
   */
  INFO, NORMAL, WARNING, ERROR, DEAD;
}
