/*
 * Opens a NewConcentration dialog on the event thread in each test, with both tests skipped by
 * Assume where there is no display. One test calls the private buildSpectra by reflection with a
 * wizard holding only a Choice page, and passes if the call returns without throwing. The other
 * delivers a window-closing event and then checks SpectraBoard's static listener Vector by
 * reflection.
 */
package com.ralvadex.oceanview.concentrate.dialog;

import com.ralvadex.oceanview.concentrate.wizard.Choice;
import com.ralvadex.oceanview.core.wizards.spectroscopy.build.SpectraBoard;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import org.junit.Assert;
import org.junit.Assume;
import org.junit.Test;
import org.openide.WizardDescriptor;

/**
 * The Beer's law dialog's Finish when the wizard stored no acquisition setting, and its closing by the
 * window's close control. It needs a display.
 */
public class NewConcentrationTest {

    @Test
    public void finishWithoutAnAcquisitionBuildsNothing() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        NewConcentration[] dialog = new NewConcentration[1];
        // The one-element array lets the lambda hand the dialog built on the event thread back to
        // the test thread.
        EventQueue.invokeAndWait(() -> dialog[0] = new NewConcentration(null));
        Method finish = NewConcentration.class.getDeclaredMethod("buildSpectra", WizardDescriptor.class);
        finish.setAccessible(true);
        finish.invoke(dialog[0], new WizardDescriptor(new WizardDescriptor.Panel[] {new Choice()}));
        EventQueue.invokeAndWait(dialog[0]::dispose);
    }

    @Test
    public void closingTheWindowRemovesTheListener() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        NewConcentration[] dialog = new NewConcentration[1];
        EventQueue.invokeAndWait(() -> dialog[0] = new NewConcentration(null));
        // dispatchEvent runs the window's closing handling before invokeAndWait returns, so the
        // listener check below sees its effect.
        EventQueue.invokeAndWait(() -> dialog[0].dispatchEvent(new WindowEvent(dialog[0], WindowEvent.WINDOW_CLOSING)));
        Field f = SpectraBoard.class.getDeclaredField("listener");
        f.setAccessible(true);
        Assert.assertFalse("closed dialog is still a listener", ((Vector<?>) f.get(null)).contains(dialog[0]));
    }
}
