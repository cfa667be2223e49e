/*
 * Wraps a Data object whose first named quantity supplies an array of Data items. It gives indexed
 * and whole-array access to those items alongside the original object. Instances come from the
 * static create method, which checks the source's shape and returns null, rather than throwing,
 * when the shape does not fit.
 */
package com.ralvadex.oceanview.driverlayer.data;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.DataArrayProvider;

/**
 * Gives access to the grouped data of a Data object whose first named quantity is a DataArrayProvider.
 */
public class DataArrayDataAdapter {

    protected DataArrayProvider provider;
    protected Data basis;

    protected DataArrayDataAdapter(DataArrayProvider dataArrayProvider, Data source) {
        provider = dataArrayProvider;
        basis = source;
    }

    /**
     * Fetches the provider's full array on each call and then indexes it, so an out-of-range index
     * throws ArrayIndexOutOfBoundsException.
     */
    public Data getGroupData(int i) {
        return provider.getAsDataArray()[i];
    }

    public Data[] getGroupAsDataArray() {
        return provider.getAsDataArray();
    }

    public Data getData() {
        return basis;
    }

    /**
     * Returns null for a null input, a quantity count below 1, a null or mismatched quantities
     * array, or a first quantity that is not a DataArrayProvider. Example: a reported count of 2
     * with a returned array of length 1 fails the length check.
     */
    public static DataArrayDataAdapter create(Data data) {
        DataArrayProvider provider = null;
        int quantCount = 0;
        NamedQuantity quants[] = null;

        if (null == data) {
            return null;
        }
        quantCount = data.getNumberOfNamedQuantities();
        if (quantCount < 1) {
            return null;
        }
        quants = data.getNamedQuantities();
        if (null == quants ||
            quantCount != quants.length) {
            return null;
        }
        if (false == quants[0] instanceof DataArrayProvider) {
            return null;
        }
        provider = (DataArrayProvider)quants[0];

        return new DataArrayDataAdapter(provider, data);
    }
}
