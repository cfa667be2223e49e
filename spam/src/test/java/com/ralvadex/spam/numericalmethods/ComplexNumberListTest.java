/*
 * Tests ComplexNumberList's in-place FFT and its static convolve and correlate methods on eight
 * real samples. list wraps values with zero imaginary parts. assertReal checks the length, then
 * each element's real part, with imaginary parts of 0 to within 1e-9.
 */
package com.ralvadex.spam.numericalmethods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import org.junit.Test;

public class ComplexNumberListTest {

    private static ComplexNumberList list(double... values) {
        ComplexNumberList l = new ComplexNumberList();
        for (double v : values) {
            l.add(new ComplexNumber(v, 0));
        }
        return l;
    }

    private static void assertReal(double[] expected, ComplexNumberList actual) {
        assertEquals(expected.length, actual.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals("re[" + i + "]", expected[i], ((ComplexNumber) actual.get(i)).getRealPart(), 1e-9);
            assertEquals("im[" + i + "]", 0, ((ComplexNumber) actual.get(i)).getImaginaryPart(), 1e-9);
        }
    }

    @Test
    public void forwardFftOfRamp() {
        ComplexNumberList l = list(1, 2, 3, 4, 5, 6, 7, 8);
        // The list is transformed in place, so the asserts read the spectrum from l itself.
        l.fft(-1);
        // X[k] = sum x[n] e^{-2 pi i k n / 8}; X[0] = 36, X[1] = -4 + 9.657i, X[4] = -4
        assertEquals(36, ((ComplexNumber) l.get(0)).getRealPart(), 1e-9);
        assertEquals(-4, ((ComplexNumber) l.get(1)).getRealPart(), 1e-9);
        assertEquals(4 + 4 * Math.sqrt(2), ((ComplexNumber) l.get(1)).getImaginaryPart(), 1e-9);
        // X[4] alternates sign: 1 - 2 + 3 - 4 + 5 - 6 + 7 - 8 = -4.
        assertEquals(-4, ((ComplexNumber) l.get(4)).getRealPart(), 1e-9);
        assertEquals(0, ((ComplexNumber) l.get(4)).getImaginaryPart(), 1e-9);
    }

    @Test
    public void convolveAndDeconvolveWithWrapAroundResponse() {
        // response 1 at lag 0, 2 at lag +1, 3 at lag -1
        ComplexNumberList conv = ComplexNumberList.convolve(list(0, 0, 1, 0, 0, 0, 0, 0), list(1, 2, 3), 1);
        // The impulse at index 2 keeps weight 1 there, puts 2 one place later at index 3 and puts
        // 3 one place earlier at index 1.
        assertReal(new double[] {0, 3, 1, 2, 0, 0, 0, 0}, conv);
        // A third argument of -1 deconvolves by the same response and recovers the impulse.
        ComplexNumberList deconv = ComplexNumberList.convolve(list(0, 3, 1, 2, 0, 0, 0, 0), list(1, 2, 3), -1);
        assertReal(new double[] {0, 0, 1, 0, 0, 0, 0, 0}, deconv);
    }

    @Test
    public void correlationPeaksAtTheShift() {
        // The first list's 1 sits two places after the second's, so the correlation is 0 at index
        // 0 and exceeds 1 at index 2.
        ComplexNumberList corr = ComplexNumberList.correlate(list(0, 0, 0, 1, 0, 0, 0, 0), list(0, 1, 0, 0, 0, 0, 0, 0));
        assertEquals(0, ((ComplexNumber) corr.get(0)).getRealPart(), 1e-9);
        assertTrue(((ComplexNumber) corr.get(2)).getRealPart() > 1);
    }
}
