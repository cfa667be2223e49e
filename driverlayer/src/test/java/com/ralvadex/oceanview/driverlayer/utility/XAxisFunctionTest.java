/*
 * Tests XAxisFunction on a three-point spectrum: conversion of wavelengths to wavenumbers and
 * back, Raman shift from a laser line, and relabelling of the axis, including the fallback for an
 * unknown unit name.
 */
package com.ralvadex.oceanview.driverlayer.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;

import org.junit.Test;

public class XAxisFunctionTest {

    /**
     * 10^7/400 = 25000, 10^7/500 = 20000 and 10^7/800 = 12500 cm-1, the wavenumbers expected
     * below.
     */
    private static final double[] NM = {400.0, 500.0, 800.0};

    private static Data spectrum() {
        // Each spectrum gets its own copy, so NM keeps the original wavelengths the assertions
        // compare against.
        return new SpectrumData(NM.clone(), new double[] {10.0, 20.0, 30.0}, new Timestamp());
    }

    @Test
    public void wavelengthsToWavenumbersAndBack() {
        XAxisFunction xa = XAxisFunction.getInstance("wavenumber test");
        Data data = xa.apply(new DataPair<String, Data>("WaveNumber", spectrum()));
        // Quantity 0 is the x axis and quantity 1 the intensities.
        NamedQuantity axis = data.getNamedQuantity(0);
        double[] wavenumbers = (double[]) axis.getElements();
        assertArrayEquals(new double[] {25000.0, 20000.0, 12500.0}, wavenumbers, 1e-9);
        assertEquals("cm-1", axis.getUnitDescriptor().getUnitAbbreviation());
        // the intensities are left alone
        assertArrayEquals(new double[] {10.0, 20.0, 30.0}, (double[]) data.getNamedQuantity(1).getElements(), 0.0);
        // 10^7/x is its own inverse, so the same conversion gives the wavelengths back
        assertArrayEquals(NM, XAxisFunction.getInstance("back").processWavenumber(wavenumbers), 1e-9);
    }

    @Test
    public void ramanShiftFromLaserLineAndBack() {
        XAxisFunction xa = XAxisFunction.getInstance("raman test");
        // The shift is 10^7/laser - 10^7/wavelength: 532 nm gives 0, and 600 nm gives about
        // 18796.99 - 16666.67 = 2130.33 cm-1.
        double[] shifts = xa.processRaman(532.0, new double[] {532.0, 600.0});
        assertEquals(0.0, shifts[0], 1e-9);
        assertEquals(10000000.0 / 532.0 - 10000000.0 / 600.0, shifts[1], 1e-9);
        // back: the wavelength is 10^7 / (laser wavenumber - shift)
        assertEquals(600.0, 10000000.0 / (10000000.0 / 532.0 - shifts[1]), 1e-9);

        // Ramanshift keeps the values as they come and only relabels the axis; an unknown unit
        // falls back to wavelengths
        Data data = xa.apply(new DataPair<String, Data>("Ramanshift", spectrum()));
        assertArrayEquals(NM, (double[]) data.getNamedQuantity(0).getElements(), 0.0);
        assertEquals("Ramanshift", data.getNamedQuantity(0).getUnitDescriptor().getUnitName());
        // "furlongs" is no unit the function knows, so the axis stays in nm.
        data = xa.apply(new DataPair<String, Data>("furlongs", spectrum()));
        assertEquals("nm", data.getNamedQuantity(0).getUnitDescriptor().getUnitAbbreviation());
    }
}
