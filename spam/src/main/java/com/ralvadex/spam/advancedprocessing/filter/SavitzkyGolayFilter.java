package com.ralvadex.spam.advancedprocessing.filter;

import com.ralvadex.spam.numericalmethods.LUDecomposition;
import com.ralvadex.spam.numericalmethods.Matrix;
import com.ralvadex.spam.utilities.ErrorCodes;
import com.ralvadex.spam.utilities.SPAMClass;

public class SavitzkyGolayFilter extends SPAMClass {
	// The fit window spans left + right + 1 points around each point.
	int left, right, order;
	/**
	 * Null until createCoefficients succeeds, and filterData needs it; length is left + right + 1.
	 */
	double[] coefficients;

	/**
	 * Constructor.
	 * 
	 * @param left
	 *            Number of points to the left of the point being filtered
	 * @param right
	 *            Number of points to the right of the point being filtered
	 * @param order
	 *            The order of the polynomial fitted over the window
	 */
	public SavitzkyGolayFilter(int left, int right, int order) {
		this.left = left;
		this.right = right;
		this.order = order;
	}

	// Apply the mask to a point whose whole window lies inside the array.
	private double filter(double[] o, double[] mask, int start, int middle) {
		double out = 0;

		for (int i = 0; i < mask.length; i++) {
			out += mask[i] * o[start - middle + i];
		}
		return out;
	}

	// Filter points at the beginning and at the end of the array by
	// reflecting the data at the array boundaries.
	private double rFilter(double[] o, double[] mask, int start, int middle) {
		double out = 0;

		for (int i = 0; i < mask.length; i++) {
			int dex = Math.abs(start - middle + i);
			// Negative indices mirror through abs. Indices past the end fold back, e.g. for length
			// 10, index 10 maps to 9 and 11 maps to 8.
			dex = (dex < o.length) ? dex : 2 * o.length - dex - 1;
			out += mask[i] * o[dex];
		}
		return out;
	}

	/**
	 * createCoefficients must have succeeded first, or coefficients is null.
	 */
	public double[] filterData(double[] data) {
		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
		int pts = data.length;
		double[] ret_value = new double[pts];

		// The first points of the array need reflected data.
		int j;
		for (j = 0; j < left; j++) {
			ret_value[j] = rFilter(data, coefficients, j, left);
		}

		// Filter the rest of the array.
		for (j = left; j < pts - right; j++) {
			ret_value[j] = filter(data, coefficients, j, left);
		}

		for (j = pts - right; j < pts; j++) {
			ret_value[j] = rFilter(data, coefficients, j, left);
		}

		return ret_value;
	}

	public void createCoefficients() {
		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

		// The fit needs more points than polynomial terms. On this error any earlier coefficients
		// are kept.
		if ((left + right + 1) <= order) {
			String err = "WARNING: Unexpected Error: The order of polynomial cannot exceed the number of points being used."
					+ "If they are equal the input equals the output.";
			setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, err);
			return;
		}
		Matrix matrix = new Matrix(order + 1, order + 1);
		double[][] matrixArray = matrix.getArray();

		double sum;
		int j, k;

		// Normal matrix of the least-squares fit: entry (i,j) sums n^(i+j) over offsets
		// -left..right. The initial 1 stands for offset 0, where only 0^0 is nonzero.
		for (int i = 0; i <= order; i++) {
			for (j = 0; j <= order; j++) {
				sum = (i == 0) && (j == 0) ? 1 : 0;

				for (k = 1; k <= right; k++)
					sum += Math.pow(k, i + j);

				for (k = 1; k <= left; k++)
					sum += Math.pow(-k, i + j);

				matrixArray[i][j] = sum;
			}
		}

		LUDecomposition lu = matrix.getLUDecomposition();
		double[] rhs = new double[order + 1];
		// Solving against the unit vector gives the first column of the inverse, which is what
		// yields the fitted value at the centre point.
		rhs[0] = 1;
		rhs = lu.solve(rhs);
		double[] coeffs = new double[left + right + 1];

		// The weight for offset n is that polynomial evaluated at n; for left = right = 2, order 2
		// this gives (-3, 12, 17, 12, -3) / 35.
		for (int n = -left; n <= right; n++) {
			sum = rhs[0];

			for (int m = 1; m <= order; m++) {
				sum += rhs[m] * Math.pow(n, m);
			}
			coeffs[n + left] = sum;
		}
		coefficients = coeffs;
	}
}
