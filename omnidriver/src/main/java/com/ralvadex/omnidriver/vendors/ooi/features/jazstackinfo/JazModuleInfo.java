package com.ralvadex.omnidriver.vendors.ooi.features.jazstackinfo;

/**
 * Values are set once in the constructor and only read afterwards in this class. The fields are
 * protected, so subclasses can still change them.
 */
public class JazModuleInfo {

    /**
     * This class encapsulates information about a particular
     * module in a Jaz optical bench.  The purpose of this is to 
     * keep the DeviceAdapter free from dependence on a particular 
     * module type.
     * @Program OmniDriver
     */
    
    public static final int TYPE_ETHERNET_SD    = 0x21;
    /**
     * These are compared with getModuleType(). JazStackInfoFeatureImpl fills that from the first
     * slot byte masked to 0 to 255, so 0xB0 and 0xFF compare as positive values.
     */
    public static final int TYPE_LAMP           = 0x31;
    public static final int TYPE_LAMP_PX        = 0x32;
    public static final int TYPE_OXYGEN         = 0x41;
    public static final int TYPE_BATTERY_SD     = 0x51;
    public static final int TYPE_INDY           = 0x71;
    public static final int TYPE_SPECTROMETER   = 0xB0;
    public static final int TYPE_UNKNOWN        = 0xFF;    
    
    /**
     * Lamp variant codes. The variant is stored from the second slot byte masked to 0 to 255, like
     * the type.
     */
    public static final int LAMP_VARIANT_UV_VIS    = 3;
    public static final int LAMP_VARIANT_VIS_NIR   = 5;
    public static final int LAMP_VARIANT_LED       = 6;
                
    protected int moduleType;
    protected int moduleVariant;
    protected int moduleFirmwareVersion;
    protected int moduleIndex;
    protected int moduleHardwareVersion;
    
    public JazModuleInfo(int index, int type, int variant, int fw, int pcb) {
            moduleIndex = index;
            moduleType = type;
            moduleVariant = variant;
            // The stack feature builds fw and pcb from two slot bytes each, high byte first,
            // giving values from 0 to 65535.
            moduleFirmwareVersion = fw;
            moduleHardwareVersion = pcb;
    }
    
    /**
     * The firmware version of the module.
     */
    public int getModuleFirmwareVersion() {
        return moduleFirmwareVersion;
    }
    
    /**
     * The index the module has in the stack
     */
    public int getModuleIndex() {
        return moduleIndex;
    }
    
    /**
     * Module type (TYPE_SPECTROMETER, TYPE_BATTERY_SD, etc.)
     */
    public int getModuleType() {
        return moduleType;
    }
        
    /**
     * Module variant (LAMP_VARIANT_VIS_NIR, LAMP_VARIANT_UV_VIS, etc.)
     */ 
    public int getModuleVariant() {
        return moduleVariant;        
    }
    
    /** 
     * Module hardware (PCB) version
     */
    public int getModuleHardwareVersion() {
        return moduleHardwareVersion;
    }
}
