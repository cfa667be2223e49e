/*
 * Generic base holding an ID, a key and a description, where subclasses pass themselves as D.
 */
package com.ralvadex.omnidriver.api.constants.families;

abstract class Family<T, D extends Family<T,D> > {
	private String key = "";
	private String description = "";
	protected final T id;
	
	Family(T id, String key, String description){
		this.id = id;
		this.key         = key;
		this.description = description;
	}
	
	@Deprecated
	public String getKey(){ return key;}
	
	public String getDescription(){ return description;}
	
	/**
	 * Compares IDs by identity, and a null argument throws NullPointerException.
	 */
	public boolean equals(D that){
		return (this.id==that.id);
	}
}
