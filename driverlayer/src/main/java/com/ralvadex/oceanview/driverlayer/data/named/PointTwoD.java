package com.ralvadex.oceanview.driverlayer.data.named;

import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.Point2DProvider;
import com.ralvadex.spam.advancedprocessing.colorspaces.Point2D;

/**
 * This class is used to represent a point in two dimensions
 */

public class PointTwoD extends NamedQuantity.Template<Point2D> implements Point2DProvider
{
	/**
	 * Sets no unit descriptor of its own; whatever the base constructor leaves is kept.
	 */
	public PointTwoD(Point2D point) {
		super(point);
	}

	@Override
	public Point2D getAsPoint2D() {
		return value;
	}
}
