package com.ralvadex.oceanview.core.managers;

import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.output.DeviceOutputControlNode;
import com.ralvadex.oceanview.core.node.source.AcquisitionFeatureList;
import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This class encapsulates information ancillary to hardware and presents an abstraction interface so that
 * objects of this class can manage hardware.
 */
public class OutputControlManager {
	
	// Private constructor to force use of static methods
	private OutputControlManager() {
	}

	/**
	 * Create an output node based on an already instantiated device and a feature list
	 * 
	 * @param id of type int representing the id of the new node
	 * @param sourceID of type int representing the device source of the node
	 * @param wrapper of type AcquisitionFeatureList
	 * @return the created DeviceOutputControlNode
	 */
	private static DeviceOutputControlNode createNode( int id, int sourceID, AcquisitionFeatureList wrapper ) {
		
		final DeviceOutputControlNode	retval = new DeviceOutputControlNode( id, sourceID, wrapper, new NodeProvider(id) );
		
		// Set the name of the output node
		final DeviceNode		node	= SourceManager.lookupNode( sourceID ); 
		// Precondition: SourceManager must already know sourceID, because the display name is read
		// from that node.
		retval.setDisplayName( node.getDisplayName() );
		
								
		// Registered only after construction and naming succeed, so a failure above leaves no node
		// in the list.
		outputControlNodes.add( retval );
		
		return retval;
	}

	/**
	 * Create an output node with a new id based on an already instantiated device and a feature list
	 * 
	 * @param sourceID of type int representing the device source of the node
	 * @param wrapper of type AcquisitionFeatureList
	 * @return the created DeviceOutputControlNode
	 */
	public static DeviceOutputControlNode createOutputControlNode( int sourceID, AcquisitionFeatureList wrapper ) {
		
		// Draws from the OUTPUT pool; see IdManager for refill behavior when it is empty.
		final Integer	id	= IdManager.getInstance().getIdNumber( Identification.OUTPUT );
		
		return createNode( id, sourceID, wrapper );
	}

	/**
	 * Create an output node with a given id based on an already instantiated device and a feature list
	 * 
	 * @param id of type int representing the id to reuse for the node
	 * @param sourceID of type int representing the device source of the node
	 * @param wrapper of type AcquisitionFeatureList
	 * @return the created DeviceOutputControlNode
	 */
	public static DeviceOutputControlNode createOutputControlNode( int id, int sourceID, AcquisitionFeatureList wrapper ) {
				
		// Take the given id out of the pool of free ids
		IdManager.getInstance().reuseIdNumber( Identification.OUTPUT, id );
		
		// If id was not in the free pool, reuseIdNumber changes nothing. The node is created with
		// this id either way.
		return createNode( id, sourceID, wrapper );
	}
	
	public static DeviceOutputControlNode[] getAllNodes() {
		
		// A snapshot array; later adds and removes do not affect it.
		return outputControlNodes.toArray( new DeviceOutputControlNode[0] );
	}
	
	/**
	 * Get a reference to an OutOutputNode object based on the ID of this object.
	 * 
	 * @param ID of type int representing the ID of the DeviceOutputControlNode object to find
	 * @return result of type DeviceOutputControlNode or null if no node has the ID
	 */
	public static DeviceOutputControlNode lookupNode( int ID ) {
		
		DeviceOutputControlNode		result		= null;
		
		Iterator<DeviceOutputControlNode>	iterator	= outputControlNodes.iterator();
		
		while( iterator.hasNext() ) {
			
			final DeviceOutputControlNode	outputControlNode	= iterator.next();
			
			if( outputControlNode.getID() == ID ) {
				
				result = outputControlNode;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Get a reference to an OutOutputNode object based on the name for this object.
	 * 
	 * @param name of type String representing the name for the DeviceOutputControlNode to find
	 * @return result of type DeviceOutputControlNode node or null if no node has the name
	 */
	public static DeviceOutputControlNode findByName( String name ) {
		
		DeviceOutputControlNode		result		= null;
		
		Iterator<DeviceOutputControlNode>	iterator	= outputControlNodes.iterator();
		
		while( iterator.hasNext() ) {
			
			final DeviceOutputControlNode	outputControlNode	= iterator.next();
			
			if( outputControlNode.getVisualName().equals( name ) ) {
				
				result = outputControlNode;
				break;
			}
		}
		
		return result;
	}

	/**
	 * Remove the OutOutputNode object that has the same ID as the given node
	 * 
	 * @param node of type DeviceAcquisitionNode whose ID identifies the node to remove
	 */
	public static void remove( DeviceAcquisitionNode node ) {
		
		// CopyOnWriteArrayList iterators work on a snapshot, so removing from the list inside the
		// loop does not throw.
		Iterator<DeviceOutputControlNode>	iterator	= outputControlNodes.iterator();
		
		while( iterator.hasNext() ) {
			
			final DeviceOutputControlNode	outputControlNode	= iterator.next();
			
			if( outputControlNode.getID() == node.getID() ) {
				
				// The node is told it was killed before it leaves the list and before its id goes
				// back to the pool. Matching is by ID only.
				outputControlNode.outputControlKilled( null );
				outputControlNodes.remove( outputControlNode );
				
				IdManager.getInstance().returnIdNumber( Identification.OUTPUT, node.getID() );
				
				break;
			}
		}
	}
	
	/**
	 * Remove an OutOutputNode object based on the ID of this object.
	 * 
	 * @param ID of type int representing the ID of the DeviceOutputControlNode object to delete
	 */
	public static void remove( int ID ) {
		
		Iterator<DeviceOutputControlNode>	iterator	= outputControlNodes.iterator();
		
		while( iterator.hasNext() ) {
			
			DeviceOutputControlNode	outputControlNode	= iterator.next();
			
			if( outputControlNode.getID() == ID ) {
				
				outputControlNode.outputControlKilled( null );
				outputControlNodes.remove( outputControlNode );
				
				IdManager.getInstance().returnIdNumber( Identification.OUTPUT, ID );
				
				outputControlNode = null;
				break;
			}
		}
	}	
	
	/**
	 * Removes all nodes stored in the node list
	 */
	public static void removeAll() {
		
		// The id pool is reset and the list cleared. outputControlKilled is not called on these
		// nodes.
		IdManager.getInstance().returnAll( Identification.OUTPUT );
		
		outputControlNodes.clear();
	}
	
	/** All output control nodes that have been created */
	private static CopyOnWriteArrayList<DeviceOutputControlNode>	outputControlNodes	= new CopyOnWriteArrayList<>();
}
