/*
 * Checks that in CalibrateLoad, picking the integrating sphere after a typed collection area of 2
 * leaves an area of 1.0 cm².
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.Test;
import org.openide.WizardDescriptor;

public class CalibrateLoadPanelTest {

    private static Object field(CalibrateLoadPanel panel, String name) throws Exception {
        Field f = CalibrateLoadPanel.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(panel);
    }

    @Test
    public void sphereChosenAfterAnAreaDividesByOne() throws Exception {
        CalibrateLoad step = new CalibrateLoad(true);
        CalibrateLoadPanel panel = (CalibrateLoadPanel) step.getComponent();
        // An empty descriptor is enough for readSettings before the buttons are clicked.
        step.readSettings(new WizardDescriptor(new WizardDescriptor.Panel[0]));
        ((JTextField) field(panel, "collectionAreaField")).setText("2");
        ((AbstractButton) field(panel, "collectionAreaButton")).doClick(0);
        ((AbstractButton) field(panel, "integratingSphereButton")).doClick(0);
        // The sphere click comes last, so its area of 1 must replace the typed 2.
        assertEquals(1.0, step.getCollectionArea().getAsCollectionAreaCmSquared(), 0);
    }
}
