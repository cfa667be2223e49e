package com.ralvadex.spam.numericalmethods;

import com.ralvadex.spam.utilities.ErrorCodes;
import com.ralvadex.spam.utilities.SPAMClass;

import java.util.Arrays;

/**
 *  A simple baseline matrix class.
 */
public class Matrix extends SPAMClass {

	/**
     *  'matrix' is declared as a two-dimensional array of doubles.
     */
    private double[][] matrix = null;
    
    /**
     *  'm' is the number of rows in 'matrix.'
     */
    private int    m      = 0;
    
    /**
     *  'n' is the number of columns in 'matrix.'
     */
    private int    n      = 0;
    
    /**
     *  Construct an matrix from a 2-D array.
     *
     * @param  values  Two-dimensional array of doubles.
     */
    public Matrix(double[][] values) throws IllegalArgumentException {
        // Failures are reported only through the inherited error code. The constructor never
        // throws, because even the row-length IllegalArgumentException below is caught here and
        // recorded as code 1.
        try {
        	setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        	// A null source leaves the array null and both dimensions 0. getArray then returns an
        	// empty array and getElement returns 0.
        	if (null==values) {
        		setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        		return;
        	}
            if (values.length == 0) {
            	setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS);
            	return;
            }
            // The dimensions are set before the rows are checked. After a ragged row, m and n keep
            // the shape of values[0], while the array holds only the rows copied before the
            // mismatch and zeros after them.
            m = values.length;
            n = values[0].length;
            // Elements are copied, so later changes to the caller's array do not reach this
            // matrix.
            matrix = new double[m][n];
            for (int i=0; i<m; i++) {
                if (values[i].length != n) {
                    throw new IllegalArgumentException("Seed value rows must all be the "
                                                       + "same length (found varying n "
                                                       + "length)");
                }
                for (int j=0; j<n; j++) {
                    matrix[i][j] = values[i][j]; 
                }
            }
        } catch(Exception ex) {
        	setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: "+ex.getMessage());
        }
    }
    
    /**
     *  Construct a zero-filled matrix of the given dimensions.
     *
     * @param  rows  Number of rows (must be at least 1).
     * @param  cols  Number of columns (must be at least 1).
     */
    public Matrix(int rows, int cols) {
        try {
        	setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        	// A rejected size leaves the array null and m and n at 0. Methods that build a result
        	// from a computed size get an empty matrix carrying code 6 instead of an exception.
        	if (rows<1 || cols<1) {
        		setErrorCode(ErrorCodes.ERROR_CODE_INVALID_ARGUMENT,"Matrix Dimensions Must Be Positive (Found "+rows+" x "+cols+")");
        		return;
        	}
            matrix = new double[rows][cols];
            m = rows;
            n = cols;
        } catch(Exception ex) {
    		setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: "+ex.getMessage());
        }
    }
    
	/**
     *  Construct a duplicate of this matrix.
     *
     * @return    a new matrix holding a copy of this matrix's elements.
     */
    public Matrix getDuplicate() {
        try {
        	setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        	// When this matrix is 0x0, the copy is an empty matrix with its own code 6 set, while
        	// this matrix's code stays 0.
        	Matrix retval = new Matrix(m,n);
        	// getArray hands back the live array, so filling it fills retval. The same pattern is
        	// used in the methods below.
        	double[][] values = retval.getArray();
            for (int i=0; i<m; i++) {
                for (int j=0; j<n; j++) {
                	values[i][j] = matrix[i][j];
                }
            }
            return retval;
        } catch (ArrayIndexOutOfBoundsException ex) {
    		setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS);
    		return new Matrix(1,1);
        } catch(Exception ex) {
    		setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: "+ex.getMessage());
    		return new Matrix(1,1);
        }
    }
    
    /**
     *  Returns the internal two-dimensional array.
     *
     * @return    the internal array of this matrix (not a copy).
     */
    public double[][] getArray() {
        // Callers may write through the returned array, and such writes change this matrix, its
        // equals result and its hashCode.
        try {
        	setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        	if (null==matrix) {
        		setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        		return new double[0][0];
        	}
        	return matrix;
    	} catch (Exception ex) {
    	    setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: "+ex.getMessage());
    	    return new double[0][0];
    	}
    }
    
    /**
     *  Return the number of rows.
     *
     * @return    m, the number of rows.
     */
    public int getRowCount() {
        try {
        	setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        	return m;
    	} catch (Exception ex) {
    	    setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: "+ex.getMessage());
    	    return 0;
    	}
    }
    
    /**
     * Make a one-dimensional row packed copy of the internal array.
     *
     * @return Matrix elements packed in a one-dimensional array by rows.
     */
    public double[] getRowPackedCopy() {
        // Row-major order puts element (i,j) at i*n+j. For a 2x3 matrix, (1,2) goes to 5 and (0,1)
        // goes to 1. With no array (m=n=0), the result is empty.
        double[] vals = new double[m*n];
        for (int i=0; i<m; i++) {
            for (int j=0; j<n; j++) {
                vals[i*n+j] = matrix[i][j];
            }
        }
        return vals;
    }
    
    /**
     *  Return the number of columns.
     *
     * @return    n, the number of columns.
     */
    public int getColumnCount() {
        try {
        	setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        	return n;
    	} catch (Exception ex) {
    	    setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: "+ex.getMessage());
    	    return 0;
    	}
    }
    
    /**
     * Make a one-dimensional column packed copy of the internal array.
     *
     * @return Matrix elements packed in a one-dimensional array by columns.
     */
    public double[] getColumnPackedCopy() {
        // Column-major order puts element (i,j) at i+j*m. For a 2x3 matrix, (1,2) goes to 5 and
        // (0,1) goes to 2.
        double[] vals = new double[m*n];
        for (int i=0; i<m; i++) {
            for (int j=0; j<n; j++) {
                vals[i+j*m] = matrix[i][j];
            }
        }
        return vals;
    }
    
    /**
     *  Retrieves the value of element (i,j) of this matrix.
     *
     * @return     the value of the specified element in this matrix.
     * @param      i the row position in this matrix.
     * @param      j the column position in this matrix.
     */
    public double getElement(int i,int j) {
        try {
        	setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        	// A returned 0 is ambiguous. Only the error code (7 for no array, 5 for a bad index)
        	// tells it apart from a stored zero.
        	if (null==matrix) {
        		setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        		return 0.;
        	}
        	return matrix[i][j];
    	} catch (ArrayIndexOutOfBoundsException ex) {
    		setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS,"Array Index Out of Bounds (Check Input Indices.  Are They Too Large?");
    		return 0.;
    	} catch (Exception ex) {
    	    setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: "+ex.getMessage());
    	    return 0.;
    	}
    }

    /**
     * Compare this matrix with the specified object.  True is returned
     * if the object is a matrix that is equivalent to this matrix.
     *
     * @param  o       Object to be compared to this matrix.
     * @return         True if object is a matrix that is identical to
     *                 this matrix.
     */
    @Override
    public boolean equals(Object o) {
        try {
        	setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        	// equals records its outcome in the error code, so it changes this object's state.
        	if (null==o) {
        		setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
        		return false;
        	}
        	if (o instanceof Matrix) {
        		Matrix that = (Matrix) o;
        		// Dimensions are compared first, so the element loop stays within both arrays. Two
        		// 0x0 matrices compare equal without their arrays being touched. Elements must
        		// match exactly under !=.
        		if (m==that.m && n==that.n) {
        			for (int i=0; i<m; i++) {
                        for (int j=0; j<n; j++) {
                        	if (this.matrix[i][j]!=that.matrix[i][j])
                        	    return false;
                        }
                    }
        			return true;
        		}
        	}
            return false;
        } catch(Exception ex) {
        	setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: "+ex.getMessage());
        	return false;
        }
    }
    
    /**
     * Verifies that this matrix and the input matrix have the same
     * dimensions.
     *
     * @param  o  the matrix to verify
     * @return         True if the expected dimensions match the actual dimensions;
     *                 otherwise false.
     */
    protected boolean doDimensionsMatch(Matrix o) {
    	if (o.m==this.m && o.n==this.n)
    	    return true;
        return false;
    }
    
    /**
     * Returns a hash code value for the object.  This method is
     * supported for the benefit of hashtables such as those provided by
     * java.util.Hashtable.
     *
     * @return  a hash code value for this object.
     */
    @Override
    public int hashCode()   {
    	int hash = 5;
        // The hash follows the element values. Changing a matrix, for example through getArray,
        // while it is a hash key makes it unreachable under its old hash.
        hash = 89 * hash + Arrays.deepHashCode(this.matrix);
        hash = 89 * hash + this.m;
        hash = 89 * hash + this.n;
        return hash;
    }
    
    /**
     *  Returns the determinant of this matrix.
     *
     * @return    det(matrix), the determinant of this matrix.
     */
    public double getDeterminant() {
        try {
        	setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        	// Any exception from the decomposition yields 0, which only the error code
        	// distinguishes from a true zero determinant.
        	return getLUDecomposition().getDeterminant();
    	} catch (Exception ex) {
    	    setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: "+ex.getMessage());
    	    return 0;
    	}
    }
    
    /**
     *  Returns the inverse of this matrix.
     *
     * @return    Inverse(matrix), the inverse of this matrix.
     */
    public Matrix getInverse() {
        try {
        	setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        	NumericalMethods nm = new NumericalMethods();
	        // A failure while building the identity is passed on with the helper's code and
	        // description.
	        Matrix identity = nm.getIdentityMatrix(m,n);
	        if (nm.getLastErrorCode()!=0) {
	        	setErrorCode(nm.getLastErrorCode(),nm.getLastErrorDescription());
	        	return new Matrix(1,1);
	        }
	        LUDecomposition lud = getLUDecomposition();
	        if (!lud.isMatrixSingular())
	            return (lud.solveForMatrix(identity));
	        else {
	        	// Code 3 is set both here and on the returned 1x1 placeholder, so a caller holding
	        	// either can detect the singular case.
	        	setErrorCode(ErrorCodes.ERROR_CODE_NONINVERTIBLE_MATRIX);
	        	Matrix retval = new Matrix(1,1);
	        	retval.setErrorCode(ErrorCodes.ERROR_CODE_NONINVERTIBLE_MATRIX);
	        	return retval;
	        }
    	} catch (Exception ex) {
    	    setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: "+ex.getMessage());
    	    return new Matrix(1,1);
    	}
    }

    /**
     *  Computes an 'LUDecomposition' from this matrix.
     *
     * @return    lud, the LU Decomposition of this matrix.
     */
    public LUDecomposition getLUDecomposition() {
        try {
        	setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        	return new LUDecomposition(this);
    	} catch (Exception ex) {
    	    setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: "+ex.getMessage());
    	    return new LUDecomposition(this);
    	}
    }
    
    /**
     * Make a submatrix.
     *
     * @param i0  Initial row index
     * @param i1  Final row index
     * @param j0  Initial column index
     * @param j1  Final column index
     * @return    the submatrix spanning the given rows and columns (inclusive)
     */
    public Matrix getSubMatrix(int i0, int i1, int j0, int j1) {
        try {
        	setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        	// Bounds are inclusive, so i0=1 and i1=3 give 3 rows. An inverted range (i1<i0) gives
        	// a size below 1, which yields an empty matrix carrying code 6 while this matrix keeps
        	// code 0.
        	Matrix retval = new Matrix(i1-i0+1, j1-j0+1);
        	double[][] values = retval.getArray();
            // Any index outside this matrix, including a negative one, abandons the copy and
            // returns a 1x1 placeholder with code 5.
            for (int i=i0; i<=i1; i++) {
            	for (int j=j0; j<=j1; j++) {
            		values[i-i0][j-j0] = matrix[i][j];
            	}
            }
            return retval;
        } catch (ArrayIndexOutOfBoundsException ex) {
    		setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS,"Array Index Out of Bounds (Check Input Indices.  Are They Too Large?");
    		return new Matrix(1,1);
        } catch(Exception ex) {
    		setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: "+ex.getMessage());
    		return new Matrix(1,1);
        }
    }
    
    /**
     * Make a submatrix from selected rows.
     *
     * @param rows  Indices of the rows to take
     * @param j0    Initial column index
     * @param j1    Final column index
     * @return      the submatrix of the given rows and columns (inclusive)
     */
    public Matrix getSubMatrixByRows(int[] rows, int j0, int j1) {
        try {
        	setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        	// Rows may repeat and may come in any order, and each entry picks one output row. A
        	// null rows array ends in code 1.
        	Matrix retval = new Matrix(rows.length, j1-j0+1);
            double[][] values = retval.getArray();
            for (int i=0; i<rows.length; i++) {
            	for (int j=j0; j<=j1; j++) {
            		values[i][j-j0] = matrix[rows[i]][j];
            	}
            }
            return retval;
        } catch (ArrayIndexOutOfBoundsException ex) {
    		setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS,"Array Index Out of Bounds (Check Input Indices.  Are They Too Large?");
    		return new Matrix(1,1);
        } catch(Exception ex) {
    		setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: "+ex.getMessage());
    		return new Matrix(1,1);
        }
    }
    
    /**
     * Sets a single element of a matrix.
     *
     * @param i the row position in this matrix.
     * @param j the column position in this matrix.
     * @param value The new value for this element.
     */
    public void setElement(int i,int j,double value) {
        try {
        	setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        	matrix[i][j]=value;
    	} catch (NullPointerException ex) {
    		setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
    	} catch (ArrayIndexOutOfBoundsException ex) {
    		setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS,"Array Index Out of Bounds (Check Input Indices.  Are They Too Large?");
    	} catch (Exception ex) {
    	    setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: "+ex.getMessage());
    	}
    }
    
    /**
     *  Make and return a transpose of this matrix.
     *
     * @return transpose(this)
     */
    public Matrix getTranspose() {
        try {
        	setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        	// The result is n x m, and element (i,j) moves to (j,i).
        	Matrix retval = new Matrix(n,m);
        	double[][] values = retval.getArray();
            for (int i=0; i<m; i++) {
            	for (int j=0; j<n; j++) {
            		values[j][i] = matrix[i][j];
            	}
            }
            return retval;
        } catch (NullPointerException ex) {
    		setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
    		return new Matrix(1,1);
        } catch (ArrayIndexOutOfBoundsException ex) {
    		setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS,"Array Index Out of Bounds (Check Input Indices.  Are They Too Large?");
    		return new Matrix(1,1);
        } catch(Exception ex) {
    		setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: "+ex.getMessage());
    		return new Matrix(1,1);
        }
    }
    
    /**
     *  Matrix addition of two matrices: matrix + input.  If the two
     *  matrices are not conformable in their dimensions, a 1x1
     *  matrix will be returned.
     *
     * @param  that  Second matrix operand (must be same dimensions
     *               as this matrix).
     * @return       matrix + input.
     */
    public Matrix plusMatrix(Matrix that) {
        try {
        	setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        	// A null operand fails inside doDimensionsMatch and is reported as code 7. The result
        	// is a new matrix, and neither operand changes.
        	if (!doDimensionsMatch(that)) {
        		setErrorCode(ErrorCodes.ERROR_CODE_INVALID_ARGUMENT,"Invalid Argument (Matrix Dimensions Don't Match)");
        		return new Matrix(1,1);
        	}
        	Matrix retval = new Matrix(m,n);
        	double[][] values = retval.getArray();
            for (int i=0; i<m; i++) {
            	for (int j=0; j<n; j++) {
            		values[i][j] = matrix[i][j]+that.matrix[i][j];
            	}
            }
            return retval;
        } catch (NullPointerException ex) {
    		setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
    		return new Matrix(1,1);
        } catch (ArrayIndexOutOfBoundsException ex) {
    		setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS,"Array Index Out of Bounds (Check Input Indices.  Are They Too Large?");
    		return new Matrix(1,1);
        } catch (Exception ex) {
    		setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: "+ex.getMessage());
    		return new Matrix(1,1);
        }
    }
    
    /**
     *  Matrix subtraction of two matrices: matrix - input.  If the two
     *  matrices are not conformable in their dimensions, a 1x1
     *  matrix will be returned.
     *
     * @param  that  Second matrix operand (must be same dimensions
     *               as this matrix).
     * @return       matrix - input.
     */
    public Matrix minusMatrix(Matrix that) {
        try {
        	setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        	if (!doDimensionsMatch(that)) {
        		setErrorCode(ErrorCodes.ERROR_CODE_INVALID_ARGUMENT,"Invalid Argument (Matrix Dimensions Don't Match)");
        		return new Matrix(1,1);
        	}
        	Matrix retval = new Matrix(m,n);
        	double[][] values = retval.getArray();
            for (int i=0; i<m; i++) {
            	for (int j=0; j<n; j++) {
            		values[i][j] = matrix[i][j]-that.matrix[i][j];
            	}
            }
            return retval;
        } catch (NullPointerException ex) {
    		setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
    		return new Matrix(1,1);
        } catch (ArrayIndexOutOfBoundsException ex) {
    		setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS,"Array Index Out of Bounds (Check Input Indices.  Are They Too Large?");
    		return new Matrix(1,1);
        } catch (Exception ex) {
    		setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: "+ex.getMessage());
    		return new Matrix(1,1);
        }
    }
    
    /**
     *   Matrix product: this matrix * input scalar.  In other words,
     *   multiply every element of this matrix by the scalar value
     *   specified and return the product.
     *
     * @param  scalar  A numeric value.
     * @return         this matrix * input scalar
     */
    public Matrix timesScalar(double scalar) {
        try {
        	setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        	Matrix retval = new Matrix(m,n);
        	double[][] values = retval.getArray();
            for (int i=0; i<m; i++) {
            	for (int j=0; j<n; j++) {
            		values[i][j] = matrix[i][j]*scalar;
            	}
            }
            return retval;
        } catch (NullPointerException ex) {
    		setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
    		return new Matrix(1,1);
        } catch (ArrayIndexOutOfBoundsException ex) {
    		setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS,"Array Index Out of Bounds (Check Input Indices.  Are They Too Large?");
    		return new Matrix(1,1);
        } catch (Exception ex) {
    		setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: "+ex.getMessage());
    		return new Matrix(1,1);
        }
    }
    
    /**
     *  Matrix multiplication of two matrices: matrix * input.  If the
     *  two matrices are not conformable in their dimensions, a 1x1
     *  matrix will be returned.
     *
     * @param  that  Second matrix operand.
     * @return       matrix * input.
     */
    public Matrix timesMatrix(Matrix that) {
        try {
        	setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        	// The column count of this must equal the row count of that. For example, 2x3 times
        	// 3x4 gives 2x4, and each element is a sum of 3 products.
        	if (n!=that.m) {
        		setErrorCode(ErrorCodes.ERROR_CODE_INVALID_ARGUMENT,"Invalid Argument (Matrix Dimensions Must Agree for Multiplication)");
        		Matrix retval = new Matrix(1,1);
        		// As in getInverse, the code is also set on the placeholder.
        		retval.setErrorCode(ErrorCodes.ERROR_CODE_INVALID_ARGUMENT);
        		return retval;
        	}
        	Matrix retval = new Matrix(m,that.n);
        	double[][] values = retval.getArray();
            // Each result element is the dot product of a row of this
            // matrix with a column of the input matrix.
            for (int j=0; j<that.n; j++) {
                for (int i=0; i<m; i++) {
                    double product = 0;
                    for (int k=0; k<n; k++) {
                        product += matrix[i][k]*that.matrix[k][j];
                    }
                    values[i][j]=product;
                }
            }
            return retval;
        } catch (NullPointerException ex) {
    		setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
    		return new Matrix(1,1);
        } catch (ArrayIndexOutOfBoundsException ex) {
    		setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS,"Array Index Out of Bounds (Check Input Indices.  Are They Too Large?");
    		return new Matrix(1,1);
        } catch(Exception ex) {
    		setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: "+ex.getMessage());
    		return new Matrix(1,1);
        }
    }
    
    /**
     *  Matrix multiplication: matrix * vec[].  If either the matrix or the
     *  vector is not conformable or not properly defined, a length=1 element
     *  array of 0.0 will be returned.
     *
     * @param  vec    The columns of the matrix must equal the length of the
     *                vector to multiply.
     * @return        matrix * vec
     */
    public double[] timesVector(double[] vec) {
    	int rows = this.getRowCount();
    	// The vector length is read before the try, so a null vec throws a NullPointerException to
    	// the caller instead of setting code 7.
    	int cols = vec.length;
        try {
        	setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        	// Verify that the argument vectors matches this matrix.
        	if (this.getColumnCount()!=cols) {
        		// The mismatch result [0.0] looks like a valid product for a one-row matrix. Only
        		// error code 6 tells them apart.
        		setErrorCode(ErrorCodes.ERROR_CODE_INVALID_ARGUMENT,"Invalid Argument (Number of Matrix columns Must equal length of vector for Multiplication)");
        		double[] retval = new double[1];
        		retval[0] = 0.;
        		return retval;
        	}
        	double[] retval = new double[rows];
        	// Dimensions match; now do the multiply.
            for (int i=0; i<rows; i++) {
            	retval[i] = 0.;
            	for (int j=0; j<cols; j++) {
            		// Multiply the ith row of this matrix by the entire vector:
                    retval[i] += matrix[i][j]*vec[j];
                }
            }
            return retval;
        } catch (NullPointerException ex) {
    		setErrorCode(ErrorCodes.ERROR_CODE_NULL_POINTER);
    		double[] retval = new double[1];
    		retval[0] = 0.;
    		return retval;
        } catch (ArrayIndexOutOfBoundsException ex) {
    		setErrorCode(ErrorCodes.ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS,"Array Index Out of Bounds (Check Input Indices.  Are They Too Large?");
    		double[] retval = new double[1];
    		retval[0] = 0.;
    		return retval;
        } catch(Exception ex) {
    		setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED,"WARNING: Unexpected Error: "+ex.getMessage());
    		double[] retval = new double[1];
    		retval[0] = 0.;
    		return retval;
        }
    }
    
} //: class Matrix
