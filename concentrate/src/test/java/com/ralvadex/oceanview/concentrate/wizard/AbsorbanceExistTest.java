package com.ralvadex.oceanview.concentrate.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.EventQueue;

import org.junit.Test;
import org.openide.WizardDescriptor;

/**
 * The concentration wizard's page for reusing an absorbance spectrum, when no spectrum view is fed
 * straight from an absorbance conversion and its table stays empty.
 */
public class AbsorbanceExistTest {

    @Test
    public void pageWithNoAbsorbanceRowsGoesOnToANewAbsorbance() throws Exception {
        EventQueue.invokeAndWait(() -> {
            AbsorbanceExist page = new AbsorbanceExist();
            page.getComponent().checkProcessedSpectrum();
            WizardDescriptor wizard = new WizardDescriptor(new WizardDescriptor.Panel[] {page});
            page.storeSettings(wizard);
            assertEquals(ConcentrateEnum.NEW_ABSORBANCE, wizard.getProperty("CREATE_CHOICE"));
            assertFalse(page.isExist());
        });
    }
}
