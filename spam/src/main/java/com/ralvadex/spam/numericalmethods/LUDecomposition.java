package com.ralvadex.spam.numericalmethods;

import com.ralvadex.spam.utilities.ErrorCodes;
import com.ralvadex.spam.utilities.SPAMClass;

/**
 * <P><B><U>Decomposition</U></B></P>
 * <P>Class for computing the LU factorization of a matrix A.</P>
 * <P>P*A = L*U, where L is lower triangular, U is upper triangular,
 * P is a row permutation matrix</P>
 * @see <A HREF="Matrix.html">Matrix</A>
 *
 */
public class LUDecomposition extends SPAMClass {

    /**
     * <P>LU Decomposition.</P>
     * @param A Matrix on which to perform LU decomposition.
     */
    public LUDecomposition(Matrix A) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // The input is copied, so A is left unchanged. Afterwards the array holds U on and
            // above the diagonal and the L multipliers below it. L's unit diagonal is implied, not
            // stored.
            decomposition = A.getDuplicate().getArray(); // Use a "left-looking", dot-product, Crout/Doolittle algorithm.
            m = A.getRowCount();
            n = A.getColumnCount();
            pivotVector = new int[m];
            for (int i = 0; i < pivotVector.length; i++) {  // Record rows interchanged during permutation
                pivotVector[i] = i;
            }
            for (int j = 0; j < n; j++) {   // Outer loop.
                for (int i = 0; i < m; i++) {
                    // For i <= j this sum completes U[i][j]. For i > j it gives the L numerator,
                    // which is divided by the pivot further down once row swaps are settled.
                    int minimum = Math.min(i, j);
                    double s = 0.0;
                    for (int k = 0; k < minimum; k++) {
                        s += decomposition[i][k] * decomposition[k][j];
                    }
                    decomposition[i][j] -= s;
                }
                // Find pivot and exchange if necessary.
                int p = j;
                // Partial pivoting: only rows below j are searched, and the row with the largest
                // magnitude in column j wins. Ties keep the earlier row.
                for (int i = j + 1; i < m; i++) {
                    if (Math.abs(decomposition[i][j]) > Math.abs(decomposition[p][j])) {
                        p = i;
                    }
                }
                if (p != j) {
                    // Whole rows are swapped, including L columns already computed, so the stored
                    // L stays consistent with the permutation in pivotVector.
                    for (int k = 0; k < n; k++) {
                        double t = decomposition[p][k];
                        decomposition[p][k] = decomposition[j][k];
                        decomposition[j][k] = t;
                    }
                    int k = pivotVector[p];
                    pivotVector[p] = pivotVector[j];
                    pivotVector[j] = k;
                    // Each interchange flips the sign, so pivotSign is +1 after an even number of
                    // swaps and -1 after an odd number. getDeterminant depends on this.
                    pivotSign = -pivotSign;
                }
                // Compute multipliers
                if (j < m && decomposition[j][j] != 0.0) {
                    // This runs only when the pivot is non-zero. A zero pivot leaves the column
                    // undivided and is reported later by isMatrixSingular.
                    for (int i = j + 1; i < m; i++) {
                        decomposition[i][j] /= decomposition[j][j];
                    }
                }
            }
        }
        catch (NullPointerException npe) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        }
        catch (ArrayIndexOutOfBoundsException aioobe) {
            setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS);
        }
        catch (Exception e) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + e.getMessage());
        }
    }

    /**
     * <P>Is the matrix Singular?</P>
     * @return Returns true if U, and hence A, is singular
     */
    public boolean isMatrixSingular() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            for (int j = 0; j < n; j++) {
                // Only an exact 0.0 counts as singular. A tiny non-zero pivot is treated as
                // non-singular.
                if (0.0 == decomposition[j][j]) {
                    return true;
                }
            }
            return false;
        }
        catch (NullPointerException npe) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        }
        catch (ArrayIndexOutOfBoundsException aioobe) {
            setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS);
        }
        catch (Exception e) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + e.getMessage());
        }
        return false;
    }

    /**
     * <P>Get the determinant of the matrix represented by A.</P>
     * <P>If A is not a square matrix, an error code is set and 0 is returned.</P>
     * @return Returns the matrix determinant
     */
    public double getDeterminant() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            if (m != n) {
                setErrorCode(ErrorCodes.ERROR_CODE_INVALID_ARGUMENT, "Illegal Argument (Cannot Compute Determinant of Non-Square Matrix)");
                return 0.0;
            }
            // det(A) = pivotSign * product of U's diagonal. For example, with one swap and
            // diagonal 2, 3, 4 the result is -1 * 24 = -24.
            double d = (double) pivotSign;
            for (int j = 0; j < m; j++) {
                d *= decomposition[j][j];
            }
            return d;
        }
        catch (NullPointerException npe) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        }
        catch (ArrayIndexOutOfBoundsException aioobe) {
            setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS);
        }
        catch (Exception e) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + e.getMessage());
        }
        return 0.0;
    }

    /**
     * <P>Get the lower triangular factor, L.</P>
     * @return Returns the triangular factor L
     */
    public Matrix getL() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // L is m x n, while getU returns n x n.
            Matrix Lmatrix = new Matrix(m, n);
            double[][] L = Lmatrix.getArray();
            for (int i = 0; i < m; i++) {
                for (int j = 0; j < n; j++) {
                    if (i > j) {
                        L[i][j] = decomposition[i][j];
                    } else if (i == j) {
                        // The unit diagonal is supplied here because the packed array stores U's
                        // diagonal in these positions.
                        L[i][j] = 1.0;
                    } else {
                        L[i][j] = 0.0;
                    }
                }
            }
            return Lmatrix;
        }
        catch (NullPointerException npe) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return new Matrix(1, 1);
        }
        catch (ArrayIndexOutOfBoundsException aioobe) {
            setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS);
            return new Matrix(1, 1);
        }
        catch (Exception e) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + e.getMessage());
            return new Matrix(1, 1);
        }
    }

    /**
     * <P>Get the upper triangular factor, U.</P>
     * @return Returns the triangular factor U
     */
    public Matrix getU() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            Matrix Umatrix = new Matrix(n, n);
            double[][] U = Umatrix.getArray();
            for (int i = 0; i < n; i++) {
                for (int j = 0; j < n; j++) {
                    if (i <= j) {
                        U[i][j] = decomposition[i][j];
                    } else {
                        U[i][j] = 0.0;
                    }
                }
            }
            return Umatrix;
        }
        catch (NullPointerException npe) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return new Matrix(1, 1);
        }
        catch (ArrayIndexOutOfBoundsException aioobe) {
            setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS);
            return new Matrix(1, 1);
        }
        catch (Exception e) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + e.getMessage());
            return new Matrix(1, 1);
        }
    }

    /**
     * <P>Get the pivot vector.</P>
     * @return Returns the pivot vector
     */
    public int[] getPivot() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // A copy is returned, so callers cannot alter the permutation used by the solvers.
            int[] retval = new int[m];
            for (int i = 0; i < retval.length; i++) {
                retval[i] = pivotVector[i];
            }
            return retval;
        }
        catch (NullPointerException npe) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return new int[0];
        }
        catch (ArrayIndexOutOfBoundsException aioobe) {
            setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS);
            return new int[0];
        }
        catch (Exception e) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + e.getMessage());
            return new int[0];
        }
    }

    /**
     * <P>Solve A*X = b.</P>
     * <P>Uses backsubstitution method to solve linear system of equations
     * of the form A*x = b.</P>
     * @param b Right-hand side
     * @return Returns the solution x
     */
    public double[] solve(double[] b) {
        // The local m shadows the field. Its value is the row count, because pivotVector was sized
        // m.
        int m = pivotVector.length;
        double[] bp = new double[m];
        // Copy right hand side with pivoting
        for (int i = 0; i < m; i++) {
            // bp = P*b: entry i takes the original row that was pivoted into position i. b needs
            // at least as many entries as A has rows.
            bp[i] = b[pivotVector[i]];
        }
        // Solve L*Y = B(piv,:)
        for (int k = 0; k < m; k++) {
            // No division is needed here, because L's diagonal is 1.
            double scaledRHS = bp[k];
            for (int i = k + 1; i < m; i++) {
                bp[i] -= scaledRHS * decomposition[i][k];
            }
        }
        // Solve U*X = Y;
        for (int k = m - 1; k >= 0; k--) {
            // This method checks for no singularity and sets no error code. A zero pivot yields
            // infinite or NaN entries instead.
            bp[k] /= decomposition[k][k];
            double scaledRHS = bp[k];
            for (int i = 0; i < k; i++) {
                bp[i] -= scaledRHS * decomposition[i][k];
            }
        }
        return bp;
    }

    /**
     * <P>Solve A*X = B.</P>
     * <P>Uses backsubstitution method to solve linear system of equations
     * of the form A*X = B.  An error code is set and a 1x1 matrix is returned
     * if any of the following conditionns are detected:<BR>
     *     1. Matrices A and B do not have the same number of rows<BR>
     *     2. Matrix A is singular<BR>
     * @param B A Matrix with as many rows as A and any number of columns.
     * @return Returns a matrix X of the same dimensions as B so that L*U*X = B(piv,:)
     */
    public Matrix solveForMatrix(Matrix B) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // B must have exactly as many rows as A. Otherwise error code 6 is set and a 1x1
            // matrix is returned.
            if (B.getRowCount() != m) {
                setErrorCode(ErrorCodes.ERROR_CODE_INVALID_ARGUMENT, "Invalid Argument (Matrices Must Have Same Number of Rows)");
                return new Matrix(1, 1);
            }
            // The singularity check must come before back substitution, which divides by every
            // diagonal entry of U.
            if (true == isMatrixSingular()) {
                setErrorCode(ErrorCodes.ERROR_CODE_NONINVERTIBLE_MATRIX);
                return new Matrix(1, 1);
            }
            // Copy right hand side with pivoting
            int nx = B.getColumnCount();
            // The rows of B are taken in pivot order, matching P*A = L*U. The result starts as
            // that copy and is overwritten in place with the solution.
            Matrix Xmatrix = B.getSubMatrixByRows(getPivot(), 0, nx - 1);
            double[][] X = Xmatrix.getArray();
            // Solve L*Y = B(piv,:)
            for (int k = 0; k < n; k++) {
                for (int i = k + 1; i < n; i++) {
                    for (int j = 0; j < nx; j++) {
                        // Forward substitution is applied to every column of the right-hand side
                        // at once.
                        X[i][j] -= X[k][j] * decomposition[i][k];
                    }
                }
            }
            // Solve U*X = Y;
            for (int k = n - 1; k >= 0; k--) {
                for (int j = 0; j < nx; j++) {
                    X[k][j] /= decomposition[k][k];
                }
                for (int i = 0; i < k; i++) {
                    for (int j = 0; j < nx; j++) {
                        X[i][j] -= X[k][j] * decomposition[i][k];
                    }
                }
            }
            return Xmatrix;
        }
        catch (NullPointerException npe) {
            setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
            return new Matrix(1, 1);
        }
        catch (ArrayIndexOutOfBoundsException aioobe) {
            setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS);
            return new Matrix(1, 1);
        }
        catch (Exception e) {
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, "WARNING: Unexpected Error: " + e.getMessage());
            return new Matrix(1, 1);
        }
    }

    // DATA MEMBERS
    private double[][] decomposition = (double[][]) null;
    private int m = 0;
    private int n = 0;
    private int[] pivotVector = (int[]) null;
    /**
     * Starts at +1 so that a decomposition with no row interchanges gives a positive determinant
     * factor.
     */
    private int pivotSign = 1;

}  // LUDecomposition
