/*
 * Holds the numeric message type codes of the Ocean Binary Protocol as public static final int
 * constants, plus one debug flag, with no methods or state. Codes of one interface group share
 * their leading hex digits, and in most groups a setter sits 0x10 above its getter, e.g.
 * OBP_GET_CLOCK_VALUE 0x400 and OBP_SET_CLOCK_VALUE 0x410. Every field is a static final primitive
 * with a constant initializer, so the compiler copies its value into each class that reads it, and
 * changing a value only reaches classes that are recompiled.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.constants;

/**
 * Message type codes of the Ocean Binary Protocol.
 */
public class OBPMessageTypes
{
    /**
     * Because this is a compile-time constant false, a block guarded by an if on it can be left
     * out of the compiled caller, and switching it to true only takes effect in callers that are
     * rebuilt.
     */
    public static final boolean OBP_DEBUG = false;


    /*
     * Bootloader
     */
    public static final int    OBP_GET_HW_VERSION            = 0x80; // Get the "hardware" version string
    /**
     * The bootloader codes 0x80 to 0x93 all lie below 0x100, which is the smallest code of any
     * other group in this class.
     */
    public static final int    OBP_GET_RECOVERY_MODE         = 0x81; // Get "processor 1"'s recovery mode
    public static final int    OBP_GET_FW_VERSION            = 0x90;
    public static final int    OBP_GET_FPGA_VERSION          = 0x91; // No args
    /**
     * Has the same value as OBP_GET_FW_VERSION, 0x90, so both names produce one and the same
     * request, and a switch over message codes can use only one of them as a case label because
     * Java rejects duplicate case constants.
     */
    public static final int    OBP_GET_PROCESSOR_VERSION     = 0x90; // No args
    //@formatter:off
    public static final int    OBP_GET_USB_INTERFACE_VERSION = 0x93; // No args
    //@formatter:on

    // ------------------------------------------------------------------------
    // EEPROM
    // ------------------------------------------------------------------------
    public static final int OBP_GET_SERIAL_NUMBER = 0x100;
    /**
     * This is the getter/setter spacing used through most of the class: 0x100 + 0x10 = 0x110.
     */
    public static final int OBP_SET_SERIAL_NUMBER = 0x110;

    // ------------------------------------------------------------------------
    // Networking
    // ------------------------------------------------------------------------
    public static final int OBP_GET_NET_IFACE_COUNT        = 0x900;
    public static final int OBP_GET_NET_IFACE_TYPE         = 0x901;
    public static final int OBP_GET_NET_IFACE_ENABLED      = 0x902;
    /**
     * The save code sits in the 0x91x setter row next to 0x912, which pairs with the enable getter
     * 0x902.
     */
    public static final int OBP_SAVE_NET_IFACE_CONFIG      = 0x911;
    public static final int OBP_SET_NET_IFACE_ENABLED      = 0x912;
    public static final int OBP_GET_NET_ETHER_GIGABIT_ENABLE = 0x920;
    public static final int OBP_SET_NET_ETHER_GIGABIT_ENABLE = 0x930;
    public static final int OBP_GET_NET_ETHER_MAC_ADDR     = 0x940;
    public static final int OBP_SET_NET_ETHER_MAC_ADDR     = 0x950;
    public static final int OBP_GET_NET_WIFI_SSID          = 0x960;
    public static final int OBP_GET_NET_WIFI_MODE          = 0x961;
    public static final int OBP_GET_NET_WIFI_SECURITY      = 0x962;
    public static final int OBP_SET_NET_WIFI_SSID          = 0x970;
    public static final int OBP_SET_NET_WIFI_MODE          = 0x971;
    public static final int OBP_SET_NET_WIFI_SECURITY      = 0x972;
    public static final int OBP_SET_NET_WIFI_PASSPHRASE    = 0x973;
    public static final int OBP_GET_NET_SERVER_ENABLE      = 0x980;
    public static final int OBP_GET_NET_SERVER_ADDR_RANGE  = 0x981;
    public static final int OBP_SET_NET_SERVER_ENABLE      = 0x990;
    public static final int OBP_SET_NET_SERVER_ADDR_RANGE  = 0x991;
    /**
     * IPv4 DHCP pairs 0xA00 with 0xA10, and the default gateway pairs 0xA08 with 0xA18, but the
     * address list is read as a count (0xA01) plus an address (0xA02) and is changed through
     * delete 0xA11 and add 0xA12 rather than one setter.
     */
    public static final int OBP_GET_NET_IPV4_DHCP_ENABLED  = 0xA00;
    public static final int OBP_GET_NET_IPV4_ADDR_COUNT    = 0xA01;
    public static final int OBP_GET_NET_IPV4_ADDR          = 0xA02;
    public static final int OBP_GET_NET_IPV4_DEFAULT_GW    = 0xA08;
    public static final int OBP_SET_NET_IPV4_DHCP_ENABLED  = 0xA10;
    public static final int OBP_DELETE_NET_IPV4_ADDR       = 0xA11;
    public static final int OBP_ADD_NET_IPV4_ADDR          = 0xA12;
    public static final int OBP_SET_NET_IPV4_DEFAULT_GW    = 0xA18;
    /**
     * Multicast getters 0xA80 to 0xA83 map one to one, in the same order, onto setters 0xA90 to
     * 0xA93.
     */
    public static final int OBP_GET_NET_IPV4_MULTICAST_ENABLE = 0xA80;
    public static final int OBP_GET_NET_IPV4_MULTICAST_ADDR = 0xA81;
    public static final int OBP_GET_NET_IPV4_MULTICAST_PORT = 0xA82;
    public static final int OBP_GET_NET_IPV4_MULTICAST_TTL  = 0xA83;
    public static final int OBP_SET_NET_IPV4_MULTICAST_ENABLE = 0xA90;
    public static final int OBP_SET_NET_IPV4_MULTICAST_ADDR   = 0xA91;
    public static final int OBP_SET_NET_IPV4_MULTICAST_PORT   = 0xA92;
    public static final int OBP_SET_NET_IPV4_MULTICAST_TTL    = 0xA93;

    // ------------------------------------------------------------------------
    // Clock Interface
    // ------------------------------------------------------------------------
    public static final int OBP_GET_CLOCK_VALUE = 0x400;
    public static final int OBP_SET_CLOCK_VALUE = 0x410;

    // ------------------------------------------------------------------------
    // Bluetooth Interface
    // ------------------------------------------------------------------------
    public static final int OBP_GET_BLUETOOTH_ENABLE             = 0xF00;
    /**
     * Bluetooth enable pairs 0xF00 with 0xF10 and access code pairs 0xF02 with 0xF12, while the
     * PIN setter 0xF11 has no getter at 0xF01.
     */
    public static final int OBP_GET_BLUETOOTH_ACCESS_CODE        = 0xF02;
    public static final int OBP_SET_BLUETOOTH_ENABLE             = 0xF10;
    public static final int OBP_SET_BLUETOOTH_PIN                = 0xF11;
    public static final int OBP_SET_BLUETOOTH_ACCESS_CODE        = 0xF12;
    /**
     * Paired devices are read as a count at 0xF21, then a MAC at 0xF22 and a name at 0xF23; the
     * delete code 0xF32 is 0x10 above the MAC read.
     */
    public static final int OBP_GET_BLUETOOTH_NUM_PAIRED         = 0xF21;
    public static final int OBP_GET_BLUETOOTH_MAC_PAIRED         = 0xF22;
    public static final int OBP_GET_BLUETOOTH_NAME_PAIRED        = 0xF23;
    public static final int OBP_DELETE_BLUETOOTH_MAC             = 0xF32;
    public static final int OBP_SET_BLUETOOTH_DISCOVER_MODE      = 0xF33;
    public static final int OBP_SET_BLUETOOTH_NV_PERSIST         = 0xFD0;
    public static final int OBP_GET_BLUETOOTH_ADDRESS            = 0xFE0;
    public static final int OBP_GET_BLUETOOTH_DEVICE_NAME        = 0xFE1;
    public static final int OBP_GET_BLUETOOTH_COMM_NUMBER        = 0xFE2;
    public static final int OBP_GET_BLUETOOTH_PORT_NUMBER        = 0xFE3;

    // ------------------------------------------------------------------------
    // Raw Control Interface
    // ------------------------------------------------------------------------
    public static final int OBP_PREPARE_FOR_FPGA_FIRMWARE      = 0xFFF40;
    /**
     * From here on the codes exceed 0xFFFF: 0xFFF40 needs 20 bits and 0x100000 needs 21, so they
     * cannot be held in a 16-bit value.
     */
    public static final int OBP_ABORT_ACQUISITION              = 0x100000;

    // ------------------------------------------------------------------------
    // Spectrometer Buffer Interface
    // ------------------------------------------------------------------------
    public static final int OBP_GET_BUFFER_ENABLE             = 0x100800;
    /**
     * Buffer enable pairs 0x100800 with 0x100810, and active size pairs 0x100822 with 0x100832;
     * the maximum size 0x100820 is read only.
     */
    public static final int OBP_SET_BUFFER_ENABLE             = 0x100810;
    public static final int OBP_GET_BUFFER_SIZE_MAX           = 0x100820;
    public static final int OBP_GET_BUFFER_SIZE_ACTIVE        = 0x100822;
    /**
     * Clear 0x100830 and remove 0x100831 share the 0x10083x setter row with
     * OBP_SET_BUFFER_SIZE_ACTIVE.
     */
    public static final int OBP_CLEAR_BUFFER_ALL              = 0x100830;
    public static final int OBP_REMOVE_SPECTRA                = 0x100831;
    public static final int OBP_SET_BUFFER_SIZE_ACTIVE        = 0x100832;
    public static final int OBP_GET_BUFFERED_SPEC_COUNT       = 0x100900;
    /**
     * The full read 0x100920 and partial read 0x100921 are followed by their metadata forms
     * 0x100928 and 0x100929 in the same order, one apart.
     */
    public static final int OBP_GET_BUF_SPEC                  = 0x100920;
    public static final int OBP_GET_PARTIAL_BUF_SPEC          = 0x100921;
    public static final int OBP_GET_BUF_SPEC32_META           = 0x100928;
    public static final int OBP_GET_PARTIAL_BUF_SPEC_META     = 0x100929;
    public static final int OBP_GET_BUF_SPEC_VAR_METADATA     = 0x100980;

    // ------------------------------------------------------------------------
    // Spectrometer Interface
    // ------------------------------------------------------------------------
    public static final int OBP_GET_SPECTRUM_NOW             = 0x101000;
    public static final int OBP_GET_MAX_COUNTS               = 0x101010;
    public static final int OBP_GET_TARGET_BASELINE          = 0x101080;
    /**
     * Saturation level pairs 0x1010A0 with 0x1010B0 and baseline offset pairs 0x1010A1 with
     * 0x1010B1.
     */
    public static final int OBP_GET_SATURATION_LEVEL         = 0x1010A0;
    public static final int OBP_GET_BASELINE_OFFSET          = 0x1010A1;
    public static final int OBP_SET_SATURATION_LEVEL         = 0x1010B0;
    public static final int OBP_SET_BASELINE_OFFSET          = 0x1010B1;
    /**
     * The raw read 0x101100 is 0x100 above OBP_GET_SPECTRUM_NOW at 0x101000.
     */
    public static final int OBP_GET_RAW_SPECTRUM_NOW         = 0x101100;

    // ------------------------------------------------------------------------
    // Acquisition Interface
    // ------------------------------------------------------------------------
    public static final int OBP_GET_INTEGRATION_TIME_USEC    = 0x110000;
    /**
     * Integration time uses value at base + 0 and minimum, maximum and increment at +1, +2, +3,
     * with the setter at base + 0x10; the acquisition delay codes 0x110500 to 0x110510 follow the
     * same layout.
     */
    public static final int OBP_GET_INT_TIME_MIN_USEC        = 0x110001;
    public static final int OBP_GET_INT_TIME_MAX_USEC        = 0x110002;
    public static final int OBP_GET_INT_TIME_INC_USEC        = 0x110003;
    public static final int OBP_SET_INTEGRATION_TIME_USEC    = 0x110010;
    /**
     * Trigger mode pairs 0x110100 with 0x110110 and back-to-back pairs 0x110102 with 0x110112; the
     * list of all modes at 0x110101 is read only.
     */
    public static final int OBP_GET_TRIGGER_MODE             = 0x110100;
    public static final int OBP_GET_ALL_TRIGGER_MODES        = 0x110101;
    public static final int OBP_GET_BACK_TO_BACK             = 0x110102;
    public static final int OBP_SET_TRIGGER_MODE             = 0x110110;
    public static final int OBP_SET_BACK_TO_BACK             = 0x110112;
    /**
     * The pixel count and the three range reads 0x110220 to 0x110223 have no setters.
     */
    public static final int OBP_GET_PIXEL_COUNT              = 0x110220;
    public static final int OBP_GET_ACTIVE_PIXEL_RANGES      = 0x110221;
    public static final int OBP_GET_DARK_PIXEL_RANGES        = 0x110222;
    public static final int OBP_GET_ELEC_OFFSET_PIXEL_RANGES = 0x110223;
    /**
     * Current binning pairs 0x110280 with 0x110290 and default binning pairs 0x110285 with
     * 0x110295; the maximum 0x110281 is read only.
     */
    public static final int OBP_GET_PIXEL_BINNING_FACTOR     = 0x110280;
    public static final int OBP_GET_MAX_BINNING_FACTOR       = 0x110281;
    public static final int OBP_GET_DEFAULT_BINNING_FACTOR   = 0x110285;
    public static final int OBP_SET_PIXEL_BINNING_FACTOR     = 0x110290;
    public static final int OBP_SET_DEFAULT_BINNING_FACTOR   = 0x110295;
    /**
     * The lamp enable setter 0x110410 has no getter at 0x110400.
     */
    public static final int OBP_SET_LAMP_ENABLE              = 0x110410;
    public static final int OBP_GET_ACQ_DELAY_USEC           = 0x110500;
    public static final int OBP_GET_ACQ_DELAY_MIN_USEC       = 0x110501;
    public static final int OBP_GET_ACQ_DELAY_MAX_USEC       = 0x110502;
    public static final int OBP_GET_ACQ_DELAY_INC_USEC       = 0x110503;
    public static final int OBP_SET_ACQ_DELAY_USEC           = 0x110510;
    /**
     * Shutter state pairs 0x110600 with OBP_SET_SHUTTER 0x110610; the usable flag 0x110601 is read
     * only.
     */
    public static final int OBP_GET_SHUTTER_STATE            = 0x110600;
    public static final int OBP_GET_SHUTTER_USABLE           = 0x110601;
    public static final int OBP_SET_SHUTTER                  = 0x110610;
    public static final int OBP_GET_SENSITIVITY              = 0x110701;
    /**
     * Here the setter 0x110710 is 0x0F above its getter 0x110701, not 0x10, so deriving this
     * setter by adding 0x10 to the getter gives 0x110711, which no constant here uses.
     */
    public static final int OBP_SET_SENSITIVITY              = 0x110710;
    /**
     * The averaging codes 0x120000 and 0x120010 are listed with acquisition but lie outside its
     * 0x110xxx prefix.
     */
    public static final int OBP_GET_AVE_SCANS                = 0x120000;
    public static final int OBP_SET_AVE_SCANS                = 0x120010;

    // ------------------------------------------------------------------------
    // Spectrum Coefficients EEPROM Interface
    // ------------------------------------------------------------------------
    public static final int OBP_GET_WL_COEFF                 = 0x180101;
    /**
     * Wavelength (0x180101/0x180111), nonlinearity (0x181101/0x181111) and stray light
     * (0x183101/0x183111) differ in the fourth hex digit, and each setter is its getter + 0x10.
     */
    public static final int OBP_SET_WL_COEFF                 = 0x180111;
    public static final int OBP_GET_NL_COEFF                 = 0x181101;
    public static final int OBP_SET_NL_COEFF                 = 0x181111;
    /**
     * The whole irradiance calibration pairs 0x182001 with 0x182011 and the collection area pairs
     * 0x182003 with 0x182013.
     */
    public static final int OBP_GET_IRRAD_CAL_ALL            = 0x182001;
    public static final int OBP_GET_IRRAD_CAL_COLL_AREA      = 0x182003;
    public static final int OBP_SET_IRRAD_CAL_ALL            = 0x182011;
    public static final int OBP_SET_IRRAD_CAL_COLL_AREA      = 0x182013;
    /**
     * The stray-light term limit 0x183100 is read only, one below the stray coefficient read.
     */
    public static final int OBP_GET_STRAY_COEFF_MAX_TERMS    = 0x183100;
    public static final int OBP_GET_STRAY_COEFF              = 0x183101;
    public static final int OBP_SET_STRAY_COEFF              = 0x183111;
    /**
     * Hot pixel indices pair 0x186000 with 0x186010.
     */
    public static final int OBP_GET_HOT_PIXEL_INDICES        = 0x186000;
    public static final int OBP_SET_HOT_PIXEL_INDICES        = 0x186010;
    /**
     * Bench fields sit at 0x1B0x00, with x picking the field; slit width, grating, filter and FX
     * serial number have setters at + 0x10, while bench ID, serial number, fiber diameter and
     * coating are read only.
     */
    public static final int OBP_GET_BENCH_ID                 = 0x1B0000;
    public static final int OBP_GET_BENCH_SERIAL_NUMBER      = 0x1B0100;
    public static final int OBP_GET_SLIT_WIDTH_MICRONS       = 0x1B0200;
    public static final int OBP_SET_SLIT_WIDTH_MICRONS       = 0x1B0210;
    public static final int OBP_GET_FIBER_DIAMETER_MICRONS   = 0x1B0300;
    public static final int OBP_GET_GRATING                  = 0x1B0400;
    public static final int OBP_SET_GRATING                  = 0x1B0410;
    public static final int OBP_GET_FILTER                   = 0x1B0500;
    public static final int OBP_SET_FILTER                   = 0x1B0510;
    public static final int OBP_GET_COATING                  = 0x1B0600;
    public static final int OBP_GET_BENCH_FX_SERIAL_NUMBER   = 0x1B0700;
    public static final int OBP_SET_BENCH_FX_SERIAL_NUMBER   = 0x1B0710;

    // ------------------------------------------------------------------------
    // GPIO Interface
    // ------------------------------------------------------------------------
    public static final int OBP_GET_GPIO_COUNT               = 0x200000;
    /**
     * After the count, output enable, alternate function and value are each 0x100 apart, and each
     * setter is its getter + 0x10.
     */
    public static final int OBP_GET_GPIO_OUTPUT_ENABLE       = 0x200100;
    public static final int OBP_SET_GPIO_OUTPUT_ENABLE       = 0x200110;
    public static final int OBP_GET_GPIO_ALT_FUNCTION        = 0x200200;
    public static final int OBP_SET_GPIO_ALT_FUNCTION        = 0x200210;
    public static final int OBP_GET_GPIO_VALUE               = 0x200300;
    public static final int OBP_SET_GPIO_VALUE               = 0x200310;

    // ------------------------------------------------------------------------
    // Light Source
    // ------------------------------------------------------------------------
    public static final int OBP_GET_LIGHT_SOURCE_ENABLE        = 0x810021;
    /**
     * Enable pairs 0x810021 with 0x810031 and intensity pairs 0x810041 with 0x810051, so each
     * intensity code is its enable code + 0x20.
     */
    public static final int OBP_SET_LIGHT_SOURCE_ENABLE        = 0x810031;
    public static final int OBP_GET_LIGHT_SOURCE_INTENSITY     = 0x810041;
    public static final int OBP_SET_LIGHT_SOURCE_INTENSITY     = 0x810051;


    // ------------------------------------------------------------------------
    // Optical Bench Interface
    // ------------------------------------------------------------------------
    public static final int OBP_GET_OFFSET_COUNT             = 0x1010C0;
    /**
     * These codes fall inside the spectrometer range 0x1010xx, just after the saturation and
     * baseline codes, so the file is not in numeric order and a new code has to be checked against
     * the whole class for collisions; offset pairs 0x1010C0 with 0x1010D0 and reference pairs
     * 0x1010C1 with 0x1010D1.
     */
    public static final int OBP_GET_REFERENCE_COUNT          = 0x1010C1;
    public static final int OBP_SET_OFFSET_COUNT             = 0x1010D0;
    public static final int OBP_SET_REFERENCE_COUNT          = 0x1010D1;

    /**
     * The constraint reads continue the getter row at 0x1010C2 and 0x1010C3 and have no setters.
     */
    public static final int OBP_GET_OFFSET_CONSTRAINTS       = 0x1010C2;
    public static final int OBP_GET_REFERENCE_CONSTRAINTS    = 0x1010C3;


    // ------------------------------------------------------------------------
    // Detector Interface
    // ------------------------------------------------------------------------
    public static final int OBP_GET_DETECTOR_TYPE            = 0x1C0000;
    /**
     * Detector type pairs 0x1C0000 with 0x1C0010.
     */
    public static final int OBP_SET_DETECTOR_TYPE            = 0x1C0010;

    // ------------------------------------------------------------------------
    // USB Interface
    // ------------------------------------------------------------------------
    public static final int OBP_GET_ORIGINAL_VID             = 0xE00;
    /**
     * The original IDs and strings at 0xE00 to 0xE11 are read only; current VID and PID pair
     * 0xE20/0xE21 with 0xE30/0xE31, and the strings pair 0xE40/0xE41 with 0xE50/0xE51.
     */
    public static final int OBP_GET_ORIGINAL_PID             = 0xE01;
    public static final int OBP_GET_ORIGINAL_MANUFACTURER_STRING = 0xE10;
    public static final int OBP_GET_ORIGINAL_DEVICE_STRING   = 0xE11;
    public static final int OBP_GET_VID                      = 0xE20;
    public static final int OBP_GET_PID                      = 0xE21;
    public static final int OBP_SET_VID                      = 0xE30;
    public static final int OBP_SET_PID                      = 0xE31;
    public static final int OBP_GET_MANUFACTURER_STRING      = 0xE40;
    public static final int OBP_GET_DEVICE_STRING            = 0xE41;
    public static final int OBP_SET_MANUFACTURER_STRING      = 0xE50;
    public static final int OBP_SET_DEVICE_STRING            = 0xE51;

    // ------------------------------------------------------------------------
    // Temperature Interface
    // ------------------------------------------------------------------------
    public static final int OBP_GET_NUM_SENSORS              = 0x400000;
    /**
     * Sensor count 0x400000, one reading 0x400001 and all readings 0x400002 are read only.
     */
    public static final int OBP_GET_TEMPERATURE              = 0x400001;
    public static final int OBP_GET_ALL_TEMPERATURE          = 0x400002;

    // ------------------------------------------------------------------------
    // TEC Interface
    // ------------------------------------------------------------------------
    public static final int OBP_GET_TEC_ENABLE              = 0x420000;
    public static final int OBP_GET_TEC_SETPOINT            = 0x420001;
    public static final int OBP_GET_TEC_FAN_ENABLE          = 0x420002;
    /**
     * Stability 0x420003 and temperature 0x420004 have no setters at 0x420013 and 0x420014.
     */
    public static final int OBP_GET_TEC_IS_STABLE           = 0x420003;
    public static final int OBP_GET_TEC_TEMPERATURE         = 0x420004;

    /**
     * The three setters 0x420010 to 0x420012 mirror the first three getters 0x420000 to 0x420002
     * in order.
     */
    public static final int OBP_SET_TEC_ENABLE              = 0x420010;
    public static final int OBP_SET_TEC_SETPOINT            = 0x420011;
    public static final int OBP_SET_TEC_FAN_ENABLE          = 0x420012;

    // ------------------------------------------------------------------------
    // SPI Interface
    // ------------------------------------------------------------------------
    public static final int OBP_GET_SPI_BUS_COUNT           = 0x500000;
    public static final int OBP_GET_SPI_CHIP_SELECT_COUNT   = 0x500001;

    /**
     * The duplex transfer code is a single request with no getter or setter pairing.
     */
    public static final int OBP_SPI_DUPLEX                  = 0x500010;

    /**
     * The clock limit is at offset 0x90 in both the SPI (0x500090) and I2C (0x600090) groups.
     */
    public static final int OBP_SET_SPI_CLOCK_LIMIT         = 0x500090;


    // ------------------------------------------------------------------------
    // I2C Interface
    // ------------------------------------------------------------------------
    public static final int OBP_GET_I2C_BUS_COUNT           = 0x600000;

    /**
     * I2C transfers use separate read 0x600010 and write 0x600020 codes, unlike SPI's single
     * duplex code.
     */
    public static final int OBP_I2C_READ                    = 0x600010;
    public static final int OBP_I2C_WRITE                   = 0x600020;

    public static final int OBP_SET_I2C_CLOCK_LIMIT         = 0x600090;

    // ------------------------------------------------------------------------
    // Battery Interface
    // ------------------------------------------------------------------------
    public static final int OBP_GET_BATTERY_LEVEL           = 0x1D0000;
    public static final int OBP_GET_BATTERY_STATUS          = 0x1D0001;
    public static final int OBP_GET_BATTERY_TEMPERATURE     = 0x1D0002;
    public static final int OBP_GET_BATTERY_VOLTAGE         = 0x1D0003;
    /**
     * The depletion setter continues the getter run right after voltage 0x1D0003 instead of
     * sitting 0x10 above a getter.
     */
    public static final int OBP_SET_BATTERY_DEPLETION       = 0x1D0004;

    // ------------------------------------------------------------------------
    // External GPIO Interface
    // ------------------------------------------------------------------------
    public static final int OBP_GET_EGPIO_COUNT             = 0x280000;

    /**
     * The mode list 0x280001 is read only, while the current mode pairs 0x280002 with 0x280012.
     */
    public static final int OBP_GET_EGPIO_MODES             = 0x280001;
    public static final int OBP_GET_EGPIO_MODE              = 0x280002;
    public static final int OBP_SET_EGPIO_MODE              = 0x280012;
    /**
     * Vector pairs 0x284000 with 0x284010 and single value pairs 0x284001 with 0x284011.
     */
    public static final int OBP_GET_EGPIO_VECTOR            = 0x284000;
    public static final int OBP_GET_EGPIO_VALUE             = 0x284001;
    public static final int OBP_SET_EGPIO_VECTOR            = 0x284010;
    public static final int OBP_SET_EGPIO_VALUE             = 0x284011;

    // ------------------------------------------------------------------------
    // Single Strobe Interface
    // ------------------------------------------------------------------------
    //@formatter:off
    public static final int OBP_GET_SINGLE_STROBE_DELAY_US       = 0x300000; // All results unsigned
    /**
     * No constant here uses 0x300001 or 0x300002; the delay limits start at 0x300003, followed by
     * the width limits at 0x300006 to 0x300008.
     */
    public static final int OBP_GET_SINGLE_STROBE_DELAY_MIN_US   = 0x300003; // All results unsigned
    public static final int OBP_GET_SINGLE_STROBE_DELAY_MAX_US   = 0x300004; // All results unsigned
    public static final int OBP_GET_SINGLE_STROBE_DELAY_INC_US   = 0x300005; // All results unsigned
    public static final int OBP_GET_SINGLE_STROBE_WIDTH_MIN_US   = 0x300006; // All results unsigned
    public static final int OBP_GET_SINGLE_STROBE_WIDTH_MAX_US   = 0x300007; // All results unsigned
    public static final int OBP_GET_SINGLE_STROBE_WIDTH_INC_US   = 0x300008; // All results unsigned

    /**
     * Only the delay setter has a getter 0x10 below it at 0x300000; width 0x300011 and enable
     * 0x300012 have no getters in this class.
     */
    public static final int OBP_SET_SINGLE_STROBE_DELAY_US       = 0x300010; // All results unsigned
    public static final int OBP_SET_SINGLE_STROBE_WIDTH          = 0x300011; // All results unsigned
    public static final int OBP_SET_SINGLE_STROBE_ENABLE         = 0x300012; // All results unsigned

    // ------------------------------------------------------------------------
    // Continuous Strobe Interface
    // ------------------------------------------------------------------------
    public static final int OBP_GET_CONT_STROBE_PERIOD_USEC      = 0x310000;
    /**
     * Period pairs 0x310000 with 0x310010, enable 0x310001 with 0x310011 and width 0x310005 with
     * 0x310015; the minimum, maximum and increment reads 0x310002 to 0x310004 have no setters.
     */
    public static final int OBP_GET_CONT_STROBE_ENABLE           = 0x310001;
    public static final int OBP_GET_CONT_STROBE_MIN_USEC         = 0x310002;
    public static final int OBP_GET_CONT_STROBE_MAX_USEC         = 0x310003;
    public static final int OBP_GET_CONT_STROBE_INC_USEC         = 0x310004;
    public static final int OBP_GET_CONT_STROBE_WIDTH            = 0x310005;

    public static final int OBP_SET_CONT_STROBE_PERIOD_USEC      = 0x310010; // All results unsigned
    public static final int OBP_SET_CONT_STROBE_ENABLE           = 0x310011; // All results unsigned
    public static final int OBP_SET_CONT_STROBE_WIDTH            = 0x310015; // All results unsigned
    //@formatter:on

}
