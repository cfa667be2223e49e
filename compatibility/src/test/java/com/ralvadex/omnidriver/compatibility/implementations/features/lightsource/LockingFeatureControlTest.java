/*
 * Builds a LockingFeatureControl from a two-lamp context with no feature, turns on the lock
 * through the private lockButton field, and moves the private light1Slider to 60 and then to 70.
 * The context read back must show lamp A at 0.7, the slider value of 70 divided by 100, and lamp B
 * still at 1.0.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.lightsource;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import javax.swing.JSlider;
import javax.swing.JToggleButton;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The two locked lamp sliders of a panel built from a context (a panel without a feature).
 */
public class LockingFeatureControlTest {

    @Test
    public void lockedSliderKeepsItsPartnerAtFullAndFollowsEveryMove() throws Exception {
        List<LightSourceFeatureContext.LightSource> bulbs = Arrays.asList(
                new LightSourceFeatureContext.LightSource(0, "A", true, true, true, 0.5),
                new LightSourceFeatureContext.LightSource(1, "B", true, true, true, 1.0));
        LockingFeatureControl control = new LockingFeatureControl(null, new LightSourceFeatureContext(bulbs), false);
        ((JToggleButton) field(control, "lockButton")).setSelected(true);
        JSlider first = (JSlider) field(control, "light1Slider");
        // Two moves, so the check covers following every move, not just the first change.
        first.setValue(60);
        first.setValue(70);
        List<LightSourceFeatureContext.LightSource> now = control.getCurrentContext().getLightSources();
        assertEquals(0.7, now.get(0).getIntensity(), 1e-9);
        assertEquals(1.0, now.get(1).getIntensity(), 1e-9);
    }

    /**
     * getDeclaredField looks only at the object's own class, so renaming the field, or moving it
     * to a superclass, makes the test fail with NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
