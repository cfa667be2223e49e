/*
 * Per-key singletons, created on first getInstance, each holding the latest Data per ID and
 * handing that map out as its supplied value. add stores data and ages every other ID through a
 * SupplyHolder counter, so IDs that stop arriving are evicted. removeTrendData drops entries by
 * display description.
 */
package com.ralvadex.oceanview.core.node.view;

import com.google.common.base.Supplier;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ViewSupplier implements Supplier<Map<Integer,Data>>{
	
	private ViewSupplier() {}
	
	public static synchronized ViewSupplier getInstance(String key){
		ViewSupplier instance = instances.get(key);
		if(instance == null){
			instance = new ViewSupplier();
			instances.put(key, instance);
		}
		return instance;
	}
	
	public Map<Integer,Data> get() {
        return beans;
    }
	
	/**
	 * A new ID just gets a holder. A repeated ID resets its own counter to the map size, then each
	 * holder is decremented, and at most one flagged ID is evicted per call. E.g. with IDs A and B
	 * added once, B is flagged on the fourth re-add of A and dropped on the fifth.
	 */
	public void add(Data data){
		boolean remove = false;
		Integer key = data.getId();
		beans.put(key, data);
		int size = beans.size();
		SupplyHolder existing = trends.putIfAbsent(key, new SupplyHolder(size));
		if (null == existing) return;
		existing.add(size);
		Integer oldKey = key;
		for (Map.Entry<Integer,SupplyHolder> entry : trends.entrySet()){
			oldKey = entry.getKey();
			SupplyHolder holder = entry.getValue();
			if (holder.isEject()){
				beans.remove(oldKey);
				remove = true;
				break;
			}
			else holder.remove();
		}
		if (remove) trends.remove(oldKey);
	}
	
	/**
	 * Drops the data shown under the given description, as when its trend line is removed from the
	 * graph, so print and copy no longer include it.
	 */
	public void removeTrendData(String description){
		for (Map.Entry<Integer,Data> entry : beans.entrySet()){
			if (description.equals(entry.getValue().getDisplayDescription())){
				beans.remove(entry.getKey());
				trends.remove(entry.getKey());
			}
		}
	}
	
	/**
	 * Countdown per ID: it flags itself once extinction reaches minus the map size it last saw.
	 */
	private class SupplyHolder{
		private int extinction;
		private int mapSize = 0;
		private boolean eject;

		public SupplyHolder(int mapSize){
			this.mapSize = mapSize;
			this.extinction = 1;
		}

		public boolean isEject() {
			return eject;
		}

		public int getExtinction() {
			return extinction;
		}

		public void setExtinction(int extinction) {
			this.extinction = extinction;
		}

		public void setMapSize(int mapSize) {
			this.mapSize = mapSize;
		}

		public void add(int length) {
			this.mapSize = length;
			this.extinction = length;
			this.eject = false;
		}

		public void remove() {
			if (extinction <= -mapSize)
				eject = true;
			extinction--;
		}
	}
	
	
	private static final Map<String, ViewSupplier> instances = new HashMap<String, ViewSupplier>();
	
	/**
	 * Concurrent maps let removeTrendData and callers iterate while entries are removed.
	 */
	private final ConcurrentMap<Integer, Data> beans = new ConcurrentHashMap<Integer, Data>();
	private final ConcurrentMap<Integer, SupplyHolder> trends = new ConcurrentHashMap<Integer, SupplyHolder>();

}
