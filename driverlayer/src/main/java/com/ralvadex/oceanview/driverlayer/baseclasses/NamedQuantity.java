package com.ralvadex.oceanview.driverlayer.baseclasses;

import com.ralvadex.oceanview.driverlayer.data.named.interfaces.BooleanArrayProvider;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.BooleanScalarProvider;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.ByteArrayProvider;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.ByteScalarProvider;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.DoubleArrayProvider;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.DoubleScalarProvider;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.IntArrayProvider;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.IntScalarProvider;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.LongScalarProvider;

/**
 * A base class for all array and scalar subclasses of Abstract Data objects. A
 * named quantity is not an object of instances of the class Data because it
 * does not have a display method or a timestamp that applies to it alone, both
 * of which only make sense in the context of a Data object.
 */
public abstract class NamedQuantity {

    public NamedQuantity() {
    }

    /**
     * Returns the object elements of the given named quantity: a scalar value
     * or a primitive array of some type.
     *
     * @return the object elements of the given named quantity: a scalar value
     * or a primitive array of some type
     *
     */
    public abstract Object getElements();

    public void setUnitDescriptor(UnitDescriptor unitDescriptor) {
        this.unitDescriptor = unitDescriptor;
    }

    public UnitDescriptor getUnitDescriptor() {
        return unitDescriptor;
    }
    /**
     * May be null. No default is set.
     */
    protected UnitDescriptor unitDescriptor;

    /**
     * A named quantity holding a value of any type.
     */
    public static class Template <T> extends NamedQuantity {

        /**
         * Instantiates a new template.
         *
         * @param value : to be stored inside this object
         */
        public Template(T value) {
            // Stores the reference as given. Array arguments are not copied, so the caller and
            // getElements share the same array.
            this.value = value;
        }

        @Override
        public Object getElements() {
            // Returns the stored object itself. For array subclasses, writes through the result
            // change this quantity.
            return value;
        }
        protected T value;     
    }
    
    /**
     * getAsDoubleArray returns the stored array, not a copy.
     */
    public static class DoubleArray extends Template<double []> implements DoubleArrayProvider {

        public DoubleArray(double[] array) {
            super(array);
        }

        @Override
        public double[] getAsDoubleArray() {
            return value;
        }
    }

    /**
     * getAsIntArray returns the stored array, not a copy.
     */
    public static class IntArray extends Template<int []> implements IntArrayProvider {

        public IntArray(int[] array) {
            super(array);
        }

        @Override
        public int[] getAsIntArray() {
            return value;
        }
    }

    /**
     * getAsByteArray returns the stored array, not a copy.
     */
    public static class ByteArray extends Template<byte []> implements ByteArrayProvider {

        public ByteArray(byte[] array) {
            super(array);
        }

        @Override
        public byte[] getAsByteArray() {
            return value;
        }        
    }

    /**
     * getAsBooleanArray returns the stored array, not a copy.
     */
    public static class BooleanArray extends Template<boolean []> implements BooleanArrayProvider {
        
        public BooleanArray(boolean[] array) {
            super(array);
        }

        @Override
        public boolean[] getAsBooleanArray() {
            return value;
        }
    }
    
    /**
     * Scalar kinds extend NamedQuantity directly, not Template. getElements autoboxes to a Double.
     * getAsDoubleArray builds a new one-element array on each call, so editing that array does not
     * change value.
     */
    public static class DoubleScalar extends NamedQuantity implements DoubleScalarProvider {

        public DoubleScalar(double value) {
            this.value = value;
        }

        @Override
        public Object getElements() {
            // Autoboxed on each call, so the returned Double is a different object each time.
            return value;
        }

        @Override
        public double getAsDouble() {
            return value;
        }

        @Override
        public double[] getAsDoubleArray() {
            return new double[]{value};
        }
        protected double value;
    }

    /**
     * Same pattern as DoubleScalar. getElements boxes to Long, and getAsLongArray returns a new
     * one-element array.
     */
    public static class LongScalar extends NamedQuantity implements LongScalarProvider {

        public LongScalar(long value) {
            this.value = value;
        }

        @Override
        public Object getElements() {
            return value;
        }

        @Override
        public long getAsLong() {
            return value;
        }

        @Override
        public long[] getAsLongArray() {
            return new long[]{value};
        }
        protected long value;
    }

    /**
     * Same pattern. getElements boxes to Integer, and getAsIntArray returns a new one-element
     * array.
     */
    public static class IntScalar extends NamedQuantity implements IntScalarProvider {

        public IntScalar(int value) {
            this.value = value;
        }

        @Override
        public Object getElements() {
            return value;
        }

        @Override
        public int getAsInt() {
            return value;
        }

        @Override
        public int[] getAsIntArray() {
            return new int[]{value};
        }
        protected int value;
    }

    /**
     * Same pattern. getElements boxes to Byte, and getAsByteArray returns a new one-element array.
     */
    public static class ByteScalar extends NamedQuantity implements ByteScalarProvider {

        public ByteScalar(byte value) {
            this.value = value;
        }

        @Override
        public Object getElements() {
            return value;
        }

        @Override
        public byte getAsByte() {
            return value;
        }

        @Override
        public byte[] getAsByteArray() {
            return new byte[]{value};
        }
        protected byte value;
    }

    /**
     * Same pattern. getElements boxes to Boolean, and getAsBooleanArray returns a new one-element
     * array.
     */
    public static class BooleanScalar extends NamedQuantity implements BooleanScalarProvider {

        public BooleanScalar(boolean value) {
            this.value = value;
        }

        @Override
        public Object getElements() {
            return value;
        }

        @Override
        public boolean getAsBoolean() {
            return value;
        }

        @Override
        public boolean[] getAsBooleanArray() {
            return new boolean[]{value};
        }
        protected boolean value;
    }
}
