package com.ralvadex.spam.advancedprocessing.colorspaces;

import com.ralvadex.spam.advancedprocessing.AdvancedColor;
import com.ralvadex.spam.advancedprocessing.CIEColor;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;
import com.ralvadex.spam.constants.observers.CIEColorObserver;
import com.ralvadex.spam.numericalmethods.NumericalMethods;

import java.text.DecimalFormat;

/**
 * Computes the dominant (or complementary) wavelength and the excitation purity
 * of a CIEColor, using the perimeter of the spectral locus of the color's observer
 * and the white point of the color's illuminant.
 */
public class DominantWavelengthPurity extends ColorSpaceDescriptor {

    /**
     * On failure only the error code is set; perimeter, dominantWavelength, purity and
     * intersection keep their defaults (null, 0.0, 0.0, null). Code 7 covers a missing illuminant
     * or observer as well as any NullPointerException raised during the computation.
     */
    public DominantWavelengthPurity(CIEColor color) {
        try {
            setErrorCode(0);
            if (null == color.getIlluminant() || null == color.getObserver()) {
                setErrorCode(7,"Null Pointer (Color Must Define Illuminant and Observer)");
                return;
            }
            // perimeter must be assigned before computeDominantWavelengthAndPurity runs, because
            // every intersection test reads it.
            perimeter = color.getObserver().getPerimeterPoints();
            computeDominantWavelengthAndPurity(color);
        } catch (NullPointerException ex) {
            setErrorCode(7);
        } catch (Exception ex) {
            setErrorCode(1,"WARNING: Unexpected Error: "+ex.getMessage());
        }
    }

    /**
     * Leaves every field at its default. The values are only filled in by the CIEColor
     * constructor.
     */
    public DominantWavelengthPurity() {
    }
    ///////////////////////////////
    // start public methods
    ///////////////////////////////

    /**
     * Returns the dominant wavelength of the color
     */
    public double getDominantWavelength() {
        try {
            setErrorCode(0);
            return dominantWavelength;
        } catch (NullPointerException ex) {
            setErrorCode(7);
            return 0.0;
        } catch (Exception ex) {
            setErrorCode(1,"WARNING: Unexpected Error: "+ex.getMessage());
            return 0.0;
        }
    }

    /**
     * Returns the purity computed
     * from the CIEColor object upon construction
     */
    public double getPurity() {
        try {
            setErrorCode(0);
            return purity;
        } catch (NullPointerException ex) {
            setErrorCode(7);
            return 0.0;
        } catch (Exception ex) {
            setErrorCode(1,"WARNING: Unexpected Error: "+ex.getMessage());
            return 0.0;
        }
    }

    /**
     * Retrieves the point on the perimeter where the projected color
     * vector intersected 
     */
    public Point2D getIntersection() {
        // In the complementary case this is the spectral locus point found behind the white point,
        // not the point on the purple line that purity is measured against. It is null if nothing
        // was found.
        try {
            setErrorCode(0);
            return intersection;
        } catch (NullPointerException ex) {
            setErrorCode(7);
            return new Point2D();
        } catch (Exception ex) {
            setErrorCode(1,"WARNING: Unexpected Error: "+ex.getMessage());
            return new Point2D();
        }
    }

    ///////////////////////////////
    // start private methods
    ///////////////////////////////

    /**
     * Does the actual work of computing
     * the dominant wavelength and 
     * purity. Projects the color vector from the white point through the sample
     * first, then if this fails, uses the complementary wavelength
     * method
     */
    private void computeDominantWavelengthAndPurity(CIEColor color) {
        try {
            setErrorCode(0);
            // (i) get pointers to illuminant and observer
            CIEIlluminant illu = color.getIlluminant();
            CIEColorObserver obs = color.getObserver();
            // (ii) compute white point
            AdvancedColor ac = new AdvancedColor();
            // The white point is the illuminant's own chromaticity under the color's observer. Any
            // error from that step is passed on and stops the computation.
            CIEColor white = ac.computeEmissiveChromaticity(illu.getWavelengths(),illu.getValues(),obs,illu);
            if(0 != ac.getLastErrorCode()) {
                setErrorCode(ac.getLastErrorCode(),ac.getLastErrorDescription());
                return;
            }
            Point2D whitePoint = new Point2D(white.getLittleX(),white.getLittleY());
            // (iii) intersect the color vector with the spectral locus
            Point2D sample = new Point2D(color.getLittleX(),color.getLittleY());
            // The dominant wavelength is tried first. Chromaticity x and y lie within 0..1, so no
            // two points are more than about 1.414 apart, and a projection of 2.0 always carries
            // the color vector past the locus.
            boolean found = computePerimeterIntersection(whitePoint, sample, projectionDistance);
            if (found) {
                return; // done if the dominant wavelength is found with this condition
            }
            // (iv) compute complimentary wavelength if the dominant wavelength is not found
            found = computeComplementaryWavelength(whitePoint, sample);
            if (found) {
                return; // done if the complimentary wavelength is found
            }

            // (v) neither could be found
            setErrorCode(8,"Color Conversion Error (Cannot Compute Dominant or Compliemntary Wavelength)");
        } catch (NullPointerException ex) {
            setErrorCode(7);
        } catch (Exception ex) {
            setErrorCode(1,"WARNING: Unexpected Error: "+ex.getMessage());
        }
    }

    /**
     * Computes the endpoint for the line formed by extending the line from
     * the whitePoint through the sample so that the endpoint lies targetLength
     * away from the whitePoint
     */
    private Point2D getProjectedEndpoint(Point2D whitePoint, Point2D sample, double targetLength) {
        // Scales the white-to-sample vector so that its length becomes targetLength. For example,
        // with white (0.3, 0.3), sample (0.4, 0.3) and targetLength 2.0, the distance is 0.1, the
        // scale is 20 and the endpoint is (2.3, 0.3). A negative targetLength points the other way
        // through the white point, giving (-1.7, 0.3).
        try {
            setErrorCode(0);
            // (i) compute distance between sample and whitePoint
            double whiteSampleDistance = sample.distance(whitePoint);
            // A sample at the white point has no direction, so error 8 is set and the origin is
            // returned.
            if (0.0 == whiteSampleDistance) {
                setErrorCode(8,"Color Conversion Error (Cannot Compute Dominant Wavelength or Purity for the Illuminant's White Point)");
                return new Point2D();
            }
            // (ii) compute scale factor 
            double extendedDistance = targetLength/whiteSampleDistance;
            // (iii) compute projectedPoint
            Point2D projectedEndpoint = new Point2D(
                (sample.getX()-whitePoint.getX())*extendedDistance+whitePoint.getX(),
                (sample.getY()-whitePoint.getY())*extendedDistance+whitePoint.getY());
            return projectedEndpoint;
        } catch (NullPointerException ex) {
            setErrorCode(7);
            return new Point2D();
        } catch (Exception ex) {
            setErrorCode(1,"WARNING: Unexpected Error: "+ex.getMessage());
            return new Point2D();
        }
    }

    /**
     * The master method that finds the point where the projected
     * color vector crosses the spectral color locus
     * Returns true if an intersection is found and sets dominant
     * wavelength
     * Will return false and should not change dominant wavelength if not found.
     * Note, the whitepoint parameter is the point where the projected color
     * vector begins. it is NOT necessarily the same point as perimeter[0].getPoint()
     */
    private boolean computePerimeterIntersection(Point2D whitePoint, Point2D sample, double projectionDistance) {
        // Walks the perimeter in array order, so consecutive entries must be neighbours along the
        // locus. A change of orientation sign between perimeter[i-1] and perimeter[i] means the
        // color vector's line passes between them. On false, dominantWavelength, purity and
        // intersection are left untouched.
        try {
            setErrorCode(0);
            // (i) compute endpoint of the projected color vector
            Point2D projectedPoint = getProjectedEndpoint(whitePoint, sample, projectionDistance);
            if (0.0 == sample.distance(whitePoint)) {
                return false; // error 8 was already set by getProjectedEndpoint
            }
            // (ii) for every point on the perimeter
            //      - if the color vector is between the last two perimeter points
            //        intersect the color vector with the line between those two points
            //      - else repeat for the next point on the perimeter
            double lastOrientation = computeOrientation(whitePoint, projectedPoint, perimeter[0].getPoint());
            for (int i = 0; i < perimeter.length; i++) {
                Point2D testPoint = perimeter[i].getPoint(); // rightPoint for current pair of points
                // compute orientation ("left"-ness" or "right"-ness of test point
                double orientation = computeOrientation(whitePoint, projectedPoint, testPoint);
                // compute dot product to test whether the intersection exists in range (<0 implies not in range)
                double dot = computeDotProduct(whitePoint, projectedPoint, testPoint);
                // Points behind the white point (dot < 0) cannot hold the intersection. Their
                // orientation is still recorded so that the first point in range is compared with
                // its true neighbour.
                if (dot < 0.0) {
                    lastOrientation = orientation; // keep overwriting until the color vector is in range
                } else {
                    // test if the current pair of points contains the intersection
                    if (Math.abs(orientation) < 1e-6) { // EXACT MATCH 
                        // whitePoint, projectedPoint and testPoint are all colinear -- very very unlikely!
                        dominantWavelength = perimeter[i].getWavelength();
                        computePurity(whitePoint, sample, testPoint);
                        intersection = testPoint;
                        return true;
                    }
                    // Dividing is safe here, because the check above guarantees |orientation| >=
                    // 1e-6. A ratio of zero or below means the two points lie on opposite sides.
                    double relativeOrientation = lastOrientation/orientation;
                    // Updated before the test so that the next pair uses this point as its left
                    // end.
                    lastOrientation = orientation; // might be used again...
                    if (relativeOrientation > 0.0) {
                        // perimeter[i-1] and [i] lie on the same side of the color vector,
                        // so the color vector does not cross between them
                    } else {
                        // This guards perimeter[i-1] when no previous point exists.
                        if (0 == i) { // check to see if the first point is to the right of the color vector
                            return false;
                        }
                        // must compute actual intersection -- if there is no intersection (i.e. color vector is too middle)
                        // let loop continue to next "relativeOrientation" test
                        NumericalMethods nm = new NumericalMethods();
                        Point2D intersect = nm.computeIntersection(whitePoint, projectedPoint,perimeter[i-1].getPoint(),perimeter[i].getPoint());
                        if(0 != nm.getLastErrorCode()) {
                            setErrorCode(nm.getLastErrorCode(), nm.getLastErrorDescription());
                            return false;
                        }
                        // A null result means this segment pair does not meet, so the loop goes on
                        // to the next pair.
                        if (null != intersect) { // can be null if color vector is too towards the middle (but is still "to the left"!)
                            // The left index i-1 is always at least 0 here, so
                            // perimeter[leftIndex+1] is perimeter[i].
                            interpolateIntersectedWavelength(intersect,i-1);
                            computePurity(whitePoint, sample, intersect);
                            intersection = intersect;
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (NullPointerException ex) {
            setErrorCode(7);
            return false;
        } catch (Exception ex) {
            setErrorCode(1,"WARNING: Unexpected Error: "+ex.getMessage());
            return false;
        }
    }

    /**
     * Computes the complimentary wavelength from the purple line when the 
     * dominant (spectral) wavelength cannot be found
     * Returns false if there is an error or the purple line can't be found
     */
    private boolean computeComplementaryWavelength(Point2D whitePoint, Point2D sample) {
        // The purple line joins perimeter[0] and the last perimeter point, so the array's ends
        // must be the two spectral extremes.
        try {
            setErrorCode(0);
            // (i) compute endpoint to project the color vector past the sample
            Point2D projectedPoint = getProjectedEndpoint(whitePoint, sample, projectionDistance);
            NumericalMethods nm = new NumericalMethods();
            // (ii) compute intersection with purple line (i.e. the line joining the 0th and mth point on the perimeter)
            Point2D purpleIntersection = nm.computeIntersection(whitePoint, projectedPoint,perimeter[0].getPoint(),perimeter[perimeter.length-1].getPoint());
            if(0 != nm.getLastErrorCode()) {
                setErrorCode(nm.getLastErrorCode(),nm.getLastErrorDescription());
                return false;
            }
            // (iii) if the intersection doesn't exist, there's a problem
            if (null == purpleIntersection) {
                // problem! there is no dominant or complimentary wavelength.
                setErrorCode(8,"Color Conversion Error (Complimentary Wavelength Condition is Not Satisfied)");
                return false;
            }
            // (iv) intersect the spectral locus along the line sample-whitePoint
            boolean found = computePerimeterIntersection(whitePoint, sample, -projectionDistance); // project in the negative direction
            if (!found) {
                return false;
            }

            // (v) the wavelength found in the negative direction is the complimentary wavelength;
            //     purity is measured against the purple line
            computePurity(whitePoint, sample, purpleIntersection);
            return true;
        } catch (NullPointerException ex) {
            setErrorCode(7);
            return false;
        } catch (Exception ex) {
            setErrorCode(1,"WARNING: Unexpected Error: "+ex.getMessage());
            return false;
        }
    }

    /**
     * Computes the purity based on the dominant/complementary wavelength
     * computation
     */
    private void computePurity(Point2D white, Point2D sample, Point2D intersection) {
        // For example, a white-to-sample distance of 0.1 and a white-to-intersection distance of
        // 0.4 give a purity of 0.25. Double division by zero does not throw; it yields Infinity or
        // NaN.
        try {
            setErrorCode(0);
            double whiteToSample = white.distance(sample);
            double whiteToIntersection = white.distance(intersection);
            // purity is the white to sample distance over whiteToIntersection
            purity = whiteToSample/whiteToIntersection;
        } catch (NullPointerException ex) {
            setErrorCode(7);
        } catch (Exception ex) {
            setErrorCode(1,"WARNING: Unexpected Error: "+ex.getMessage());
        }
    }

    /**
     * Interpolates the wavelength of the intersection between two
     * neighbouring perimeter points, proportionally to the distances
     * from the intersection to each of them
     */
    private void interpolateIntersectedWavelength(Point2D intersection,int leftIndex) {
        // For example, with left 500 nm, right 510 nm, leftDistance 0.03 and rightDistance 0.01,
        // leftness is 0.75 and the result is 500*0.25 + 510*0.75 = 507.5 nm. leftIndex+1 must be
        // inside perimeter, and if both distances are 0 the result is NaN.
        try {
            setErrorCode(0);
            PerimeterPoint leftPoint = perimeter[leftIndex];
            PerimeterPoint rightPoint = perimeter[leftIndex+1];
            // inter-point distances
            double leftDistance = leftPoint.getPoint().distance(intersection);
            double rightDistance = rightPoint.getPoint().distance(intersection);
            // relative "leftness" of the point between the two actual points on the perimeter
            double leftness = leftDistance / (leftDistance + rightDistance);
            // interpolate wavelength
            double wavelength = leftPoint.getWavelength() * (1.0-leftness) +rightPoint.getWavelength() * leftness;
            // set result...
            dominantWavelength = wavelength;
        } catch (NullPointerException ex) {
            setErrorCode(7);
        } catch (Exception ex) {
            setErrorCode(1,"WARNING: Unexpected Error: "+ex.getMessage());
        }
    }

    /**
     * The following two utility functions do computations fundamental to finding
     * the intersection of the color vector with the perimeter points, or perimeter line
     */

    /**
     * The orientation test based on the cross product of two vectors
     * the line is given by the points a and b
     * and the test point as c
     * the result of the test is positive, negative or zero, corresponding
     * to c being on the "left" of, to the "right" of, or collinear with
     * the line from a to b
     */
    private double computeOrientation(Point2D a, Point2D b, Point2D c) {
        // For example, a=(0,0), b=(1,0), c=(0,1) gives 1*1 - 0*0 = 1, which is positive, so c is
        // on the left. The magnitude is |b-a| times c's distance from the line.
        try {
            setErrorCode(0);
            double cp = (b.getX()-a.getX())*(c.getY()-a.getY())-(b.getY()-a.getY())*(c.getX()-a.getX());
            return cp;
        } catch (NullPointerException ex) {
            setErrorCode(7);
            return 0.0;
        } catch (Exception ex) {
            setErrorCode(1,"WARNING: Unexpected Error: "+ex.getMessage());
            return 0.0;
        }
    }

    /**
     * The dot product of the vectors (a - start) and (b - start)
     * a negative result means b lies behind start as seen in the
     * direction from start to a
     */
    private double computeDotProduct(Point2D start, Point2D a, Point2D b) {
        try {
            setErrorCode(0);
            // For example, start=(0,0), a=(1,0), b=(-1,0) gives -1, so b is behind.
            return (a.getX()-start.getX())*(b.getX()-start.getX())+(a.getY()-start.getY())*(b.getY()-start.getY());
        } catch (NullPointerException ex) {
            setErrorCode(7);
            return 0.0;
        } catch (Exception ex) {
            setErrorCode(1,"WARNING: Unexpected Error: "+ex.getMessage());
            return 0.0;
        }
    }

    //////////////////////////////////////////////
    // start implementation of ColorSpaceDescriptor
    //////////////////////////////////////////////

    /** gets array of ColorSpaceValues for the dominant wavelength and purity
      */
    @Override
    public ColorSpaceValue[] getColorSpaceValues() {
        // Values are read through the public getters by name. Renaming getDominantWavelength or
        // getPurity causes NoSuchMethodException at run time, a printed stack trace and an empty
        // array.
        try {
            setErrorCode(0);
            ColorSpaceValue retval[] = new ColorSpaceValue[0];
            try {
              // our method signature has no parameters...
              Class nullArgs[] = new Class[0];
              Object nullObjs[] = new Object[0];
              // dominant wavelength value
              ColorSpaceValue domVal = new ColorSpaceValue(
                        DominantWavelengthPurity.class,
                        DominantWavelengthPurity.class.getMethod("getDominantWavelength",nullArgs),
                        nullObjs,"<html>&#x3BB<sub>d</sub><b> (dominant waveL)</b></html>") {
                  @Override
                  public Object getValueFrom(ColorSpaceDescriptor target) {
                        Object o = super.getValueFrom(target);
                        String value = new String(o.toString());
                        if (o instanceof Number) {
                            // One decimal place plus " nm", so 575.46 is shown as "575.5 nm".
                            DecimalFormat format = new DecimalFormat("##0.0");
                            value =  format.format(o);
                        }
                        value +=" nm";
                        return value;
                  }
              };
              // purity value
              ColorSpaceValue purityVal = new ColorSpaceValue(
                        DominantWavelengthPurity.class,
                        DominantWavelengthPurity.class.getMethod("getPurity",nullArgs),
                        nullObjs,"<html>p<sub>e</sub><b> (excitation purity)</b></html>") {
                  @Override
                  public Object getValueFrom(ColorSpaceDescriptor target) {
                        Object o = super.getValueFrom(target);
                        String value = new String(o.toString());
                        if (o instanceof Number) {
                            // Always three decimal places, so 0.2 is shown as "0.200".
                            DecimalFormat format = new DecimalFormat("0.000");
                            value =  format.format(o);
                        }
                        return value;
                  }
              }; 
              retval = new ColorSpaceValue[]{domVal,purityVal};
            } catch (NoSuchMethodException nsme) {
              nsme.printStackTrace();
            }
            return retval;
        } catch (NullPointerException ex) {
            setErrorCode(7);
            return new ColorSpaceValue[0];
        } catch (Exception ex) {
            setErrorCode(1,"WARNING: Unexpected Error: "+ex.getMessage());
            return new ColorSpaceValue[0];
        }
    }

    // short description of this colorspace descriptor
    public static String getDescription() {
      return "Dominant Wavelength & Purity";
    }

    //////////////////////////////////////////////
    // start data members
    //////////////////////////////////////////////

    // perimeter points with corresponding wavelengths
    private PerimeterPoint[] perimeter = null;
    // dominant wavelength
    private double dominantWavelength = 0.0;
    // purity of the dominant wavelength
    private double purity = 0.0;
    // the point of intersection on the perimeter
    private Point2D intersection = null;
    // distance from the whitePoint to the end of the projected color vector
    // for computation of the intersection
    private final double projectionDistance = 2.0;
}
