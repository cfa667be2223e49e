package com.ralvadex.oceanview.driverlayer.interfaces;

import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;

import java.util.Properties;

/** 
 * A Feature is a group of related feature controls.  A feature can
 * be activated / deactivated as a group to help the solution make
 * the most of the device.
 * Implementing class must be singleton!
 */
public interface Feature extends MetaFeature{
    /**
     * Initialize the driver so driver extended features can load.
     * If the initialization fails, then this feature
     * execution is stopped.
     *
     * @return true if the initialization was successful, false if it fails.
     */
    boolean initialize();

    /**
     * Provide a short description of the feature for solution
     * controlled features, this is typically tied to a device interface
     * labeled button that a user clicks to get more information
     * about the current feature.
     */
    String getDescription();

    /**
     * Provide a short name for the feature.  This name will typically
     * be displayed in places where there is no room for a full
     * description of the feature.  The string returned must be short
     * enough to fit in a place like a scroll bar label, or the
     * label for a button with an embedded icon.
     */
    String getName();

    /**
     * Kept apart from getName(). That method's contract requires a string short enough for a
     * scroll bar label or an icon button label, while this one states no length limit, so
     * implementations may return longer or different text. Code that places text in such tight
     * spots should call getName() instead. MetaDevice also declares getName(), but Feature does
     * not extend MetaDevice, so a feature's naming comes only from this interface and from
     * getIdentifier() in MetaFeature.
     */
    String getDisplayName();
    /**
     * Get the End User Description for the feature
     */
    String getComplexDescription();

    /**
     * this returns the module that contains this feature
     */
    Module getModule();

    /**
     * Provide a collection of feature controls for this feature.
     * controls are the
     * features that the driver owns.  If the solution does not
     * explicitly ask for/make use of GUI controls from this
     * collection, the controls will not be automatically
     * displayed.  Many drivers have a panel that can be
     * displayed without a very controlled layout that acts
     * as an administrative area for a device.
     */
    FeatureControlPanel[] getControls();



    /**
     * Provide a collection of feature controls for this feature.
     * Master control are shown in the lower area of the main control panel.
     * If the device has no dedicated areas for master control this get the same as getControls.
     */
    FeatureControlPanel[] getMasterControls();

    /**
     * Release object references / listeners for the feature.
     * prepare the DataProducer go from a semi-running to stopped
     * state.  Each DataProducer has a statically defined context
     * persistence area.  After deinitialize is called, this
     * persistence area must be populated for the DataProducer
     * object's data producing state.
     */
    boolean deinitialize();

    /**
     * Allows the feature to define a collection of user attributes
     * that the solution may need to set before calling
     * initialize.
     *
     * This object will indicate something to the FileSelection solution
     * or the solution builder to let them know that additional attributes are
     * necessary for the feature to be activated.  Solution needs to
     * collect this information from the user before calling activate
     * on this feature.
     * The properties will not allow any null or empty items to be
     * added to the list.  These objects are named "files" but are
     * actually property objects that are used in an invocation of
     * solution addProcessedFile.
     */
    Properties getProperties();

    /**
     * The feature returned here is the public boolean value helping users understand which of the
     * producers might be the most important for them to use.  This public providers
     * will show up in the solution properties window when we let the users choose
     * which data they would like to view
     */
    boolean isPrimaryFeature();

    /**
     * The feature returned here indicates that the front end should ask the user if
     * the device should be automatically reactivated
     */
    boolean isAutoAcquireRecommended();

    /**
     * Allows the feature to load/restore it's persistence. The Persistence is static to the feature.
     * Should load the last persistence used by the feature.
     *
     * @param index The index of the persistence to restore.
     */
    void loadPersistence(int index);

    /**
     * Allows the feature to save it's persistence. The Persistence is static to the feature.
     *
     * @param index The index of the persistence to save.
     */
    void savePersistence(int index);
}
