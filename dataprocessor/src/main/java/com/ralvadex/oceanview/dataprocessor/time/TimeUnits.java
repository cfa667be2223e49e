/*
 * Represents time units from nanoseconds to weeks as a fixed set of shared constants, each holding
 * an ordered scale index and a singular/plural flag. getConversionFactor walks the multipliers
 * table between two scale indices to compute a ratio. toString turns the index and flag into a
 * localized label through the NetBeans message bundle. Equality and hashing look only at the
 * scale, so MINUTE and MINUTES compare equal.
 */
package com.ralvadex.oceanview.dataprocessor.time;

import org.openide.util.NbBundle;

/**
 * Time unit increments
 */
public class TimeUnits
{
  /**
   * Sentinel scale that getConversionFactor rejects; no constant built in the static block uses
   * it.
   */
  private static final int TIME_UNITS_UNDEFINED = 99;
  
  /**
   * Indices run from the smallest unit to the largest and also index the multipliers table.
   */
  private static final int TIME_UNITS_NANOSECONDS = 0;
  private static final int TIME_UNITS_MICROSECONDS = 1;
  private static final int TIME_UNITS_MILLISECONDS = 2;
  
  private static final int TIME_UNITS_SECONDS = 3;
  private static final int TIME_UNITS_MINUTES = 4;
  private static final int TIME_UNITS_HOURS = 5;
  private static final int TIME_UNITS_DAYS = 6;
  private static final int TIME_UNITS_WEEKS = 7;

  private int timeScale = TIME_UNITS_UNDEFINED;
  private boolean singular = false;
  
  public static TimeUnits NANOSECONDS = null;
  public static TimeUnits MICROSECONDS = null;
  public static TimeUnits MILLISECONDS = null;
  public static TimeUnits SECONDS = null;
  
  public static TimeUnits MINUTES = null;
  public static TimeUnits MINUTE = null;
  public static TimeUnits HOURS = null;
  public static TimeUnits HOUR = null;
  public static TimeUnits DAYS = null;
  public static TimeUnits DAY = null;
  public static TimeUnits WEEKS = null;
  public static TimeUnits WEEK = null;

  /**
   * Entry i holds how many units of index i-1 make one unit of index i, e.g. entry 4 is 60 seconds
   * per minute; the conversion loops never read entry 0.
   */
  private static long[] multipliers
  = new long[] { 1, 1000, 1000, 1000, 60, 60, 24, 7 };

  static {
    // The constructor is private, so these are the only instances; singular and plural forms share
    // one scale index.
    NANOSECONDS = new TimeUnits(TIME_UNITS_NANOSECONDS, false);
    MICROSECONDS = new TimeUnits(TIME_UNITS_MICROSECONDS, false);
    MILLISECONDS = new TimeUnits(TIME_UNITS_MILLISECONDS, false);
    SECONDS = new TimeUnits(TIME_UNITS_SECONDS, false);

    MINUTES = new TimeUnits(TIME_UNITS_MINUTES, false);
    MINUTE = new TimeUnits(TIME_UNITS_MINUTES, true);
    HOURS = new TimeUnits(TIME_UNITS_HOURS, false);
    HOUR = new TimeUnits(TIME_UNITS_HOURS, true);
    DAYS = new TimeUnits(TIME_UNITS_DAYS, false);
    DAY = new TimeUnits(TIME_UNITS_DAYS, true);
    WEEKS = new TimeUnits(TIME_UNITS_WEEKS, false);
    WEEK = new TimeUnits(TIME_UNITS_WEEKS, true);
  };

  private TimeUnits(int scale, boolean isSingular)
  {
    timeScale = scale;
    singular = isSingular;
  }

  /**
   * Only the scale is compared, so the singular flag never affects equality, and hashCode stays
   * consistent with this.
   */
  @Override
  public boolean equals(Object that)
  {
    if (that instanceof TimeUnits) {
      return timeScale == ((TimeUnits)that).timeScale;
    }
    return false;
  }

  @Override
  public int hashCode()
  {
    return timeScale;
  }

  /**
   * Returns how many numerator units fit in one denominator unit; equal scales skip both loops and
   * return 1.0, and a null argument throws NullPointerException when its field is read.
   */
  public static double getConversionFactor(TimeUnits numerator,
                                         TimeUnits denominator)
  {
    double retval = 1.0;
    if (TIME_UNITS_UNDEFINED == numerator.timeScale
     || TIME_UNITS_UNDEFINED == denominator.timeScale) {
      throw new IllegalArgumentException("Argument not a valid time scale.");
    }

    // Numerator is the larger unit: divide by each multiplier from one step above the denominator
    // up to the numerator, e.g. (SECONDS, MILLISECONDS) divides by entry 3, 1000, giving 0.001.
    if (denominator.timeScale < numerator.timeScale) {
      for (int i=denominator.timeScale + 1; i<=numerator.timeScale; i++) {
        retval /= multipliers[i];
      }
    } else if (denominator.timeScale > numerator.timeScale) {
      // Denominator is the larger unit: multiply stepping down toward the numerator, e.g.
      // (MINUTES, HOURS) multiplies by entry 5, 60, giving 60.
      for (int i=denominator.timeScale; i>numerator.timeScale; i--) {
        retval *= multipliers[i];
      }
    }

    return retval;
  }

  @Override
  public String toString()
  {
    // Plural labels exist for every scale including the sentinel, while singular labels exist only
    // for minutes through weeks, matching the singular constants.
    if (!singular) {
      switch(timeScale) {
      case TIME_UNITS_NANOSECONDS:
        return NbBundle.getMessage(TimeUnits.class, "LBL_time_scale_nanoseconds");
      case TIME_UNITS_MICROSECONDS:
        return NbBundle.getMessage(TimeUnits.class, "LBL_time_scale_microseconds");
      case TIME_UNITS_MILLISECONDS:
        return NbBundle.getMessage(TimeUnits.class, "LBL_time_scale_milliseconds");
      case TIME_UNITS_SECONDS:
        return NbBundle.getMessage(TimeUnits.class, "LBL_time_scale_seconds");
      case TIME_UNITS_MINUTES:
        return NbBundle.getMessage(TimeUnits.class, "LBL_time_scale_minutes");
      case TIME_UNITS_HOURS:
        return NbBundle.getMessage(TimeUnits.class, "LBL_time_scale_hours");
      case TIME_UNITS_DAYS:
        return NbBundle.getMessage(TimeUnits.class, "LBL_time_scale_days");
      case TIME_UNITS_WEEKS:
        return NbBundle.getMessage(TimeUnits.class, "LBL_time_scale_weeks");
      case TIME_UNITS_UNDEFINED:
        return NbBundle.getMessage(TimeUnits.class, "LBL_time_scale_undefined");
      }
    } else {
      switch(timeScale) {
      case TIME_UNITS_MINUTES:
        return NbBundle.getMessage(TimeUnits.class, "LBL_time_scale_minute");
      case TIME_UNITS_HOURS:
        return NbBundle.getMessage(TimeUnits.class, "LBL_time_scale_hour");
      case TIME_UNITS_DAYS:
        return NbBundle.getMessage(TimeUnits.class, "LBL_time_scale_day");
      case TIME_UNITS_WEEKS:
        return NbBundle.getMessage(TimeUnits.class, "LBL_time_scale_week");
      }
    }
    // An empty string comes back when no label key matches the scale and flag.
    return "";
  }
}
