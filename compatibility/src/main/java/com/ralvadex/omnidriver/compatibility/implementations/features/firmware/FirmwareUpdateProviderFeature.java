/*
 * Exposes a device's firmware-update feature to the driver layer as a feature that runs firmware
 * update requests. Its lifecycle, persistence and control methods do nothing and return true or
 * empty arrays, and its names come from the resource bundle. specialDeviceRequest reads the
 * firmware file into memory and shows a modal status dialog. A background thread writes the image,
 * reports the outcome and then hides the dialog, which lets the blocked request return its result.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.firmware;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.oceanview.driverlayer.interfaces.SpecialDeviceRequestExecutor;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.FirmwareMarkerInterface;
import com.ralvadex.oceanview.driverlayer.special.FirmwareUpdateRequest;
import com.ralvadex.oceanview.driverlayer.special.SpecialDeviceRequest;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.features.FirmwareUpdateFeatureInterface;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.util.NbBundle;

public class FirmwareUpdateProviderFeature extends OmniDriverDeviceFeature<FirmwareUpdateFeatureInterface> implements SpecialDeviceRequestExecutor, FirmwareMarkerInterface {

    public FirmwareUpdateProviderFeature(DeviceInterface device, FirmwareUpdateFeatureInterface feature, Module module) {
        super(device, feature, module);
        this.feature = feature;
    }

    public boolean initialize() {
        return true;
    }

    public String getDescription() {
        return feature.getFeatureDescription();
    }

    @Override
    public String getName() {
        // Both names are looked up by key in the message bundle that sits beside this class, so
        // renaming a key there breaks the lookup.
        return NbBundle.getMessage(FirmwareUpdateProviderFeature.class, "TNM_FirmwareUpdate");
    }

    public String getDisplayName() {
        return NbBundle.getMessage(FirmwareUpdateProviderFeature.class, "TTL_FirmwareUpdate");
    }

    public String getComplexDescription() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public FeatureControlPanel[] getControls() {
        return new FeatureControlPanel[0];
    }

    @Override
    public FeatureControlPanel[] getMasterControls() {
        return new FeatureControlPanel[0];
    }

    public boolean deinitialize() {
        return true;
    }

    public void loadPersistence(int i) {
    }

    public void savePersistence(int i) {
    }

    /**
     * Only FirmwareUpdateRequest is accepted. It returns true only when writeFirmware reports
     * success, and returns false if reading the file throws an IOException.
     */
    public boolean specialDeviceRequest(SpecialDeviceRequest sdr) throws IllegalArgumentException, CommunicationException {
        if (false == sdr instanceof FirmwareUpdateRequest) {
            throw new IllegalArgumentException("Unexpected request type: " + sdr.getClass().getName());
        }
        FirmwareUpdateRequest request = (FirmwareUpdateRequest) sdr;
        // A one-element array lets the anonymous thread store the result, because a local captured
        // by an inner class must be effectively final.
        final boolean[] succeeded = new boolean[1];

        try {
            FileInputStream fis = new FileInputStream(request.getFirmwareFile());

            // The buffer is sized from the byte count the stream reports as available, then filled
            // by a single read.
            int length = fis.available();
            final byte[] image = new byte[length];
            fis.read(image);
            fis.close();

            // The dialog is modal and has no owner, so setVisible(true) below blocks this thread
            // until something hides the dialog.
            final FirmwareUpdateStatus dialog = new FirmwareUpdateStatus(null, true);
            // Centering uses the dialog's current size, so it must already have its final size at
            // this point.
            centerComponent(dialog);

            // write the image in the background while the modal status dialog is shown
            new Thread() {

                @Override
                public void run() {
                    try {
                        // A 100 ms pause before writing, and an interrupt simply skips the rest of
                        // the pause.
                        Thread.sleep(100);
                    } catch (InterruptedException ie) {
                    }
                    // The status dialog is passed to writeFirmware together with the image.
                    final boolean result = feature.writeFirmware(image, dialog);
                    succeeded[0] = result;

                    // The outcome message is shown on the Swing event thread, after a 1600 ms
                    // sleep that holds up that thread.
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1600);
                            } catch (InterruptedException ie) {
                            }

                            if (false == result) {
                                JOptionPane.showMessageDialog(dialog, "Firmware update failed.");
                            } else {
                                JOptionPane.showMessageDialog(dialog, "Firmware update succeeded.  Please power-cycle the device.");
                            }
                            // Hiding the modal dialog returns control to setVisible(true) on the
                            // calling thread, which then returns succeeded[0]. The message dialog
                            // is modal, so this runs only after the user dismisses it.
                            dialog.setVisible(false);
                        }
                    });

                }
            }.start();
            dialog.setVisible(true);
        } catch (IOException ioe) {
            succeeded[0] = false;
        }

        return succeeded[0];
    }

    /**
     * Places the component's top-left corner so its centre meets the screen centre. For example, a
     * 1920x1080 screen and a 400x300 component give the location (760, 390).
     */
    public static void centerComponent(Component component) {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        component.setLocation(screenSize.width / 2 - component.getSize().width / 2, screenSize.height / 2 - component.getSize().height / 2);
    }
}
