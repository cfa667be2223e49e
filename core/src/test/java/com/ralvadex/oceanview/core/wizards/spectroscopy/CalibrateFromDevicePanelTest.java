/*
 * Shows the CalibrateFromDevice wizard step through readSettings with a calibration spectrum and a
 * CollectionArea. It then inspects the panel's private radio buttons and fields by reflection. One
 * test checks that a stored fiber mode selects its button and enables only its own field. The
 * other checks that choosing the sphere after a typed area of 2 leaves an area of 1.0 cm².
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvadex.oceanview.core.wizards.spectroscopy.types.CollectionArea;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.CollectionAreaMode;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;

import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JTextField;

import org.junit.Test;
import org.openide.WizardDescriptor;

public class CalibrateFromDevicePanelTest {

    /**
     * Reads the named private component from the panel that step.getComponent returns.
     */
    private static JComponent field(CalibrateFromDevice step, String name) throws Exception {
        Field f = CalibrateFromDevicePanel.class.getDeclaredField(name);
        f.setAccessible(true);
        return (JComponent) f.get(step.getComponent());
    }

    private static CalibrateFromDevice shown(CollectionArea area) {
        CalibrateFromDevice step = new CalibrateFromDevice(true);
        // getComponent runs before readSettings, so the panel already exists when the settings
        // reach it.
        step.getComponent();
        WizardDescriptor wd = new WizardDescriptor(new WizardDescriptor.Panel[0]);
        // Both properties are read by readSettings: the calibration spectrum and the collection
        // area to show.
        wd.putProperty("CALIBRATION_FILE",
                new SpectrumData(new double[] {400, 500}, new double[] {1, 2}, new Timestamp()));
        wd.putProperty("COLLECTION_AREA", area);
        step.readSettings(wd);
        return step;
    }

    @Test
    public void storedFiberModeIsShownWithItsButtonAndField() throws Exception {
        CollectionArea area = new CollectionArea();
        area.setCollectionAreaMode(CollectionAreaMode.FIBER_DIAMETER_MICRONS);
        // Fiber diameter 400 µm in fiber mode; the checks below expect the fiber button selected
        // and the area field disabled.
        area.setAsFiberDiameterMicrons(400);
        CalibrateFromDevice step = shown(area);
        assertTrue(((AbstractButton) field(step, "fiberDiameterButton")).isSelected());
        assertTrue(field(step, "fiberDiameterField").isEnabled());
        assertFalse(field(step, "collectionAreaField").isEnabled());
    }

    @Test
    public void sphereChosenAfterAnAreaDividesByOne() throws Exception {
        CalibrateFromDevice step = shown(new CollectionArea());
        ((JTextField) field(step, "collectionAreaField")).setText("2");
        ((AbstractButton) field(step, "collectionAreaButton")).doClick(0);
        ((AbstractButton) field(step, "integrationSphereButton")).doClick(0);
        // The typed area of 2 must not remain; with the sphere chosen the step reports 1.0 cm², so
        // a later division uses 1.
        assertEquals(1.0, step.getCollectionArea().getAsCollectionAreaCmSquared(), 0);
    }
}
