package com.ralvadex.oceanview.core.node.algorithms.dialogs.sub;

import com.ralvadex.oceanview.core.node.algorithms.listeners.SubColorListener;
import com.ralvadex.spam.advancedprocessing.CIEColor;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;
import com.ralvadex.spam.constants.illuminants.D.CIEIlluminant_D65_5nm;
import com.ralvadex.spam.constants.observers.CIEColorObserver;

/**
 * Provides a class that returns all the necessary info for methods depending
 * on the particulars of a color standard.
 */

public abstract class ColorControlSub extends SubControl
  implements SubColorListener {
   
     /** Method that returns an instance of the CIEColorObserver to use.
    * @return an CIEColorObserver from the observers package
    */

    public CIEColorObserver getObserver() {
      // The default observer is the one built from index 0.
      return new CIEColorObserver(0);
    }
    
   /** Method that return an instance of the CIEIlluminant to use.
    * @return an CIEIlluminant from the illuminants package
    */

    public com.ralvadex.spam.constants.illuminants.CIEIlluminant
       getIlluminant() {
      // The default illuminant is a new CIEIlluminant_D65_5nm on each call.
      return new CIEIlluminant_D65_5nm();
    }
   
    /** Method that returns the white point of a spectra.  This is
     * dependent on the observer and the illuminant.
     * @return The Point with in the color space which most closely corresponds
     * to the white point
     */
    public CIEColor getWhitePoint() {
      // There is no white point by default, so callers must handle null. CieSub overrides this to
      // compute one.
      return null;
  }

}
