package com.ralvadex.oceanview.driverlayer.data.named.unit;

import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;

/**
 * <P>
 * {@code UnitDescriptor} object describing color quantity.
 * </P>
 *
 *
 */
public class ColorUnitDescriptor extends UnitDescriptor {

}
