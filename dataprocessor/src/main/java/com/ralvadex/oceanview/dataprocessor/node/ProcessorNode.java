package com.ralvadex.oceanview.dataprocessor.node;

import com.ralvadex.oceanview.dataprocessor.node.input.AvailableInputs;
import com.ralvadex.oceanview.dataprocessor.node.processing.InputConsumer;
import com.ralvadex.oceanview.dataprocessor.node.processing.InputProducer;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputProducer;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JPanel;

import org.openide.nodes.Children;

/**
 * ProcessorNode is the base class for any child object used in the
 * DataProcessor Module It implements many of the standards used for
 * processing data and has standardized methods which need to be implemented and
 * used with the Data Processing module
 * 
 */
public abstract class ProcessorNode extends OceanViewNode implements InputConsumer, OutputProducer {

	public ProcessorNode(Children children, int ID, NodeProvider np) {
		super(children, ID, np);
	}

	@Override
	public void addProducer(InputProducer producer) {
		this.producers.add(producer);
	}

	@Override
	public void addConsumer(OutputConsumer consumer) {
		this.consumers.add(consumer);
	}

	/**
	 * Null means the single producer field. Either way, the removed producer is deactivated and
	 * the single field is cleared afterwards. Null with no single producer set throws
	 * NullPointerException.
	 */
	@Override
	public void removeProducer(InputProducer produce) {
		if (null == produce) {
			producer.setActive(false);
			producers.remove(producer);
		} else {
			produce.setActive(false);
			producers.remove(produce);
		}
		producer = null;
	}

	/**
	 * Null means the single consumer field. Either way, the removed consumer is deactivated and
	 * the single field is cleared afterwards. Null with no single consumer set throws
	 * NullPointerException.
	 */
	@Override
	public void removeConsumer(OutputConsumer consume) {
		if (null == consume) {
			consumer.setActive(false);
			consumers.remove(consumer);
		} else {
			consume.setActive(false);
			consumers.remove(consume);
		}
		consumer = null;
	}

	/**
	 * Returns the live list, not a copy. CopyOnWriteArrayList lets callers iterate while links are
	 * added or removed.
	 */
	public synchronized CopyOnWriteArrayList<InputProducer> getProducers() {
		return producers;
	}

	public synchronized CopyOnWriteArrayList<OutputConsumer> getConsumers() {
		return consumers;
	}

	/**
	 * Changes in upstream nodes will notify downstream nodes about dependencies
	 * on their nodes
	 * 
	 * An originator is used to tell a node when it's a descendant of an
	 * originator
	 * 
	 * @return
	 */
	public List<String> getOriginator() {
		// Creates the list lazily under the node's lock so every caller gets the same instance.
		// The ArrayList itself is not synchronized.
		synchronized (ProcessorNode.this) {
			if (originator == null) {
				originator = new ArrayList<String>();
				return originator;
			}
			return originator;
		}
	}

	public java.awt.Point getPoint() {
		return point;
	}

	public void setPoint(java.awt.Point point) {
		this.point = point;
	}

	/**
	 * Gets the name of the node
	 * 
	 * @return String name of the node
	 */
	public String getVisualName() {
		return visualName;
	}

	/**
	 * Sets the visual name of the node
	 * 
	 * @param visualName
	 *            Name seen by viewer
	 */
	public void setVisualName(String visualName) {
		// previousName is set to the new visual name. After this call it no longer holds the
		// earlier one.
		this.visualName = visualName;
		setPreviousName(this.visualName);
	}

	/**
	 * Get the Node's properties Used by the NodeEditor and is generally used to
	 * edit the proprieties of the ProcessorNode
	 * 
	 * @return
	 */
	public abstract JPanel getProperties();

	/**
	 * Gets the available inputs It is arranged in an input map Receives a dynamic
	 * map A static map is used if the Node does not support dynamic mapping
	 * 
	 * @return
	 */
	public abstract AvailableInputs getAvailableInputs();

	/**
	 * Handles the logic needed to close all JPanels that are attached to this node
	 * 
	 */
	public abstract void close();

	/**
	 * Connects this node to it's available operational nodes
	 * 
	 * @param bStart
	 * @param bEnd
	 */
	public abstract void attachOperations(String bStart, String bEnd);

	/**
	 * Renames all the necessary panels associated with this node
	 * 
	 * @param name
	 */
	public abstract void renameNode(String name);

	/**
	 * Call to invoke a 'reprocess'
	 */
	public abstract void updateView();

	/**
	 * This is a coarse detailed information about the node Useful for giving some
	 * overview without indicating actual settings
	 * 
	 * @return
	 */
	public String getHoverInformation() {
		return hoverInformation;
	}

	public void setHoverInformation(String hoverInformation) {
		this.hoverInformation = hoverInformation;
	}

	/**
	 * Gets the detailed description of the data chain Useful when analyzing or
	 * looking at how the data is being processed
	 * 
	 * @return
	 */
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Gets the current QualifiedName from the Node
	 * 
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the newName of the node, the change is usually handled outside of the
	 * data processor
	 * 
	 * @param newValue
	 */
	public void setName(String newValue) {
		// Leaves previousName unchanged.
		name = newValue;
	}

	/**
	 * Gets the previous name of the node, this is handy for finding references
	 * to a data chain
	 * 
	 * @return
	 */
	public String getPreviousName() {
		return previousName;
	}

	public void setPreviousName(String previousName) {
		this.previousName = previousName;
	}

	@Override
	public boolean isActive() {
		// The flag starts true, so a new node is active until setActive(false).
		return flag.get();
	}

	@Override
	public void setActive(boolean active) {
		flag.set(active);
	}

	/*** Data Members ***/

	/* Producers for this node */
	protected final CopyOnWriteArrayList<InputProducer> producers = new CopyOnWriteArrayList<InputProducer>();

	/* Consumers for this node */
	protected final CopyOnWriteArrayList<OutputConsumer> consumers = new CopyOnWriteArrayList<OutputConsumer>();

	/**
	 * Originator List, used to indicate priority
	 */
	protected List<String> originator;

	/* Description of this node */
	protected String description;

	/* Name of this node */
	protected String name;

	/* Name of this node prior to rename */
	protected String previousName;

	/* Hover information about this node */
	private String hoverInformation;

	/* Consumer, when there is only one */
	protected OutputConsumer consumer;

	/* Producer, when there is only one */
	protected InputProducer producer;

	/* Name of this node on the UI */
	private String visualName;

	/* Location of the nodes visual icon in the pane */
	private java.awt.Point point;

	/* Activatable flag */
	private final AtomicBoolean flag = new AtomicBoolean(true);
}
