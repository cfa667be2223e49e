package com.ralvadex.oceanview.core.misc;

import com.ralvadex.oceanview.core.dialogs.PostMessageBuilder;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.options.OptionPreferences;

import java.net.URL;

import org.openide.filesystems.FileSystem;
import org.openide.filesystems.MultiFileSystem;
import org.openide.filesystems.XMLFileSystem;
import org.openide.util.Lookup;
import org.openide.windows.WindowManager;
import org.xml.sax.SAXException;

/**
 * This class keeps track of the page/app operational mode of application.  
 * There are only two modes Basic and Advanced.  They are 
 *     Basic => to hide most features from the end-user so that they only
 *                have a few specific ones to mess with.
 *     Advanced => to display all features so that the end-user can fully
 *                 operate the graphical user interface.
 */
public class OperationMode {
	/** ModeValue:: The various ways that the application gets used.*/
	public enum ModeValue {BASIC,ADVANCE};
	
	private ModeValue currentMode = ModeValue.BASIC;
	
	private final static OperationMode instance = new OperationMode();
	
	
	/**
	 * Constructor
	 */
	private OperationMode() {
		currentMode = Lookup.getDefault().lookup(OptionPreferences.class).getOperationMode();
	}
	
	public static OperationMode getInstance() {
		return instance;
	}
	
	/**
	 * Notification/Posting Method for Mode-Change
	 * @param updateIcon 
	 */
	public void postModeChangeMessage(boolean updateIcon) {
		PostMessageBuilder.PostMessage<String, Object> msg = PostMessageBuilder.setCommand("Action.OperationModeChange")
													.set("NEW_MODE", this.getMode())
													.getPostMessage();

		//  ..publish the message.
		GraphOrganization.getInstance().getEventBus().post(msg);
		if (updateIcon){
			try {
				URL layerUrl = null;
				if (this.isBasic()) {
					layerUrl= new URL("nbresloc:/com/ralvadex/oceanview/core/layerAdvanceModeOptions.xml");
				} else {
					layerUrl= new URL("nbresloc:/com/ralvadex/oceanview/core/layer.xml");
				}
				OperationModeFileSystem tempFileSystem = Lookup.getDefault().lookup(OperationModeFileSystem.class);
				tempFileSystem.assignURL(layerUrl);
			} catch (Exception ex) {
				// Ignored
			}
		}
	}
	
	/**
	 * Alternates the mode between Advance and Basic
	 * @return returns this class instance
	 */
	public OperationMode toggleMode() {
		if(currentMode == ModeValue.BASIC) {
			setMode(ModeValue.ADVANCE);
		}else {
			setMode(ModeValue.BASIC);
		}
		return this;
	}
	
	/**
	 * Sets the current mode of operation.
	 * @param value a ModeValue (Basic or Advance)
	 */
	public void setMode(ModeValue value) {
		currentMode = value;
		//Must persist mode change.
		Lookup.getDefault().lookup(OptionPreferences.class).setOperationMode(getInstance().getMode());
		String title = WindowManager.getDefault().getMainWindow().getTitle();
		int index = title.lastIndexOf(" - ");
		String newTitle = "";
		String modeText = currentMode == ModeValue.BASIC ? "EZ" : "Advance";
		if(index > 0) {
			newTitle = title.substring(0, index) + " - "+modeText;
		}else {
			newTitle = title + " - "+modeText;
		}
		WindowManager.getDefault().getMainWindow().setTitle(newTitle);
	}


	/**
	 * @return the currentMode
	 */
	public ModeValue getMode() {
		return currentMode;
	}


	/**
	 * @return the currentMode is Basic?
	 */
	public boolean isBasic() {
		return this.currentMode == ModeValue.BASIC;
	}
	
	/**
	 * @return the currentMode is Advance?
	 */
	public boolean isAdvance() {
		return this.currentMode == ModeValue.ADVANCE;
	}
	
	
	public static class OperationModeFileSystem extends MultiFileSystem{
		
		/**
		 * Assign the URL for the xml layer file to the file system.  That is, tell the system
		 * where to pull in a layout of the dialogs from.
		 * @param u the url for the layer.xml
		 * @throws SAXException
		 */
		public void assignURL(URL u) throws SAXException {
			super.setDelegates(new FileSystem[] { new XMLFileSystem(u) });
		}
	}
}
