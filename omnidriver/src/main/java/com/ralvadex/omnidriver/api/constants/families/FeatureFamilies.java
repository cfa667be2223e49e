/*
 * Builds a fixed set of FeatureFamily constants. Each one pairs a FeatureFamilyID with a label and
 * a description string, both fetched through BundleReader.getMessage with this class passed as the
 * owner. The JVM runs the static initialisers in source order the first time any constant is
 * touched, so reading one field triggers every lookup in the file. Keys follow one pattern: LBL_
 * plus the id's constant name for the label, and TXT_ plus that name plus _Description for the
 * description. The field references never change after initialisation, so every caller gets the
 * same instances and strings for the life of the loaded class.
 */
package com.ralvadex.omnidriver.api.constants.families;

import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * Holds one FeatureFamily per FeatureFamilyID. Labels and descriptions are read from the resource
 * bundle once, at class initialisation. If a lookup throws there, the class fails to initialise and
 * none of these constants can be used.
 *
 * Each constant is named after its id with _FEATURE added, except OOI_APERTURE_WARN_FEATURE (id
 * OOI_APERATURE_WARN) and OOI_WAVELENGTH_COEFFICIENTS_FEATURE (id OOI_WAVELENGTH_COEFFICIENT).
 */
public class FeatureFamilies
{
    /**
     * The private constructor keeps outside code from creating instances. The fields below are
     * static, so reading them never needs an object of this class.
     */
    private FeatureFamilies() {   // constants holder, not instantiable
    }

    /**
     * This constant is first in source order, so its two lookups run first during class
     * initialisation. Worked example of the key pattern: id OOI_WAVELENGTH_CALIBRATION gives label
     * key LBL_OOI_WAVELENGTH_CALIBRATION and description key
     * TXT_OOI_WAVELENGTH_CALIBRATION_Description. Both getMessage calls return the same type, so
     * swapping the two keys would still compile and would put the description where the label
     * belongs. Keep the label as the second constructor argument and the description as the third,
     * in every entry.
     */
    public final static FeatureFamily OOI_WAVELENGTH_CALIBRATION_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_WAVELENGTH_CALIBRATION,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_WAVELENGTH_CALIBRATION"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_WAVELENGTH_CALIBRATION_Description")
    );

    /**
     * The bundle keys use the id's singular COEFFICIENT spelling, not the field's plural name.
     * Bundle entries for this family must therefore be LBL_OOI_WAVELENGTH_COEFFICIENT and
     * TXT_OOI_WAVELENGTH_COEFFICIENT_Description. Renaming the field would not change which
     * strings are read.
     */
    public final static FeatureFamily OOI_WAVELENGTH_COEFFICIENTS_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_WAVELENGTH_COEFFICIENT,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_WAVELENGTH_COEFFICIENT"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_WAVELENGTH_COEFFICIENT_Description")
    );

    /**
     * No constant refers to another. If one ever did, a field declared further down would still be
     * null when read here, because the initialisers run strictly in source order.
     */
    public final static FeatureFamily OOI_NONLINEARITY_COEFFICIENT_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_NONLINEARITY_COEFFICIENT,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_NONLINEARITY_COEFFICIENT"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_NONLINEARITY_COEFFICIENT_Description")
    );

    /**
     * Each constant calls BundleReader.getMessage twice, so initialisation does two lookups per
     * constant. Adding an entry adds two more keys that must resolve the first time the class is
     * used.
     */
    public final static FeatureFamily OOI_SPECTROMETER_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_SPECTROMETER,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_SPECTROMETER"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_SPECTROMETER_Description")
    );

    public final static FeatureFamily OOI_SERIAL_NUMBER_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_SERIAL_NUMBER,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_SERIAL_NUMBER"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_SERIAL_NUMBER_Description")
    );

    /**
     * Reading FeatureFamilyID.OOI_SHUTTER during this initialiser also initialises
     * FeatureFamilyID, if that has not already happened. Loading this class therefore pulls in the
     * id type as well.
     */
    public final static FeatureFamily OOI_SHUTTER_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_SHUTTER,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_SHUTTER"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_SHUTTER_Description")
    );

    public final static FeatureFamily OOI_STRAY_LIGHT_COEFFICIENT_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_STRAY_LIGHT_COEFFICIENT,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_STRAY_LIGHT_COEFFICIENT"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_STRAY_LIGHT_COEFFICIENT_Description")
    );

    /**
     * Each field is public static final, so its reference cannot be reassigned after
     * initialisation. Whether the FeatureFamily object itself can change depends on that class,
     * not on this one.
     */
    public final static FeatureFamily OOI_EEPROM_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_EEPROM,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_EEPROM"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_EEPROM_Description")
    );

    public final static FeatureFamily OOI_STROBE_LAMP_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_STROBE_LAMP,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_STROBE_LAMP"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_STROBE_LAMP_Description")
    );

    /**
     * OOI_STROBE_LAMP, OOI_LAMP and OOI_LOCKING_LAMP are three separate ids, each with its own key
     * pair. Sharing a word in their names does not make them share text or an object.
     */
    public final static FeatureFamily OOI_LAMP_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_LAMP,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_LAMP"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_LAMP_Description")
    );

    public final static FeatureFamily OOI_LOCKING_LAMP_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_LOCKING_LAMP,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_LOCKING_LAMP"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_LOCKING_LAMP_Description")
    );

    /**
     * This is distinct from OOI_FIRMWARE_FEATURE further down. The two use different ids,
     * different bundle keys and different objects.
     */
    public final static FeatureFamily OOI_FIRMWARE_VERSION_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_FIRMWARE_VERSION,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_FIRMWARE_VERSION"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_FIRMWARE_VERSION_Description")
    );

    public final static FeatureFamily OOI_HARDWARE_REVISION_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_HARDWARE_REVISION,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_HARDWARE_REVISION"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_HARDWARE_REVISION_Description")
    );

    /**
     * Each id name is used exactly as written, so the label key here is LBL_OOI_I2C_COMMUNICATION,
     * digit included.
     */
    public final static FeatureFamily OOI_I2C_COMMUNICATION_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_I2C_COMMUNICATION,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_I2C_COMMUNICATION"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_I2C_COMMUNICATION_Description")
    );

    public final static FeatureFamily OOI_SPI_COMMUNICATION_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_SPI_COMMUNICATION,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_SPI_COMMUNICATION"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_SPI_COMMUNICATION_Description")
    );

    public final static FeatureFamily OOI_SINGLE_STROBE_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_SINGLE_STROBE,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_SINGLE_STROBE"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_SINGLE_STROBE_Description")
    );

    public final static FeatureFamily OOI_CONTINUOUS_STROBE_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_CONTINUOUS_STROBE,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_CONTINUOUS_STROBE"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_CONTINUOUS_STROBE_Description")
    );

    public final static FeatureFamily OOI_ANALOG_VDC_OUT_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_ANALOG_VDC_OUT,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_ANALOG_VDC_OUT"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_ANALOG_VDC_OUT_Description")
    );

    public final static FeatureFamily OOI_ANALOG_VDC_IN_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_ANALOG_VDC_IN,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_ANALOG_VDC_IN"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_ANALOG_VDC_IN_Description")
    );

    public final static FeatureFamily OOI_GPIO_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_GPIO,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_GPIO"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_GPIO_Description")
    );

    /**
     * The lookups happen only once, during class initialisation. The text stored here keeps the
     * values read then, even if whatever BundleReader reads from changes afterwards.
     */
    public final static FeatureFamily OOI_THERMOELECTRIC_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_THERMOELECTRIC,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_THERMOELECTRIC"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_THERMOELECTRIC_Description")
    );

    public final static FeatureFamily OOI_TEMPERATURE_SENSOR_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_TEMPERATURE_SENSOR,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_TEMPERATURE_SENSOR"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_TEMPERATURE_SENSOR_Description")
    );

    public final static FeatureFamily OOI_ACQUISITION_DELAY_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_ACQUISITION_DELAY,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_ACQUISITION_DELAY"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_ACQUISITION_DELAY_Description")
    );

    public final static FeatureFamily OOI_BAD_PIXEL_REMOVAL_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_BAD_PIXEL_REMOVAL,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_BAD_PIXEL_REMOVAL"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_BAD_PIXEL_REMOVAL_Description")
    );

    /**
     * OOI_AUTONULLING_CONFIGURATION and OOI_ANALOG_AUTONULLING_CONFIGURATION further down are
     * separate ids. Their key pairs differ by the ANALOG_ segment, so each needs its own two
     * bundle entries.
     */
    public final static FeatureFamily OOI_AUTONULLING_CONFIGURATION_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_AUTONULLING_CONFIGURATION,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_AUTONULLING_CONFIGURATION"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_AUTONULLING_CONFIGURATION_Description")
    );

    public final static FeatureFamily OOI_SATURATION_CONFIGURATION_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_SATURATION_CONFIGURATION,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_SATURATION_CONFIGURATION"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_SATURATION_CONFIGURATION_Description")
    );

    public final static FeatureFamily OOI_HIGH_GAIN_MODE_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_HIGH_GAIN_MODE,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_HIGH_GAIN_MODE"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_HIGH_GAIN_MODE_Description")
    );

    /**
     * Digits in the id carry straight into the keys. This entry reads LBL_OOI_USB_LS_450 and
     * TXT_OOI_USB_LS_450_Description.
     */
    public final static FeatureFamily OOI_USB_LS_450_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_USB_LS_450,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_USB_LS_450"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_USB_LS_450_Description")
    );

    public final static FeatureFamily OOI_OXYGEN_SENSOR_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_OXYGEN_SENSOR,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_OXYGEN_SENSOR"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_OXYGEN_SENSOR_Description")
    );

    public final static FeatureFamily OOI_PRIVATE_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_PRIVATE,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_PRIVATE"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_PRIVATE_Description")
    );

    public final static FeatureFamily OOI_BENCH_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_BENCH,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_BENCH"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_BENCH_Description")
    );

    /**
     * OOI_LS_BULB and OOI_LS_DEVICE share a prefix but look up unrelated keys. Each resolves on
     * its own.
     */
    public final static FeatureFamily OOI_LS_BULB_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_LS_BULB,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_LS_BULB"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_LS_BULB_Description")
    );

    public final static FeatureFamily OOI_LS_DEVICE_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_LS_DEVICE,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_LS_DEVICE"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_LS_DEVICE_Description")
    );

    public final static FeatureFamily OOI_INTERNAL_TRIGGER_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_INTERNAL_TRIGGER,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_INTERNAL_TRIGGER"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_INTERNAL_TRIGGER_Description")
    );

    public final static FeatureFamily OOI_IRRAD_CALIBRATION_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_IRRAD_CALIBRATION,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_IRRAD_CALIBRATION"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_IRRAD_CALIBRATION_Description")
    );

    /**
     * Class initialisation runs once, under the JVM's initialisation lock. Any thread that reads
     * one of these fields sees every constant fully built, with no extra synchronisation.
     */
    public final static FeatureFamily OOI_DATA_BUFFER_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_DATA_BUFFER,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_DATA_BUFFER"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_DATA_BUFFER_Description")
    );

    public final static FeatureFamily OOI_RAMAN_SPECTROMETER_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_RAMAN_SPECTROMETER,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_RAMAN_SPECTROMETER"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_RAMAN_SPECTROMETER_Description")
    );

    /**
     * OOI_LASER_POWER, OOI_LASER_TOGGLE and OOI_LASER_MINI are three ids with three independent
     * key pairs. A missing key for one does not stop the others from being defined earlier in the
     * file.
     */
    public final static FeatureFamily OOI_LASER_POWER_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_LASER_POWER,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_LASER_POWER"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_LASER_POWER_Description")
    );

    public final static FeatureFamily OOI_LASER_TOGGLE_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_LASER_TOGGLE,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_LASER_TOGGLE"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_LASER_TOGGLE_Description")
    );

    public final static FeatureFamily OOI_LASER_MINI_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_LASER_MINI,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_LASER_MINI"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_LASER_MINI_Description")
    );

    public final static FeatureFamily OOI_RASTER_POWER_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_RASTER_POWER,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_RASTER_POWER"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_RASTER_POWER_Description")
    );

    /**
     * The keys follow the id's APERATURE spelling, not the field's APERTURE spelling. The bundle
     * must hold LBL_OOI_APERATURE_WARN and TXT_OOI_APERATURE_WARN_Description. Writing the keys to
     * match the field name would look up different keys.
     */
    public final static FeatureFamily OOI_APERTURE_WARN_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_APERATURE_WARN,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_APERATURE_WARN"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_APERATURE_WARN_Description")
    );

    public final static FeatureFamily OOI_RAMAN_LIBRARY_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_RAMAN_LIBRARY,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_RAMAN_LIBRARY"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_RAMAN_LIBRARY_Description")
    );

    public final static FeatureFamily OOI_LED_STATUS_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_LED_STATUS,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_LED_STATUS"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_LED_STATUS_Description")
    );

    /**
     * OOI_NETWORK_INTERFACE_PROVIDER and OOI_NETWORK_INTERFACE, declared next, are separate ids.
     * One key pair is not a prefix match of the other; each must be present in full.
     */
    public final static FeatureFamily OOI_NETWORK_INTERFACE_PROVIDER_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_NETWORK_INTERFACE_PROVIDER,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_NETWORK_INTERFACE_PROVIDER"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_NETWORK_INTERFACE_PROVIDER_Description")
    );

    public final static FeatureFamily OOI_NETWORK_INTERFACE_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_NETWORK_INTERFACE,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_NETWORK_INTERFACE"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_NETWORK_INTERFACE_Description")
    );

    public final static FeatureFamily OOI_ETHERNET_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_ETHERNET,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_ETHERNET"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_ETHERNET_Description")
    );

    public final static FeatureFamily OOI_WIFI_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_WIFI,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_WIFI"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_WIFI_Description")
    );

    /**
     * OOI_IPV4 and OOI_IPV4_MULTICAST each have their own constant and key pair. Nothing here
     * links the two.
     */
    public final static FeatureFamily OOI_IPV4_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_IPV4,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_IPV4"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_IPV4_Description")
    );

    public final static FeatureFamily OOI_IPV4_MULTICAST_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_IPV4_MULTICAST,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_IPV4_MULTICAST"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_IPV4_MULTICAST_Description")
    );

    /**
     * The label key here is LBL_OOI_FIRMWARE. Keep it apart from LBL_OOI_FIRMWARE_VERSION, which
     * the earlier firmware version constant reads.
     */
    public final static FeatureFamily OOI_FIRMWARE_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_FIRMWARE,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_FIRMWARE"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_FIRMWARE_Description")
    );

    public final static FeatureFamily OOI_BATTERY_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_BATTERY,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_BATTERY"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_BATTERY_Description")
    );

    public final static FeatureFamily OOI_BLUETOOTH_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_BLUETOOTH,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_BLUETOOTH"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_BLUETOOTH_Description")
    );

    public final static FeatureFamily OOI_CLOCK_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_CLOCK,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_CLOCK"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_CLOCK_Description")
    );

    /**
     * This entry's keys carry the ANALOG_ segment, which distinguishes them from the
     * OOI_AUTONULLING_CONFIGURATION pair higher up.
     */
    public final static FeatureFamily OOI_ANALOG_AUTONULLING_CONFIGURATION_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_ANALOG_AUTONULLING_CONFIGURATION,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_ANALOG_AUTONULLING_CONFIGURATION"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_ANALOG_AUTONULLING_CONFIGURATION_Description")
    );

    public final static FeatureFamily OOI_DETECTOR_TYPE_CONFIGURATION_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_DETECTOR_TYPE_CONFIGURATION,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_DETECTOR_TYPE_CONFIGURATION"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_DETECTOR_TYPE_CONFIGURATION_Description")
    );

    public final static FeatureFamily OOI_DEVICE_IDENTIFICATION_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_DEVICE_IDENTIFICATION,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_DEVICE_IDENTIFICATION"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_DEVICE_IDENTIFICATION_Description")
    );

    public final static FeatureFamily OOI_THROUGHPUT_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_THROUGHPUT,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_THROUGHPUT"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_THROUGHPUT_Description")
    );

    /**
     * This constant is last in source order, so its two lookups run only after every earlier
     * lookup has returned without throwing. A constant added below it would be read later still.
     * Its key pair would follow the same LBL_ and TXT_..._Description pattern.
     */
    public final static FeatureFamily OOI_DECOUPLE_CORRECTION_FEATURE = new FeatureFamily(
    		FeatureFamilyID.OOI_DECOUPLE_CORRECTION,
    		BundleReader.getMessage(FeatureFamilies.class, "LBL_OOI_DECOUPLE_CORRECTION"),
    		BundleReader.getMessage(FeatureFamilies.class, "TXT_OOI_DECOUPLE_CORRECTION_Description")
    );

}
