/*
 * Holds a fixed node id and sets a type label from its range when built; setType can replace the
 * label later.
 */
package com.ralvadex.oceanview.dataprocessor.node;

/**
 * Base-most abstraction of a Data Processor Node Used within an
 * AbstractNodeProvider
 * 
 */
public class NodeProvider {

	public NodeProvider(int id) {
		this.id = id;
		configure();
	}

	public int getId()
	{
		return id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	private void configure()
	{
		// Below 100 is Source, 100 to 199 is Acquire, 200 to 499 is Algorithm, and 500 and up is
		// View, so id 250 gives Algorithm.
		if (id < 100) {
			type = "Source";
		} else if (id >= 100 && id < 200) {
			type = "Acquire";
		}
		else if (id >= 200 && id < 500) {
			type = "Algorithm";
		}
		else if (id >= 500){
			type = "View";
		}
	}

	private final int id;

	private String type;
}
