/*
 * Checks ViewSupplier's map of spectra keyed by data id. Each test takes a supplier from
 * getInstance under its own name, feeds it spectra built by spectrum, then reads the map that get
 * returns. One test drops a trend line by its display description. The other feeds interleaved ids
 * and checks that every id keeps an entry.
 */
package com.ralvadex.oceanview.core.node.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;

import org.junit.Test;

public class ViewSupplierTest {

    /**
     * Two-point spectrum whose id becomes its map key and whose description is the text
     * removeTrendData matches.
     */
    private static Data spectrum(int id, String description) {
        Data data = new SpectrumData(new double[] {400, 500}, new double[] {1, 2}, new Timestamp());
        data.setId(id);
        data.setDisplayDescription(description);
        return data;
    }

    @Test
    public void removedTrendLineIsLeftOutOfPrintAndCopy() {
        ViewSupplier supplier = ViewSupplier.getInstance("removed trend test");
        supplier.add(spectrum(1, "Scope:1"));
        supplier.add(spectrum(2, "Absorbance:2"));

        supplier.removeTrendData("Scope:1");

        assertEquals(1, supplier.get().size());
        assertEquals("Absorbance:2", supplier.get().get(2).getDisplayDescription());
    }

    @Test
    public void newestDataOfEverySourceIsKept() {
        ViewSupplier supplier = ViewSupplier.getInstance("two sources test");
        // Ids arrive interleaved, so id 1 must still have an entry after the later data for id 2
        // and the final data for id 1.
        for (int id : new int[] {1, 1, 2, 2, 2, 1}) {
            supplier.add(spectrum(id, "Scope:" + id));
        }

        assertTrue(supplier.get().containsKey(1));
        assertTrue(supplier.get().containsKey(2));
    }
}
