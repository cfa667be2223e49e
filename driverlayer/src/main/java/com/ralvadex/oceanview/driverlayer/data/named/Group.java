/*
 * Wraps an array of Data objects as a named quantity with a unitless descriptor and returns that
 * value through the data-array provider interface.
 */
package com.ralvadex.oceanview.driverlayer.data.named;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.DataArrayProvider;
import com.ralvadex.oceanview.driverlayer.data.named.unit.UnitlessUnitDescriptor;

/**
 * This is a simple typed group of data objects.
 */

public class Group extends NamedQuantity.Template<Data[]> implements DataArrayProvider {

	public Group(Data[] objs) {
		super(objs);
		// This assignment runs after the super call, so it replaces any descriptor the base
		// constructor may have set.
		unitDescriptor = new UnitlessUnitDescriptor();
	}

	@Override
	public Data[] getAsDataArray() {
		return value;
	}
}
