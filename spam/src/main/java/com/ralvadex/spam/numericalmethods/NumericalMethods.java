package com.ralvadex.spam.numericalmethods;

import com.ralvadex.ooiutils.math.CommonNumericalMethods;
import com.ralvadex.spam.advancedprocessing.colorspaces.Point2D;
import com.ralvadex.spam.utilities.ErrorCodes;
import com.ralvadex.spam.utilities.SPAMClass;

/**
 * Basic Numerical Calculations
 *
 */
public class NumericalMethods extends SPAMClass
{
  /**
   * Find the index of an element in the array that is closest to the value being searched for.
   * If the element following the nearest element less than the value is at least as close,
   * its index is returned.  Otherwise, the index of the element less than 'value' is returned.
   *
   * @param data Sorted array to find element in
   * @param value Value to find the element for
   *
   * @return The index of the element closest to the value.
   */
  public int findNearestElement(double[] data, double value)
  {
    try
    {
      // Most methods here clear the error code on entry. On failure they set it (7 null, 5 bounds,
      // 6 bad argument, 1 other) and return a sentinel instead of throwing. Callers must check
      // getLastErrorCode, since the sentinel -1 can also be a real result.
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      int lessThan = findNearestElementLessThan(data, value);
      int greaterThan = lessThan + 1;
      // There is no right-hand neighbour to compare, so the last index is returned.
      if(greaterThan >= data.length)
      {
        return lessThan;
      }
      double lessValue = data[lessThan];
      double greaterValue = data[greaterThan];
      double lessDiff = Math.abs(lessValue - value);
      double greaterDiff = Math.abs(greaterValue - value);
      // Ties go to the greater index, since only a strictly larger difference keeps lessThan.
      // {1,3} with value 2 returns 1.
      if(greaterDiff > lessDiff)
      {
        return lessThan;
      }
      return greaterThan;
    }
    catch(NullPointerException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
      return -1;
    }
    catch(ArrayIndexOutOfBoundsException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS, "Array Index Out of Bounds (Check Input Indices.  Are They Too Large?");
      return -1;
    }
    catch(Exception e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: "+e.getMessage());
      return -1;
    }
  }

  /**
   * Find the index of an element in the array that is equal to or less than the value being searched for.<br />
   * Data can be sorted lo to hi or hi to lo
   *
   * @param data Sorted array to find the element in
   * @param value Value to search for
   *
   * @return The index of the element less than the value.
   */
  public int findNearestElementLessThan(double[] data, double value)
  {
    try
    {
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      int jlo = 0;
      int jhi = data.length - 1;
      boolean ascend;
      if(jhi == jlo) return jlo;
      // The direction is decided from the two end elements only. Equal ends count as descending.
      ascend = (data[jhi] > data[jlo]);
      while(jhi - jlo != 1)
      {
        int jm = (jhi + jlo) >> 1;  // compute midpoint w/ bitshift
        // Comparing the test against the direction flag lets one loop serve both orders. For
        // descending data the test flips, so jlo always sits on the larger-valued side and jhi on
        // the smaller. The bracket is kept until jlo and jhi are adjacent.
        if((value > data[jm]) ==  ascend)
        {
          jlo = jm;
        }
        else
        {
          jhi = jm;
        }
      }
      // Ascending {1,2,3,4} with value 2.5 ends at jlo 1, jhi 2, and returns 1. Descending
      // {4,3,2,1} with value 2.5 ends at jlo 1, jhi 2, and returns 2, the element 2. Either way
      // the returned element is at or below the value when the value lies inside the data.
      if(true == ascend)
      {
        return jlo;  // array is ascending, return jlo, otherwise jhi
      }
      else
      {
        return jhi;
      }
    }
    catch(NullPointerException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
      return -1;
    }
    catch(ArrayIndexOutOfBoundsException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS, "Array Index Out of Bounds (Check Input Indices.  Are They Too Large?");
      return -1;
    }
    catch(Exception e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: "+e.getMessage());
      return -1;
    }
  }

  /**
   * Find the index of an element in the array that is greater than or equal to the value being searched for.<br />
   * Data can be sorted lo to hi or hi to lo
   *
   * @param data Sorted array to find the element in
   * @param value Value to search for
   *
   * @return The index of the element greater than the value.
   */
  public int findNearestElementGreaterThan(double[] data, double value)
  {
    try
    {
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      int jlo = 0;
      int jhi = data.length - 1;
      boolean ascend;
      if(jhi == jlo) return jlo;
      // An empty array reads data[-1] here and ends with error code 5.
      ascend = (data[jhi] > data[jlo]);
      while(jhi - jlo != 1)
      {
        int jm = (jhi + jlo) >> 1;  // compute midpoint w/ bitshift
        if((value > data[jm]) ==  ascend)
        {
          jlo = jm;
        }
        else
        {
          jhi = jm;
        }
      }
      if(true == ascend)
      {
        return jhi;  // array is ascending, return jhi, otherwise jlo
      }
      else
      {
        return jlo;
      }
    }
    catch(NullPointerException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
      return -1;
    }
    catch(ArrayIndexOutOfBoundsException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS, "Array Index Out of Bounds (Check Input Indices.  Are They Too Large?");
      return -1;
    }
    catch(Exception e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: "+e.getMessage());
      return -1;
    }
  }

  /**
   * Find the closest index to x in an ascending sorted array using a binary search.
   *
   * @param data Sorted array to find the element in
   * @param x Value to search for
   * @param length Number of elements of data to search
   *
   * @return The index of the first element not less than x, or the last index.
   */
  public int binarySearch(double[] data, double x, int length)
  {
    try
    {
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      int klo, khi, k;
      klo = 0;
      khi = length - 1;
      // A length of zero or less returns 0 without reading data. A length beyond data.length ends
      // with error code 5.
      if(khi < 0) return 0;
      // Lower-bound search on the first length elements. It stops at the first index whose element
      // is not less than x, or at the last index. {1,3,5} with x 4 returns 2; x 6 also returns 2.
      while(khi > klo)
      {
        k = (khi + klo) / 2;
        if(x > data[k])
        {
          klo = k + 1;
        }
        else
        {
          khi = k;
        }
      }
      if(x > data[klo] && klo != length - 1)
      {
        klo++;
      }
      return klo;
    }
    catch(NullPointerException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
      return -1;
    }
    catch(ArrayIndexOutOfBoundsException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS, "Array Index Out of Bounds (Check Input Indices.  Are They Too Large?");
      return -1;
    }
    catch(Exception e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: "+e.getMessage());
      return -1;
    }
  }

  /**
   * Find the index of the smallest element of array.
   *
   * @param data Array of data
   *
   * @return The index of the smallest data element.
   */
  public int findSmallestElement(double[] data)
  {
    try
    {
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      int minIndex = 0;
      double min = data[minIndex];
      for(int i = 1; i < data.length; ++i)
      {
        // A strict comparison keeps the first index on ties. NaN elements are never chosen unless
        // data[0] is NaN, which then stays.
        if(data[i] < min)
        {
          minIndex = i;
          min = data[minIndex];
        }
      }
      return minIndex;
    }
    catch(NullPointerException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
      return -1;
    }
    catch(ArrayIndexOutOfBoundsException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS, "Array Index Out of Bounds (Check Input Indices.  Are They Too Large?");
      return -1;
    }
    catch(Exception e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: "+e.getMessage());
      return -1;
    }
  }

  /**
   * Find the index of the largest element in the array.
   *
   * @param data Array to search
   *
   * @return The index of the largest element.
   */
  public int findLargestElement(double[] data)
  {
    try
    {
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      int maxIndex = 0;
      double max = data[maxIndex];
      for(int i = 1; i < data.length; ++i)
      {
        // A strict comparison keeps the first index on ties.
        if(data[i] > max)
        {
          maxIndex = i;
          max = data[maxIndex];
        }
      }
      return maxIndex;
    }
    catch(NullPointerException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
      return -1;
    }
    catch(ArrayIndexOutOfBoundsException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS, "Array Index Out of Bounds (Check Input Indices.  Are They Too Large?");
      return -1;
    }
    catch(Exception e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: "+e.getMessage());
      return -1;
    }
  }

  /**
   * Find the largest value in the array.
   *
   * @param data Array
   *
   * @return The largest value in the array.
   */
  public double findLargestValue(double[] data)
  {
    try
    {
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      double max = data[0];
      for(int i = 1; i < data.length; ++i)
      {
        if(data[i] > max)
        {
          max = data[i];
        }
      }
      return max;
    }
    catch(NullPointerException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
      return -1.0;
    }
    catch(ArrayIndexOutOfBoundsException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS, "Array Index Out of Bounds (Check Input Indices.  Are They Too Large?");
      return -1.0;
    }
    catch(Exception e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: "+e.getMessage());
      return -1.0;
    }
  }

  /**
   * Return the average of an array.
   *
   * @param data Array
   *
   * @return The average value of the input array.
   */
  public double average(double[] data)
  {
    // data.length is read outside any try, so a null data throws to the caller. An empty array
    // passes end -1, which is swapped and then fails with error code 5.
    return average(data, 0, data.length - 1);
  }

  /**
   * Return the average of an array.  Start and end indices are swapped if given in reverse.
   *
   * @param data Array
   * @param start Start Index
   * @param end End Index
   *
   * @return The average value of a range of indices.
   */
  public double average(double[] data, int start, int end)
  {
    try
    {
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      double sum = 0;
      if(end < start)
      {
        int temp = start;
        start = end;
        end = temp;
      }
      // start and end are both inclusive. Indices 2..4 average three elements.
      for(int i = start; i <= end; ++i)
      {
        sum += data[i];
      }
      return sum / (end - start + 1);
    }
    catch(NullPointerException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
      return -1.0;
    }
    catch(ArrayIndexOutOfBoundsException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS, "Array Index Out of Bounds (Check Input Indices.  Are They Too Large?");
      return -1.0;
    }
    catch(Exception e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: "+e.getMessage());
      return -1.0;
    }
  }

  /**
   * Return the average of an array.
   *
   * @param x X vector of points (could be wavelength)
   * @param data Y vector of the points
   * @param startX The starting x value
   * @param endX The ending x value
   *
   * @return The average value between wavelength min and max values.
   */
  public double average(double[] x, double[] data, double startX, double endX)
  {
    try
    {
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      // nrHunt indices go straight to the inclusive overload, which also accepts them in reverse
      // order.
      int startPix = CommonNumericalMethods.nrHunt(x, startX);
      int endPix   = CommonNumericalMethods.nrHunt(x, endX);
      return average(data, startPix, endPix);
    }
    catch(NullPointerException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
      return -1.0;
    }
    catch(ArrayIndexOutOfBoundsException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS, "Array Index Out of Bounds (Check Input Indices.  Are They Too Large?");
      return -1.0;
    }
    catch(Exception e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: "+e.getMessage());
      return -1.0;
    }
  }

  /**
   * Compute the standard deviation of an array.
   *
   * @param data Array
   *
   * @return The standard deviation.
   */
  public double standardDeviation(double[] data)
  {
    return standardDeviation(data, 0, data.length - 1);
  }

  /**
   * Compute the standard deviation of a sub-part of an array.
   *
   * @param data Array
   * @param start Start index
   * @param end End index
   *
   * @return The standard deviation.
   */
  public double standardDeviation(double[] data, int start, int end)
  {
    try
    {
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      double sumX  = 0; // sum of x
      double sumX2 = 0; // sum of x * x
      if(end < start)
      {
        int temp = start;
        start = end;
        end = temp;
      }
      for(int i = start; i <= end; ++i)
      {
        double element = data[i];
        sumX  += element;
        sumX2 += element * element;
      }
      int n = end - start + 1;
      double mean = sumX / n;
      // Population variance E[x^2] - mean^2, dividing by n, not n-1. For {2,4}: 10 - 9 = 1, so the
      // result is 1.
      double variance = (sumX2 / n - mean * mean);
      // Rounding can make the difference slightly negative for near-constant data. Returning 0
      // then avoids a NaN from sqrt.
      if(variance > 0)
      {
        return Math.sqrt(variance);
      }
      return 0;
    }
    catch(NullPointerException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
      return -1.0;
    }
    catch(ArrayIndexOutOfBoundsException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS, "Array Index Out of Bounds (Check Input Indices.  Are They Too Large?");
      return -1.0;
    }
    catch(Exception e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: "+e.getMessage());
      return -1.0;
    }
  }

  /**
   * Compute the standard deviation of a sub-part of an array.
   *
   * @param x X vector of points
   * @param data Array
   * @param startX Start X value
   * @param endX End X Value
   *
   * @return The standard deviation.
   */
  public double standardDeviation(double[] x, double[] data,
                                  double startX, double endX)
  {
    try
    {
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      int startPix = CommonNumericalMethods.nrHunt(x, startX);
      int endPix   = CommonNumericalMethods.nrHunt(x, endX);
      return standardDeviation(data, startPix, endPix);
    }
    catch(NullPointerException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
      return -1.0;
    }
    catch(ArrayIndexOutOfBoundsException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS, "Array Index Out of Bounds (Check Input Indices.  Are They Too Large?");
      return -1.0;
    }
    catch(Exception e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: "+e.getMessage());
      return -1.0;
    }
  }

  /**
   * Compute the number of combinations.
   *
   * @param n Set size
   * @param r Subset size
   *
   * @return nCr (n choose r)
   */
  public long computeCombinations(int n, int r)
  {
    try
    {
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      long c;
      if(r > n) //No subsets larger than the set
      {
        return 0;
      }
      // n = 0 yields 0 even when r = 0.
      if(0 == n) //Make sure the multi-set (or population) is not empty
      {
        return 0;
      }
      // Swaps to r' = n - r, so afterwards r >= n - r. The rising product then has the fewest
      // factors. A negative r lands here and recurses with r > n, which returns 0.
      if(r < (n - r)) //Use the larger of r and n - r so fewer terms are multiplied
      {
        return (computeCombinations(n, (n - r)));
      }
      c = 1;
      // Multiplies and divides in turn. Each division is exact, since after step i the value is
      // i choose (i - r), which is always whole. For n=5, r=2: the recursion gives r=3, then
      // c = 1*4/1 = 4, then 4*5/2 = 10.
      for(int i = (r + 1); i <= n; ++i)
      {
        c = c * i / (i - r);
      }
      return c;
    }
    catch(NullPointerException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
      return -1L;
    }
    catch(Exception e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: "+e.getMessage());
      return -1L;
    }
  }

  /**
   * Compute the number of permutations given.
   *
   * @param n Population Size
   * @param r Subset size
   *
   * @return nPr (n permutations r)
   */
  public long computePermutations(int n, int r)
  {
    try
    {
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      long c;
      if(r > n) //No subsets larger than the set
      {
        return 0;
      }
      if(0 == n) //Make sure the multi-set (or population) is not empty
      {
        return 0;
      }
      c = 1;
      // Multiplies the top r factors of n!. For n=5, r=2: 4*5 = 20. r = 0 leaves c at 1.
      for(int i = (n - r + 1); i <= n; ++i)
      {
        c *= i;
      }
      return c;
    }
    catch(NullPointerException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
      return -1L;
    }
    catch(Exception e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: "+e.getMessage());
      return -1L;
    }
  }

  /**
   * Numerical integration routine.
   *
   * @param x is monotonic
   * @param y
   * @param startX lower limit wavelength
   * @param endX upper limit wavelength
   * @param integraltype Sets the type of integration to be performed.
   *
   * @return Integrated Value
   */
  public double integrate(double[] x, double[] y, double startX, double endX, IntegrationMethod integraltype)
  {
    try
    {
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      int startPix = CommonNumericalMethods.nrHunt(x, startX);
      int endPix   = CommonNumericalMethods.nrHunt(x, endX);
      // nrHunt results below 0 are pulled up to the first index.
      if(startPix < 0)
      {
        startPix = 0;
      }
      // Keeps the index overload inside the arrays; the range then ends no later than
      // x[x.length-1].
      if(endPix > x.length - 1)
      {
        endPix = x.length - 1;
      }
      return integrate(x, y, startPix, endPix, integraltype);
    }
    catch(NullPointerException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
      return -1.0;
    }
    catch(ArrayIndexOutOfBoundsException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS, "Array Index Out of Bounds (Check Input Indices.  Are They Too Large?");
      return -1.0;
    }
    catch(Exception e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: "+e.getMessage());
      return -1.0;
    }
  }

  /**
   * Numerical integration routine.
   *
   * @param x is monotonic
   * @param y
   * @param startX index to start integration
   * @param endX index to end integration
   * @param integraltype Sets the type of integration to be performed.
   *
   * @return Integrated Value
   */
  public double integrate(double[] x, double[] y, int startX, int endX, IntegrationMethod integraltype)
  {
    try
    {
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      double integral = 0.;
      // A null method throws NullPointerException here, giving error code 7 and -1. An unhandled
      // constant falls to default and returns 0.
      switch(integraltype)
      {
        case RECTANGULAR:
          // Left-endpoint rule. x {0,1,3}, y {2,4,6} gives 2*1 + 4*2 = 10.
          for(int i = startX; i < endX; ++i)
          {
            integral += y[i] * (x[i + 1] - x[i]);
          }
          break;
        case TRAPEZOIDAL:
          // For the same data, (3)*1 + (5)*2 = 13.
          for(int i = startX; i < endX; ++i)
          {
            integral += (0.5 * y[i] + 0.5 * y[i + 1]) * (x[i + 1] - x[i]);
          }
          break;
        case SIMPSONS:
          //Simpsons can't be done with two data points
          endX--;
          for(int i = startX; i < endX; ++i)
          {
            integral += (1 / 3.0 * y[i] + 4 / 3.0 * y[i + 1] + 1 / 3.0 * y[i + 2])
                   * (x[i + 1] - x[i]) / 2.0;
          }
          break;
        default:
          break;
      }
      return integral;
    }
    catch(NullPointerException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
      return -1.0;
    }
    catch(ArrayIndexOutOfBoundsException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS, "Array Index Out of Bounds (Check Input Indices.  Are They Too Large?");
      return -1.0;
    }
    catch(Exception e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: "+e.getMessage());
      return -1.0;
    }
  }

  /**
   * Numerical integration routine.
   *
   * @param x is monotonic
   * @param y vector
   * @param integraltype Sets the type of integration to be performed.
   *
   * @return Integrated Value
   */
  public double integrate(double[] x, double[] y, IntegrationMethod integraltype)
  {
    // x.length is read outside any try, so a null x throws to the caller.
    return integrate(x, y, 0, x.length-1, integraltype);
  }

  /**
   * Evaluate the dependent variable of the polynomial at an indpendent
   * variable specified by x.
   *
   * @param x independent variable.
   * @param coefficients polynomial coefficients.
   *
   * @return Dependent variable evaluation.
   **/
  public double evaluatePolynomial(double x, double[] coefficients)
  {
    try
    {
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      double y = 0;
      if(null == coefficients)
      {
        // Caught by the general handler below, so the caller sees error code 1 with this message.
        throw new IllegalArgumentException("Unable to evaluate the polynomial in method evaluatePolynomial. Null coefficient array input detected.");
      }
      for(int i = 0; i < coefficients.length; i++)
      {
        // coefficients[i] multiplies x^i, lowest order first. {1,2,3} at x=2 gives 1 + 4 + 12 =
        // 17. Math.pow(0,0) is 1, so the constant term holds at x=0. An empty array gives 0.
        y += coefficients[i] * Math.pow(x, i);
      }
      return y;
    }
    catch(NullPointerException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
      return -1.0;
    }
    catch(ArrayIndexOutOfBoundsException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS, "Array Index Out of Bounds (Check Input Indices.  Are They Too Large?");
      return -1.0;
    }
    catch(Exception e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: "+e.getMessage());
      return -1.0;
    }
  }

  /**
   * Delegates to the shared cubic spline. Any failure gives an empty array plus an error code.
   */
  public double[] cubicSpline(double[] xIn, double[] yIn, double[] xOut)
  {
    try
    {
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      return CommonNumericalMethods.cubicSpline(xIn, yIn, xOut);
    }
    catch(NullPointerException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
      return new double[0];
    }
    catch(ArrayIndexOutOfBoundsException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS, "Array Index Out of Bounds (Check Input Indices.  Are They Too Large?");
      return new double[0];
    }
    catch(Exception e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: "+e.getMessage());
      return new double[0];
    }
  }

  /**
   * Re-samples one 1-D spectrum (xIn, yIn) onto the sampling
   * wavelengths xOut by linear interpolation, extrapolating at the ends
   * @param xIn
   * @param yIn
   * @param xOut
   * @return The resampled y values
   */
  public double[] linearSpline(double[] xIn, double[] yIn, double[] xOut)
  {
    try
    {
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      double[] yOut = new double[ xOut.length ];
      // An empty xIn gives an empty result, not one of xOut's length.
      if(xIn.length == 0)
      {
        return new double[0];
      }
      if(xIn.length == 1)
      {
        for(int i = 0; i < yOut.length; i++)yOut[i] = yIn[0];
        return yOut;
      }
      // Direction comes from the end elements. Equal ends take the descending branch.
      if(xIn[0] < xIn[xIn.length - 1])
      {
        for(int i = 0; i < xOut.length; i++)
        {
          // find where the desired x value is in the domain of xIn
          int smaller = findNearestElementLessThan(xIn, xOut[i]);
          // Index 0 covers both points below xIn[0] and points inside the first interval.
          // Extrapolating along the first non-zero slope traces the same line as interpolating
          // there.
          if(0 == smaller)
          {
            boolean foundRealDelta = false;
            double smallEndSlope = 0;
            // find first non-zero slope
            for(int x = 0; x < xIn.length - 1; ++x)
            {
              if(xIn[x + 1] != xIn[x])
              {
                foundRealDelta = true;
                smallEndSlope = (yIn[x + 1] - yIn[x]) / (xIn[x + 1] - xIn[x]);
                break;
              }
            }
            double padding = xIn[0] - xOut[i]; // extrapolate off the smallest side
            yOut[i] = yIn[0] - padding * smallEndSlope;
          }
          else if((xIn.length - 1) == smaller)
          {
            boolean foundRealDelta = false;
            double bigEndSlope = 0;
            // find first non-zero slope
            for(int x = xIn.length - 2; x >= 0; --x)
            {
              if(xIn[x + 1] != xIn[x])
              {
                foundRealDelta = true;
                bigEndSlope = (yIn[x + 1] - yIn[x]) / (xIn[x + 1] - xIn[x]);
                break;
              }
            }
            double padding = xOut[i] - xIn[xIn.length - 1]; // extrapolate off the largest side
            yOut[i] = yIn[xIn.length - 1] + padding * bigEndSlope;
          }
          else
          {
            // interpolate
            double lower = xIn[smaller];
            double higher = xIn[smaller + 1];
            double deltaX = higher - lower; // range
            // bias is the weight on the lower point. xIn {0,10,20}, y {0,100,300} at 15 gives
            // smaller 1, bias 0.5, value 200.
            double bias = (higher - xOut[i]) / deltaX;
            yOut[i] = bias * yIn[smaller] + (1 - bias) * yIn[smaller + 1];
          }
        }
      }
      else
      {
        // descending order
        for(int i = 0; i < xOut.length; i++)
        {
          int bigger = findNearestElementGreaterThan(xIn, xOut[i]);
          if(0 == bigger)
          {
            // extrapolate off the largest side
            boolean foundRealDelta = false;
            double bigEndSlope = 0;
            for(int x = 0; x < xIn.length - 1; ++x)
            {
              if(xIn[x + 1] != xIn[x])
              {
                foundRealDelta = true;
                bigEndSlope = (yIn[x] - yIn[x + 1]) / (xIn[x] - xIn[x + 1]);
                break;
              }
            }
            double padding = xOut[i] - xIn[0];
            yOut[i] = yIn[0] + padding * bigEndSlope;
          }
          else if((xIn.length - 1) == bigger)
          {
            boolean foundRealDelta = false;
            double smallEndSlope = 0;
            for(int x = xIn.length - 2; x >= 0; --x)
            {
              if(xIn[x + 1] != xIn[x])
              {
                foundRealDelta = true;
                smallEndSlope = (yIn[x] - yIn[x + 1]) / (xIn[x] - xIn[x + 1]);
                break;
              }
            }
            double padding = xIn[xIn.length - 1] - xOut[i]; // extrapolate off the smallest side
            yOut[i] = yIn[xIn.length - 1] - padding * smallEndSlope;
          }
          else
          {
            // interpolate
            double higher = xIn[bigger];
            double lower = xIn[bigger + 1];
            double deltaX = higher - lower; // range
            // The mirror case for descending xIn. With xIn {20,10,0}, y {300,100,0} at 5, bigger
            // is 1, bias is 0.5, and the value is 50.
            double bias = (higher - xOut[i]) / deltaX;
            yOut[i] = bias * yIn[bigger + 1] + (1 - bias) * yIn[bigger];
          }
        }
      }
      return yOut;
    }
    catch(NullPointerException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
      return new double[0];
    }
    catch(ArrayIndexOutOfBoundsException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS, "Array Index Out of Bounds (Check Input Indices.  Are They Too Large?");
      return new double[0];
    }
    catch(Exception e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: "+e.getMessage());
      return new double[0];
    }
  }

  /**
   * Find the intersection of two line segments.
   *
   * @param P1 Point1 of line 1
   * @param P2 Point2 of line 1
   * @param P3 Point1 of line 2
   * @param P4 Point2 of line 2
   *
   * @return The intersection point, or null if the segments do not intersect
   */
  public Point2D computeIntersection(Point2D P1, Point2D P2, Point2D P3, Point2D P4)
  {
    try
    {
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      double x1 = P1.getX();
      double x2 = P2.getX();
      double x3 = P3.getX();
      double x4 = P4.getX();
      double y1 = P1.getY();
      double y2 = P2.getY();
      double y3 = P3.getY();
      double y4 = P4.getY();
      // Exact equality test. Collinear or overlapping segments also return null. Nearly parallel
      // lines pass through and usually fail the range test.
      if((y4-y3)*(x2-x1)==(x4-x3)*(y2-y1))
      {
        return null; //Lines are parallel
      }
      // s is the parameter along P1-P2 and t along P3-P4. Both in [0,1] means the point is on both
      // segments, endpoints included. P1(0,0) P2(2,2) P3(0,2) P4(2,0) give s = t = 0.5, so the
      // result is (1,1).
      double s = ((x4-x3)*(y1-y3)-(y4-y3)*(x1-x3))/((y4-y3)*(x2-x1)-(x4-x3)*(y2-y1));
      double t = ((x2-x1)*(y1-y3)-(y2-y1)*(x1-x3))/((y4-y3)*(x2-x1)-(x4-x3)*(y2-y1));
      boolean intersects = (s>=0) && (s<=1) && (t>=0) && (t<=1);
      if(!intersects)
      {
        return null;
      }
      double intX = x1+s*(x2-x1);
      double intY = y1+s*(y2-y1);
      return new Point2D(intX,intY);
    }
    catch(NullPointerException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
      // A null point yields (0,0), not null. Only the error code tells it apart from a real
      // intersection.
      return new Point2D(0.0, 0.0);
    }
    catch(Exception e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: "+e.getMessage());
      return new Point2D(0.0, 0.0);
    }
  }

  /**
   * Find the derivative of the curve. This uses the totally generic
   * good old <em>(y[n+1] - y[n]) / (x[n + 1] - x[n]).</em>
   *
   * @param xArray x values for data. Values <i>must</i> be in the same
   * locations as the yArray elements they refer to...
   * @param yArray some data to find the derivatives of
   * @param order the number of derivatives to compute. Not really a good
   * idea above 3!
   *
   * @return Double the resulting derivative.
   */
  public double[] derivative
  (double[] xArray, double[] yArray, int order)
  {
    try
    {
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      if(xArray.length != yArray.length)
      {
        throw new IllegalArgumentException
            ("Array lengths must match and do not (" + yArray.length + " != " +
             xArray.length);
      }
      if(order <= 0)
      {
        throw new IllegalArgumentException("Order must be > 0, was " + order);
      }

      double[] retval = new double[xArray.length];
      // the last element keeps its input value
      System.arraycopy(yArray, 0, retval, 0, yArray.length);

      for(int o = order; o > 0; o--)
      {
        for(int i = 0; i < xArray.length - 1; i++)
        {
          // Works in place. retval[i+1] is read before it is overwritten because i rises. The last
          // element is never updated by any pass. x {0,1,2}, y {0,1,4} at order 1 gives {1,3,4}.
          retval[i] = ( (retval[i + 1] - retval[i]) / (xArray[i + 1] -
              xArray[i]));
        }
      }

      return retval;
    }
    catch(NullPointerException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
      return new double[0];
    }
    catch(ArrayIndexOutOfBoundsException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS, "Array Index Out of Bounds (Check Input Indices.  Are They Too Large?");
      return new double[0];
    }
    catch(Exception e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: "+e.getMessage());
      return new double[0];
    }
  }

  /**
   * Compute the two-sided derivative of the y array.
   *
   * @param xArray
   * @param yArray
   * @param order
   *
   * @return Double
   */
  public double[] twoSidedDerivative
  (double[] xArray, double[] yArray, int order)
  {
    try
    {
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      if(xArray.length != yArray.length)
      {
        throw new IllegalArgumentException
            ("Array lengths must match and do not (" + yArray.length + " != " +
             xArray.length);
      }
      if(order <= 0)
      {
        throw new IllegalArgumentException("Order must be > 0, was " + order);
      }

      double[] retval = new double[xArray.length];
      // Needs at least two points; fewer ends with error code 5 and an empty array.
      retval[0] = (yArray[1] - yArray[0]) / (xArray[1] - xArray[0]);
      retval[xArray.length - 1] = ( (yArray[xArray.length - 1] -
                                     yArray[xArray.length - 2]) /
                                   (xArray[xArray.length - 1] -
                                    xArray[xArray.length - 2]));
      for(int i = 1; i < xArray.length - 1; i++)
      {
        // Interior points average the left and right slopes, unweighted by spacing. The ends use
        // the one-sided slope. x {0,1,2}, y {0,1,4} gives {1,2,3}.
        retval[i] = 0.5 *
            ( ( (yArray[i + 1] - yArray[i]) / (xArray[i + 1] - xArray[i])) +
             ( (yArray[i] - yArray[i - 1]) / (xArray[i] - xArray[i - 1])));
      }
      // Each further order differentiates the previous result again.
      if( -- order > 0)
      {
        retval = twoSidedDerivative(xArray, retval, order);
      }

      return retval;
    }
    catch(NullPointerException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
      return new double[0];
    }
    catch(ArrayIndexOutOfBoundsException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS, "Array Index Out of Bounds (Check Input Indices.  Are They Too Large?");
      return new double[0];
    }
    catch(Exception e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: "+e.getMessage());
      return new double[0];
    }
  }

  /**
   * Compute the two-sided derivative of the y array.
   *
   * @param xArray
   * @param yArray
   *
   * @return Double
   */
  public double[] twoSidedDerivative(double[] xArray, double[] yArray)
  {
    try
    {
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      if(xArray.length != yArray.length)
      {
        throw new IllegalArgumentException
            ("Array lengths must match and do not (" + yArray.length + " != " +
             xArray.length);
      }
      double[] retval = new double[xArray.length];
      retval[0] = (yArray[1] - yArray[0]) / (xArray[1] - xArray[0]);
      retval[xArray.length - 1] = ( (yArray[xArray.length - 1] -
                                     yArray[xArray.length - 2]) /
                                   (xArray[xArray.length - 1] -
                                    xArray[xArray.length - 2]));
      for(int i = 1; i < yArray.length - 1; i++)
      {
        retval[i] = 0.5 *
            ( ( (yArray[i + 1] - yArray[i]) / (xArray[i + 1] - xArray[i])) +
             ( (yArray[i] - yArray[i - 1]) / (xArray[i] - xArray[i - 1])));
      }
      return retval;
    }
    catch(NullPointerException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
      return new double[0];
    }
    catch(ArrayIndexOutOfBoundsException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS, "Array Index Out of Bounds (Check Input Indices.  Are They Too Large?");
      return new double[0];
    }
    catch(Exception e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: "+e.getMessage());
      return new double[0];
    }
  }

  /**
   * Compute linear interpolation. Make sure that x2 and x1 are neighbouring
   * points, i.e. x1 = xArray[n], x2 = xArray[n + 1], ... etc.
   *
   * @param targetX x value to interpolate at
   * @param x2 point
   * @param x1 point
   * @param y2 point
   * @param y1 point
   *
   * @return The interpolated y value, or -1 if x2 equals x1
   */
  public double linearInterpolation(double targetX, double x2, double x1, double y2, double y1)
  {
    try
    {
      // Equal x values give slope-free input. The method sets error code 2 and returns -1.
      if( (x2-x1) == 0) // no slope...
      {
        setErrorCode(ErrorCodes.ERROR_CODE_DIVIDE_BY_ZERO);
        return -1.0;
      }
    }
    catch(NullPointerException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
      return -1.0;
    }
    catch(Exception e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: "+e.getMessage());
      return -1.0;
    }
    // Parameters run x2 before x1. With x1=1, y1=10, x2=2, y2=20, targetX 1.5 gives 15.
    return ( (y2 - y1) / (x2 - x1)) * (targetX - x1) + y1;
  }

  /**
   * Compute the standard deviation of the y values between two x values given domain and range arrays.
   * 
   * @param domain monotonic array
   * @param range entered from corresponding domain array
   * @param start x value
   * @param end x value
   * 
   * @return Standard Deviation.
   */
  public double standardDeviationOnInterval(double[] domain, double[] range, double start, double end)
  {
    try
    {
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      // Widens outward: the start index is at or below start and the end index at or above end, so
      // the whole interval is covered.
      int startIndex = findNearestElementLessThan(domain, start);
      // Both helpers return -1 on failure. Checking here keeps -1 from being used as an index.
      if(getLastErrorCode() != 0) return -1.0;
      int endIndex = findNearestElementGreaterThan(domain, end);
      if(getLastErrorCode() != 0) return -1.0;
      return standardDeviation(range, startIndex, endIndex);
      
    }
    catch(NullPointerException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
      return -1.0;
    }
    catch(Exception e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: "+e.getMessage());
      return -1.0;
    }
  }

  /**
   * Interpolate over a spectrum with the adjustable order lagrangian interpolation routine
   * @param xIn
   * @param yIn
   * @param xOut
   * @param order, the order of the lagrange interpolation, must be less than the length of the arrays minus one
   * @param trim, whether or not to fill with zeros outside of the range of xIn
   * @return Double Interpolated values
   */
  public double[] interpolateSpectrumLagrange(double[] xIn, double[] yIn, double[] xOut, int order, boolean trim)
  {
    try
    {
      // Check Errors
      if(null == xIn || null == yIn || null == xOut)
      {
        setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        return new double[0];
      }
      if(xIn.length != yIn.length)
      {
        setErrorCode(ErrorCodes.ERROR_CODE_INVALID_ARGUMENT, "Invalid Argument Error (xIn and yIn Must Be of Same Length)");
        return new double[0];
      }
      // Needs more than order+1 input points.
      if(xIn.length <= order + 1)
      {
        setErrorCode(ErrorCodes.ERROR_CODE_INVALID_ARGUMENT);
        return new double[0];
      }

      int offset = findNearestElementLessThan(xIn, xOut[0]);
      if(getLastErrorCode() != 0)
      {
        setErrorCode(getLastErrorCode(), getLastErrorDescription());
        return new double[0];
      }
      // So that first few pixels line up
      offset -= order / 2;
      if(offset < 0) offset = 0;
      double[] yOut = new double[xOut.length];
      for(int i = 0; i < xOut.length; i++)
      {
        // The range test assumes xIn is ascending.
        if((trim) && (xOut[i] < xIn[0] || xOut[i] > xIn[xIn.length-1]))
        {
          yOut[i] = 0;
        }
        else
        {
          // interpolateLagrange resets the error code on every call. After the loop the code
          // reflects only the last point. A window that overruns the data yields 0 for that point.
          yOut[i] = interpolateLagrange(xOut[i], xIn, yIn, offset, order);
        }

        if(i < xOut.length-1)
        {
          // Finds next offset
          for(int j = offset; j + order - (order/2) - 1 < xIn.length; j++)
          {
            if(xIn[j] > xOut[i+1])
            {
              j -= (order / 2) + 1;
              offset = j < 0? 0: j;
              break;
            }
          }
        }

      }
      return yOut;
    }
    catch(NullPointerException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
      return new double[0];
    }
    catch(Exception e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: "+e.getMessage());
      return new double[0];
    }
  }

  /**
   * Just interpolate over a single pixel
   *
   * @param xOut, the X (wavelength) to interpolate
   * @param xIn
   * @param yIn
   * @param inOffset, an offset into xIn and yIn (the same)
   * @param order, the order of the lagrange interpolation
   * @return Double, the interpolated output.
   */
  private double interpolateLagrange(double xOut, double[] xIn, double[] yIn, int inOffset, int order)
  {
    try
    {
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      if(null == xIn || null == yIn)
      {
        setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        return 0;
      }
      if(order >= xIn.length)
      {
        setErrorCode(ErrorCodes.ERROR_CODE_INVALID_ARGUMENT, "Invalid Argument Error (Order Must Be Less Than xIn.length)");
        return 0;
      }
      if(order + inOffset >= xIn.length)
      {
        setErrorCode(ErrorCodes.ERROR_CODE_INVALID_ARGUMENT, "Invalid Argument Error (Not Enough Data Points w/ Given Order, Offset, and Length)");
        return 0;
      }

      double [] l = new double[order+1];
      double [] numerators = new double[order+1];
      for(int j = 0; j < order+1; j++)
      {
        l[j] = 1;
        numerators[j] = xOut - xIn[j+inOffset];
      }
      for(int j = 0; j < order+1; j++)
      {
        for(int f = 0; f < order+1; f++)
        {
          if(j != f)
          {
            // Lagrange basis over the window xIn[inOffset..inOffset+order]: l_j is the product
            // over f != j of (x - x_f)/(x_j - x_f). Order 1 with window {0,10}, y {0,100} at x 2.5
            // gives l0 0.75 and l1 0.25, so the result is 25. Two equal x values in the window
            // divide by zero and give Infinity or NaN without throwing.
            l[j] *= numerators[f] / (xIn[j+inOffset] - xIn[f+inOffset]);
          }
        }
      }

      double yOut = 0;
      for(int j = 0; j < order+1; j++)
      {
        yOut += yIn[j+inOffset] * l[j];
      }
      return yOut;
    }
    catch(NullPointerException e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
      return 0;
    }
    catch(Exception e)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: "+e.getMessage());
      return 0;
    }
  }
  
  public Matrix getIdentityMatrix(int rows, int cols)
  {
    try
    {
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      // Non-square sizes are allowed. Ones fill the main diagonal only up to the smaller
      // dimension. On failure a 1x1 matrix is returned.
      Matrix retval = new Matrix(rows, cols);
      for(int i = 0; i < rows; i++)
      {
        for(int j = 0; j < cols; j++)
        {
          if(i == j)
          {
            retval.setElement(i,i,1.0);
          }
          else
          {
            retval.setElement(i, j, 0.0);
          }
        }
      }
      return retval;
    }
    catch(Exception allErrors)
    {
      setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: "+allErrors.getMessage());
      return new Matrix(1,1);
    }
  }

  /**
   * Reverses the order of a single double [] array or of an array of double []'s
   * @param list
   */
  public void reverseArray(double[]... list)
  {
    double temp = 0.0;
    for(double [] array : list)
    {
      // Reverses each array in place, in argument order. The middle element of an odd length stays
      // put. The same array passed twice ends up restored. A null element throws to the caller,
      // since there is no try here.
      for(int i = 0; i < array.length / 2; i++)
      {
        temp = array[i];
        array[i] = array[array.length-i-1];
        array[array.length-i-1] = temp;
      }
    }
  }
}
