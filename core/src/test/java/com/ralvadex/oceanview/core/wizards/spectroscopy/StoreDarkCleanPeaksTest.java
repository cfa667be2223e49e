package com.ralvadex.oceanview.core.wizards.spectroscopy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.openide.WizardDescriptor;

public class StoreDarkCleanPeaksTest {

    /** The step without its preview panel, which needs a running acquisition. */
    private static StoreDark step(boolean finisher, boolean cleanPeaks) {
        return new StoreDark(finisher, cleanPeaks) {
            @Override
            public void removeListener() {
            }
        };
    }

    @Test
    public void secondFlagIsTheCleanPeaksSettingSpectraCommandReads() {
        WizardDescriptor wd = new WizardDescriptor(new WizardDescriptor.Panel[0]);
        // quick fluorescence: StoreDark(true, true)
        step(true, true).storeSettings(wd);
        assertEquals(Boolean.TRUE, wd.getProperty("C_PEAK_SETTING"));
        // scope minus dark and the irradiance paths
        step(false, false).storeSettings(wd);
        assertEquals(Boolean.FALSE, wd.getProperty("C_PEAK_SETTING"));
    }
}
