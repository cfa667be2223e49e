package com.ralvadex.omnidriver.api.constants.families;

/**
 * Package-private; each constant backs exactly one ProtocolFamilies entry.
 */
enum ProtocolFamilyID {

    OCEAN_BINARY,

    OOI,

    MESSAGING,

    VIRTUAL,

    SNRI,

    LIGHTSOURCE,

    RAW;
}
