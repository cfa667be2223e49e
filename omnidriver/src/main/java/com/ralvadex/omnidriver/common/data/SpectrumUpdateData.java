/*
 * Turns a raw spectrum update into an array of doubles plus its extremes. The byte constructor
 * first decodes consecutive 8-byte little-endian doubles. Both constructors then move the first
 * two values into a separate offset array, keep the rest as data, and scan it for maximum and
 * minimum. With two or fewer values, everything goes to the offset array, data is empty and both
 * extremes are 0.0.
 */
package com.ralvadex.omnidriver.common.data;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class SpectrumUpdateData
{

    public SpectrumUpdateData(byte[] unformattedData, int beginningOffsetToIgnore)
    {
        super();
        // ByteBuffer.array returns the wrapped array itself, so this is the input bytes unchanged;
        // little-endian order takes effect only when each value is read below.
        byte[] little_endian_array = ByteBuffer.wrap(unformattedData).order(ByteOrder.LITTLE_ENDIAN).array();
        int times = 8; // double is 8 bytes
        // Bytes beyond a multiple of 8 are dropped: 20 bytes give 2 doubles and the last 4 are
        // ignored.
        data = new double[little_endian_array.length / (times)];
        for (int i = 0; i < data.length; i++)
        {
            data[i] = java.nio.ByteBuffer.wrap(little_endian_array, i * times, times).order(ByteOrder.LITTLE_ENDIAN).getDouble();
        }

        // For example, 24 bytes decode to 3 doubles; the first two become dataOffset and data
        // keeps one value, which is then both maximum and minimum.
        if (data.length <= 2)
        {
            dataOffset = data;
            data = new double[0];
            maximum = 0.0;
            minimum = 0.0;
        }
        else
        {

            dataOffset = new double[2];
            dataOffset[0] = data[0];
            dataOffset[1] = data[1];

            double[] newData = new double[data.length - 2];

            for (int i = 2, j = 0; i < data.length; i++, j++)
            {
                newData[j] = data[i];
            }

            data = newData;

            // Seeding from the first element keeps the result right when all values are negative
            // or all positive.
            this.maximum = data[0];
            this.minimum = data[0];

            for (double d : data)
            {
                if (d > this.maximum)
                {
                    this.maximum = d;
                }
                if (d < this.minimum)
                {
                    this.minimum = d;
                }
            }

        }

    }

    public SpectrumUpdateData(double[] unformattedData, int beginningOffsetToIgnore)
    {
        super();
        this.data = unformattedData;

        if (data.length <= 2)
        {
            // Here dataOffset is the caller's array itself, not a copy.
            dataOffset = data;
            data = new double[0];
            this.maximum = 0.0;
            this.minimum = 0.0;
        }
        else
        {

            dataOffset = new double[2];
            dataOffset[0] = data[0];
            dataOffset[1] = data[1];

            double[] newData = new double[data.length - 2];

            for (int i = 2, j = 0; i < data.length; i++, j++)
            {
                newData[j] = data[i];
            }

            data = newData;

            this.maximum = data[0];
            this.minimum = data[0];

            for (double d : data)
            {
                if (d > this.maximum)
                {
                    this.maximum = d;
                }
                if (d < this.minimum)
                {
                    this.minimum = d;
                }
            }
        }
    }

    /**
     * The internal array is returned directly, so changes made through it do not update maximum or
     * minimum.
     */
    public double[] getData()
    {
        return data;
    }

    public double getMaximum()
    {
        return maximum;
    }

    public double getMinimum()
    {
        return minimum;
    }
    private double[] data;
    private double[] dataOffset;
    private double maximum;
    private double minimum;
}
