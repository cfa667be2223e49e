/*
 * Shows a derived intensity calibration as a table and a graph, collects how light was gathered
 * (integrating sphere, fiber diameter or collection area) and lets the user write the result to
 * files or to the device before the wizard may continue. The owning CalibrateDerived must be
 * handed in through reportWizard before any other public method, because the collection-area
 * handlers, the validation and both save paths call back into it. Each radio click, field key
 * release or field mouse press re-parses the chosen field, pushes the shared CollectionArea to the
 * wizard and updates userInputValid. The wizard is told the page is valid only when the input is
 * valid and the calibration was either exported or explicitly not saved. Device writes are queued
 * on the device's master thread, while a background thread waits for completion behind a wait
 * dialog.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy;

import com.ralvadex.oceanview.core.files.CalibrationFileBrowse;
import com.ralvadex.oceanview.core.files.CalibrationFileWriter;
import com.ralvadex.oceanview.core.files.LampIntensityFileWriter;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.misc.LoadLookAndFeel;
import com.ralvadex.oceanview.core.misc.OceanThemeManager;
import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.core.node.view.ProcessBottomView;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.threads.SpecialDeviceRequestHandler;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.CollectionArea;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.CollectionAreaMode;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.named.AbsIrradiance;
import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.files.DirectoryLists;
import com.ralvadex.oceanview.driverlayer.interfaces.Feature;
import com.ralvadex.oceanview.driverlayer.interfaces.SpecialDeviceRequestExecutor;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.IrradCalSpecialFeature;
import com.ralvadex.oceanview.driverlayer.special.IrradianceCalibrationRequest;
import com.ralvadex.ooiutils.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 * The <code>JPanel</code> used in the Calibrate Wizard when the intensity
 * calibration is derived from a stored lamp calibration,
 * used with <code>CalibrateDerived</code>.
 * This panel allows export of the calibration to an AsciiFile,
 * or to the device.
 * Export to the device requires an irradiance calibration feature on the device.
 *
 * @see CalibrateDerived
 */
public final class CalibrateDerivedPanel extends JPanel 
{

    /**
     * Gives the wizard step its title from the resource bundle instead of the component name
     * property.
     */
    @Override
    public String getName()
    {
        return NbBundle.getMessage(CalibrateDerivedPanel.class, "TTL_ShowSave_Calibration");
    }

    /**
     * Must run before setCollectionArea, the field handlers or either save button, since all of
     * them dereference panel. Stores the lamp calibration, rebuilds the table and graph, enables
     * Save to Device only when a matching device feature is found, and finally resets the choice
     * to integrating sphere, which also reports valid input to the wizard.
     */
    public void reportWizard(CalibrateDerived panel, Data data)
    {
        this.panel = panel;
        lampCalibration = data;
        renderResults();
        SpecialDeviceRequestExecutor exec = getIrradianceCalibrationFeature();
        
        // Kept so that setUserInputValid can later re-enable the device button only when the
        // feature exists.
        canSaveToDevice = (exec != null);
        saveToDeviceButton.setEnabled(canSaveToDevice);	
        
        // Runs last because it reaches setUserInputValid, which reads canSaveToDevice and calls
        // panel.setValidated; both must already be set.
        integratingSphereUpdate();
    }

     /** Creates new form CalibrateDerivedPanel */
    public CalibrateDerivedPanel() 
    {
        // Must come first, since the calls below use the generated fields.
        initComponents();

        // make custom row height if necessary
        LoadLookAndFeel.adjustTableRowHeight(calbTable);
        
        // default - "INTEGRATING_SPHERE"
        enableCollect(false);
        // Neither call reads panel, so both can run before reportWizard has supplied it.
        enableFiber(false);
    }

        
    /**
     * Fills the table and the preview graph from lampCalibration, which must already be set; named
     * quantity 0 feeds the first column and quantity 1 the second. The model is sized to X.length
     * rows, so Y must not have more elements than X, or DefaultTableModel.setValueAt fails on the
     * missing row. A repeated call replaces the earlier preview and view node instead of adding
     * another.
     */
    public void renderResults()
    {
        // Take the raw arrays and render some new stuff to our component set	
        NamedQuantity xName = lampCalibration.getNamedQuantity(0);
        NamedQuantity yName = lampCalibration.getNamedQuantity(1);
        double[] X = (double[]) xName.getElements();
        double[] Y = (double[]) yName.getElements();

        // A fresh model per call, with both columns read-only and headers taken from the bundle.
        calbTable.setModel(new DefaultTableModel(
            new String [] {
                NbBundle.getMessage(CalibrateDerivedPanel.class, "CalibrateDerivedPanel.table.column1"), 
                NbBundle.getMessage(CalibrateDerivedPanel.class, "CalibrateDerivedPanel.table.column2")},
                X.length
        ){
            boolean[] canEdit = new boolean [] {
                false, false
                };
                public boolean isCellEditable(int rowIndex, int columnIndex) {
                    return canEdit [columnIndex];
                }
            });

        // The table gets a fixed height covering every row so the scroll pane can scroll the whole
        // list: rows times the larger of the look-and-feel row height and 16. For 2048 points and
        // a row height of 20 that is 40960 pixels; UIDefaults.getInt gives 0 for a missing key,
        // which falls back to 2048 times 16, or 32768.
        int lafRowHeight = UIManager.getLookAndFeelDefaults().getInt("Table.rowHeight");
        if (lafRowHeight > 16) {
            calbTable.setPreferredSize(new java.awt.Dimension(300, X.length * lafRowHeight));
        } else {
            calbTable.setPreferredSize(new java.awt.Dimension(300, X.length * 16));
        }

        int index = 0;
        // Each double is boxed for the loop; index counts up from row 0, so values land in array
        // order.
        for (Double x : X) {
            calbTable.getModel().setValueAt( x, index++, 0);
        }
        index = 0;
        for (Double y : Y) {
            calbTable.getModel().setValueAt( y, index++, 1);
        }

        // Remap the data components to a view, in place of the one an earlier call made
        if (null != preview) {
            previewPanel.remove(preview);
            ViewManager.remove(vNode.getID());
        }
        // The new node is bound to a new ProcessBottomView through setView, so newData and
        // updateView draw into previewPanel.
        vNode = ViewManager.createViewNode("InnerViewCalibrate", DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
        preview = new ProcessBottomView();
        previewPanel.add(preview, BorderLayout.CENTER);
        vNode.setView(preview);

        // The y-axis unit label is set before the data reaches the view node, so the graph shows
        // it.
        lampCalibration.getNamedQuantity(1).getUnitDescriptor().setUnitAbbreviation("uJ/count");
        vNode.newData(lampCalibration);
        vNode.updateView();
    }

	/**
	 * Reports the flag set through setSaved; validation in checkValidated reads exported instead.
	 */
	public boolean isSaved()
	{
		return saved;
	}

	public void setSaved(boolean saved)
	{
		this.saved = saved;
	}

	/**
	 * Rebuilds collectionArea from the selected radio button and its field text. The mode is first
	 * reset to INTEGRATING_SPHERE, which is the result when that button is selected; in the other
	 * branches the parse precedes setCollectionAreaMode, so text that raises NumberFormatException
	 * leaves the mode at INTEGRATING_SPHERE.
	 */
	public void resolveInput() 
        {
            collectionArea.setCollectionAreaMode(CollectionAreaMode.INTEGRATING_SPHERE);
            try {
                if (collectionAreaButton.isSelected()) 
                {
                    double area = Localization.parseLocalizedDouble(collectionAreaField.getText());
                    collectionArea.setCollectionAreaMode(CollectionAreaMode.COLLECTION_AREA_CM2);
                    collectionArea.setAsCollectionAreaCmSquared(area);
                } 
                else if (fiberDiameterButton.isSelected()) 
                {
                    double fiberDiameter = Localization.parseLocalizedDouble(fiberDiameterField.getText());      
                    collectionArea.setCollectionAreaMode(CollectionAreaMode.FIBER_DIAMETER_MICRONS);
                    collectionArea.setAsFiberDiameterMicrons(fiberDiameter);
                }           
            } 
            catch (NumberFormatException nfe) 
            {
            }
	}

	/**
	 * Returns the field reference itself, so a caller sees later changes made by the handlers.
	 */
	public CollectionArea getCollectionArea()
	{
		return collectionArea;
	}

	/**
	 * Adopts the given object and brings radio buttons and fields in line with its mode; needs
	 * reportWizard first, because each branch ends in an update method that calls panel. For area
	 * and fiber modes both fields receive formatted text, and the update method then re-parses the
	 * shown text, so the stored value becomes the parse of that formatted text rather than the
	 * original double.
	 */
	public void setCollectionArea(CollectionArea collectionArea)
	{
		this.collectionArea = collectionArea;
		switch (collectionArea.getCollectionAreaMode()) 
                {
                    case INTEGRATING_SPHERE:
                    {
                            // integratingSphereUpdate also writes setAsIntegratingSphere(1.0) into
                            // the newly adopted object.
                            integratingSphereUpdate();
                            break;
                    }
                    case COLLECTION_AREA_CM2:
                    {
                        collectionAreaField.setText(collectionArea.getFormattedCollectionAreaCmSquared());
                        fiberDiameterField.setText(collectionArea.getFormattedFiberDiameterMicrons());
                        collectionAreaButton.setSelected(true);
                        collectionAreaUpdate();
                            break;
                    }
                    case FIBER_DIAMETER_MICRONS:
                    {
                            collectionAreaField.setText(collectionArea.getFormattedCollectionAreaCmSquared());
                            fiberDiameterField.setText(collectionArea.getFormattedFiberDiameterMicrons());
                            fiberDiameterButton.setSelected(true);
                            fiberDiameterUpdate();
                            break;
                    }
                    // Any other mode leaves the controls as they were.
                    default:
                            break;
		}
	}

    /**
     * Walks the device's features in list order and returns the first one that implements both
     * SpecialDeviceRequestExecutor and IrradCalSpecialFeature, or null when none does.
     * reportWizard uses the result to enable the button, and the button handler looks it up again
     * on each press.
     */
    private SpecialDeviceRequestExecutor getIrradianceCalibrationFeature() 
    {			
            DeviceNode dNode = panel.getDevice();
            List<Feature> features = dNode.getFeatures();
            for (Feature f : features) 
            {
                if (f instanceof SpecialDeviceRequestExecutor) {
                        if (f instanceof IrradCalSpecialFeature) {
                                return (SpecialDeviceRequestExecutor) f;
                        } 
                } 
            }
            return null;
    }

    /**
     * Writes the calibration to the device without blocking the caller. The request carries x from
     * lamp quantity 0, y from a fresh panel.performCalibration() wrapped as AbsIrradiance, and the
     * collection area only in area or fiber mode. Unlike the file save, resolveInput is not called
     * here, so this relies on the field handlers having kept collectionArea current.
     */
    private void storeIrradianceCalibrationInDevice(SpecialDeviceRequestExecutor irradCalFeature)
    {
        //get device node
        DeviceNode dNode = panel.getDevice();

        //setup request
        IrradianceCalibrationRequest request = new IrradianceCalibrationRequest();
        request.setAction(IrradianceCalibrationRequest.Action.WRITE);
        IrradianceCalibrationRequest.IrradianceCalibration irradCal = request.getCalibration();
        AbsIrradiance yAxis = new AbsIrradiance(panel.performCalibration());
        irradCal.setXAxis(lampCalibration.getNamedQuantity(0));
        irradCal.setYAxis(yAxis);
        irradCal.setCalibrationValid(true);
        // Area and fiber modes both send the value from getAsCollectionAreaCmSquared and flag it
        // valid; integrating sphere, or any other mode, flags the area invalid.
        switch (collectionArea.getCollectionAreaMode()) 
        {
            case COLLECTION_AREA_CM2:
            case FIBER_DIAMETER_MICRONS:
                irradCal.setCollectionArea(collectionArea.getAsCollectionAreaCmSquared());
                irradCal.setCollectionAreaValid(true);
                break;
            default:
                irradCal.setCollectionAreaValid(false);
                break;
        }

        //grab request handler
        final SpecialDeviceRequestHandler handler = new SpecialDeviceRequestHandler(irradCalFeature, request);
        // The handler wraps the same feature and request that are queued here; the timer thread
        // below waits on that handler.
        dNode.getMasterThread().specialRequest(handler,irradCalFeature,request);		  
        
        SaveToDeviceWaitPanel waitPanel = new  SaveToDeviceWaitPanel();
        final CalibrateDerivedPanel calibratePanel = this;
        // Non-modal and given an empty options array, so the dialog shows no buttons of its own;
        // the timer thread hides it.
        DialogDescriptor desc = new DialogDescriptor(waitPanel, "Please Wait", false, new Object[0], null, DialogDescriptor.DEFAULT_ALIGN, HelpCtx.DEFAULT_HELP, null);
        final Dialog dialog = DialogDisplayer.getDefault().createDialog(desc);
        dialog.setVisible(true);
        dialog.toFront();
        
        // Waiting happens on a separate thread so the button handler returns at once. After a 100
        // ms sleep it waits on the handler; success marks the export and shows a confirmation,
        // CommunicationException shows an error, and an interrupt is ignored. In each of these
        // cases the wait dialog is hidden only after that point, so when a message is shown it
        // stays up until the blocking message dialog is closed.
        Thread timerThread = new Thread() {
            @Override
            public void run() {
                try {
                  Thread.sleep(100);
                  handler.waitForRequestCompletion(1000, 60000, null);
                  calibratePanel.savedToDevice();
                  JOptionPane.showMessageDialog(calibratePanel, "Calibration saved to device.");
                }
                catch (CommunicationException ce) { JOptionPane.showMessageDialog(calibratePanel, "Error: unable to save calibration to device."); }
                catch (InterruptedException ie) {}
                dialog.setVisible(false);
            }
        };
        timerThread.start();
    }

    /**
     * Marks a field as the active input: the theme's "Ocean Dark Blue" entry becomes its
     * background and keyboard focus moves to it.
     */
    private void setBlueBackground(JTextField textField)
    {
        OceanThemeManager oceanTheme = OceanThemeManager.getInstance();
        Map<String,Color> oceanColors = oceanTheme.getOceanColors();
        Color darkBlue = oceanColors.get("Ocean Dark Blue");
        textField.setBackground(darkBlue);
        textField.grabFocus();
    }

    /**
     * Enabling also turns the field blue and focuses it; disabling restores white, which clears
     * any red error marking left by collectionAreaUpdate.
     */
    private void enableCollect(boolean value)
    {
        collectionAreaField.setEnabled(value);
        collectionLabel.setEnabled(value);
        if (false == value)
        {
            collectionAreaField.setBackground(Color.white);
        }
        else { setBlueBackground(collectionAreaField); }
    }
    /**
     * Same rule as enableCollect, applied to the fiber-diameter field and its label.
     */
    private void enableFiber(boolean value)
    {
        fiberDiameterField.setEnabled(value);
        fiberLabel.setEnabled(value);
        if (false == value)
        {
            fiberDiameterField.setBackground(Color.white);
        }
        else { setBlueBackground(fiberDiameterField); }
    }
    /**
     * Keeps both save buttons and userInputValid in step: the file button follows valid, while the
     * device button also needs canSaveToDevice, so valid input on a device without the feature
     * leaves it disabled. Then it re-evaluates validation.
     */
    private void setUserInputValid(boolean valid)
    {
        saveToFileButton.setEnabled(valid);
        saveToDeviceButton.setEnabled(valid && canSaveToDevice);
        userInputValid = valid;
        checkValidated();
    }
    /**
     * Tells the wizard userInputValid && (exported || notExporting). Valid input with nothing
     * saved gives false, a successful save then gives true, and later invalid field text gives
     * false again, since userInputValid changes while exported, once true, is not reset anywhere
     * here.
     */
    private void checkValidated()
    {
        if (true == exported) { calSaveStatusLabel.setText("Calibration saved."); calSaveStatusLabel.setForeground(Color.black); }
        // After a save or an explicit decline, doNotSaveButton is disabled so that choice is not
        // offered again.
        if (true == exported || true == notExporting) { doNotSaveButton.setEnabled(false); }
        panel.setValidated(userInputValid && (exported||notExporting));
    }
    
    /**
     * Public because the device-save timer thread calls it after a completed write; it marks the
     * export and re-evaluates validation.
     */
    public void savedToDevice()
    {
        exported = true;
        checkValidated();
    }
    
    /**
     * Turns values at or below zero into the same NumberFormatException the update methods catch,
     * so zero is refused as well as negatives; for example "2.5" gives 2.5, while "0" or "-1"
     * throw.
     */
    private double parseCollectionAreaField(String text)
    {
            double retval = Localization.parseLocalizedDouble(text);
            if (retval <= 0)
            {
                throw new NumberFormatException("Cannot be negative");
            }
        return retval;            
    }

    /**
     * Runs on the area radio, on a press in the area field and on each key release there. The mode
     * is set before parsing, so a failed parse still switches the mode while the stored area keeps
     * its earlier value; a good parse stores the area, pushes collectionArea to the wizard and
     * marks input valid.
     */
    private void collectionAreaUpdate()
    {
        enableCollect(true);
        enableFiber(false);
        collectionArea.setCollectionAreaMode(CollectionAreaMode.COLLECTION_AREA_CM2);
        try {
            double area = parseCollectionAreaField(collectionAreaField.getText());
            collectionArea.setAsCollectionAreaCmSquared(area);
            panel.setCollectionArea(collectionArea);
            setUserInputValid(true);
        } catch (NumberFormatException nfe) {
            setUserInputValid(false);
            // Red is applied after the blue from enableCollect, so the error colour stays until
            // the next update repaints the field.
            collectionAreaField.setBackground(Color.red);
        }
    }

    /**
     * Mirrors collectionAreaUpdate for the fiber diameter in microns: fiber field enabled, area
     * field disabled, mode set before the parse, and red marking with invalid input on failure.
     */
    private void fiberDiameterUpdate()
    {
        enableCollect(false);
        enableFiber(true);
        collectionArea.setCollectionAreaMode(CollectionAreaMode.FIBER_DIAMETER_MICRONS);
        try {
            double fiberDiameter = parseCollectionAreaField(fiberDiameterField.getText());
            collectionArea.setAsFiberDiameterMicrons(fiberDiameter);
            panel.setCollectionArea(collectionArea);
            setUserInputValid(true);
            
        } catch (NumberFormatException nfe) {
            setUserInputValid(false);
            fiberDiameterField.setBackground(Color.red);
        }
    }

    /**
     * Selects the sphere radio explicitly, since this is also reached from reportWizard and
     * setCollectionArea rather than only from a click. This choice needs no typed input, so it
     * reports valid input unconditionally.
     */
    private void integratingSphereUpdate()
    {
        integratingSphereButton.setSelected(true);
        enableCollect(false);
        enableFiber(false);
        collectionArea.setCollectionAreaMode(CollectionAreaMode.INTEGRATING_SPHERE);
        collectionArea.setAsIntegratingSphere(1.0);
        panel.setCollectionArea(collectionArea);
        setUserInputValid(true);
    }
	
	
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup = new ButtonGroup();
        jScrollPane1 = new JScrollPane();
        calbTable = new JTable();
        collectionPanel = new JPanel();
        integratingSphereButton = new JRadioButton();
        fiberDiameterButton = new JRadioButton();
        collectionAreaButton = new JRadioButton();
        fiberDiameterField = new JTextField();
        collectionAreaField = new JTextField();
        fiberLabel = new JLabel();
        collectionLabel = new JLabel();
        previewPanel = new JPanel();
        buttonPanel = new JPanel();
        saveToFileButton = new JButton();
        saveToDeviceButton = new JButton();
        calSaveStatusLabel = new JLabel();
        doNotSaveButton = new JButton();

        setMaximumSize(new Dimension(65356, 65356));
        setMinimumSize(new Dimension(100, 100));
        setPreferredSize(new Dimension(626, 326));
        setLayout(new GridBagLayout());

        jScrollPane1.setPreferredSize(new Dimension(300, 100));

        // Placeholder model with two empty rows; renderResults replaces it with a model sized to
        // the data.
        calbTable.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null},
                {null, null}
            },
            new String [] {
                "Wavelength (nm)", "Calibration (uJ/count)"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return this.canEdit [columnIndex];
            }
        });
        calbTable.setPreferredSize(new Dimension(300, 100));
        jScrollPane1.setViewportView(calbTable);
        // Bundle headers replace the literal header strings of the placeholder model.
        if (calbTable.getColumnModel().getColumnCount() > 0) {
            calbTable.getColumnModel().getColumn(0).setHeaderValue(org.openide.util.NbBundle.getMessage(CalibrateDerivedPanel.class, "CalibrateDerivedPanel.calbTable.columnModel.title0"));
            calbTable.getColumnModel().getColumn(1).setHeaderValue(org.openide.util.NbBundle.getMessage(CalibrateDerivedPanel.class, "CalibrateDerivedPanel.calbTable.columnModel.title1"));
        }

        // Outer grid: table at (0,0), collectionPanel at (0,1), previewPanel at (1,0) and
        // buttonPanel at (1,1); weighty 0.8 against 0.2 gives most extra height to the top row.
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 0.8;
        gridBagConstraints.insets = new Insets(6, 6, 0, 0);
        add(jScrollPane1, gridBagConstraints);

        collectionPanel.setBorder(BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(CalibrateDerivedPanel.class, "CalibrateDerivedPanel.collectionPanel.border.title")));
        collectionPanel.setLayout(new GridBagLayout());

        // All three radios share buttonGroup, so selecting one clears the others; integrating
        // sphere starts selected, matching the constructor's disabled fields.
        buttonGroup.add(integratingSphereButton);
        integratingSphereButton.setSelected(true);
        integratingSphereButton.setText(org.openide.util.NbBundle.getMessage(CalibrateDerivedPanel.class, "CalibrateDerivedPanel.integratingSphereButton.text")); // NOI18N
        integratingSphereButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                integratingSphereButtonActionPerformed(evt);
            }
        });

        // Inside collectionPanel, radios sit in column 0, fields in column 1 and unit labels in
        // column 2; the sphere radio spans two columns as it has no field.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 6, 0, 0);
        collectionPanel.add(integratingSphereButton, gridBagConstraints);

        buttonGroup.add(fiberDiameterButton);
        fiberDiameterButton.setText(org.openide.util.NbBundle.getMessage(CalibrateDerivedPanel.class, "CalibrateDerivedPanel.fiberDiameterButton.text")); // NOI18N
        fiberDiameterButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fiberDiameterButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 6, 0, 0);
        collectionPanel.add(fiberDiameterButton, gridBagConstraints);

        buttonGroup.add(collectionAreaButton);
        collectionAreaButton.setText(org.openide.util.NbBundle.getMessage(CalibrateDerivedPanel.class, "CalibrateDerivedPanel.collectionAreaButton.text")); // NOI18N
        collectionAreaButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                collectionAreaButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 6, 0, 0);
        collectionPanel.add(collectionAreaButton, gridBagConstraints);

        fiberDiameterField.setText(org.openide.util.NbBundle.getMessage(CalibrateDerivedPanel.class, "CalibrateDerivedPanel.fiberDiameterField.text")); // NOI18N
        fiberDiameterField.setMinimumSize(new Dimension(110, 26));
        fiberDiameterField.setPreferredSize(new Dimension(110, 26));
        // A press in the field selects the fiber choice, and every key release re-checks the text
        // as typed.
        fiberDiameterField.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                fiberDiameterFieldMousePressed(evt);
            }
        });
        fiberDiameterField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                fiberDiameterFieldKeyReleased(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 6, 0, 0);
        collectionPanel.add(fiberDiameterField, gridBagConstraints);

        collectionAreaField.setColumns(6);
        collectionAreaField.setText(org.openide.util.NbBundle.getMessage(CalibrateDerivedPanel.class, "CalibrateDerivedPanel.collectionAreaField.text")); // NOI18N
        collectionAreaField.setMinimumSize(new Dimension(110, 26));
        collectionAreaField.setPreferredSize(new Dimension(110, 26));
        // Same wiring as the fiber field, routed to the collection-area handlers.
        collectionAreaField.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                collectionAreaFieldMousePressed(evt);
            }
        });
        collectionAreaField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                collectionAreaFieldKeyReleased(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(12, 6, 12, 0);
        collectionPanel.add(collectionAreaField, gridBagConstraints);

        fiberLabel.setText(org.openide.util.NbBundle.getMessage(CalibrateDerivedPanel.class, "CalibrateDerivedPanel.fiberLabel.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 6, 0, 0);
        collectionPanel.add(fiberLabel, gridBagConstraints);

        collectionLabel.setText(org.openide.util.NbBundle.getMessage(CalibrateDerivedPanel.class, "CalibrateDerivedPanel.collectionLabel.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 6, 0, 0);
        collectionPanel.add(collectionLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 0.2;
        gridBagConstraints.insets = new Insets(6, 6, 0, 0);
        add(collectionPanel, gridBagConstraints);

        previewPanel.setBorder(BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(CalibrateDerivedPanel.class, "CalibrateDerivedPanel.previewPanel.border.title"))); // NOI18N
        previewPanel.setLayout(new BorderLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 0.8;
        gridBagConstraints.insets = new Insets(6, 6, 0, 6);
        add(previewPanel, gridBagConstraints);

        buttonPanel.setLayout(new GridBagLayout());

        saveToFileButton.setFont(saveToFileButton.getFont());
        saveToFileButton.setText(org.openide.util.NbBundle.getMessage(CalibrateDerivedPanel.class, "CalibrateDerivedPanel.saveToFileButton.text")); // NOI18N
        saveToFileButton.setToolTipText(org.openide.util.NbBundle.getMessage(CalibrateDerivedPanel.class, "CalibrateDerivedPanel.saveToFileButton.toolTipText")); // NOI18N
        saveToFileButton.setMaximumSize(new Dimension(120, 30));
        saveToFileButton.setMinimumSize(new Dimension(120, 30));
        saveToFileButton.setPreferredSize(new Dimension(120, 30));
        saveToFileButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveToFileButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 0.2;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(saveToFileButton, gridBagConstraints);

        saveToDeviceButton.setFont(saveToDeviceButton.getFont());
        saveToDeviceButton.setText(org.openide.util.NbBundle.getMessage(CalibrateDerivedPanel.class, "CalibrateDerivedPanel.saveToDeviceButton.text")); // NOI18N
        // Starts disabled; only reportWizard and setUserInputValid turn it on.
        saveToDeviceButton.setEnabled(false);
        saveToDeviceButton.setMaximumSize(new Dimension(120, 30));
        saveToDeviceButton.setMinimumSize(new Dimension(120, 30));
        saveToDeviceButton.setPreferredSize(new Dimension(120, 30));
        saveToDeviceButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveToDeviceButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        buttonPanel.add(saveToDeviceButton, gridBagConstraints);

        // Starts in a non-black colour; checkValidated switches it to black with the saved text
        // after an export.
        calSaveStatusLabel.setForeground(new Color(221, 89, 40));
        calSaveStatusLabel.setText(org.openide.util.NbBundle.getMessage(CalibrateDerivedPanel.class, "CalibrateDerivedPanel.calSaveStatusLabel.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(calSaveStatusLabel, gridBagConstraints);

        doNotSaveButton.setFont(doNotSaveButton.getFont());
        doNotSaveButton.setText(org.openide.util.NbBundle.getMessage(CalibrateDerivedPanel.class, "CalibrateDerivedPanel.doNotSaveButton.text")); // NOI18N
        doNotSaveButton.setMaximumSize(new Dimension(120, 30));
        doNotSaveButton.setMinimumSize(new Dimension(120, 30));
        doNotSaveButton.setPreferredSize(new Dimension(120, 30));
        doNotSaveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                doNotSaveButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        buttonPanel.add(doNotSaveButton, gridBagConstraints);

        // buttonPanel takes the outer grid cell (1,1) with default fill and weights.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        add(buttonPanel, gridBagConstraints);
    }//GEN-END:initComponents

    /**
     * Resolves the input, pushes the collection area to the wizard and computes the calibration
     * before the chooser opens, so even a cancelled dialog has already updated the wizard's
     * collection area. The chooser starts in the remembered calibration directory.
     */
    private void saveToFileButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_saveToFileButtonActionPerformed
        {//GEN-HEADEREND:event_saveToFileButtonActionPerformed
        resolveInput();
        // refresh the intensityCalibration for saving
        panel.setCollectionArea(getCollectionArea());
        double[] cal = panel.performCalibration();
            
        CalibrationFileBrowse browse = new CalibrationFileBrowse();
        browse.getFileChooser().setCurrentDirectory(DirectoryLists.getInstance().getCal());

        int retVal = browse.getFileChooser().showSaveDialog(this);
        
        String fname = null;
        if (retVal == JFileChooser.APPROVE_OPTION) 
        {
            File file = browse.getFileChooser().getSelectedFile();
            fname = file.getPath();
    
            // append the filter's extension when the file name has none
            String[] extArray = file.getName().split("\\.");
            // The name is split on dots: "lamp" gives one part and gets the filter extension
            // appended, "lamp.cal" gives two and is kept, and "lamp." also gives one part, since
            // split drops the trailing empty string.
            if (null == extArray || extArray.length < 2)
            {
                CalibrationFileBrowse.AsciiCustomFilter ff = browse.getCustomFilter();
                fname += ff.getFilterExtenstion();
                browse.getFileChooser().setSelectedFile(new File(fname));
            }

            // use CalibrationFileWriter to save the data
            try 
            {
                // The calibration writer gets the computed values, the x values of the lamp
                // calibration, the device display name, a description and the collection area.
                CalibrationFileWriter writer = new CalibrationFileWriter(panel.getAcquire());
                writer.openFile(browse.getFileChooser().getSelectedFile());
                writer.writeCalibration(cal,
                        (double[]) lampCalibration.getNamedQuantity(0).getElements(),
                        panel.getDevice().getDisplayName(),
                        "Sample Calibration",
                        collectionArea);
                writer.close();
                //On OK, also save the lamp Energy profile file
                LampIntensityFileWriter lampIntWriter = new LampIntensityFileWriter(panel.getAcquire());
                lampIntWriter.openFile(browse.getFileChooser().getSelectedFile());
                lampIntWriter.writeCalibration(
                    (double[]) lampCalibration.getNamedQuantity(0).getElements(),
                    (double[]) lampCalibration.getNamedQuantity(1).getElements(),
                    panel.getDevice().getDisplayName(),
                    "Lamp Intensity Preview",
                    collectionArea);                
                lampIntWriter.close();

                // Reached only when both writers finish without an exception; on
                // FileNotFoundException or IOException the trace is printed and exported keeps its
                // old value, so this attempt does not validate the page.
                exported = true;
                checkValidated();
		// Stores the path of the File as chosen, from before any extension was appended.
		DirectoryLists.getInstance().setCal(file.getPath());
            } 
            catch (FileNotFoundException fnfe) 
            {
                fnfe.printStackTrace();
            } 
            catch (IOException ioe) 
            {
                ioe.printStackTrace();
            }
        }
    }//GEN-LAST:event_saveToFileButtonActionPerformed

    private void integratingSphereButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_integratingSphereButtonActionPerformed
        {//GEN-HEADEREND:event_integratingSphereButtonActionPerformed
        // Same path reportWizard uses, so a click re-selects the sphere and revalidates.
        integratingSphereUpdate();
    }//GEN-LAST:event_integratingSphereButtonActionPerformed

    private void fiberDiameterButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_fiberDiameterButtonActionPerformed
        {//GEN-HEADEREND:event_fiberDiameterButtonActionPerformed
        fiberDiameterUpdate();
    }//GEN-LAST:event_fiberDiameterButtonActionPerformed

    private void collectionAreaButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_collectionAreaButtonActionPerformed
        {//GEN-HEADEREND:event_collectionAreaButtonActionPerformed
        collectionAreaUpdate();
    }//GEN-LAST:event_collectionAreaButtonActionPerformed

    private void fiberDiameterFieldMousePressed(MouseEvent evt)//GEN-FIRST:event_fiberDiameterFieldMousePressed
        {//GEN-HEADEREND:event_fiberDiameterFieldMousePressed
        // The radio is selected first so the choice and the field being edited agree before the
        // update runs.
        fiberDiameterButton.setSelected(true);
        fiberDiameterUpdate();
    }//GEN-LAST:event_fiberDiameterFieldMousePressed

    private void collectionAreaFieldMousePressed(MouseEvent evt)//GEN-FIRST:event_collectionAreaFieldMousePressed
        {//GEN-HEADEREND:event_collectionAreaFieldMousePressed
        // Same ordering as the fiber field: radio first, then re-parse.
        collectionAreaButton.setSelected(true);
        collectionAreaUpdate();
    }//GEN-LAST:event_collectionAreaFieldMousePressed

    private void saveToDeviceButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_saveToDeviceButtonActionPerformed
    {//GEN-HEADEREND:event_saveToDeviceButtonActionPerformed
        // Looks the feature up again on every press; when none is found nothing happens.
        SpecialDeviceRequestExecutor executor = getIrradianceCalibrationFeature();
        if (null != executor) {
            storeIrradianceCalibrationInDevice(executor);
        }
    }//GEN-LAST:event_saveToDeviceButtonActionPerformed

    private void fiberDiameterFieldKeyReleased(KeyEvent evt)//GEN-FIRST:event_fiberDiameterFieldKeyReleased
    {//GEN-HEADEREND:event_fiberDiameterFieldKeyReleased
        // Each key release re-parses, so a partly typed value is judged as it stands until typing
        // is done.
        fiberDiameterUpdate();
    }//GEN-LAST:event_fiberDiameterFieldKeyReleased

    private void collectionAreaFieldKeyReleased(KeyEvent evt)//GEN-FIRST:event_collectionAreaFieldKeyReleased
    {//GEN-HEADEREND:event_collectionAreaFieldKeyReleased
        // Same per-keystroke re-parse for the collection-area field.
        collectionAreaUpdate();
    }//GEN-LAST:event_collectionAreaFieldKeyReleased

    private void doNotSaveButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_doNotSaveButtonActionPerformed
    {//GEN-HEADEREND:event_doNotSaveButtonActionPerformed
            // notExporting is not cleared anywhere here, so declining once lets the page validate
            // whenever input is valid.
            notExporting = true;
            checkValidated();
    }//GEN-LAST:event_doNotSaveButtonActionPerformed

    /**
     * Set by reportWizard: quantity 0 feeds the table, the file writers and the device request as
     * x values, quantity 1 the table, graph and lamp file as y values.
     */
    private Data lampCalibration;
    /**
     * Can be replaced by setCollectionArea; the same reference is passed to
     * panel.setCollectionArea and to both file writers.
     */
    private CollectionArea collectionArea = new CollectionArea();
    /**
     * Set once per reportWizard call from the feature lookup and read by setUserInputValid.
     */
    private boolean canSaveToDevice = false;
    private boolean saved;
    /**
     * Set by a completed file save or device save and read by checkValidated.
     */
    private boolean exported = false;
    /**
     * Set by doNotSaveButton and read by checkValidated.
     */
    private boolean notExporting = false;
    /**
     * Last value passed to setUserInputValid.
     */
    private boolean userInputValid = false;
    /**
     * Null until the first renderResults, which tests it to decide whether the old view must be
     * removed.
     */
    private ProcessBottomView preview;
    private ViewNode vNode;
    /**
     * Owning wizard step, set by reportWizard and needed by every handler that reports or saves.
     */
    private CalibrateDerived panel;
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup buttonGroup;
    private JPanel buttonPanel;
    private JLabel calSaveStatusLabel;
    private JTable calbTable;
    private JRadioButton collectionAreaButton;
    private JTextField collectionAreaField;
    private JLabel collectionLabel;
    private JPanel collectionPanel;
    private JButton doNotSaveButton;
    private JRadioButton fiberDiameterButton;
    private JTextField fiberDiameterField;
    private JLabel fiberLabel;
    private JRadioButton integratingSphereButton;
    private JScrollPane jScrollPane1;
    private JPanel previewPanel;
    private JButton saveToDeviceButton;
    private JButton saveToFileButton;
    // End of variables declaration//GEN-END:variables
}
