package com.ralvadex.oceanview.core.ui;

/**
 *
 * This class contains constants that define various GUI lengths.
 *
 */
public class ImagePreferences {

    /**
     * The boolean is true if the trigger checkbox is off, and false otherwise.
     */
    public static boolean trigger_off = false;
    /**
     * These are the set of labels for spectra
     */
    public static final char[] LABELS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
    /**
     * Cursor width.
     */
    public static final int CURSOR_WIDTH = 32;
    /**
     * Cursor height.
     */
    public static final int CURSOR_HEIGHT = 32;
    /**
     * This is the string for device preferences.
     */
    private static final String DEVICE_NAME = "Device Features";
    /**
     * This is the string for acquisition preferences.
     */
    private static final String ACQUISITION_NAME = "Acquisition Parameter Controls";
    /**
     * This is the string for output preferences.
     */
    private static final String OUTPUT_NAME = "Feature Output Parameter Controls";
    /**
     * This is the string for algorithm preferences.
     */
    private static final String ALGORITHM_NAME = "Algorithm Parameter Controls";
    /**
     * This is the string for view preferences.
     */
    private static final String VIEW_NAME = "View Parameter Controls";

    /**
     * This is the width of the toolbar buttons.
     */
    public static final int TBAR_NODE_WIDTH = 24;
    /**
     * This is the height of the toolbar buttons.
     */
    public static final int TBAR_NODE_HEIGHT = 24;
    /**
     * This is the dimension of zoom toolbar buttons.
     */
    public static final int TBAR_DIM_ZOOM = 9;
    /**
     * This is the dimension of the IO toolbar buttons.
     */
    public static final int TBAR_DIM_IO = 9;
    /**
     * This is the dimension of the strip IO toolbar buttons.
     */
    public static final int TBAR_DIM_STRIPIO = 6;
    /**
     * This is the dimension of the layer toolbar buttons.
     */
    public static final int TBAR_DIM_LAYER = 10;
    /**
     * Width for buttons in Windows mode.
     */
    public static final int WINDOW_BTN_WIDTH = 38;
    /**
     * Width for buttons in Linux mode.
     */
    public static final int LINUX_BTN_WIDTH = 40;
    /**
     * This is the GUI width for nodes in the schematic.
     */
    public static final int SCHEMATIC_NODE_WIDTH = 48;
    /**
     * This is the GUI height for nodes in the schematic.
     */
    public static final int SCHEMATIC_NODE_HEIGHT = 48;
    /**
     * This is the GUI width for nodes in the wizard.
     */
    public static final int WIZARD_NODE_WIDTH = 96;
    /**
     * This is the GUI height for nodes in the wizard.
     */
    public static final int WIZARD_NODE_HEIGHT = 96;
    /**
     * Another common size.
     */
    public static final int TINY_SQUARE = 16;
    /**
     * Yet another common size.
     */
    public static final int MICRO_SQUARE = 12;

    /**
     * This method gets the GUI width for nodes in the schematic.
     *
     * @return the GUI width for nodes in the schematic
     */
    public static int getSchematicNodeWidth() {
        // Schematic nodes are square: width and height are separate constants, both 48. Changing
        // one does not change the other.
        return SCHEMATIC_NODE_WIDTH;
    }

    /**
     * This method gets the GUI height for nodes in the schematic.
     *
     * @return the GUI height for nodes in the schematic
     */
    public static int getSchematicNodeHeight() {
        return SCHEMATIC_NODE_HEIGHT;
    }

    /**
     * This method gets the GUI width for nodes in the wizard.
     *
     * @return the GUI width for nodes in the wizard
     */
    public static int getWizardNodeWidth() {
        // Wizard nodes are twice the schematic size, 96 = 2 × 48, and also square.
        return WIZARD_NODE_WIDTH;
    }

    /**
     * This method gets the GUI height for nodes in the wizard.
     *
     * @return the GUI height for nodes in the wizard
     */
    public static int getWizardNodeHeight() {
        return WIZARD_NODE_HEIGHT;
    }

    /**
     * This method gets the cursor width.
     *
     * @return the cursor width
     */
    public static int getCursorWidth() {
        // The cursor is 32 × 32. The width and height constants are separate, so keep them in step
        // for a square cursor.
        return CURSOR_WIDTH;
    }

    /**
     * This method gets the cursor height.
     *
     * @return the cursor height
     */
    public static int getCursorHeight() {
        return CURSOR_HEIGHT;
    }

    /**
     * This method gets the toolbar button width.
     *
     * @return the toolbar button width
     */
    public static int getToolBarWidth() {
        // Toolbar buttons are 24 × 24, which is half a schematic node (48 / 2).
        return TBAR_NODE_WIDTH;
    }

    /**
     * This method gets the toolbar button height.
     *
     * @return the toolbar button height
     */
    public static int getToolBarHeight() {
        return TBAR_NODE_HEIGHT;
    }

    /**
     * This method gets the tiny square.
     *
     * @return the tiny square
     */
    public static int getTinySquare() {
        // The common sizes run 12 < 16 < 24 < 32 < 48 < 96 across this class.
        return TINY_SQUARE;
    }

    /**
     * This method gets the micro square.
     *
     * @return the micro square
     */
    public static int getMicroSquare() {
        // This is the smallest square size in this class.
        return MICRO_SQUARE;
    }

    /**
     * This method gets the device name.
     *
     * @return the device name
     */
    public static String getDEVICE_NAME() {
        // The name strings are private, so these getters are the only way to reach them. Every
        // caller receives the same text.
        return DEVICE_NAME;
    }

    /**
     * This method gets the acquisition name.
     *
     * @return the acquisition name
     */
    public static String getACQUISITION_NAME() {
        return ACQUISITION_NAME;
    }

    /**
     * This method gets the output name.
     *
     * @return the output name
     */
    public static String getOUTPUT_NAME() {
        return OUTPUT_NAME;
    }

    /**
     * This method gets the algorithm name.
     *
     * @return the algorithm name
     */
    public static String getALGORITHM_NAME() {
        // Each preference section name is a fixed literal. Renaming one changes it for every
        // caller of its getter.
        return ALGORITHM_NAME;
    }

    /**
     * This method gets the view name.
     *
     * @return the view name
     */
    public static String getVIEW_NAME() {
        return VIEW_NAME;
    }
}
