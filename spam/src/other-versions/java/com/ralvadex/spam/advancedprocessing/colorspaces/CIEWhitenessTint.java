/*
 * Computes CIE whiteness W and tint T by first recomputing the sample's color under the D65
 * illuminant from its own wavelengths, spectrum and observer, then comparing its chromaticity with
 * that of D65 itself. The constructor does all the work through AdvancedColor, stopping at the
 * first failure with an error code and leaving W and T at 0.0. Getters return the stored values
 * and reset the code to 0, so construction errors must be read first. getColorSpaceValues wraps
 * both getters reflectively as labelled display values, W with one decimal and T with two.
 */
package com.ralvadex.spam.advancedprocessing.colorspaces;

import com.ralvadex.spam.advancedprocessing.AdvancedColor;
import com.ralvadex.spam.advancedprocessing.CIEColor;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;
import com.ralvadex.spam.constants.illuminants.D.CIEIlluminant_D65_5nm;
import com.ralvadex.spam.constants.observers.CIEColorObserver;

import java.text.DecimalFormat;

public class CIEWhitenessTint extends com.ralvadex.spam.advancedprocessing.colorspaces.ColorSpaceDescriptor {

    /**
     * Equals the sample's Y when its chromaticity matches the D65 white, because both difference
     * terms are then zero.
     */
    private double W;
    private double T;

    public CIEWhitenessTint(final CIEColor sample) {
        try {

            setErrorCode( 0 );

            // The same D65 object lights the sample and also serves, on its own, as the white
            // reference.
            CIEIlluminant illu = new CIEIlluminant_D65_5nm();

            // trap error
            if ( null == sample.getWavelengths() ||
                 null == sample.getEnergySpectrum() ||
                 null == sample.getObserver() ) {

                setErrorCode( 8, 
                              "Lacking sufficient information to recompute reflective color using D65 illuminant" );

                return;

            }

            // recompute the given color using
            // the supplied observer and the D65 illuminant
            CIEColorObserver obs = sample.getObserver();

            AdvancedColor ac = new AdvancedColor();

            // Recomputing means the formula sees D65 lighting rather than whatever illuminant
            // produced the sample's stored values.
            CIEColor color = ac.computeReflectiveChromaticity( sample.getWavelengths(),
                                                               sample.getEnergySpectrum(),
                                                               obs,
                                                               illu );

            // AdvancedColor keeps its own error state, so each call's result is checked before it
            // is used.
            if ( ac.getLastErrorCode() != 0 ) {
                setErrorCode( ac.getLastErrorCode(), ac.getLastErrorDescription() );
                return;
            }

            // Treating the illuminant's own spectrum as an emitted color yields the white
            // chromaticity (xn, yn) for the same observer.
            CIEColor d65Color = ac.computeEmissiveChromaticity( illu.getWavelengths(),
                                                                illu.getValues(),
                                                                obs,
                                                                illu );

            if ( ac.getLastErrorCode() != 0 ) {
                setErrorCode( ac.getLastErrorCode(), ac.getLastErrorDescription() );
                return;
            }

            // W = Y + 800(xn − x) + 1700(yn − y). Example: Y = 90, xn − x = 0.01, yn − y = 0.005
            // gives 90 + 8 + 8.5 = 106.5.
            W = color.getY() +
                    800.0 * (d65Color.getLittleX() - color.getLittleX()) +
                    1700.0 * (d65Color.getLittleY() - color.getLittleY());

            // the tint formula depends on the observer
            if (color.getObserver().getShortDescription().compareToIgnoreCase("2-degree") == 0) {
                // The 2-degree observer uses 1000 on the x difference; with the differences above,
                // T = 10 − 3.25 = 6.75.
                T = 1000.0 * (d65Color.getLittleX() - color.getLittleX()) -
                        650.0 * (d65Color.getLittleY() - color.getLittleY());
            } else if (color.getObserver().getShortDescription().compareToIgnoreCase("10-degree") == 0) {
                // The 10-degree observer uses 900, giving 9 − 3.25 = 5.75. The observer is chosen
                // by a case-insensitive match on its short description.
                T = 900 * (d65Color.getLittleX() - color.getLittleX()) -
                        650.0 * (d65Color.getLittleY() - color.getLittleY());
            } else {
                // Any other observer leaves T at 0.0 and sets code 8, although W has already been
                // stored.
                setErrorCode( 8, "Cannot compute tint with non-CIE observer" );
            }
        } catch (NullPointerException ex) {
            // A null sample, or a null observer description, ends up here.
            setErrorCode( 7);
            return;
        } catch (Exception ex) {
            setErrorCode( 1, "WARNING: Unexpected Error: " + ex.getMessage());
            return;
        }
        
    }

    public CIEWhitenessTint() {
        super();
    }

    public double getCIEWhiteness() {

        try {

            setErrorCode( 0 );

            return W;

        } catch (Exception ex) {
            setErrorCode( 1, "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;
        }
    }

    public double getCIETint() {

        try {

            setErrorCode( 0 );

            return T;

        } catch (Exception ex) {
            setErrorCode( 1, "WARNING: Unexpected Error: " + ex.getMessage());
            return 0.0;
        }
    }

    public ColorSpaceValue[] getColorSpaceValues() {
        try {

            setErrorCode( 0 );

            ColorSpaceValue[] retval = new ColorSpaceValue[0];
            try {

                final Class[] nullArgs = new Class[0];
                final Object[] nullObjs = new Object[0];

                // Each name string must match a getter, or getMethod throws and an empty array is
                // returned.
                ColorSpaceValue WVal = new ColorSpaceValue(CIEWhitenessTint.class,
                        CIEWhitenessTint.class.getMethod("getCIEWhiteness", nullArgs),
                        nullObjs,
                        "<html>W<b> (whiteness)</b></html>") {

                    public Object getValueFrom(ColorSpaceDescriptor target) {
                        
                        Object o = super.getValueFrom(target);

                        String value = new String(o.toString());
                        if(o instanceof Number)
                        {
                            // W is shown to one decimal, such as 106.5; non-numbers fall back to
                            // toString.
                            DecimalFormat format = new DecimalFormat("##0.0");
                            value = format.format(o);
                        }
                        return value;
                    }
                };

                ColorSpaceValue TVal = new ColorSpaceValue(CIEWhitenessTint.class,
                        CIEWhitenessTint.class.getMethod("getCIETint", nullArgs),
                        nullObjs,
                        "<html>T<sub>w</sub><b> (tint)</b></html>") {

                    public Object getValueFrom(ColorSpaceDescriptor target) {
                        Object o = super.getValueFrom(target);

                        String value = new String(o.toString());
                        if(o instanceof Number)
                        {
                            // T is shown to two decimals, such as 6.75, so its small values keep
                            // more precision than W.
                            DecimalFormat format = new DecimalFormat("0.00");
                            value = format.format(o);
                        }
                        return value;
                    }
                };


                retval = new ColorSpaceValue[]{WVal, TVal};


                return retval;

            } catch (NoSuchMethodException ex) {
                setErrorCode( 1, "WARNING: Unexpected Error: " + ex.getMessage());

            }

            return new ColorSpaceValue[0];
        } catch (NullPointerException ex) {
            setErrorCode( 7);
            return new ColorSpaceValue[0];
        } catch (Exception ex) {
            setErrorCode( 1, "WARNING: Unexpected Error: " + ex.getMessage());
            return new ColorSpaceValue[0];
        }
    }

    public static String getDescription() {
        return "Whiteness & Tint";
    }
}
