/*
 * Shared string keys that name feature context settings, grouped loosely by device or function. No
 * two constants share a value, so each key stays distinct when matched by string. Several constant
 * names differ from their stored strings: numberOfSpectraPacked holds "numberOfSpectraKey" and
 * throughputEnable holds "throughputEnableKey". Code that compares or persists keys must use the
 * value, not the Java name.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features;

/**
 * Interface fields are implicitly public, static and final, so any class that implements this
 * interface can use the names unqualified.
 */
public interface FeatureContextKeys
{
    static final java.lang.String shutterStateKey = "shutterState";
    static final java.lang.String strobeLampEnableKeyBase = "strobeLampEnable";
    static final java.lang.String pulseWidthKey = "pulseWidthKey";
    static final java.lang.String holdOffKey = "holdOffKey";
    static final java.lang.String singleStrobeEnable = "singleStrobeEnable";
    static final java.lang.String continuousStrobeEnable = "continuousStrobeEnable";
    static final java.lang.String strobeMicrosecondsKey = "strobeMicrosecondsKey";
    /**
     * The constant name is short but its stored string is the longer
     * "electricDarkCorrectionEnabled", the same pattern as the three correction keys below.
     */
    static final java.lang.String edarkKey = "electricDarkCorrectionEnabled";
    static final java.lang.String baselineCorrectionKey = "baselineCorrectionEnabled";
    static final java.lang.String autosetIntegrationKey = "autosetIntegrationTime";
    static final java.lang.String nonlinearityKey = "nonlinearityCorrectionEnabled";
    static final java.lang.String strayLightKey = "strayLightCorrectionEnabled";
    static final java.lang.String triggerModeKey = "triggerMode";
    static final java.lang.String tecEnabledKey = "tecEnabledKey";
    static final java.lang.String tecFanEnabledKey = "tecFanEnabledKey";
    static final java.lang.String detectorSetPointKey = "detectorSetPointKey";

    /**
     * These three values carry a device prefix inside the string itself, unlike most other keys.
     */
    static final java.lang.String visBulbEnabledKey = "USBISSUVVISvisibleBulbEnabled";
    static final java.lang.String uvLampIntensityKey = "USBISSUVVISuvLampIntensity";
    static final java.lang.String ls450pulsedModeKeyBase = "USBLS450pulsedMode";

    static final java.lang.String acquisitionDelayKey = "acquisitionDelay";
    static final java.lang.String highGainModeKeyBase = "highGainMode";

    static final java.lang.String bulbDescription = "bulbDescription";
    static final java.lang.String bulbIntensity = "bulbIntensity";
    static final java.lang.String bulbEnable = "bulbEnable";

    static final java.lang.String resolutionModeKey = "resolutionMode";

    static final java.lang.String internalTriggerPeriodKey = "internalTriggerPeriod";

    static final java.lang.String triggerSourceKey = "triggerSource";

    static final java.lang.String gpioAltFunctionKey = "gpioAltFunctionKey";
    static final java.lang.String gpioOutputEnableKey = "gpioOutputEnableKey";
    static final java.lang.String gpioValueKey = "gpioValueKey";
    /**
     * Name and value differ here: analogDCVoltageOutKey holds "analogOutVDC".
     */
    static final java.lang.String analogDCVoltageOutKey = "analogOutVDC";

    static final java.lang.String storingDarkKey = "storingDark";

    static final java.lang.String xAxisChangeKey = "xAxisChange";
    static final java.lang.String dataBufferCapacityKey = "dataBufferCapacity";
    static final java.lang.String dataBufferClearKey = "dataBufferClear";

    static final java.lang.String averagingAbortKey = "averagingAbort";

    // some additional entries for benchtop context
    static final java.lang.String laserPowerKey = "laserPower";
    /**
     * The Key suffix is not consistent in this group: laserPower, laserRasterToggle and
     * laserRefSpectrum have none, while laserLevelKey and laserApertureWarnKey do. A key can't be
     * derived from a constant name by adding a suffix.
     */
    static final java.lang.String laserLevelKey = "laserLevelKey";
    static final java.lang.String laserRasterToggleKey = "laserRasterToggle";
    static final java.lang.String laserApertureWarnKey = "laserApertureWarnKey";
    static final java.lang.String laserRefSpectrum = "laserRefSpectrum";

    // for STS & QEP & any other discrete diode
    static final java.lang.String cleanPeaksKey = "cleanPeaksKey";
    static final java.lang.String fpgaBufferKey = "fpgaBufferKey";

    // for Flame
    static final java.lang.String ledStatusEnableKey = "ledStatusEnableKey";
    /**
     * In this group each stored string equals its constant name exactly.
     */
    static final java.lang.String libMatchingEnableKey = "libMatchingEnableKey";
    static final java.lang.String calibratingEnableKey = "calibratingEnableKey";
    static final java.lang.String wavelengthCoeffsKey =  "wavelengthCoeffsKey";
    static final java.lang.String offsetAdjustmentKey =  "offsetAdjustmentKey";
    static final java.lang.String saturateAdjustmentKey = "saturateAdjustmentKey";
    static final java.lang.String decoupleEdcNlcKey = "decoupleEdcNlcKey";

    // for multichannel
    static final java.lang.String numberOfSpectraPacked = "numberOfSpectraKey";

    // for Dobot
    static final java.lang.String throughputEnable = "throughputEnableKey";

    // for Bluetooth
    static final java.lang.String bluetoothPinKey = "bluetoothPinKey";

    // for Ocean SR
    static final java.lang.String cdsKey = "cdsKey";

}
