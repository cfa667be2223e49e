package com.ralvadex.oceanview.driverlayer.data.named;

import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.DoubleArrayProvider;
import com.ralvadex.oceanview.driverlayer.data.named.unit.RamanUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.interfaces.XunitConversionCompatable;

/**
 * This class represents a set of Raman Shifts as measured from common wavenumber lengths.
 */

public final class RamanShifts extends NamedQuantity implements XunitConversionCompatable, DoubleArrayProvider
{
	private double[] ramans;
	private double[] originLengths;        // original lengths of the ramans before generic conversion

	/**
	 * Keeps the caller's array by reference, so later writes by the caller change these shifts.
	 */
	public RamanShifts(double[] ramans) {
		this.ramans = ramans;
		unitDescriptor = new RamanUnitDescriptor();
	}

 	@Override
	public double[] getAsDoubleArray() {
		return ramans;
	}


  /**
   * {@inheritDoc}
   */
  @Override
	public Object getElements()
    {
    return ramans;
    }

  /**
   * Sets a new array of Raman shift values
   *
   * @param elements New array of ramans.
   */
@Override
public void setElementArray(double[] elements)
{
// Swapping in a new array leaves originLengths untouched, so the two can fall out of step.
ramans=elements;
}

  /**
   * {@inheritDoc }
   *
   */
  @Override
	public double[] getOriginLengths()
    {
    // Null until setOriginLengths is called; getElements and getAsDoubleArray never touch it.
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
