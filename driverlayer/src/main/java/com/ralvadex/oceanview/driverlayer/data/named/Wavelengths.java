package com.ralvadex.oceanview.driverlayer.data.named;

import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.DoubleArrayProvider;
import com.ralvadex.oceanview.driverlayer.data.named.unit.WavelengthUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.interfaces.XunitConversionCompatable;

/**
 * This class represents an array of wavelengths
 * The conventional unit descriptor is wavelength.
 */

public class Wavelengths extends NamedQuantity implements XunitConversionCompatable, DoubleArrayProvider
{
	private double[] wavelengths;
	private double[] originLengths;        // original lengths of the wavelengths before generic conversion

	/**
	 * Keeps the caller's array by reference; getElements and getAsDoubleArray hand back that same
	 * array.
	 */
	public Wavelengths(double[] wavelengths) {
		this.wavelengths = wavelengths;
		unitDescriptor = new WavelengthUnitDescriptor();
	}

  /**
   * {@inheritDoc}
   */
  @Override
	public Object getElements()
    {
    return wavelengths;
    }


 /**
  * Returns the same array as getElements, typed as double[] for DoubleArrayProvider callers.
  */
 @Override
	public double[] getAsDoubleArray()
     {
     return wavelengths;
     }

  /**
   * Sets a new array of wavelengths
   *
   * @param elements New array of wavelengths.
   */
@Override
public void setElementArray(double[] elements)
{
// originLengths is not reset here, so after a swap it still describes the earlier array.
wavelengths=elements;
}


  /**
   * {@inheritDoc }
   *
   */
@Override
public double[] getOriginLengths()
{
// Null until setOriginLengths is called.
return originLengths;
}

  /**
   * {@inheritDoc }
   */
@Override
public void setOriginLengths(double[] originLengths)
{
this.originLengths=originLengths;
}
}
