/*
 * A wizard page that captures one background spectrum from a device acquisition node and records a
 * laser wavelength. The constructor builds the form and leaves the laser controls disabled.
 * generatePreview then wires the node through a NodeLink into a live view, registers the page as a
 * data listener and lists the node's active illumination controls. Clicking the light button arms
 * the clean flag, so the next data notification is plotted as the background; that capture sets
 * the wavelength range and enables the spinner. The apply button and the spinner then set the
 * laser flag, and isStepCompleted needs both flags. generatePreview must run before the button,
 * the spinner or useTimer are used, because acquisitionNode, panel and viewNode are null until
 * then.
 */
package com.ralvadex.oceanview.spectra.wizard;

import com.ralvadex.oceanview.core.dialogs.events.ActivityState;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.misc.LoadLookAndFeel;
import com.ralvadex.oceanview.core.misc.OceanThemeManager;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.source.AcquisitionFeatureList;
import com.ralvadex.oceanview.core.node.view.ProcessBottomView;
import com.ralvadex.oceanview.core.node.view.ProcessTopView;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.dataprocessor.listener.DataInputChangeListener;
import com.ralvadex.oceanview.dataprocessor.manager.DataInputManager;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataInput;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.IlluminationFeature;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import org.openide.util.NbBundle;

/**
 * The wizard panel for capturing a background spectrum and entering the laser wavelength.
 *
 */
public final class StoreBackgroundPanel extends javax.swing.JPanel implements DataInputChangeListener{
    /**
     * Creates new form the StoreBackgroundPanel
     */
    public StoreBackgroundPanel() {      
        initComponents();

        lightButton.setContentAreaFilled(true); //color on button enabled

        // A one-cell GridLayout makes the single light button fill the whole toolbar; the size is
        // copied from the toolbar's parent, refButtonPanel, which initComponents has just set up.
        toolBar.setLayout(new GridLayout(1, 1));
        Dimension dim = toolBar.getParent().getSize();
        toolBar.setSize(dim);
        lightButton.setSize(dim);
        toolBar.setBorder( BorderFactory.createEmptyBorder() );

        LoadLookAndFeel.adjustSpinnerFont(new JSpinner[]{laserSpinner});
        // The spinner, apply button and range label stay disabled until setRange enables them
        // after the first background capture, so no laser value can be applied before a range
        // exists.
        laserSpinner.setEnabled(false);
        applyButton.setEnabled(false);
        waveRangeLabel.setEnabled(false);

        // initComponents leaves these panels empty with BorderLayout, so each preview view fills
        // its titled panel.
        previewPanel.add(preview, BorderLayout.CENTER); //preview is tied to ProcessTopView Object
        acquirePanel.add(acquirePreview, BorderLayout.CENTER);

        // Seeds wavelength from the spinner's default of 785.0, so getWavelength returns a value
        // before apply is ever pressed.
        wavelength = (double)laserSpinner.getModel().getValue();

        // This node is created once per panel under a fixed name and draws the captured spectra in
        // acquirePreview; viewNode, by contrast, is made in generatePreview for the live preview.
        backgroundViewNode = ViewManager.createViewNode("InnerViewAcqureBackPanel", DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
        backgroundViewNode.setView(acquirePreview);

        waveRangeLabel.setForeground(OceanThemeManager.getInstance().getOceanColor("Ocean Orange",Color.RED));
    }

    /**
     * Returns the localized panel title.
     *
     * @return panel title
     */
    @Override
    public String getName(){
        return NbBundle.getMessage(StoreBackgroundPanel.class, "TTL_Store_Raman");
    }

    /**
     * Gets all the objects from StoreBackground and DeviceAcquisition
     *
     * @param panel the StoreBackground object
     * @param acquisitionNode DeviceAcquisition object
     */
    public void generatePreview(StoreBackground panel, DeviceAcquisitionNode acquisitionNode){
        // Order matters here: acquisitionViewer creates viewNode, which the last two lines use.
        // Each call builds another link and view node and appends the illumination controls again.
        this.panel = panel;
        this.acquisitionNode = acquisitionNode;
        acquisitionViewer();
        DataInputManager.registerListener(this);
        getIlluminationControls();

        viewNode.setView(preview);
        viewNode.updateView();
    }

    /**
     * Gets the clean peaks checkbox status
     *
     * @return True if clean peaks checkbox is checked
     */
    public boolean getCPeaksEanble(){
        // Only reports the checkbox state; this page never reads it itself.
        return this.cleanPCheckBox.isSelected();
    }

    /**
     * Creates a viewNode to show the background during acquisition and
     * links it to the acquisition node
     */
    private void acquisitionViewer(){
        // Producer and consumer are registered on both ends of each hop, so data flows
        // acquisitionNode to link to viewNode.
        NodeLink link = new NodeLink();
        acquisitionNode.addConsumer(link);
        link.addProducer(acquisitionNode);

        // The acquisition node's ID is added to the name, so each device gets its own live view
        // node name.
        viewNode = ViewManager.createViewNode("InnerViewAcqureBack" +
                acquisitionNode.getID(), DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);

        link.addConsumer(viewNode);
        viewNode.addProducer(link);
    }

    /**
     * Removes itself as data listener
     */
    public void removeListener(){
        DataInputManager.removeListener(this);
    }

    /**
     * Captures the featurecontrolpanels for laser controls only
     *
     */
    private void getIlluminationControls(){
        // totalControls runs across all matching elements, so every control gets its own row in a
        // single column. Example: two active illumination features with two and one controls land
        // in rows 0, 1 and 2. Features that are inactive or not IlluminationFeature are skipped.
        int totalControls = 0;

        AcquisitionFeatureList featureList =
                acquisitionNode.getAcquisitionFeatureList();
        for( AcquisitionFeatureList.Element element : featureList.getElements() ){
            if( element.getFeature() instanceof IlluminationFeature &&
                                    element.isActive() ){
                for( FeatureControlPanel control : element.getControls() ){
                    GridBagConstraints constraints = new GridBagConstraints();
                    constraints.gridx = 0;
                    constraints.gridy = totalControls;
                    constraints.fill = GridBagConstraints.BOTH;
                    featureControlPanel.add(control, constraints);
                    totalControls++;
                }
            }
        }
    }

    /**
     * Updates the StoreBackground object that capturing the Background spectrum
     *
     * @param id the Data ID
     */
    @Override
    public void notifyChangeInput( Integer id ) {
           // Acts only after generatePreview has set panel and the light button has set clean.
           // Clearing clean below means only the first input after a click is taken as the
           // background; later notifications are ignored until the button is clicked again.
           if( (null != panel) && clean ){ //clean flag used as switch
               // lastCapture starts as "Background Spectrum", so the first removal targets that
               // name; after that it holds the previous capture's name.
               backgroundViewNode.removeTrendLine(lastCapture); //remove current if exist
                //a background has been retrieved
                capture = true;
                clean = false;
                DataInput dataInput = DataInputManager.lookupNode( id );
                backData = dataInput.getData();

                // Builds a new SpectrumData from quantities 0 and 1 and the timestamp of the
                // received data, and plots that in the background view.
                Data spectrum = new com.ralvadex.oceanview.driverlayer.data.SpectrumData(
                        (double[])backData.getNamedQuantity(0).getElements(),
                        (double[])backData.getNamedQuantity(1).getElements(),
                        backData.getTimestamp());
                // Example: input id 42 gives "capture:42" both as the display name and in
                // lastCapture, so the next capture can remove exactly this trend line.
                spectrum.setDisplayDescription("capture:" + id );
                lastCapture = "capture:" + id;
                // The source data is renamed "Background Spectrum", the name
                // lightButtonActionPerformed later looks up with findByName to remove it.
                backData.setDisplayDescription("Background Spectrum");
                backgroundViewNode.newData(spectrum);

                // setRange enables the laser controls; fieldUpdated follows it so the wizard sees
                // capture already set to true.
                setRange(backData); //gets range of dark spectrum for laser default
                panel.fieldUpdated();
                viewNode.updateView();
                backgroundViewNode.updateView();
            }
        }

    /**
     * Displays if the laser and background spectrum has been captured
     *
     * @return Returns if both conditions are satisfied
     */
    public boolean isStepCompleted(){
       // capture is set in notifyChangeInput and never cleared; laser follows the last
       // isStateValid result from apply or a spinner change.
       return laser && capture;
   }

    
    /**
     * Checks to see if the laser spinner value in wavelength has the syntax of double
     *
     * @return False if not in double format otherwise true
     */
    public boolean isStateValid(){
       // Besides validating, this stores the spinner value in wavelength, which is the only place
       // getWavelength's value changes after construction. The spinner's model holds Double
       // values, so the cast unboxes them.
       try{
            wavelength = (double) laserSpinner.getModel().getValue();
            return true; //laser must be true
        }catch(NumberFormatException nfe){
            // On the failure branch, wavelength is set to .01 and laser becomes false through the
            // callers.
            wavelength = .01;
            return false;
        }
    }

    /**
     * Shows the min and max wavelength of the captured background in the
     * range label and enables the laser controls. Layout is Range(X - X)
     *
     * @param data the background data
     */
    private void setRange(Data data){
        // The first and last elements of quantity 0 are taken as min and max, so the values must
        // be in ascending order; an empty array makes wLengths[0] throw.
        double[] wLengths = (double[]) data.getNamedQuantity(0).getElements();
        minWavelength = wLengths[0];
        maxWavelength= wLengths[wLengths.length-1] ;

        waveRangeLabel.setEnabled(true);

        // "#.##" keeps at most two decimals and drops trailing zeros. Example: 200.126 and 1000.50
        // display as "Range(200.13 - 1000.5)".
        DecimalFormat form = new DecimalFormat("#.##");
        waveRangeLabel.setText("Range(" + form.format(minWavelength) + " - " + form.format(maxWavelength) + ")");

        laserSpinner.setEnabled(true); //after background spectrum captured
        applyButton.setEnabled(true);
    }

    /**
     * Gives the lowest spectral wavelength of the Dark current
     *
     * @return min wavelength for laser checking
     */

    public double getMinWavelength() {
        // Before any capture this returns 100, the field's default and also the spinner's lower
        // bound.
        return this.minWavelength;
    }

    /**
     * Gives the highest spectral wavelength of the Dark current
     *
     * @return max wavelength for laser checking
     */
    public double getMaxWavelength() {
        // Before any capture this returns 2000, matching the spinner's upper bound.
        return this.maxWavelength;
    }

    /**
     * Gives the laser wavelength
     *
     * @return Laser Spinner double value
     */
    public double getWavelength(){
        // Returns the value last stored by the constructor or isStateValid, not a fresh read of
        // the spinner.
        return this.wavelength;
    }

    /**
     * Starts or stops the timer that refreshes the live acquisition view
     *
     * @param value True starts the timer and free running acquisition, false stops the timer
     */
    public void useTimer(boolean value){
       // Each true call creates and starts a new Timer that refreshes viewNode every 1000 ms, and
       // it sets the node to free running. A false call only stops the timer held by zoomLive and
       // leaves the acquisition state unchanged.
       if(value){
            zoomLive = new javax.swing.Timer(1000, updateAcquire); //one second delay
            zoomLive.start();
            acquisitionNode.setAcquisitionState(ActivityState.FREE_RUNNING);
        }else{
            zoomLive.stop();
        }
    }

    /**
     * Refreshes the live acquisition view on each timer tick
     */
    Action updateAcquire = new AbstractAction() {
   // javax.swing.Timer runs this on the event dispatch thread; it redraws only the live viewNode,
   // while backgroundViewNode is redrawn in notifyChangeInput.
   @Override public void actionPerformed( ActionEvent e ) {
       viewNode.updateView();
    }
    };

    private JPanel acquirePanel;
    private JButton applyButton;
    private JCheckBox cleanPCheckBox;
    private JPanel cleanPeaksPanel;
    private JPanel descriptionPanel;
    private JTextArea descriptionTextArea;
    /**
     * getIlluminationControls fills this panel, relying on the GridBagLayout set in
     * initComponents.
     */
    private JPanel featureControlPanel;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JPanel laserPanel;
    private JSpinner laserSpinner;
    private JButton lightButton;
    private JPanel previewPanel;
    private JPanel refButtonPanel;
    private JPanel refExisitingPanel;
    private JToolBar toolBar;
    private JPanel topPanel;
    private JLabel waveRangeLabel;
    private JLabel wavelengthLabel;
    /**
     * This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Grid rows of this panel: 0 holds topPanel (light button and preview), 1 the acquisition
        // view, 2 the laser panel, 3 the clean peaks box, and 4 the illumination controls beside
        // the description.
        topPanel = new javax.swing.JPanel();
        refButtonPanel = new javax.swing.JPanel();
        toolBar = new javax.swing.JToolBar();
        lightButton = new javax.swing.JButton();
        previewPanel = new javax.swing.JPanel();
        acquirePanel = new javax.swing.JPanel();
        laserPanel = new javax.swing.JPanel();
        wavelengthLabel = new javax.swing.JLabel();
        laserSpinner = new javax.swing.JSpinner();
        jLabel1 = new javax.swing.JLabel();
        waveRangeLabel = new javax.swing.JLabel();
        applyButton = new javax.swing.JButton();
        refExisitingPanel = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        featureControlPanel = new javax.swing.JPanel();
        descriptionPanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        descriptionTextArea = new javax.swing.JTextArea();
        cleanPeaksPanel = new javax.swing.JPanel();
        cleanPCheckBox = new javax.swing.JCheckBox();

        setFont(getFont());
        setMinimumSize(new java.awt.Dimension(780, 600));
        setName(""); // NOI18N
        setPreferredSize(new java.awt.Dimension(780, 674));
        setLayout(new java.awt.GridBagLayout());

        // A zero preferred size leaves topPanel's height to its weighty of 0.3 rather than to its
        // content.
        topPanel.setPreferredSize(new java.awt.Dimension(0, 0));
        topPanel.setLayout(new java.awt.GridBagLayout());

        refButtonPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(StoreBackgroundPanel.class, "StoreBackgroundPanel.border.title"))); // NOI18N
        refButtonPanel.setMaximumSize(new java.awt.Dimension(65535, 65535));
        refButtonPanel.setMinimumSize(new java.awt.Dimension(180, 100));
        refButtonPanel.setName(""); // NOI18N
        refButtonPanel.setPreferredSize(new java.awt.Dimension(180, 100));
        refButtonPanel.setLayout(new java.awt.BorderLayout());

        toolBar.setRollover(true);
        toolBar.setMaximumSize(new java.awt.Dimension(65535, 65535));
        toolBar.setMinimumSize(new java.awt.Dimension(180, 100));
        toolBar.setPreferredSize(new java.awt.Dimension(180, 100));

        lightButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralvadex/oceanview/spectra/resource/darkbulb-90.gif"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(lightButton, org.openide.util.NbBundle.getMessage(StoreBackgroundPanel.class, "StoreBackgroundPanel.lightButton.text")); // NOI18N
        lightButton.setToolTipText(org.openide.util.NbBundle.getMessage(StoreBackgroundPanel.class, "StoreBackgroundPanel.lightButton.toolTipText")); // NOI18N
        lightButton.setBorderPainted(false);
        lightButton.setFocusable(false);
        lightButton.setHorizontalTextPosition(SwingConstants.CENTER);
        lightButton.setMargin(new java.awt.Insets(0, 20, 0, 20));
        lightButton.setMaximumSize(new java.awt.Dimension(300, 300));
        lightButton.setMinimumSize(new java.awt.Dimension(180, 140));
        lightButton.setOpaque(false);
        lightButton.setPreferredSize(new java.awt.Dimension(180, 140));
        lightButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        lightButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lightButtonActionPerformed(evt);
            }
        });
        toolBar.add(lightButton);

        refButtonPanel.add(toolBar, java.awt.BorderLayout.PAGE_START);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weighty = 0.1;
        topPanel.add(refButtonPanel, gridBagConstraints);

        previewPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(StoreBackgroundPanel.class, "StoreBackgroundPanel.previewPanel.border.title"))); // NOI18N
        previewPanel.setMaximumSize(new java.awt.Dimension(65535, 65535));
        previewPanel.setMinimumSize(new java.awt.Dimension(400, 100));
        previewPanel.setPreferredSize(new java.awt.Dimension(400, 100));
        previewPanel.setLayout(new java.awt.BorderLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.1;
        topPanel.add(previewPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Only rows 0 and 1 have vertical weight, so extra height is split 0.3 to 0.4, that is
        // 3:4, between the top panel and the acquisition view.
        gridBagConstraints.weighty = 0.3;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
        add(topPanel, gridBagConstraints);

        acquirePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(StoreBackgroundPanel.class, "StoreBackgroundPanel.acquirePanel.border.title"))); // NOI18N
        acquirePanel.setFont(acquirePanel.getFont());
        acquirePanel.setMinimumSize(new java.awt.Dimension(400, 10));
        acquirePanel.setPreferredSize(new java.awt.Dimension(400, 10));
        acquirePanel.setLayout(new java.awt.BorderLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.4;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 10);
        add(acquirePanel, gridBagConstraints);

        laserPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(StoreBackgroundPanel.class, "StoreBackgroundPanel.laserPanel.border.title"))); // NOI18N
        laserPanel.setFont(laserPanel.getFont());
        laserPanel.setMaximumSize(new java.awt.Dimension(65535, 65535));
        laserPanel.setMinimumSize(new java.awt.Dimension(350, 76));
        laserPanel.setPreferredSize(new java.awt.Dimension(580, 76));
        laserPanel.setRequestFocusEnabled(false);
        laserPanel.setVerifyInputWhenFocusTarget(false);
        laserPanel.setLayout(new java.awt.GridBagLayout());

        wavelengthLabel.setFont(wavelengthLabel.getFont());
        org.openide.awt.Mnemonics.setLocalizedText(wavelengthLabel, org.openide.util.NbBundle.getMessage(StoreBackgroundPanel.class, "StoreBackgroundPanel.wavelengthLabel.text")); // NOI18N
        wavelengthLabel.setToolTipText(org.openide.util.NbBundle.getMessage(StoreBackgroundPanel.class, "StoreBackgroundPanel.wavelengthLabel.toolTipText")); // NOI18N
        wavelengthLabel.setMaximumSize(new java.awt.Dimension(120, 26));
        wavelengthLabel.setMinimumSize(new java.awt.Dimension(100, 26));
        wavelengthLabel.setPreferredSize(new java.awt.Dimension(100, 26));
        wavelengthLabel.setRequestFocusEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new java.awt.Insets(20, 0, 20, 4);
        laserPanel.add(wavelengthLabel, gridBagConstraints);

        // Default 785.0, bounded 100.0 to 2000.0, step 1.0; with Double values here the cast in
        // isStateValid unboxes them.
        laserSpinner.setModel(new javax.swing.SpinnerNumberModel(785.0d, 100.0d, 2000.0d, 1.0d));
        laserSpinner.setToolTipText(org.openide.util.NbBundle.getMessage(StoreBackgroundPanel.class, "StoreBackgroundPanel.laserSpinner.toolTipText")); // NOI18N
        laserSpinner.setMaximumSize(new java.awt.Dimension(120, 26));
        laserSpinner.setMinimumSize(new java.awt.Dimension(120, 26));
        laserSpinner.setPreferredSize(new java.awt.Dimension(120, 26));
        // Every value change, from typing or the arrows, re-validates and calls panel.fieldUpdated
        // through laserSpinnerStateChanged.
        laserSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                laserSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(20, 0, 20, 0);
        laserPanel.add(laserSpinner, gridBagConstraints);

        jLabel1.setFont(jLabel1.getFont());
        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(StoreBackgroundPanel.class, "StoreBackgroundPanel.jLabel1.text")); // NOI18N
        jLabel1.setMaximumSize(new java.awt.Dimension(34, 26));
        jLabel1.setMinimumSize(new java.awt.Dimension(24, 26));
        jLabel1.setPreferredSize(new java.awt.Dimension(24, 26));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(20, 0, 20, 40);
        laserPanel.add(jLabel1, gridBagConstraints);

        waveRangeLabel.setFont(waveRangeLabel.getFont());
        org.openide.awt.Mnemonics.setLocalizedText(waveRangeLabel, org.openide.util.NbBundle.getMessage(StoreBackgroundPanel.class, "StoreBackgroundPanel.waveRangeLabel.text")); // NOI18N
        waveRangeLabel.setMaximumSize(new java.awt.Dimension(250, 26));
        waveRangeLabel.setMinimumSize(new java.awt.Dimension(230, 26));
        waveRangeLabel.setPreferredSize(new java.awt.Dimension(250, 26));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(20, 0, 20, 10);
        laserPanel.add(waveRangeLabel, gridBagConstraints);

        applyButton.setFont(applyButton.getFont());
        org.openide.awt.Mnemonics.setLocalizedText(applyButton, org.openide.util.NbBundle.getMessage(StoreBackgroundPanel.class, "StoreBackgroundPanel.applyButton.text")); // NOI18N
        applyButton.setToolTipText(org.openide.util.NbBundle.getMessage(StoreBackgroundPanel.class, "StoreBackgroundPanel.applyButton.toolTipText")); // NOI18N
        applyButton.setMaximumSize(new java.awt.Dimension(110, 28));
        applyButton.setMinimumSize(new java.awt.Dimension(110, 28));
        applyButton.setPreferredSize(new java.awt.Dimension(110, 28));
        applyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applyButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new java.awt.Insets(20, 0, 20, 0);
        laserPanel.add(applyButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 10);
        add(laserPanel, gridBagConstraints);

        refExisitingPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(StoreBackgroundPanel.class, "StoreBackgroundPanel.refExisitingPanel.border.title"))); // NOI18N
        refExisitingPanel.setFont(refExisitingPanel.getFont());
        refExisitingPanel.setMaximumSize(new java.awt.Dimension(65535, 65535));
        refExisitingPanel.setMinimumSize(new java.awt.Dimension(350, 150));
        refExisitingPanel.setPreferredSize(new java.awt.Dimension(350, 150));
        refExisitingPanel.setLayout(new java.awt.BorderLayout());

        // The vertical scrollbar always shows, so the panel width does not shift when the controls
        // added later overflow.
        jScrollPane2.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane2.setMinimumSize(new java.awt.Dimension(350, 150));
        jScrollPane2.setPreferredSize(new java.awt.Dimension(350, 150));

        featureControlPanel.setFont(featureControlPanel.getFont());
        featureControlPanel.setMinimumSize(new java.awt.Dimension(310, 100));
        featureControlPanel.setLayout(new java.awt.GridBagLayout());
        jScrollPane2.setViewportView(featureControlPanel);

        refExisitingPanel.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // Row 4 splits spare width 0.4 to 0.6 between the illumination controls and the
        // description.
        gridBagConstraints.weightx = 0.4;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 10, 0);
        add(refExisitingPanel, gridBagConstraints);

        descriptionPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(StoreBackgroundPanel.class, "StoreBackgroundPanel.descriptionPanel.border.title"))); // NOI18N
        descriptionPanel.setMaximumSize(new java.awt.Dimension(65535, 65535));
        descriptionPanel.setMinimumSize(new java.awt.Dimension(350, 150));
        descriptionPanel.setPreferredSize(new java.awt.Dimension(350, 150));
        descriptionPanel.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setMinimumSize(new java.awt.Dimension(300, 60));
        jScrollPane1.setPreferredSize(new java.awt.Dimension(0, 0));

        descriptionTextArea.setEditable(false);
        descriptionTextArea.setColumns(20);
        descriptionTextArea.setLineWrap(true);
        descriptionTextArea.setRows(4);
        descriptionTextArea.setTabSize(4);
        descriptionTextArea.setText(org.openide.util.NbBundle.getMessage(StoreBackgroundPanel.class, "StoreBackgroundPanel.descriptionTextArea.text")); // NOI18N
        descriptionTextArea.setWrapStyleWord(true);
        descriptionTextArea.setMaximumSize(new java.awt.Dimension(65535, 65535));
        descriptionTextArea.setMinimumSize(new java.awt.Dimension(300, 80));
        descriptionTextArea.setPreferredSize(new java.awt.Dimension(300, 80));
        jScrollPane1.setViewportView(descriptionTextArea);

        descriptionPanel.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.6;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 10);
        add(descriptionPanel, gridBagConstraints);

        cleanPeaksPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(StoreBackgroundPanel.class, "StoreBackgroundPanel.cleanPeaksPanel.border.title"))); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(cleanPCheckBox, org.openide.util.NbBundle.getMessage(StoreBackgroundPanel.class, "StoreBackgroundPanel.cleanPCheckBox.text")); // NOI18N
        cleanPCheckBox.setToolTipText(org.openide.util.NbBundle.getMessage(StoreBackgroundPanel.class, "StoreBackgroundPanel.cleanPCheckBox.toolTipText")); // NOI18N
        cleanPeaksPanel.add(cleanPCheckBox);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 10);
        add(cleanPeaksPanel, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    private void lightButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_lightButtonActionPerformed
        // Arms notifyChangeInput so the next data notification is taken as the background.
        if(!clean){
            clean = true;
        }
        // Free-running acquisition keeps data arriving, so a notification follows the click.
        acquisitionNode.setAcquisitionState(ActivityState.FREE_RUNNING);
        //removes bkgd spec from datainputmanager under the DA node
        DataInput di = DataInputManager.findByName("Background Spectrum"); //identifier
        if(null != di){
            DataInputManager.remove(di.getID());
            viewNode.removeTrendLine("Background Spectrum");
            di = null; //now dereferencing the object so garbage collection
        }
        preview.DarkSpectrumButtonClicked();
    }//GEN-LAST:event_lightButtonActionPerformed

    private void applyButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_applyButtonActionPerformed
        // Same logic as a spinner change; the click re-checks the value and lets the
        // StoreBackground re-check the step state.
        laser = isStateValid();
        panel.fieldUpdated();
    }//GEN-LAST:event_applyButtonActionPerformed

    private void laserSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_laserSpinnerStateChanged
        // Reached only once setRange has enabled the spinner, and that needs panel to be set, so
        // panel is not null here in normal use.
        laser = isStateValid();
        panel.fieldUpdated();
    }//GEN-LAST:event_laserSpinnerStateChanged

    /**
     * The defaults match the spinner bounds, so range checks have limits before any capture.
     */
    private double minWavelength = 100;
    private double maxWavelength = 2000;
    /**
     * viewNode is recreated in each generatePreview call; backgroundViewNode is made once in the
     * constructor.
     */
    private ViewNode viewNode, backgroundViewNode;
    private StoreBackground panel;
    private ProcessTopView preview = new ProcessTopView();
    private ProcessBottomView acquirePreview = new ProcessBottomView();
    private DeviceAcquisitionNode acquisitionNode;
    private Data backData;
    private boolean capture; //true once a background spectrum has been captured
    /**
     * True when the last isStateValid call, from apply or a spinner change, succeeded.
     */
    private boolean laser;
    private double wavelength;
    private Timer zoomLive; //for timer for zoom panel
    /**
     * Display name of the trend line currently on backgroundViewNode, removed before the next
     * capture is drawn.
     */
    private String lastCapture = "Background Spectrum";
    /**
     * Set by the light button and cleared by the first data notification it lets through.
     */
    private boolean clean;
}
