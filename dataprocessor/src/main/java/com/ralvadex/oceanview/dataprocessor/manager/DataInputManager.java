/*
 * Keeps one static list of DataInput entries, each with an integer ID and found by the
 * case-insensitive display description of its Data. New entries take IDs from a counter starting
 * at 800, while restored entries keep their stored ID. Registered listeners receive the counter
 * value on each creation or fireChange. All state is static, so every caller shares it.
 */
package com.ralvadex.oceanview.dataprocessor.manager;

import com.ralvadex.oceanview.dataprocessor.listener.DataInputChangeListener;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataInput;
import com.ralvadex.oceanview.dataprocessor.node.processing.InputType;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This manager keeps track of all the data inputs in use
 * This indicates to the user the standard output location of different inputs
 * 
 */
public class DataInputManager {

	private DataInputManager() {

	}

	/**
	 * The holder class delays building the instance until the first call here, and class loading
	 * makes that happen once.
	 */
	static public DataInputManager getInstance() {
		return DataInputManagerHolder.INSTANCE;
	}

	// Holder
	private static class DataInputManagerHolder {
		private static final DataInputManager INSTANCE = new DataInputManager();
	}

	/**
	 * Replaces an input whose Data has the same display description, ignoring case, and keeps its
	 * old ID; otherwise it adds one under the current counter. The counter advances either way:
	 * adding A gives ID 800, then replacing A keeps 800 and leaves the counter at 802.
	 */
	public static DataInput createDataInput(Data data, InputType type) {
		DataInput dataInput = null;

		/* If the Data Input already exists, change its value */
		DataInput dataNode = null;
		boolean found = false;

		Iterator<DataInput> iterator = dataInputList.iterator();
		while (iterator.hasNext()) {
			dataNode = iterator.next();
			Data dataEval = dataNode.getData();

			// Is equal to
			if (data.getDisplayDescription().equalsIgnoreCase(dataEval.getDisplayDescription())) {
				found = true;
				dataInput = new DataInput(dataNode.getID(), data);
				dataInput.setType(type);
				break;
			}
		}
		if (found) {
			// Remove
			dataInputList.remove(dataNode);

			dataInputList.add(dataInput);
		}

		// Add, when not found
		if (null == dataInput) {
			dataInput = new DataInput(dataInputSerialNumber, data);
			dataInput.setType(type);
			dataInputList.add(dataInput);
		}

		/* Fire two times, one for the accounted for & one for changed */
		fireDataInput();
		fireDataInput();

		dataInputSerialNumber++;
		return dataInput;
	}

	public static void fireChange() {
		fireDataInput();
	}

	/**
	 * Null data adds nothing, returns null and leaves the counter alone; otherwise the counter
	 * advances by one whatever id is stored.
	 */
	public static DataInput loadPersistenceNode(Data data, int id, InputType type) {
		DataInput dataInput = null;
		if (null != data) {
			dataInput = new DataInput(id, data);
			dataInputList.add(dataInput);
			dataInput.setType(type);
			++dataInputSerialNumber;
		}
		return dataInput;
	}

	public static DataInput[] getAllInputs() {
		return dataInputList.toArray(new DataInput[0]);
	}

	public static DataInput lookupNode(int ID) {
		Iterator<DataInput> iterator = dataInputList.iterator();
		while (iterator.hasNext()) {
			DataInput dataNode = iterator.next();
			if (dataNode.getID() == ID) {
				return dataNode;
			}
		}
		return null;
	}

	public static DataInput findByName(String name) {
		Iterator<DataInput> iterator = dataInputList.iterator();
		while (iterator.hasNext()) {
			DataInput dataNode = iterator.next();
			Data dataEval = dataNode.getData();

			// Is equal to
			if (dataEval.getDisplayDescription().equalsIgnoreCase(name)) {
				return dataNode;
			}
		}
		return null;
	}

	public static void remove(int ID) {
		// Copy-on-write iterators walk a snapshot, so removing inside the loop does not throw.
		Iterator<DataInput> iterator = dataInputList.iterator();
		while (iterator.hasNext()) {
			DataInput dataNode = iterator.next();
			if (dataNode.getID() == ID) {
				dataInputList.remove(dataNode);
				return;
			}
		}
	}

	/**
	 * The counter is not reset, so later inputs keep numbering from where it stopped.
	 */
	public static void removeAll() {
		dataInputList.clear();
		listener.clear();
	}

	public static void registerListener(DataInputChangeListener dataInputChangeListener) {
		listener.add(dataInputChangeListener);
	}

	public static void removeListener(DataInputChangeListener dataInputChangeListener) {
		synchronized (listener) {
			listener.remove(dataInputChangeListener);
		}
	}

	/**
	 * Sharing the lock with removeListener makes a removal wait for a notification pass already in
	 * progress.
	 */
	private static void fireDataInput() {
		synchronized (listener) {
			Iterator<DataInputChangeListener> iterator = listener.iterator();
			while (iterator.hasNext()) {
				iterator.next().notifyChangeInput(dataInputSerialNumber);
			}
		}
	}

	private static int dataInputSerialNumber = 800;
	private static CopyOnWriteArrayList<DataInput> dataInputList = new CopyOnWriteArrayList<DataInput>();

	private static final CopyOnWriteArrayList<DataInputChangeListener> listener = new CopyOnWriteArrayList<DataInputChangeListener>();

}
