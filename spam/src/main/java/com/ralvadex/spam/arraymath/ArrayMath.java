package com.ralvadex.spam.arraymath;

import com.ralvadex.spam.utilities.ErrorCodes;
import com.ralvadex.spam.utilities.SPAMClass;

/**
 * Method to perform mathematical operations on arrays of values...
 *
 */
public class ArrayMath extends SPAMClass {


	/**
	 * Returns the mathematical clipping of an array one value (min_value) to the
	 * maximum value (max_value)...
	 *
	 * @param	value_array					array to perform operation upon...
	 * @param	min_value		minimum value to clip to...
	 * @param	max_value		maximum value to clip to...
	 * @return  clipped array between the minimum and maximum values...
	 */
	public double[] clipArray(double value_array[], double min_value, double max_value) {
		try {
			// The code is cleared first so that one left on this object by an earlier call does
			// not outlast a successful call.
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

			// The result is always a new array of the same length, and value_array itself is never
			// written.
			double[] data = new double[value_array.length];

			for (int i = 0; i < value_array.length; i++) {
				data[i] = value_array[i];
				// Min is applied before max, so when min_value exceeds max_value every element
				// ends at max_value. With min 5 and max 2, an element of 3 becomes 5 and then 2. A
				// NaN element fails both comparisons and is copied unchanged.
				if (min_value != Double.NaN && data[i] < min_value)
					data[i] = min_value;
				if (max_value != Double.NaN && data[i] > max_value)
					data[i] = max_value;
			}

			return data;
		} catch (NullPointerException npe) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return new double[0];
		} catch (ArrayIndexOutOfBoundsException e) {
			setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS);
			return new double[0];
		} catch (Exception e) {
			// Any other exception sets code 1 and keeps its message in the warning text.
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + e.getMessage());
			return new double[0];
		}
	}

	/**
	 * Multiplies two arrays together (array1 x array2)...
	 * 
	 * @param	array1						first array (multiplier)...
	 * @param	array2						second array (multiplicand)...
	 * @return  product of two input arrays...
	 */
	public double[] multiplyArray(double array1[], double array2[]) {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

			// Unequal lengths are refused with code 4 and an empty array, rather than combining
			// only the shorter prefix.
			if (array1.length != array2.length) {
				setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_LENGTH);
				return new double[0];
			}

			// Element i of the result depends only on element i of each input, and neither input
			// is written.
			double data[] = new double[array1.length];

			for (int i = 0; i < array1.length; i++)
				data[i] = array1[i] * array2[i];

			return data;
		} catch (NullPointerException npe) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return new double[0];
		} catch (ArrayIndexOutOfBoundsException e) {
			setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS);
			return new double[0];
		} catch (Exception e) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + e.getMessage());
			return new double[0];
		}
	}

	/**
	 * Adds two arrays together (array1 + array2)...
	 * 
	 * @param	array1						first array (addend)...
	 * @param	array2						second array (addend)...
	 * @return  sum of two arrays...
	 */
	public double[] addArray(double array1[], double array2[]) {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

			// Unequal lengths give code 4 and an empty array, as in multiplyArray.
			if (array1.length != array2.length) {
				setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_LENGTH);
				return new double[0];
			}

			double data[] = new double[array1.length];

			for (int i = 0; i < array1.length; i++)
				data[i] = array1[i] + array2[i];

			return data;

		} catch (NullPointerException npe) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return new double[0];
		} catch (ArrayIndexOutOfBoundsException e) {
			setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS);
			return new double[0];
		} catch (Exception e) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + e.getMessage());
			return new double[0];
		}
	}

	/**
	 * Subtract two arrays together (array1 - array2)...
	 * 
	 * @param	array1						first array (minuend)...
	 * @param	array2						second array (subtrahend)...
	 * @return  difference between two input arrays...
	 */
	public double[] subtractArray(double array1[], double array2[]) {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

			// Unequal lengths give code 4 and an empty array. The order matters: array1 is the
			// minuend.
			if (array1.length != array2.length) {
				setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_LENGTH);
				return new double[0];
			}

			double data[] = new double[array1.length];

			for (int i = 0; i < array1.length; i++)
				data[i] = array1[i] - array2[i];

			return data;

		} catch (NullPointerException npe) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return new double[0];
		} catch (ArrayIndexOutOfBoundsException e) {
			setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS);
			return new double[0];
		} catch (Exception e) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + e.getMessage());
			return new double[0];
		}
	}

	/**
	 * Divide two arrays together (array1 / array2)...
	 * 
	 * @param	array1						first array (dividend)...
	 * @param	array2						second array (divisor)...
	 * @return  quotient of two input arrays...
	 */
	public double[] divideArray(double array1[], double array2[]) {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

			// Unequal lengths give code 4 and an empty array. array2 supplies the divisors checked
			// for zero below.
			if (array1.length != array2.length) {
				setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_LENGTH);
				return new double[0];
			}

			double data[] = new double[array1.length];

			for (int i = 0; i < array1.length; i++) {
				// A zero divisor, including -0.0, yields 0 rather than Infinity or NaN, so {6, 4}
				// / {3, 0} gives {2, 0}. Callers cannot tell such a 0 from a true zero quotient.
				if (array2[i] == 0)
					data[i] = 0;
				else
					data[i] = array1[i] / array2[i];
			}

			return data;
		} catch (NullPointerException npe) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return new double[0];
		} catch (ArrayIndexOutOfBoundsException e) {
			setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS);
			return new double[0];
		} catch (Exception e) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + e.getMessage());
			return new double[0];
		}
	}

	/**
	 * Multiply an array by a constant (array[i] * value)...
	 * 
	 * @param	array1		array (multiplicand)...
	 * @param	value		constant (multiplier)...
	 * @return  product of the array and the constant...
	 */
	public double[] multiplyConstant(double array1[], double value) {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

			double data[] = new double[array1.length];

			for (int i = 0; i < array1.length; i++)
				data[i] = array1[i] * value;

			return data;
		} catch (NullPointerException npe) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return new double[0];
		} catch (ArrayIndexOutOfBoundsException e) {
			setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS);
			return new double[0];
		} catch (Exception e) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + e.getMessage());
			return new double[0];
		}
	}

	/**
	 * Add an array by a constant (array[i] + value)...
	 * 
	 * @param	array1		array (addend)...
	 * @param	value		constant (addend)...
	 * @return  sum of the array elements with the constant...
	 */
	public double[] addConstant(double array1[], double value) {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

			double data[] = new double[array1.length];

			for (int i = 0; i < array1.length; i++)
				data[i] = array1[i] + value;

			return data;
		} catch (NullPointerException npe) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return new double[0];
		} catch (ArrayIndexOutOfBoundsException e) {
			setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS);
			return new double[0];
		} catch (Exception e) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + e.getMessage());
			return new double[0];
		}
	}

	/**
	 * Subtract an array from a constant (value - array[i])...
	 * 
	 * @param	value		constant (minuend)...
	 * @param	array1		array (subtrahend)...
	 * @return  difference between the constant and the array elements...
	 */
	public double[] subtractConstant(double value, double array1[]) {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

			double data[] = new double[array1.length];

			// This overload computes value minus each element, so 10 with {3, 4} gives {7, 6}. The
			// (array, value) overload reverses the order and would give {-7, -6}.
			for (int i = 0; i < array1.length; i++)
				data[i] = value - array1[i];

			return data;
		} catch (NullPointerException npe) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return new double[0];
		} catch (ArrayIndexOutOfBoundsException e) {
			setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS);
			return new double[0];
		} catch (Exception e) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + e.getMessage());
			return new double[0];
		}
	}

	/**
	 * Subtract a constant from an array (array[i] - value)...
	 * 
	 * @param	array1		array (minuend)...
	 * @param	value		constant (subtrahend)...
	 * @return  difference between the array elements and the constant...
	 */
	public double[] subtractConstant(double array1[], double value) {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

			double data[] = new double[array1.length];

			// This overload computes each element minus value, so {3, 4} with 10 gives {-7, -6}.
			for (int i = 0; i < array1.length; i++)
				data[i] = array1[i] - value;

			return data;
		} catch (NullPointerException npe) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return new double[0];
		} catch (ArrayIndexOutOfBoundsException e) {
			setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS);
			return new double[0];
		} catch (Exception e) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + e.getMessage());
			return new double[0];
		}
	}

	/**
	 * Divide an array from a constant (value / array[i])...
	 * 
	 * @param	value		constant (dividend)...
	 * @param	array1		array (divisor)...
	 * @return  quotient of the constant and the array elements...
	 */
	public double[] divideConstant(double value, double array1[]) {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

			double data[] = new double[array1.length];

			// This overload divides the constant by each element, so 12 over {3, 4} gives {4, 3}.
			// The (array, value) overload divides the other way.
			for (int i = 0; i < array1.length; i++) {
				// This uses the same zero rule as divideArray: 6 over {3, 0} gives {2, 0}.
				if (array1[i] == 0)
					data[i] = 0;
				else
					data[i] = value / array1[i];
			}

			return data;
		} catch (NullPointerException npe) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return new double[0];
		} catch (ArrayIndexOutOfBoundsException e) {
			setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS);
			return new double[0];
		} catch (Exception e) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + e.getMessage());
			return new double[0];
		}
	}

	/**
	 * Divide an array from an constant (array[i] / value)...
	 * 
	 * @param	array1		array (dividend)...
	 * @param	value		constant (divisor)...
	 * @return  quotient of the array elements and the constant...
	 */
	public double[] divideConstant(double array1[], double value) {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

			double data[] = new double[array1.length];

			for (int i = 0; i < array1.length; i++) {
				// A zero divisor turns every element into 0, so {6, 4} / 0 gives {0, 0}.
				if (value == 0)
					data[i] = 0;
				else
					data[i] = array1[i] / value;
			}

			return data;
		} catch (NullPointerException npe) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return new double[0];
		} catch (ArrayIndexOutOfBoundsException e) {
			setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS);
			return new double[0];
		} catch (Exception e) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + e.getMessage());
			return new double[0];
		}
	}

	/**
	 * Returns the base 10 logarithm of the array values...
	 * 
	 * @param	array		array elements...
	 * @return  base 10 logarithm of the array elements...
	 */
	public double[] log10Array(double array[]) {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

			double data[] = new double[array.length];

			for (int i = 0; i < array.length; i++) {
				// Zero and negative elements map to 0 instead of -Infinity or NaN, so {100, 0, -5}
				// gives {2, 0, 0}. A NaN element fails this test and yields NaN.
				if (array[i] <= 0)
					data[i] = 0;
				else
					data[i] = Math.log10(array[i]);
			}

			return data;
		} catch (NullPointerException npe) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return new double[0];
		} catch (ArrayIndexOutOfBoundsException e) {
			setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS);
			return new double[0];
		} catch (Exception e) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + e.getMessage());
			return new double[0];
		}
	}

	/**
	 * Determine the absolute value of the array elements...
	 * 
	 * @param	array		array containing values...
	 * @return  absolute values of the array elements...
	 */
	public double[] absoluteArray(double array[]) {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

			double data[] = new double[array.length];

			for (int i = 0; i < array.length; i++) {
				// -0.0 is not less than 0, so it is copied as -0.0 rather than becoming 0.0.
				if (array[i] < 0)
					data[i] = -1 * array[i];
				else
					data[i] = array[i];
			}
			return data;
		} catch (NullPointerException npe) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return new double[0];
		} catch (ArrayIndexOutOfBoundsException e) {
			setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS);
			return new double[0];
		} catch (Exception e) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + e.getMessage());
			return new double[0];
		}

	}

	/**
	 * Returns the negative of the array element values...
	 * 
	 * @param	array	array containing values...
	 * @return  array containing the negative of the array elements...
	 */
	public double[] negateArray(double array[]) {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

			double data[] = new double[array.length];

			for (int i = 0; i < array.length; i++) {
				// Negating 0.0 gives -0.0, and a NaN element stays NaN.
				data[i] = -1 * array[i];
			}
			return data;
		} catch (NullPointerException npe) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return new double[0];
		} catch (ArrayIndexOutOfBoundsException e) {
			setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS);
			return new double[0];
		} catch (Exception e) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + e.getMessage());
			return new double[0];
		}
	}

	/**
	 * Returns the square root of array element values; non-positive
	 * elements give 0...
	 * 
	 * @param	array	array containing values...
	 * @return  array containing the square root of the array elements...
	 */
	public double[] sqrRootArray(double array[]) {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

			double data[] = new double[array.length];

			for (int i = 0; i < array.length; i++) {
				// Zero, negatives and NaN all fail this test and yield 0, so {9, -4, NaN} gives
				// {3, 0, 0}.
				if (array[i] > 0)
					data[i] = Math.sqrt(array[i]);
				else
					data[i] = 0;
			}
			return data;
		} catch (NullPointerException npe) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return new double[0];
		} catch (ArrayIndexOutOfBoundsException e) {
			setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS);
			return new double[0];
		} catch (Exception e) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + e.getMessage());
			return new double[0];
		}
	}

	/**
	 * Returns the sine of array element values...
	 * 
	 * @param	array	array containing values as radians... (i.e. not degrees)...
	 * @return  array containing the sine of the array elements...
	 */
	public double[] sineArray(double array[]) {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

			double data[] = new double[array.length];

			// An infinite element gives NaN. Results always lie in [-1, 1].
			for (int i = 0; i < array.length; i++)
				data[i] = Math.sin(array[i]);
			return data;
		} catch (NullPointerException npe) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return new double[0];
		} catch (ArrayIndexOutOfBoundsException e) {
			setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS);
			return new double[0];
		} catch (Exception e) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + e.getMessage());
			return new double[0];
		}
	}

	/**
	 * Returns the cosine of array element values...
	 * 
	 * @param	array	array containing values as radians... (i.e. not degrees)...
	 * @return  array containing the cosine of the array elements...
	 */
	public double[] cosineArray(double array[]) {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

			double data[] = new double[array.length];

			// An infinite element gives NaN. Results always lie in [-1, 1].
			for (int i = 0; i < array.length; i++)
				data[i] = Math.cos(array[i]);
			return data;
		} catch (NullPointerException npe) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return new double[0];
		} catch (ArrayIndexOutOfBoundsException e) {
			setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS);
			return new double[0];
		} catch (Exception e) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + e.getMessage());
			return new double[0];
		}
	}

	/**
	 * Returns the tangent of array element values...
	 * 
	 * @param	array	array containing values as radians... (i.e. not degrees)...
	 * @return  array containing the tangent of the array elements...
	 */
	public double[] tangentArray(double array[]) {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

			double data[] = new double[array.length];

			// tan grows without bound near odd multiples of pi/2, and an infinite element gives
			// NaN.
			for (int i = 0; i < array.length; i++)
				data[i] = Math.tan(array[i]);
			return data;
		} catch (NullPointerException npe) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return new double[0];
		} catch (ArrayIndexOutOfBoundsException e) {
			setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS);
			return new double[0];
		} catch (Exception e) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + e.getMessage());
			return new double[0];
		}
	}

	/**
	 * Returns the hyperbolic sine of array element values...
	 * 
	 * @param	array	array containing values...
	 * @return  array containing the hyperbolic sine of the array elements...
	 */
	public double[] hyperSineArray(double array[]) {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

			double data[] = new double[array.length];

			// sinh overflows to Infinity, or -Infinity for negative input, once |x| passes about
			// 710.
			for (int i = 0; i < array.length; i++)
				data[i] = Math.sinh(array[i]);
			return data;
		} catch (NullPointerException npe) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return new double[0];
		} catch (ArrayIndexOutOfBoundsException e) {
			setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS);
			return new double[0];
		} catch (Exception e) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + e.getMessage());
			return new double[0];
		}
	}

	/**
	 * Returns the hyperbolic cosine of array element values...
	 * 
	 * @param	array	array containing values...
	 * @return  array containing the hyperbolic cosine of the array elements...
	 */
	public double[] hyperCosineArray(double array[]) {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

			double data[] = new double[array.length];

			// cosh overflows to Infinity once |x| passes about 710. It is never below 1 for finite
			// input.
			for (int i = 0; i < array.length; i++)
				data[i] = Math.cosh(array[i]);
			return data;
		} catch (NullPointerException npe) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return new double[0];
		} catch (ArrayIndexOutOfBoundsException e) {
			setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS);
			return new double[0];
		} catch (Exception e) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + e.getMessage());
			return new double[0];
		}
	}

	/**
	 * Returns the hyperbolic tangent of array element values...
	 * 
	 * @param	array	array containing values...
	 * @return  array containing the hyperbolic tangent of the array elements...
	 */
	public double[] hyperTangentArray(double array[]) {
		try {
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

			double data[] = new double[array.length];

			// tanh stays within [-1, 1] and never overflows, even for infinite input.
			for (int i = 0; i < array.length; i++)
				data[i] = Math.tanh(array[i]);
			return data;
		} catch (NullPointerException npe) {
			setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
			return new double[0];
		} catch (ArrayIndexOutOfBoundsException e) {
			setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS);
			return new double[0];
		} catch (Exception e) {
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + e.getMessage());
			return new double[0];
		}
	}

}
