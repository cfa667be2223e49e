/*
 * Wraps a device's FPGA buffer interface as a driver feature whose only state is an on/off flag,
 * enable, read from persistence and used to seed new panels. A master FpgaBufferFeatureControl,
 * created once in the constructor, receives each FpgaBufferFeatureContext passed to applyContext;
 * any other context type is rejected with IllegalArgumentException. getControls builds a new
 * non-master panel on each call from the current enable value.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.buffer;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.feature.ReadFeature;
import com.ralvadex.oceanview.driverlayer.feature.WriteFeature;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextConsumer;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.oceanview.driverlayer.interfaces.OutputController;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.features.FpgaBufferFeatureInterface;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;

import org.openide.util.NbBundle;

    public class FpgaBufferFeature extends OmniDriverDeviceFeature<FpgaBufferFeatureInterface> implements FeatureContextConsumer, OutputController {

        public FpgaBufferFeature(DeviceInterface device, FpgaBufferFeatureInterface dataBuffer, Module mod) {
            super(device, dataBuffer, mod);

            if(null == dataBuffer) {
                throw new NullPointerException("FeatureInterface object cannot be null.");
            }

            feature = dataBuffer;
            // The master panel starts with false whatever is saved, because loadPersistence cannot
            // have run on this object before its constructor finishes.
            control = new FpgaBufferFeatureControl(this, false, true);
        }

        public boolean initialize() {
            return true;
        }

        public String getDescription() {
            return feature.getFeatureDescription();
        }

        public String getName() {
            return NbBundle.getMessage(FpgaBufferFeature.class, "TNM_FPGA_Buffer");
        }

        public String getDisplayName() {
            return NbBundle.getMessage(FpgaBufferFeature.class, "TTL_FPGA_Buffer");
        }

        public String getComplexDescription() {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        public FeatureControlPanel[] getControls() {
            // Builds a new non-master panel on each call, seeded from enable as last loaded.
            return new FeatureControlPanel[]{new FpgaBufferFeatureControl(this, this.enable, false)};
        }

        public FeatureControlPanel[] getMasterControls() {
            return new FeatureControlPanel[]{control};
        }

        public boolean deinitialize() {
            return true;
        }

        public void loadPersistence(int id) {
            // A missing saved value resets enable to false rather than keeping its prior value.
            Boolean b = ReadFeature.getInstance().readBoolean("laserRasterToggle", id);
            if (null == b) {
                this.enable = false;
            } else {
                this.enable = b;
            }
        }

        public void savePersistence(int id) {
            new WriteFeature(this).savePersistenceFeature(id);
        }

        public void applyContext(FeatureContext context) throws IllegalArgumentException, CommunicationException {
            if (context instanceof FpgaBufferFeatureContext) {
                // Only the master panel gets the context. enable is left as loaded, so panels
                // built later by getControls still start from the saved value.
                control.applyContext((FpgaBufferFeatureContext) context);
            } else {
                throw new IllegalArgumentException("Unsupported Feature Context.");
            }
        }

        // data
        private FpgaBufferFeatureControl control;
        /**
         * False until loadPersistence sets it.
         */
        private boolean enable;
    }
