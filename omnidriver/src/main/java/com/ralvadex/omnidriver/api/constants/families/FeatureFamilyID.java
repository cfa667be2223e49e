package com.ralvadex.omnidriver.api.constants.families;

/**
 * In order to make sure that Features can be uniquely identified, the enumeration FeatureFamilyID 
 * defines all possible Feature Family ID's, which can be assigned to Features.
 * 
 * In order to uniquely identify a Feature, its Feature ID also has to be used in 
 * addition to the Feature Family ID.
 * 
 */
enum FeatureFamilyID {
    
    /**
     * Inserting, removing or reordering constants changes ordinal() and the order of values(), so
     * new families go at the end. The enum is package-private, so only code in this package can
     * name it. A Feature is identified by this family together with its Feature ID.
     */
    OOI_WAVELENGTH_CALIBRATION,
    OOI_WAVELENGTH_COEFFICIENT,
    OOI_NONLINEARITY_COEFFICIENT,
    OOI_SPECTROMETER,
    OOI_SERIAL_NUMBER,
    OOI_SHUTTER,
    OOI_STRAY_LIGHT_COEFFICIENT,
    OOI_EEPROM,
    OOI_STROBE_LAMP,
    OOI_LAMP,
    OOI_LOCKING_LAMP,
    OOI_FIRMWARE_VERSION,
    OOI_HARDWARE_REVISION,
    OOI_I2C_COMMUNICATION,
    OOI_SPI_COMMUNICATION,
    OOI_SINGLE_STROBE,
    OOI_CONTINUOUS_STROBE,
    OOI_ANALOG_VDC_OUT,
    OOI_ANALOG_VDC_IN,
    OOI_GPIO,
    OOI_THERMOELECTRIC,
    OOI_TEMPERATURE_SENSOR,
    OOI_ACQUISITION_DELAY,
    OOI_BAD_PIXEL_REMOVAL,
    OOI_AUTONULLING_CONFIGURATION,
    OOI_SATURATION_CONFIGURATION,
    OOI_HIGH_GAIN_MODE,
    OOI_USB_LS_450,
    OOI_OXYGEN_SENSOR,
    OOI_PRIVATE,
    OOI_BENCH,
    OOI_LS_BULB,
    OOI_LS_DEVICE,
    OOI_INTERNAL_TRIGGER,
    OOI_IRRAD_CALIBRATION,
    OOI_DATA_BUFFER,
    OOI_RAMAN_SPECTROMETER,
    OOI_LASER_POWER,
    OOI_LASER_TOGGLE,
    OOI_LASER_MINI,
    OOI_RASTER_POWER,
    OOI_APERATURE_WARN,
    OOI_RAMAN_LIBRARY,
    OOI_LED_STATUS,
    OOI_NETWORK_INTERFACE_PROVIDER,
    OOI_NETWORK_INTERFACE,
    OOI_ETHERNET,
    OOI_WIFI,
    OOI_IPV4,
    OOI_IPV4_MULTICAST,
    OOI_FIRMWARE,
    OOI_BATTERY,
    OOI_BLUETOOTH,
    OOI_CLOCK,
    OOI_ANALOG_AUTONULLING_CONFIGURATION,
    OOI_DETECTOR_TYPE_CONFIGURATION,
    OOI_DEVICE_IDENTIFICATION,
    OOI_THROUGHPUT,
    /**
     * A new constant needs a comma added after this last one.
     */
    OOI_DECOUPLE_CORRECTION 
    
}
