package com.ralvadex.omnidriver.api.constants.families;

/**
 * A class for feature families that define different kinds of protocols.
 */
public class ProtocolFamily extends Family<ProtocolFamilyID, ProtocolFamily> {

    /**
     * Package-private, so only code in this package, such as ProtocolFamilies, creates families.
     */
    ProtocolFamily(ProtocolFamilyID id, String key, String description) {
        super(id, key, description);
    }
}
