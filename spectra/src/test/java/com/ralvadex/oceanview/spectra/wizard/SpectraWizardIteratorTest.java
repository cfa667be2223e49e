/*
 * Checks that, in the New Acquisition wizard, an absolute irradiance experiment still has steps
 * after its dark step has been stored.
 */
package com.ralvadex.oceanview.spectra.wizard;

import com.ralvadex.oceanview.core.wizards.spectroscopy.StoreDark;
import com.ralvadex.oceanview.core.wizards.spectroscopy.StoreReference;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.AirradianceNode;
import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroData;
import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroDataImpl;

import java.lang.reflect.Field;
import java.util.Deque;

import org.junit.Test;
import org.openide.nodes.Node;

import static org.junit.Assert.assertTrue;

/**
 * The New Acquisition wizard for Absolute Irradiance derived from a lamp: reference, dark, then
 * the lamp and calibration steps.
 */
public class SpectraWizardIteratorTest {

    @Test
    public void absoluteIrradianceGoesOnAfterTheDark() throws Exception {
        SpectraWizardIterator iterator = new SpectraWizardIterator(new Node[0], null);
        // The private panels deque is reached through reflection, which lets the wizard be seeded
        // directly with a reference step.
        Field panels = SpectraWizardIterator.class.getDeclaredField("panels");
        panels.setAccessible(true);
        @SuppressWarnings("unchecked")
        Deque<Object> steps = (Deque<Object>) panels.get(iterator);
        StoreReference reference = new StoreReference();
        reference.setExperiment(new AirradianceNode(new SpectroDataImpl(SpectroData.Formula.ABSIRRAD)));
        // push puts the reference step at the head of the deque, where nextPanel and peek act.
        steps.push(reference);
        iterator.nextPanel();
        // The dark spectrum has been stored.
        Field stored = StoreDark.class.getDeclaredField("isValid");
        stored.setAccessible(true);
        // After nextPanel the head must be a StoreDark, or this set throws. Setting isValid to
        // true marks the dark spectrum as stored without acquiring one.
        stored.set(steps.peek(), true);
        assertTrue("the wizard finished on the dark step", iterator.hasNext());
    }
}
