/*
 * Converts a CIEColor into u'v'w' chromaticity, plus a hue-angle and a saturation measured around
 * the color's own illuminant. The constructor does all the work. It has an AdvancedColor compute
 * the illuminant's chromaticity from its wavelengths and values under the color's observer,
 * converts both that white point and the color with compute_uPrime and compute_vPrime, and stores
 * the results. The getters only return stored fields. Errors go to the inherited error code as
 * bare numbers, and each compute call resets that code before working. getColorSpaceValues exposes
 * the five stored values by reflection, with HTML labels for hue and saturation.
 */
package com.ralvadex.spam.advancedprocessing.colorspaces;

import com.ralvadex.spam.advancedprocessing.AdvancedColor;
import com.ralvadex.spam.advancedprocessing.CIEColor;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;
import com.ralvadex.spam.constants.observers.CIEColorObserver;

import java.text.DecimalFormat;

public class uvwPrime extends ColorSpaceDescriptor {
    /**
     * Set only by the one-argument constructor; if it stops early or the empty constructor is
     * used, they stay 0.0.
     */
    private double uPrime, vPrime, wPrime;
    /**
     * atan2 puts hue in degrees within (-180, 180]. Both hue and saturation are 0.0 when the
     * color's u'v' equals the illuminant's.
     */
    private double hue, saturation;

    public uvwPrime(CIEColor color) {
        try {
            setErrorCode(0);

            // A null color, illuminant or observer throws NullPointerException somewhere in this
            // block. The final handler then records code 7 before any field is set.
            CIEIlluminant illu = color.getIlluminant();
            CIEColorObserver obs = color.getObserver();
            AdvancedColor ac = new AdvancedColor();
            CIEColor illuColor;

            // The illuminant's spectrum becomes a CIEColor that serves as the reference point for
            // hue and saturation. ac keeps its own error state, so it has to be checked right
            // after this call.
            illuColor =
                ac.computeEmissiveChromaticity(illu.getWavelengths(), illu.getValues(), obs, illu);
            // On failure, the AdvancedColor's code and description are copied over and the
            // constructor returns with every field still 0.0.
            if (ac.getLastErrorCode() != 0) {
                setErrorCode(ac.getLastErrorCode(), ac.getLastErrorDescription());

                return;
            }

            double illu_uPrime = compute_uPrime(illuColor);
            double illu_vPrime = compute_vPrime(illuColor);

            // For x = 0.25, y = 0.5 the denominator is -0.5 + 6 + 3 = 8.5, so u' = 1 / 8.5 ≈
            // 0.1176, v' = 4.5 / 8.5 ≈ 0.5294 and w' ≈ 0.3529. Each compute call resets the code,
            // so the code left afterwards is the one from compute_vPrime(color), the last of the
            // four calls.
            uPrime = compute_uPrime(color);
            vPrime = compute_vPrime(color);
            wPrime = 1.0 - uPrime - vPrime;

            // hue-angle in degrees and saturation, both relative to the illuminant's u'v'
            hue = 180.0 / Math.PI * Math.atan2(vPrime - illu_vPrime, uPrime - illu_uPrime);
            // With the color at u' = 0.25, v' = 0.5 and the illuminant at u' = 0.2, v' = 0.45,
            // both differences are 0.05. That gives a hue of 45.0 degrees and a saturation of 13 ×
            // sqrt(0.005) ≈ 0.919.
            saturation = 13.0 * Math.sqrt(Math.pow(uPrime - illu_uPrime, 2.0) +
                                          Math.pow(vPrime - illu_vPrime, 2.0));
        } catch (NullPointerException ex) {
            setErrorCode(7);
        } catch (Exception ex) {
            setErrorCode(1, "WARNING: Unexpected Error: " + ex.getMessage());
        }
    }

    /**
     * Computes nothing and consults no illuminant or observer, so every getter returns 0.0.
     */
    public uvwPrime() {
    }

    public double get_uPrime() {
        try {
            setErrorCode(0);

            return uPrime;
        } catch (NullPointerException ex) {
            setErrorCode(7);
        } catch (Exception ex) {
            setErrorCode(1, "WARNING: Unexpected Error: " + ex.getMessage());
        }

        return 0.0;
    }

    public double get_vPrime() {
        try {
            setErrorCode(0);

            return vPrime;
        } catch (NullPointerException ex) {
            setErrorCode(7);
        } catch (Exception ex) {
            setErrorCode(1, "WARNING: Unexpected Error: " + ex.getMessage());
        }

        return 0.0;
    }

    public double get_wPrime() {
        try {
            setErrorCode(0);

            return wPrime;
        } catch (NullPointerException ex) {
            setErrorCode(7);
        } catch (Exception ex) {
            setErrorCode(1, "WARNING: Unexpected Error: " + ex.getMessage());
        }

        return 0.0;
    }

    public double getHue() {
        try {
            setErrorCode(0);

            return hue;
        } catch (NullPointerException ex) {
            setErrorCode(7);
        } catch (Exception ex) {
            setErrorCode(1, "WARNING: Unexpected Error: " + ex.getMessage());
        }

        return 0.0;
    }

    public double getSaturation() {
        try {
            setErrorCode(0);

            return saturation;
        } catch (NullPointerException ex) {
            setErrorCode(7);
        } catch (Exception ex) {
            setErrorCode(1, "WARNING: Unexpected Error: " + ex.getMessage());
        }

        return 0.0;
    }

    private double compute_uPrime(CIEColor color) {
        try {
            setErrorCode(0);

            // Only a denominator of exactly 0.0 is rejected; values near zero still divide and can
            // give very large results.
            double denom = -2.0 * color.getLittleX() + 12.0 * color.getLittleY() + 3.0;

            if (denom != 0.0) {
                return 4.0 * color.getLittleX() / denom;
            } else {
                // Records code 8 with a message and returns 0.0; the constructor keeps going and
                // stores that 0.0.
                setErrorCode(8,
                             "Color Conversion Error (Cannot Compute u' when -2x + 12y + 3 = 0)");
            }
        } catch (NullPointerException ex) {
            setErrorCode(7);
        } catch (Exception ex) {
            setErrorCode(1, "WARNING: Unexpected Error: " + ex.getMessage());
        }

        return 0.0;
    }

    private double compute_vPrime(CIEColor color) {
        try {
            setErrorCode(0);

            double denom = -2.0 * color.getLittleX() + 12.0 * color.getLittleY() + 3.0;

            if (denom != 0.0) {
                // Uses the same denominator as compute_uPrime, so u' and v' fail together; here v'
                // = 9y / denom.
                return 9.0 * color.getLittleY() / denom;
            } else {
                setErrorCode(8,
                             "Color Conversion Error (Cannot Compute v' when -2x + 12y +3 = 0");
            }
        } catch (NullPointerException ex) {
            setErrorCode(7);
        } catch (Exception ex) {
            setErrorCode(1, "WARNING: Unexpected Error: " + ex.getMessage());
        }

        return 0.0;
    }

    /**
     * Implementation of an abstract routine (returns u', v', w', hue-angle and saturation)
     *
     * @return get{u', v', w'}, h_{uv}, s_{uv}
     */
    @Override
    public ColorSpaceValue[] getColorSpaceValues() {
        try {
            ColorSpaceValue[] retval = new ColorSpaceValue[0];

            setErrorCode(0);

            try {
                Class[] nullArgs = new Class[0];
                Object[] nullObjs = new Object[0];
                // u', v' and w' use "0.0000", so 0.117647 shows as "0.1176". All five getters are
                // looked up by name, so renaming any of them sends control to the
                // NoSuchMethodException handler.
                ColorSpaceValue uVal =
                    new ColorSpaceValue(uvwPrime.class, uvwPrime.class.getMethod("get_uPrime",
                                                                                 nullArgs),
                                        nullObjs, "u'") {
                    @Override
                    public Object getValueFrom(ColorSpaceDescriptor target) {
                        Object o = super.getValueFrom(target);
                        String value = new String(o.toString());

                        if (o instanceof Number) {
                            DecimalFormat format = new DecimalFormat("0.0000");

                            value = format.format(o);
                        }

                        return value;
                    }
                };
                ColorSpaceValue vVal =
                    new ColorSpaceValue(uvwPrime.class, uvwPrime.class.getMethod("get_vPrime",
                                                                                 nullArgs),
                                        nullObjs, "v'") {
                    @Override
                    public Object getValueFrom(ColorSpaceDescriptor target) {
                        Object o = super.getValueFrom(target);
                        String value = new String(o.toString());

                        if (o instanceof Number) {
                            DecimalFormat format = new DecimalFormat("0.0000");

                            value = format.format(o);
                        }

                        return value;
                    }
                };
                ColorSpaceValue wVal =
                    new ColorSpaceValue(uvwPrime.class, uvwPrime.class.getMethod("get_wPrime",
                                                                                 nullArgs),
                                        nullObjs, "w'") {
                    @Override
                    public Object getValueFrom(ColorSpaceDescriptor target) {
                        Object o = super.getValueFrom(target);
                        String value = new String(o.toString());

                        if (o instanceof Number) {
                            DecimalFormat format = new DecimalFormat("0.0000");

                            value = format.format(o);
                        }

                        return value;
                    }
                };
                // Numbers use "##0.0", and " degrees" is appended even when the value is not a
                // Number, so 45.0 becomes "45.0 degrees".
                ColorSpaceValue hueVal = new ColorSpaceValue(uvwPrime.class,
                                                             uvwPrime.class.getMethod("getHue",
                                                                                      nullArgs),
                                                             nullObjs,
                                                             "<html>h<sub>uv</sub><b> (hue-angle)</b></html>") {
                    @Override
                    public Object getValueFrom(ColorSpaceDescriptor target) {
                        Object o = super.getValueFrom(target);
                        String value = new String(o.toString());

                        if (o instanceof Number) {
                            DecimalFormat format = new DecimalFormat("##0.0");

                            value = format.format(o);
                        }

                        value += " degrees";

                        return value;
                    }
                };
                // Saturation keeps three decimals, so 0.91924 shows as "0.919".
                ColorSpaceValue satVal =
                    new ColorSpaceValue(uvwPrime.class, uvwPrime.class.getMethod("getSaturation",
                                                                                 nullArgs),
                                        nullObjs,
                                        "<html>s<sub>uv</sub><b> (saturation)</b></html>") {
                    @Override
                    public Object getValueFrom(ColorSpaceDescriptor target) {
                        Object o = super.getValueFrom(target);
                        String value = new String(o.toString());

                        if (o instanceof Number) {
                            DecimalFormat format = new DecimalFormat("0.000");

                            value = format.format(o);
                        }

                        return value;
                    }
                };

                retval = new ColorSpaceValue[] { uVal, vVal, wVal, hueVal, satVal };

                return retval;
            } catch (NoSuchMethodException ex) {
                setErrorCode(1, "WARNING: Unexpected Error: " + ex.getMessage());
            }
        } catch (NullPointerException ex) {
            setErrorCode(7);
        } catch (Exception ex) {
            setErrorCode(1, "WARNING: Unexpected Error: " + ex.getMessage());
        }

        // Every failure, including a missing getter, ends with an empty array rather than null.
        return new ColorSpaceValue[0];
    }

    /**
     * Get a description of this color space type
     *
     */
    public static String getDescription() {
        return "CIE u'v'w'";
    }
}
