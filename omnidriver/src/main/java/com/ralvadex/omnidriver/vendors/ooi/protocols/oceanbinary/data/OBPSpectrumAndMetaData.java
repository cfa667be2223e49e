/*
 * Pairs a spectrum's intensity array, passed up to SpectrumData, with an elapsed Time that is
 * fixed at construction and returned as is through the Metadata.ElapsedTimeProvider interface.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.data;

import com.ralvadex.omnidriver.api.Metadata;
import com.ralvadex.omnidriver.api.types.Time;
import com.ralvadex.omnidriver.vendors.ooi.protocols.data.SpectrumData;

public class OBPSpectrumAndMetaData extends SpectrumData implements Metadata.ElapsedTimeProvider {
   private final Time elapsedTime;

   public OBPSpectrumAndMetaData(double[] intensities, Time elapsed) {
      super(intensities);
      this.elapsedTime = elapsed;
   }

   @Override
   public Time getElapsedTime() {
      return this.elapsedTime;
   }
}
