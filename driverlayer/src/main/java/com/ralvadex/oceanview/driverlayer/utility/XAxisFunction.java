/*
 * Converts the x axis of a Data item to the unit named by the DataPair's first element, rewriting
 * that axis's elements and unit descriptor in place and returning the same Data object.
 * getInstance hands out one instance per data id, and each instance caches the micron, pixel,
 * frequency and wavenumber arrays the first time they are computed. Later calls on that instance
 * reuse the cached array, whatever the current axis values are.
 */
package com.ralvadex.oceanview.driverlayer.utility;

import com.google.common.base.Function;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.constants.XAxisUnit;
import com.ralvadex.oceanview.driverlayer.data.SnRIGroupData;
import com.ralvadex.oceanview.driverlayer.data.named.unit.FrequencyUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.MicronUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.PixelUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.RamanUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.WaveNumberUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.WavelengthUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.interfaces.XunitConversionCompatable;
import com.ralvadex.spam.constants.PhysicalConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Data transformation function for X axis units.
 */
public class XAxisFunction implements Function<DataPair<String,Data>, Data>
{
   private XAxisFunction()
   {
   }
   
   /**
    * Creates the instance for dataId lazily while holding the class lock, so concurrent callers
    * with the same id share one instance and its cached arrays. A null dataId works as a HashMap
    * key.
    */
   public synchronized static XAxisFunction getInstance(String dataId)
   {
      XAxisFunction i = instances.get(dataId);
      if ( i == null )
      {
         i = new XAxisFunction();
         instances.put(dataId, i);
      }
      return i;
   }
   
   @Override
   public Data apply(DataPair<String, Data> input)
   {
      
      NamedQuantity wave = null;
      Data data = input.getSecond();
      
      // Group data holds its member Data items as the elements of its first named quantity, and
      // only the first member's axis is converted here.
      if( data instanceof SnRIGroupData )
      {
         Data[] dGroup = (Data[]) data.getNamedQuantity( 0 ).getElements();
         wave = dGroup[0].getNamedQuantity( 0 );
      }
      else
      {
         wave = input.getSecond().getNamedQuantity( 0 );
      }
      
      double[] xunits = ( double[] )wave.getElements();
      // A unit string that fromString cannot map to a unit falls back to Wavelengths.
      XAxisUnit unit =  XAxisUnit.fromString( input.getFirst() );
      if ( null == unit )
      {
         unit = XAxisUnit.Wavelengths;
      }
      switch (unit)
      {
         // Wavelengths and Ramanshift only swap the descriptor; xunits keeps the current elements,
         // which are written back unchanged.
         case Wavelengths:
            wave.setUnitDescriptor(new WavelengthUnitDescriptor());
            break;
         case Ramanshift:
            wave.setUnitDescriptor( new RamanUnitDescriptor() );
            break;
         case Microns:
            // Converted from the current elements on first use only; every later call takes the
            // cached array.
            if( null == micron )
            {
               micron = processMicrons( xunits );
            }
            xunits = micron;
            wave.setUnitDescriptor( new MicronUnitDescriptor() );
            break;
         case Pixels:
            if( null == pixel )
            {
               pixel = processPixel( xunits );
            }
            xunits = pixel;
            wave.setUnitDescriptor( new PixelUnitDescriptor() );
            break;
         case GigaHertz:
            if( null == freq )
            {
               freq = processFrequency( xunits );
            }
            xunits = freq;
            wave.setUnitDescriptor( new FrequencyUnitDescriptor() );
            break;
         case WaveNumber:
            if( null == wNumber )
            {
               wNumber = processWavenumber( xunits );
            }
            xunits = wNumber;
            wave.setUnitDescriptor( new WaveNumberUnitDescriptor() );
            break;
      }
      
      ( ( XunitConversionCompatable )wave ).setElementArray( xunits );
      
      return input.getSecond();
   }
   
   public double[] processPixel( double[] pixels )
   {
      // Replaces each value with its index, so a 3-point axis becomes 0, 1, 2; only the input
      // length matters.
      double[] pixelNumber = new double[pixels.length];
      
      for ( int i = 0; i < pixelNumber.length; ++i )
      {
         pixelNumber[i] = i;
      }
      return pixelNumber;
   }
   
   public double[] processFrequency( double[] wavelengths )
   {
      
      double gigahertz[] = new double[wavelengths.length];
      
      for ( int i = 0; i < wavelengths.length; ++i )
      {
         // Divides the speed of light constant by each wavelength; a zero wavelength gives
         // positive Infinity.
         gigahertz[i] = PhysicalConstants.SPEED_OF_LIGHT_c.getValue() / wavelengths[i];
      }
      return gigahertz;
   }
   
   public double[] processMicrons( double[] wavelengths )
   {
      
      double microns[] = new double[wavelengths.length];
      
      for ( int i = 0; i < wavelengths.length; ++i )
      {
         // Dividing by 1000 turns nanometres into microns, so 500 becomes 0.5.
         microns[i] = wavelengths[i] / 1000;
      }
      return microns;
   }
   
   public double[] processWavenumber( double[] wavelengths )
   {
      
      double wavenumbers[] = new double[wavelengths.length];
      
      for ( int i = 0; i < wavenumbers.length; ++i )
      {
         // Dividing 1e7 by a wavelength in nanometres gives inverse centimetres, so 500 nm becomes
         // 20000.
         wavenumbers[i] = 10000000.0 / wavelengths[i];
      }
      return wavenumbers;
   }
   
   /**
    * 
    * @param laserWavelength   the laser wavelength in nanometers
    * @param wavelengths the wavelengths in nanometers
    * @return the Raman shifts in inverse cm.
    */
   public double[] processRaman( double laserWavelength, double[] wavelengths )
   {
      double[] shifts = new double[wavelengths.length];
      
      for ( int i = 0; i < wavelengths.length; ++i )
      {
         // Subtracts each wavelength's absolute wavenumber from the laser's, both computed as
         // 1/(nm * 1e-7). For a 785 nm laser and 800 nm, that is about 12738.9 - 12500 = 238.9.
         shifts[i] = ( nmToCounts( laserWavelength ) - ( 1 / ( wavelengths[i] * 0.0000001 ) ) );
      }
      return shifts;
   }
   
   private double nmToCounts(double nm)
   {
      return 1 / (nm * 0.0000001);
   }

   /**
    * Shared by all threads, and read or written only inside the synchronized getInstance.
    */
   private static final Map<String, XAxisFunction> instances = new HashMap<String, XAxisFunction>();
       
   // Converted axes, computed once per instance and reused afterwards
   private double[] micron;
   private double[] pixel;
   private double[] wNumber;
   private double[] freq;
}
