package com.ralvadex.oceanview.concentrate.dialog;

import com.ralvadex.oceanview.concentrate.wizard.Choice;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.lang.reflect.Method;

import org.junit.Assume;
import org.junit.Test;
import org.openide.WizardDescriptor;

/**
 * The Beer's law dialog's Finish when the wizard stored no acquisition setting. It needs a display.
 */
public class NewConcentrationTest {

    @Test
    public void finishWithoutAnAcquisitionBuildsNothing() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        NewConcentration[] dialog = new NewConcentration[1];
        EventQueue.invokeAndWait(() -> dialog[0] = new NewConcentration(null));
        Method finish = NewConcentration.class.getDeclaredMethod("buildSpectra", WizardDescriptor.class);
        finish.setAccessible(true);
        finish.invoke(dialog[0], new WizardDescriptor(new WizardDescriptor.Panel[] {new Choice()}));
        EventQueue.invokeAndWait(dialog[0]::dispose);
    }
}
