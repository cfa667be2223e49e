package com.ralvadex.oceanview.core.node.algorithms.dialogs;

import javax.swing.table.DefaultTableModel;

/**
 * @class   ColorSpaceTableModel
 * 
 * @abstract This model holds the data of a color space table.  None of its 
 *           cells can be edited.
 */
public class ColorSpaceTableModel extends DefaultTableModel {

	/**
	 * 
	 * @name ColorSpaceTableModel
	 * 
	 * @abstract This method sets up the table with no columns and rows.
	 *           
	 * @param none
	 */
	public ColorSpaceTableModel() {

		// Starts with no columns and no rows; both have to be added before anything shows.
		super(new String[0], 0);
	}
	   
	/**
	 * @name isCellEditable
	 * 
	 * @abstract This method is used to disable editing any of the
	 *           cells in this table
	 * 
	 * @param row
	 * @param col
	 */
	@Override
	public boolean isCellEditable(int row, int col) {

		// Every cell is read-only, whatever its row or column.
		return false;
	}
	
	/**
	 * 
	 * @name getColumnClass
	 * 
	 * @abstract This method is used to return the class of an object contained
	 *           in the table column
	 * 
	 * @param columnIndex
	 */
	@Override
	public Class getColumnClass(int columnIndex)
	{
		// Column 0 is reported as Object so it can hold values of any type; all other columns are
		// treated as text.
		if (0 == columnIndex) {
			return Object.class;
		}
		return String.class;
	}
}
