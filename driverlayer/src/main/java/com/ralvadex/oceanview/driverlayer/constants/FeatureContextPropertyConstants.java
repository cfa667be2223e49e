/*
 * Defines shared static FeatureContextProperty keys for acquisition settings. Each key pairs a key
 * string with a localized description from this class's resource bundle and the type its value
 * must have. Equality compares all three fields, so a property with the same key but different
 * text or type will not match these constants.
 */
package com.ralvadex.oceanview.driverlayer.constants;

import org.openide.util.NbBundle;

public class FeatureContextPropertyConstants {

    public static final FeatureContextProperty INTEGRATION_TIME_SECONDS = new FeatureContextProperty("integrationTimeSeconds", NbBundle.getMessage(FeatureContextPropertyConstants.class, "IntegrationTimeSecondsDesc"), Double.class);
    /**
     * Descriptions are looked up once, when this class initializes, so they reflect the locale in
     * effect at that moment.
     */
    public static final FeatureContextProperty BOXCAR_WIDTH = new FeatureContextProperty("boxcarWidth", NbBundle.getMessage(FeatureContextPropertyConstants.class, "BoxcarWidthDesc"), Integer.class);
    public static final FeatureContextProperty SCANS_TO_AVERAGE = new FeatureContextProperty("scansToAverage", NbBundle.getMessage(FeatureContextPropertyConstants.class, "ScansToAverageDesc"), Integer.class);
    public static final FeatureContextProperty XAXIS_LIST = new FeatureContextProperty("xAxis", NbBundle.getMessage(FeatureContextPropertyConstants.class, "xAxisDesc"), String.class);
    public static final FeatureContextProperty LASER_LEVEL= new FeatureContextProperty("LaserLevel",NbBundle.getMessage(FeatureContextPropertyConstants.class,"LaserLevelDesc"),Integer.class);
}
