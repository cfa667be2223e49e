/*
 * Maps product name strings to USB product IDs. Each constant pairs a name with an ID, and a
 * static block copies every pair into a shared map that the public getID(String) reads. Names
 * serve as the keys, but IDs may repeat: two spellings share 0x102A.
 */
package com.ralvadex.oceanview.rawusb.resource;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum USBProductLookup {

    USB2000_PID("USB2000", 0x1002),
    ADC1000USB_PID("ADC1000-USB", 0x1004),
    SAS_PRODUCT_PID("SAS", 0x1006),
    S8378_PID("S8378", 0x1032),
    HR2000_PID("HR2000", 0x100A),
    NIR512_PID("NIR512", 0x100C),
    NIR256_PID("NIR256", 0x1010),
    HR4000_PID("HR4000", 0x1012),
    USB650_PID("USB650", 0x1014),
    HR2000PLUS_PID("HR2000+", 0x1016),
    QE65000_PID("QE65000", 0x1018),
    USB2000PLUS_PID("USB2000+", 0x101E),
    USB4000_PID("USB4000", 0x1022),
    USB325_PID("USB325", 0x1024),
    NIRQUEST_512_PID("NIRQuest512",0x1026),
    NIRQUEST_256_PID("NIRQuest256",0x1028),
    MAYA_2000_PID("Maya2000", 0x102C),
    /**
     * Both Maya Pro spellings resolve to 0x102A, so a reverse lookup by ID would not be unique.
     */
    MAYA_2000_PRO_PID("MayaPro2000", 0x102A),
    MAYA_2000_PRO_PID2("Maya2000Pro", 0x102A),
    USB250_PID("USB250", 0x1030),
    USB500_PID("USB500", 0x1036),
    TORUS_PID("Torus", 0x1040),
    APEX_PID("Apex", 0x1044),
    MAYA_LSL_PID("Maya LSL", 0x1046),
    JAZ_PID("Jaz",0x2000),
    STS_PID("STS",0x4000),
    QEPRO_PID("QE-PRO", 0x4004),
    VENTANA_PID("Ventana", 0x5000),
    W1064M_PID("1064M", 0x5001),
    OCEANFX("OceanFX",0x2001),
    BLAZE("Blaze", 0x2002);

    private final String pName;
    private final int pid;

    /**
     * Filled once during class initialization and only read afterward.
     */
    private static final Map<String, Integer> lookup = new HashMap<>();

    static {
        for (USBProductLookup s : EnumSet.allOf(USBProductLookup.class))
            lookup.put(s.pName, s.pid);
    }

    USBProductLookup(String pName, int pid){
        this.pName = pName;
        this.pid = pid;
    }

    private String getName(){
        return this.pName;
    }

    private Integer getID(){
        return this.pid;
    }

    /**
     * Matching is exact and case-sensitive, so "usb2000" gives null while "USB2000" gives 0x1002.
     * A null or unknown name returns null, not an exception.
     */
    public static Integer getID(String pName){
            return lookup.get(pName);
    }


}
