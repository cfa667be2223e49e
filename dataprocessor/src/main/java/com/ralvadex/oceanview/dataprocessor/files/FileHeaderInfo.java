/*
 * Keeps, for each description string, a list of property lines and an optional list of credential
 * lines in a concurrent map. setProperties creates or replaces the entry. setCredentials fills in
 * the credentials and first creates an entry when none exists. For an unknown description the
 * getters return a new empty list.
 */
package com.ralvadex.oceanview.dataprocessor.files;

import com.ralvadex.oceanview.dataprocessor.interfaces.FileHeaderData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class FileHeaderInfo implements FileHeaderData {

	public FileHeaderInfo() {
		super();
	}
	
	public List<String> getCredentials(String description) {
		HeaderList h = head.get(description);
		if (null != h) {
			return h.getCredentials();
		} else {
			return new ArrayList<String>();
		}
	}

	/**
	 * setProperties builds a new entry, so calling it after this method drops the credentials set
	 * here. An unknown description first gets an entry with empty properties.
	 */
	public void setCredentials(String description, List<String> credentials) {
		HeaderList h = head.get(description);
		if (null != h) {
			h.setCredentials(credentials);
		} else {
			setProperties(description, new ArrayList<String>());
			head.get(description).setCredentials(credentials);
		}
	}

	public List<String> getProperties(String description) {
		HeaderList h = head.get(description);
		if (null != h) {
			return h.getProperties();
		} else {
			return new ArrayList<String>();
		}
	}

	public void setProperties(String description, List<String> properties) {
		this.head.put(description, new HeaderList(properties));
	}

	private class HeaderList {
		private List<String> properties = new ArrayList<String>();
		private List<String> credentials = null;
		public HeaderList(List<String> properties) {
			this.properties = properties;
		}
		public void setCredentials(List<String> credentials) {
			this.credentials = credentials;
		}
		/**
		 * With no credentials set, this builds two lines on every call from the current clock and
		 * the user.name system property, giving "User: unknown\n" when that property is absent.
		 * Nothing is stored, so the date differs between calls.
		 */
		public List<String> getCredentials() {
			if (null != this.credentials)
				return this.credentials;
			List<String> credentials = new ArrayList<String>();
			credentials.add("Date: " + (new Date()).toString() + "\n");
			String user = System.getProperty("user.name");
			if (null == user)
				user = "unknown";
			credentials.add("User: " + user + "\n");
			return credentials;
		}
		public void setProperties(List<String> properties) {
			this.properties = properties;
		}
		public List<String> getProperties() {
			return properties;
		}
	}
	
	private final ConcurrentMap<String, HeaderList> head = new ConcurrentHashMap<String, HeaderList>();
}
