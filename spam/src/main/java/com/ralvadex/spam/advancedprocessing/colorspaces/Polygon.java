/*
 * Holds n 2D vertices in an array and computes the enclosed area with the shoelace formula; vertex
 * reads and writes are bounded by n.
 */
package com.ralvadex.spam.advancedprocessing.colorspaces;

import java.text.DecimalFormat;

public class Polygon {

	public Polygon() {
	}

	public Polygon(int n_verts, Point2D init_point) {
		vertices = new Point2D[n_verts];
		n = n_verts;
		for ( int i = 0; i < n_verts; i++ )
		{
			vertices[i] = new Point2D( init_point.getX(), init_point.getY() );
		}
	}

	public Polygon(int n_verts, double x, double y) {
		vertices = new Point2D[n_verts];
		n = n_verts;
		for ( int i = 0; i < n_verts; i++ )
		{
			vertices[i] = new Point2D( x, y );
		}
	}

	/**
	 * Keeps the given array itself, so setVertex writes into the caller's array; a null array
	 * gives zero vertices.
	 */
	public Polygon(Point2D[] points) {
		vertices = points;
		n = ( null == points ) ? 0 : points.length;
	}

	public int getNumberVertices() {
		return n;
	}

	public Point2D getVertex(int i) {
		// An index at or past n prints a message, and the method returns a new point at the
		// origin.
		if ( i < n ) {
			return ( vertices[i] );
		}
		System.out.println("get Vertex " + i + " failed, n = " + n );
		return ( new Point2D( 0.0, 0.0 ) );
	}

	public void setVertex(Point2D point,int i) {
		if ( i < n ) {
			vertices[i] = point;
		} else {
			System.out.println("set Vertex " + i + " to " + point.toString() + " failed, n = " + n );
		}
	}

	// shoelace formula
	public double area() {
		double result = 0;
		for ( int i = 0; i < n; i++) {
			// Wraps the last vertex back to the first. For the unit square (0,0),(1,0),(1,1),(0,1)
			// the terms are 0, 1, 1, 0, giving |2| / 2 = 1.
			int yi = ( i + 1 ) % n;
			result += vertices[i].getX() * vertices[yi].getY() - vertices[i].getY() * vertices[yi].getX();
		}
		result = Math.abs( result ) / 2;
		return result;
	}

	@Override
	public String toString() {
		try {
			DecimalFormat formatter = new DecimalFormat("0.000E00");
			String retval = new String();
			for ( int i = 0; i < n; i++ )
			{
				retval += "[";
				retval += i + " (" + vertices[i].getX() + ", " + vertices[i].getY() + ")";
				retval += "]\n";
			}
			return retval;
        } catch (Exception ex) {
        }
        return "";

	}

    // the actual array
    private Point2D vertices[] = null;
    // number of vertices
    private int n = 0;

}
