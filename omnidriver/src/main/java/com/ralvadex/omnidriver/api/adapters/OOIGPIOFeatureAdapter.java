/*
 * Exposes a GPIOFeature through GPIOFeatureInterface by forwarding each call to the feature,
 * adding the adapter's protocol and bus where the feature needs them, and reports failures through
 * a recorded error code instead of an exception. Every method first records ERROR_CODE_SUCCESS and
 * then delegates. On any Exception it logs the message as severe, records ERROR_CODE_FEATURE_ERROR
 * with that message and returns a fallback value. Each setter runs
 * CodeEnforcement.assertNotAWTThread before its try block; the getters do not. Bit indices and
 * boolean arrays reach the feature exactly as the caller gave them.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.GPIOFeatureInterface;
import com.ralvadex.omnidriver.common.features.GPIOFeature;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.ooiutils.system.CodeEnforcement;

/**
 * This class implements a GPIO feature
 */
public class OOIGPIOFeatureAdapter extends FeatureAdapter<GPIOFeature> implements GPIOFeatureInterface {

    /**
     * Hands the feature, protocol and bus to FeatureAdapter; every method below reads them back
     * through the feature, protocol and bus fields.
     */
    public OOIGPIOFeatureAdapter(GPIOFeature feature, Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface) {
        super(feature, protocol, bus, deviceInterface);
    }

    /**
     * Same as the constructor above, but also passes a PrimaryFeatureDescriptor to FeatureAdapter;
     * nothing in this class reads it.
     */
    public OOIGPIOFeatureAdapter(GPIOFeature feature, Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface, PrimaryFeatureDescriptor primary) {
        super(feature, protocol, bus, deviceInterface, primary);
    }

    /**
     * Answered by the feature object alone, without protocol or bus. Being synchronized on the
     * adapter, it does not run while another synchronized call on the same adapter is in progress.
     */
    @Override
    public synchronized int getNumberOfGPIO() {
        try {
            // Every method resets the code before delegating, so a failure left by an earlier call
            // is not still reported after this one succeeds.
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.getNumberOfGPIO();
        } catch (Exception ex) {
            String msg = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(msg);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, msg);
        }
        // Reached only after a caught failure; a device reporting no GPIO also gives 0, so only
        // the error code tells the two apart.
        return 0;
    }

    /**
     * Needs no protocol or bus. The bit goes to the feature unchecked, so an out-of-range bit
     * shows up only as the feature's exception, which ends as FEATURE_ERROR and false.
     */
    @Override
    public boolean hasAlternateFunction(int bit) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.hasAlternateFunction(bit);
        } catch (Exception ex) {
            String msg = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(msg);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, msg);
        }
        return false;
    }

    @Override
    public synchronized void setOutputEnable(int bit, boolean direction) {
        // This call sits outside the try, so whatever it throws reaches the caller instead of
        // becoming an error code; the same check opens every setter in this class.
        CodeEnforcement.assertNotAWTThread();

        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            feature.setOutputEnable(protocol, bus, bit, direction);
        } catch (Exception ex) {
            String msg = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(msg);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, msg);
        }
    }

    /**
     * Reads one bit's output-enable state over protocol and bus; false comes back both for a
     * disabled bit and after a failure, and the error code decides which.
     */
    @Override
    public synchronized boolean getOutputEnable(int bit) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.getOutputEnable(protocol, bus, bit);
        } catch (Exception ex) {
            String msg = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(msg);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, msg);
        }
        return false;
    }

    @Override
    public synchronized void setValue(int bit, boolean value) {
        CodeEnforcement.assertNotAWTThread();

        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            feature.setValue(protocol, bus, bit, value);
        } catch (Exception ex) {
            String msg = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(msg);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, msg);
        }
    }

    @Override
    public synchronized boolean getValue(int bit) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.getValue(protocol, bus, bit);
        } catch (Exception ex) {
            String msg = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(msg);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, msg);
        }
        return false;
    }

    @Override
    public synchronized void setAlternateFunction(int bit, boolean function) {
        CodeEnforcement.assertNotAWTThread();

        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            feature.setAlternateFunction(protocol, bus, bit, function);
        } catch (Exception ex) {
            String msg = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(msg);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, msg);
        }
    }

    @Override
    public synchronized boolean getAlternateFunction(int bit) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.getAlternateFunction(protocol, bus, bit);
        } catch (Exception ex) {
            String msg = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(msg);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, msg);
        }
        return false;
    }

    /**
     * Bulk write: the array goes to the feature as given, and this adapter checks neither its
     * length nor null, leaving both to the feature, whose exceptions become FEATURE_ERROR.
     */
    @Override
    public synchronized void setOutputEnables(boolean[] directions) {
        CodeEnforcement.assertNotAWTThread();

        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            feature.setOutputEnables(protocol, bus, directions);
        } catch (Exception ex) {
            String msg = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(msg);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, msg);
        }

    }

    /**
     * Both arrays are forwarded unchanged; how the mask is applied is decided by the feature, not
     * here.
     */
    @Override
    public void setOutputEnables(boolean[] enables, boolean[] mask) {
        CodeEnforcement.assertNotAWTThread();

        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            feature.setOutputEnables(protocol, bus, enables, mask);
        } catch (Exception ex) {
            String msg = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(msg);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, msg);
        }
    }

    /**
     * Returns the feature's array as is. After a failure it returns a zero-length array rather
     * than null, so callers can loop without a null check, but they must read the error code to
     * tell a failure from an empty result.
     */
    @Override
    public synchronized boolean[] getOutputEnables() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.getOutputEnables(protocol, bus);
        } catch (Exception ex) {
            String msg = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(msg);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, msg);
        }
        return new boolean[0];
    }

    @Override
    public synchronized void setValues(boolean[] values) {
        CodeEnforcement.assertNotAWTThread();

        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            feature.setValues(protocol, bus, values);
        } catch (Exception ex) {
            String msg = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(msg);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, msg);
        }
    }

    /**
     * Masked form of setValues; values and mask reach the feature untouched, and the thread check
     * runs before either is used.
     */
    @Override
    public void setValues(boolean[] values, boolean[] mask) {
        CodeEnforcement.assertNotAWTThread();

        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            feature.setValues(protocol, bus, values, mask);
        } catch (Exception ex) {
            String msg = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(msg);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, msg);
        }
    }

    /**
     * On failure yields the same zero-length array as getOutputEnables, so a zero-length array
     * means failure only when the error code says so.
     */
    @Override
    public synchronized boolean[] getValues()  {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.getValues(protocol, bus);
        } catch (Exception ex) {
            String msg = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(msg);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, msg);
        }
        return new boolean[0];
    }

    /**
     * Writes the alternate-function selection for all bits in one call over protocol and bus.
     */
    @Override
    public synchronized void setAlternateFunctions(boolean[] functions) {
        CodeEnforcement.assertNotAWTThread();

        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            feature.setAlternateFunctions(protocol, bus, functions);
        } catch (Exception ex) {
            String msg = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(msg);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, msg);
        }
    }

    /**
     * Masked form of setAlternateFunctions, with both arrays passed straight through.
     */
    @Override
    public void setAlternateFunctions(boolean[] functions, boolean[] mask) {
        CodeEnforcement.assertNotAWTThread();

        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            feature.setAlternateFunctions(protocol, bus, functions, mask);
        } catch (Exception ex) {
            String msg = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(msg);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, msg);
        }
    }

    /**
     * Reads back every bit's alternate-function selection; after a failure it gives an empty
     * array.
     */
    @Override
    public synchronized boolean[] getAlternateFunctions() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.getAlternateFunctions(protocol, bus);
        } catch (Exception ex) {
            String msg = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(msg);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, msg);
        }
        return new boolean[0];
    }

}
