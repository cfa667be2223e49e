/*
 * Turns each axis value into a shift: 10000000/wavenumber minus 10000000/axis value; createShift
 * returns this for chaining with getWaveNums.
 */
package com.ralvadex.oceanview.core.node.algorithms.constant;

public class AxisShift {

    public AxisShift createShift(double[] axis, double wavenumber){
        waveNums = new double[axis.length];
        double ln = 10000000.0/wavenumber;
        for(int i = 0; i < axis.length; i++){
            waveNums[i] = ln - 10000000.0/axis[i];
        }
        return this;
    }

    public double[] getWaveNums(){
        return waveNums;
    }

    private double waveNums[];
}
