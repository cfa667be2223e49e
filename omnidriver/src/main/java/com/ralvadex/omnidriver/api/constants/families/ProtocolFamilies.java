package com.ralvadex.omnidriver.api.constants.families;

import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * Holds one shared ProtocolFamily per ProtocolFamilyID. Label and description text is fetched
 * through BundleReader once, during class initialisation, and stays fixed for the life of the
 * class.
 */
public class ProtocolFamilies {

    /**
     * Each constant pairs an ID with an LBL_ label key and a TXT_ description key from this
     * class's bundle. Keep new entries in the same pattern.
     */
    public static final ProtocolFamily OCEAN_BINARY_PROTOCOL =
            new ProtocolFamily(ProtocolFamilyID.OCEAN_BINARY, BundleReader.getMessage(ProtocolFamilies.class, "LBL_OCEAN_BINARY_PROTOCOL_FAMILY"),
                    BundleReader.getMessage(ProtocolFamilies.class, "TXT_OCEAN_BINARY_PROTOCOL_FAMILY_Description"));

    public static final ProtocolFamily OOI_PROTOCOL =
            new ProtocolFamily(ProtocolFamilyID.OOI, BundleReader.getMessage(ProtocolFamilies.class, "LBL_OOI_Protocol"),
                    BundleReader.getMessage(ProtocolFamilies.class, "TXT_OOI_Protocol_Description"));

    public static final ProtocolFamily MESSAGING_PROTOCOL =
            new ProtocolFamily(ProtocolFamilyID.MESSAGING, BundleReader.getMessage(ProtocolFamilies.class, "LBL_Messaging_Protocol"),
                    BundleReader.getMessage(ProtocolFamilies.class, "TXT_Messaging_Protocol_Description"));

    public static final ProtocolFamily VIRTUAL_PROTOCOL =
            new ProtocolFamily(ProtocolFamilyID.VIRTUAL, BundleReader.getMessage(ProtocolFamilies.class, "LBL_Virtual_Protocol"),
                    BundleReader.getMessage(ProtocolFamilies.class, "TXT_Virtual_Protocol_Description"));

    public static final ProtocolFamily SNRI_PROTOCOL =
            new ProtocolFamily(ProtocolFamilyID.SNRI, BundleReader.getMessage(ProtocolFamilies.class, "LBL_SnRI_Protocol"),
                    BundleReader.getMessage(ProtocolFamilies.class, "TXT_SnRI_Protocol_Description"));

    public static final ProtocolFamily LIGHTSOURCE_PROTOCOL = new ProtocolFamily(ProtocolFamilyID.LIGHTSOURCE,
            BundleReader.getMessage(ProtocolFamilies.class, "LBL_LS_Protocol"), BundleReader.getMessage(ProtocolFamilies.class, "TXT_LS_Protocol_Description"));

    public static final ProtocolFamily RAW_PROTOCOL = new ProtocolFamily(ProtocolFamilyID.RAW, BundleReader.getMessage(ProtocolFamilies.class, "LBL_Raw_Protocol"), BundleReader.getMessage(ProtocolFamilies.class, "TXT_Raw_Protocol_Description"));

    /**
     * Private so the class only holds constants and is never instantiated.
     */
    private ProtocolFamilies() {
    }
}
