/*
 * Checks the GridBagLayout rows of SingleStrobeFeatureControl: each spinner must share its gridy
 * with its label, for both pulse width and holdoff width. The proxied interface answers 1 to int
 * methods, false to boolean methods and null to all others, and the device answers null to every
 * call. The private components are read by reflection.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.singlestrobe;

import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.features.SingleStrobeFeatureInterface;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The layout of the single strobe panel.
 */
public class SingleStrobeFeatureControlTest {

    @Test
    public void eachLabelSharesItsRowWithItsOwnSpinner() throws Exception {
        SingleStrobeFeatureInterface intf = (SingleStrobeFeatureInterface) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[] {SingleStrobeFeatureInterface.class},
                (proxy, method, args) -> method.getReturnType() == int.class ? 1
                        : method.getReturnType() == boolean.class ? (Object) false : null);
        DeviceInterface device = (DeviceInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {DeviceInterface.class}, (proxy, method, args) -> null);
        // Constructing the control adds its components, so their constraints can be read straight
        // away.
        SingleStrobeFeatureControl control = new SingleStrobeFeatureControl(
                new SingleStrobeFeature(device, intf, null), false, 1, 1, false);
        assertEquals(row(control, "PulseWidthSpinner"), row(control, "PulseWidthLabel"));
        assertEquals(row(control, "HoldoffWidthSpinner"), row(control, "HoldoffWidthLabel"));
    }

    private static int row(SingleStrobeFeatureControl control, String name) throws Exception {
        Field f = SingleStrobeFeatureControl.class.getDeclaredField(name);
        f.setAccessible(true);
        // getConstraints returns a copy of the constraints given when the component was added, or
        // defaults for a component the layout does not hold; the cast throws ClassCastException if
        // the layout is not a GridBagLayout.
        return ((GridBagLayout) control.getLayout()).getConstraints((Component) f.get(control)).gridy;
    }
}
