/*
 * Holds one two-dimensional point from the color-space processing library plus its timestamp,
 * wrapped in a PointTwoD named quantity and preferably shown as a table. Two static helpers also
 * convert that library's points into java.awt.geom.Point2D values, one at a time or as a whole
 * array.
 */
package com.ralvadex.oceanview.driverlayer.data;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.named.PointTwoD;
import com.ralvadex.spam.advancedprocessing.colorspaces.Point2D;

public class Point2dData extends Data {

	
	public int getNumberOfNamedQuantities() {
		return 1;
	}

	public NamedQuantity getNamedQuantity( int index ) {
		if ( index == 0 ) return point;
		else throw new IllegalArgumentException( "No named quantity at index " + index );
	}

	public NamedQuantity[] getNamedQuantities() {
		return new NamedQuantity[] { point };
	}

	public DisplayMethod getPreferredDisplayMethod() {
		return DisplayMethod.TABLE_VALUE_DISPLAY;
		
	}

	public int getBufferSize() {
		return 1;
	}

	
	public Point2dData( Point2D point2d, Timestamp timestamp) {
		super( timestamp );
		this.point = new PointTwoD(point2d );
		
		
	}
	
	/**
	 * Builds an output array of the same length and converts it element by element, so an empty
	 * input gives an empty array and a null element throws inside toAwtPoint.
	 */
	public static java.awt.geom.Point2D[] toAwtArray( Point2D [] p ) {
		java.awt.geom.Point2D[] r = new java.awt.geom.Point2D[ p.length ];
		for ( int i = 0; i < p.length; ++i)
			r[i] = toAwtPoint( p[ i ]);
		return r;
	}
	public static java.awt.geom.Point2D toAwtPoint( Point2D p ) {
		// Each point becomes a Point2D.Double, so X and Y keep double precision.
		return new java.awt.geom.Point2D.Double(p.getX(), p.getY());
	}
	
	private PointTwoD point;

	
	
}
