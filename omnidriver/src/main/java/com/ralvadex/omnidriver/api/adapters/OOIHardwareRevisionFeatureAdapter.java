/*
 * Reports a device's hardware revision through HardwareRevisionFeatureInterface, either as the
 * number read over protocol and bus or as text that joins the feature's description to that
 * number. Both methods run the thread check before their try block and reset the error code to
 * success. On any Exception they log it, record FEATURE_ERROR and return a fallback value.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.HardwareRevisionFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.HardwareRevisionFeature;
import com.ralvadex.ooiutils.system.CodeEnforcement;

public class OOIHardwareRevisionFeatureAdapter extends FeatureAdapter<HardwareRevisionFeature> implements HardwareRevisionFeatureInterface {

    public OOIHardwareRevisionFeatureAdapter(HardwareRevisionFeature feature, Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface) {
        super(feature, protocol, bus, deviceInterface);
    }

    @Override
    public String getHardwareRevisionString() {
        CodeEnforcement.assertNotAWTThread();

        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // The revision is read first, so if that read fails the description is never fetched.
            // With description "Board" and revision 3 the result is "Board: 3"; on failure it is
            // an empty string.
            int rev = feature.getHardwareRevision(protocol, bus);
            String desc = feature.getHardwareRevisionDescription();
            return  desc + ": " + rev;
        } catch (Exception ex) {
            String msg = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(msg);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, msg);
        }
        return "";
    }

    @Override
    public int getHardwareRevision() {
        CodeEnforcement.assertNotAWTThread();

        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.getHardwareRevision(protocol, bus);
        } catch (Exception ex) {
            String msg = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(msg);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, msg);
        }

        // A failed read also returns 0, so a revision of 0 is only trustworthy when the error code
        // is success.
        return 0;
    }
}
