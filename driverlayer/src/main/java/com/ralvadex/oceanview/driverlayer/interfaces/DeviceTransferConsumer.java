/*
 * Declares paired getters and setters for a transfer record's name, file, numeric ID, record limit
 * and last-record flag.
 */
package com.ralvadex.oceanview.driverlayer.interfaces;

public interface DeviceTransferConsumer {

	String getRecordName();
	
	void setRecordName(String recordName);
	
	String getFile();
	
	void setFile(String recordName);
	
	Integer getID();
	
	void setID(Integer id);
	
	Integer getMaxRecords();
	
	void setMaxRecords(Integer max);
	
	boolean isLastRecord();
	
	void setLastRecord(boolean last);
	
}
