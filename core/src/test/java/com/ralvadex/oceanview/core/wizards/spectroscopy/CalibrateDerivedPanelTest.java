/*
 * Sets private fields of CalibrateDerivedPanel by reflection. It types an area of 2, clicks the
 * area button, hands in a new CollectionArea, and expects resolveInput to report
 * integrating-sphere mode.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy;

import static org.junit.Assert.assertEquals;

import com.ralvadex.oceanview.core.wizards.spectroscopy.types.CollectionArea;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.CollectionAreaMode;

import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.Test;

public class CalibrateDerivedPanelTest {

    /**
     * Opens a private field of CalibrateDerivedPanel by its declared name; a renamed field makes
     * getDeclaredField throw.
     */
    private static Field field(String name) throws Exception {
        Field f = CalibrateDerivedPanel.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Test
    public void sphereModeGivenAfterAnAreaIsWhatTheSaveResolves() throws Exception {
        CalibrateDerivedPanel panel = new CalibrateDerivedPanel();
        // the wizard step, as reportWizard sets it
        field("panel").set(panel, new CalibrateDerived(true));
        ((JTextField) field("collectionAreaField").get(panel)).setText("2");
        ((AbstractButton) field("collectionAreaButton").get(panel)).doClick(0);
        // The fresh CollectionArea arrives after the area button was clicked; resolveInput is then
        // expected to give the sphere mode, not the typed area.
        panel.setCollectionArea(new CollectionArea());
        panel.resolveInput();
        assertEquals(CollectionAreaMode.INTEGRATING_SPHERE, panel.getCollectionArea().getCollectionAreaMode());
    }
}
