/*
 * Shows a Swing panel for choosing one wavelength range out of a spectrum. A start and an end
 * spinner step through formatted wavelength strings, and a start and an end slider sit under a
 * small graph with two self-painting axis panels. The constructor reads wavelengths and sample
 * values from quantities 0 and 1 of the given Data, builds the widgets, and then points every
 * spinner and slider model at this panel's stateChanged. Each spinner or slider change is copied
 * onto the other kind of control, with two flags stopping the copy from bouncing back, and the
 * graph's start and end columns follow the sliders. Clicks on the close and full-range buttons go
 * to registered action listeners. Range changes go to registered change listeners, which can read
 * the selection through getSelectedWavelengths and getSelectedPixels.
 */
package com.ralvadex.oceanview.core.node.algorithms.dialogs;

import com.ralvadex.oceanview.core.options.ExtColor;
import com.ralvadex.oceanview.core.options.OptionPreferences;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;
import com.ralvadex.spam.numericalmethods.NumericalMethods;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SpinnerListModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * Listens to its own spinner and slider models through ChangeListener, and to option preferences
 * through PropertyChangeListener so that it can reload the color list.
 */
public class SpliceRangePanel extends javax.swing.JPanel implements ChangeListener, PropertyChangeListener
{
   
    
    /** Creates new form SpliceRangePanel */
    public SpliceRangePanel(Data data, char label, int layer)
    {
        // Registers for preference changes and then calls propertyChange directly, so the color
        // list is loaded before the color panel and setValues index it by layer; moving this call
        // lower would leave color null when it is first read.
        OptionPreferences prefs = Lookup.getDefault().lookup(OptionPreferences.class);
        prefs.addPropertyChangeListener(this);
        propertyChange(null);
        
        // label and sourceName must be assigned before initComponents, because it builds the
        // titled border from them.
        this.data = data;
        this.label = label;
        this.layer = layer;
        this.sourceName = data.getDisplayDescription();
        
        // Quantity 0 supplies the x values and quantity 1 the sample values, both cast to
        // double[], so any other element type fails here with ClassCastException. The binary
        // searches below need these wavelengths in ascending order.
        wavelengths = (double[]) data.getNamedQuantity(0).getElements();
        pixels      = (double[]) data.getNamedQuantity(1).getElements();
        
        xUnitDescriptor = data.getNamedQuantity(0).getUnitDescriptor();

        // The widgets must exist before the lines below, which overwrite the unit, description and
        // color that initComponents set.
        initComponents();
        
        unitLabel1.setText(xUnitDescriptor.getUnitAbbreviation());
        unitLabel2.setText(xUnitDescriptor.getUnitAbbreviation());
        descriptionLabel.setText(data.getDisplayDescription());
        // layer selects the entry of the color list; setValues passes the same entry to the graph
        // view, so the swatch matches the plotted line.
        resultColorPanel.setBackground(color.get(layer).getColor());
        // Runs last because it fills the spinners, sliders and graph container that initComponents
        // created.
        finishSetup();
    }

    /**
     * Ignores the event and re-reads the whole color list, so pce may be null, as in the
     * constructor. Widgets already built keep their old colors, because nothing here recolors or
     * repaints them.
     */
    public void propertyChange(PropertyChangeEvent pce) 
    {
        OptionPreferences prefs = Lookup.getDefault().lookup(OptionPreferences.class);
        color = prefs.getOpenProjectColors();
    }
    
    /**
     * Order matters: setValues reads formattedWavelengths for the x-axis labels, and the spinner
     * models are built from the same array.
     */
    private void finishSetup()
    {
        //- Format the wavelengths.
        formatWavelengths();
        
        setValues(wavelengths, pixels);
        
        // Each spinner gets its own model over the shared string array so that each can hold its
        // own current value. A new SpinnerListModel starts at its first element, so both spinners
        // first show the lowest wavelength.
        SpinnerListModel model = new SpinnerListModel(formattedWavelengths);
        model.addChangeListener(this);
        startSpinner.setModel(model);
        model = new SpinnerListModel(formattedWavelengths);
        model.addChangeListener(this);
        endSpinner.setModel(model);
    }

	/**
	 * Format the wavelengths to the given precision.
	 */
	private void formatWavelengths()
	{
	    // One string per wavelength at the same index, so search can map a spinner's string back
	    // to its wavelength by position.
	    formattedWavelengths = new String[wavelengths.length];
	    for(int i = 0; i < wavelengths.length; i++)
	        formattedWavelengths[i] = xUnitDescriptor.format(wavelengths[i]);
	}

	/**
	 * Sets the graph to reflect these values.
	 */
    public void setValues(double[] wavelengths, double[] pixels)
    {
        // Each call builds a new graph view and adds it to the container's center. The slider
        // bounds then come from the x values that view reports.
        miniGraphPanel = new SpliceGraphView(wavelengths, pixels, color.get(layer).getColor());
        xvalues = miniGraphPanel.getXvalues();
        yvalues = miniGraphPanel.getYvalues();
        graphContainerPanel.add(miniGraphPanel, BorderLayout.CENTER);
        
        // Both sliders span from the view's first x value to its last.
        startSlider.getModel().setMaximum(xvalues[xvalues.length - 1]);
        startSlider.getModel().setMinimum(xvalues[0]);
        endSlider.getModel().setMaximum(xvalues[xvalues.length - 1]);
        endSlider.getModel().setMinimum(xvalues[0]);
        
        // The start slider goes to 0 and the end slider to ARRAY_WIDTH (500). The default slider
        // model clamps each value into the range set just above.
        startSlider.getModel().setValue(0);
        endSlider.getModel().setValue(ARRAY_WIDTH);
        
        miniGraphPanel.setStartColumn(0);
        miniGraphPanel.setEndColumn(ARRAY_WIDTH);
        
        // The listeners are added only after the initial values are set, so those settings never
        // reach stateChanged; the spinner models do not exist yet at this point.
        startSlider.getModel().addChangeListener(this);
        endSlider.getModel().addChangeListener(this);
        
        ((XAxisPanel) xAxisPanel).setMin(formattedWavelengths[0]);
        ((XAxisPanel) xAxisPanel).setMax(formattedWavelengths[formattedWavelengths.length - 1]);
        
		//- Figure out the max and min, and update the information.
		double maxVal = numeric.findLargestElement(pixels);
		// The y-axis labels use exactly one fraction digit, for example 12.34 becomes "12.3" and 7
		// becomes "7.0". The default locale decides the separators.
		double minVal = numeric.findSmallestElement(pixels);
		DecimalFormat format = new DecimalFormat();
		format.setMaximumFractionDigits(1);
		format.setMinimumFractionDigits(1);
		
		((YAxisPanel) yAxisPanel).setMin(format.format(minVal));
		((YAxisPanel) yAxisPanel).setMax(format.format(maxVal));
    }

    /**
     * Fired when either of the sliders or spinners are changed. When the source
     * of the event is one updates the other.
     * @param evt
     */
    public void stateChanged(ChangeEvent evt)
    {
        // Four independent tests against four distinct models, so an event from one of them runs
        // exactly one handler.
        if(evt.getSource() == startSpinner.getModel())
            handleStartSpinnerModelEvent(evt);
        if(evt.getSource() == endSpinner.getModel())
            handleEndSpinnerModelEvent(evt);
        if(evt.getSource() == startSlider.getModel())
            handleStartSliderModelEvent(evt);
        if(evt.getSource() == endSlider.getModel())
            handleEndSliderModelEvent(evt);
        
        // After any handler the graph follows the sliders, with the end column one past the end
        // slider's value, so the end position itself is drawn.
        miniGraphPanel.setStartColumn(startSlider.getModel().getValue());
        miniGraphPanel.setEndColumn(endSlider.getModel().getValue() + 1);
    }
    
    /**
     * When the start reaches or passes the end, the end moves to the sample right after the start.
     * For wavelengths {400, 401, 402}, moving start to 401 while end is 401 gives index 1, so end
     * becomes 402. If the start is the last sample there is no later one and the end stays put.
     */
    private void handleStartSpinnerModelEvent(ChangeEvent evt)
    {
        //- First find the current wavelengths.
        double newStartValue = getStartingWavelength();
        double newEndValue = getEndingWavelength();
        
        if(newStartValue >= newEndValue)
        {
            // The start value comes from the array itself, so on an ascending array the search
            // finds it exactly and the index is not negative.
            int index = Arrays.binarySearch(wavelengths, newStartValue);
            if(index >= 0 && index < wavelengths.length - 1)
                setEndingWavelength(wavelengths[index + 1]);
        }
            
        updateSliderPositions();
    }
    
    /**
     * Mirror of the start handler: when the end reaches or falls below the start, the start moves
     * to the sample just before the end. If the end is at index 0, the start is left unchanged.
     */
    private void handleEndSpinnerModelEvent(ChangeEvent evt)
    {
        //- First find the current wavelengths.
        double newStartValue = getStartingWavelength();
        double newEndValue = getEndingWavelength();
        
        if(newEndValue <= newStartValue)
        {
            int index = Arrays.binarySearch(wavelengths, newEndValue);
            if(index > 0)
                setStartingWavelength(wavelengths[index - 1]);
        }
            
        updateSliderPositions();
    }
    
    /**
     * Equal slider positions are allowed; only a start strictly past the end pushes the end to
     * start + 1. JSlider.setValue fires the end model's event, so stateChanged and the end handler
     * run again before this method goes on to updateSpinnerValues.
     */
    private void handleStartSliderModelEvent(ChangeEvent evt)
    {
        //- First find the current values.
        int newStartValue = startSlider.getModel().getValue();
        int newEndValue = endSlider.getModel().getValue();
        
        if(newStartValue > newEndValue)
            endSlider.setValue(newStartValue + 1);
        
        updateSpinnerValues();
    }
    
    /**
     * Mirror case: an end slider below the start pulls the start slider to end − 1, and that
     * re-enters stateChanged through the start model.
     */
    private void handleEndSliderModelEvent(ChangeEvent evt)
    {
        //- First find the current values.
        int newStartValue = startSlider.getModel().getValue();
        int newEndValue = endSlider.getModel().getValue();
        
        if(newEndValue < newStartValue)
            startSlider.setValue(newEndValue - 1);
        
        updateSpinnerValues();
    }
    
    /**
     * Maps each spinner's sample index to a slider position, position = (int) (500 × index /
     * length). For example, 2048 samples at index 1024 gives 250. The flag stops
     * updateSpinnerValues from running while the slider models change, because the two mappings do
     * not round-trip: index 3 of 2048 maps to position 0, and mapping 0 back would reset the
     * spinner to index 0.
     */
    private void updateSliderPositions()
    {
        if(!updatingSpinnerPositions)
        {
            updatingSliderPositions = true;
            
            //- Update the positions of the sliders.
            int index = Arrays.binarySearch(wavelengths, getStartingWavelength());
            double currentPercentage = (double) index / (double) wavelengths.length;
            int newPosition = (int) (ARRAY_WIDTH * currentPercentage);
            int currentPosition = startSlider.getModel().getValue();
            
            // Sets the model only when the position really differs, which avoids a needless change
            // event and re-entry.
            if(newPosition != currentPosition)
            {
                startSlider.getModel().setValue(newPosition);
            }
            
            index = Arrays.binarySearch(wavelengths, getEndingWavelength());
            currentPercentage = (double) index / (double) wavelengths.length;
            newPosition = (int) (ARRAY_WIDTH * currentPercentage);
            currentPosition = endSlider.getModel().getValue();
            
            if(newPosition != currentPosition)
            {
                endSlider.getModel().setValue(newPosition);
            }
            // Outside listeners hear once per synchronization pass, after both sliders are placed
            // and while the guard flag is still set.
            fireChangeEvent(new ChangeEvent(this));
            
            updatingSliderPositions = false;
        }
    }
    
    /**
     * Reverse mapping, sample index = (int) (length × position / 500). For example, slider 125
     * with 2048 samples gives 512. Setting a spinner fires its model event, whose handler calls
     * updateSliderPositions, and that returns at once because updatingSpinnerPositions is true.
     */
    private void updateSpinnerValues()
    {
        if(!updatingSliderPositions)
        {
            updatingSpinnerPositions = true;
            
            //- Update the values of the spinners.
            double currentPercentage = (double) startSlider.getModel().getValue() / (double) ARRAY_WIDTH;
            int newIndex = (int) (((double) wavelengths.length) * currentPercentage);
            double currentWavelength = getStartingWavelength();
            int index = Arrays.binarySearch(wavelengths, currentWavelength);
            // The spinner is set only when its current sample index differs from the index derived
            // from the slider, so moving a slider within one sample's span leaves the spinner
            // alone.
            if(index != (int) ((double) wavelengths.length * currentPercentage))
            {
                setStartingWavelength(wavelengths[newIndex]);
            }

            //- Update the values of the spinners.
            currentPercentage = (double) endSlider.getModel().getValue() / (double) ARRAY_WIDTH;
            newIndex = (int) (((double) wavelengths.length) * currentPercentage);
            currentWavelength = getEndingWavelength();
            index = Arrays.binarySearch(wavelengths, currentWavelength);
            if(index != (int) ((double) wavelengths.length * currentPercentage))
            {
                setEndingWavelength(wavelengths[newIndex]);
            }
            fireChangeEvent(new ChangeEvent(this));
            
            updatingSpinnerPositions = false;
        }
    }
    
    /**
     * Picks the array index that NumericalMethods reports as nearest and shows that index's
     * formatted string. If an ArrayIndexOutOfBoundsException has the message "-1", the first entry
     * is used. If its message is "-" followed by length − 1 (for 2048 samples, "-2047"), the last
     * entry is used. Any other message leaves the spinner unchanged.
     */
    public void setStartingWavelength(double wavelength)
    {
        try {
            int	index = numeric.findNearestElement(wavelengths, wavelength);
            startSpinner.setValue(formattedWavelengths[index]);
        } catch(ArrayIndexOutOfBoundsException ex) {
            if(ex.getMessage().equals("-1"))
                startSpinner.setValue(formattedWavelengths[0]);
            else if(ex.getMessage().equals("-" + new Integer(wavelengths.length - 1).toString()))
                startSpinner.setValue(formattedWavelengths[formattedWavelengths.length - 1]);
        }
    }
    
    public void setEndingWavelength(double wavelength)
    {
        try {
			int	index = numeric.findNearestElement(wavelengths, wavelength);
            endSpinner.setValue(formattedWavelengths[index]);
        } catch(ArrayIndexOutOfBoundsException ex) {
            if(ex.getMessage().equals("-1"))
                endSpinner.setValue(formattedWavelengths[0]);
            else if(ex.getMessage().equals("-" + new Integer(wavelengths.length - 1).toString()))
                endSpinner.setValue(formattedWavelengths[formattedWavelengths.length - 1]);
        }
    }
    
    /**
     * Converts the spinner's string back to a wavelength by equal-text search. If two wavelengths
     * format to the same text, the first one always wins, so the unit descriptor's precision
     * decides which samples can be told apart.
     */
    public double getStartingWavelength()
    {
        String formattedWavelength = (String) startSpinner.getValue();
        int index = search(formattedWavelengths, formattedWavelength);
        return wavelengths[index];
    }
    
    public double getEndingWavelength()
    {
        String formattedWavelength = (String) endSpinner.getValue();
        int index = search(formattedWavelengths, formattedWavelength);
        return wavelengths[index];
    }
    
    /**
     * Rebuilds the whole titled border from the new letter and the source name, using an explicit
     * size-14 font in black rather than the default border font that initComponents used.
     */
    public void setLabel(char label)
    {
        this.label = label;
        setBorder(BorderFactory.createTitledBorder(null, 
                org.openide.util.NbBundle.getMessage(SpliceRangePanel.class, "LBL_range") + " " + this.label + " - " + sourceName, TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, new java.awt.Font("\u5b8b\u4f53", 0, 14), new java.awt.Color(0, 0, 0)));
    }
    
    /**
     * Returns the field itself, so a caller that writes into the array changes the data this panel
     * searches and selects from.
     */
    public double[] getWavelengths()
    {
        return wavelengths;
    }
    
    public void addActionListener(ActionListener l)
    {
        listeners.add(l);
    }
    
    public void addChangeListener(ChangeListener l)
    {
        changeListeners.add(l);
    }
    
    /**
     * Both buttons route their click here unchanged, so the button is the event source.
     * getCloseButton and getFullButton let a listener tell the two apart.
     */
    public void fireActionEvent(ActionEvent evt)
    {
        // Dispatch works on an array snapshot, so a listener that adds or removes listeners during
        // the call does not disturb this loop.
        ActionListener[] listenerArray = listeners.toArray(new ActionListener[0]);
        for(int i = 0; i < listenerArray.length; i++)
            listenerArray[i].actionPerformed(evt);
    }
    
    /**
     * Called once by each synchronization pass with this panel as the source. It is also public,
     * so other code can trigger a notification.
     */
    public void fireChangeEvent(ChangeEvent evt)
    {
        ChangeListener[] listenerArray = changeListeners.toArray(new ChangeListener[0]);
        for(int i = 0; i < listenerArray.length; i++)
            listenerArray[i].stateChanged(evt);
    }
    
    /**
     * The selection is half-open: the start sample is included and the end sample is excluded.
     * With a start index of 10 and an end index of 15 you get 5 values, indices 10 to 14. An end
     * at or before the start gives an empty array.
     */
    public double[] getSelectedWavelengths()
    {
        int index1 = Arrays.binarySearch(wavelengths, getStartingWavelength());
        int index2 = Arrays.binarySearch(wavelengths, getEndingWavelength());
        double[] selectedWavelengths = new double[Math.max(index2 - index1, 0)];
        
        System.arraycopy(wavelengths, index1, selectedWavelengths, 0, Math.max(index2 - index1, 0));
        return selectedWavelengths;
    }

    /**
     * Uses the same two indices as getSelectedWavelengths, so the two results line up element for
     * element.
     */
    public double[] getSelectedPixels()
    {
        int index1 = Arrays.binarySearch(wavelengths, getStartingWavelength());
        int index2 = Arrays.binarySearch(wavelengths, getEndingWavelength());
        double[] selectedPixels = new double[Math.max(index2 - index1, 0)];
        
        System.arraycopy(pixels, index1, selectedPixels, 0, Math.max(index2 - index1, 0));
        return selectedPixels;
    }
    
    public char getLabel()
    {
    	return label;
    }
    
    public JButton getCloseButton()
    {
        return  closeButton;
    }
    
    public JButton getFullButton()
    {
        return  fullRangeButton;
    }
    
    // Compares with equals() rather than ==, since the spinner values
    // are not necessarily the same String instances.
    private int search(String[] array, String key)
    {
        // Linear scan that returns the first equal entry, or -1 when the key is absent.
        for(int i = 0; i < array.length; i++)
            if( array[i].equals(key) ) return i;
        
        return -1;
    }
    
    /**
     * Nothing in this class assigns channelNumber, so this returns its initial -1.
     */
    public int getChannelNumber()
    {
        return channelNumber;
    }
    
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        graphContainerPanel = new javax.swing.JPanel();
        startSlider = new javax.swing.JSlider();
        startSpinner = new javax.swing.JSpinner();
        endSpinner = new javax.swing.JSpinner();
        endSlider = new javax.swing.JSlider();
        startSpinnerLabel = new javax.swing.JLabel();
        endSpinnerLabel = new javax.swing.JLabel();
        startSliderLabel = new javax.swing.JLabel();
        endSliderLabel = new javax.swing.JLabel();
        closeButton = new javax.swing.JButton();
        unitLabel1 = new javax.swing.JLabel();
        unitLabel2 = new javax.swing.JLabel();
        descriptionPanel = new javax.swing.JPanel();
        descriptionLabel = new javax.swing.JLabel();
        resultColorPanel = new javax.swing.JPanel();
        xAxisPanel = new XAxisPanel();
        yAxisPanel = new YAxisPanel();
        fullRangeButton = new javax.swing.JButton();

        // Builds the first border from label and sourceName, which the constructor sets before
        // calling this method. setLabel later replaces this border.
        setBorder(BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(SpliceRangePanel.class, "LBL_range")+ " " + label + " - " + sourceName));
        setToolTipText("Close this range");
        setLayout(new java.awt.GridBagLayout());

        // The 500-pixel width matches ARRAY_WIDTH and the x-axis panel width.
        graphContainerPanel.setMaximumSize(new java.awt.Dimension(500, 100));
        graphContainerPanel.setMinimumSize(new java.awt.Dimension(500, 100));
        graphContainerPanel.setOpaque(false);
        graphContainerPanel.setPreferredSize(new java.awt.Dimension(500, 100));
        graphContainerPanel.setLayout(new java.awt.BorderLayout());

        // The graph sits in column 1 across rows 0–4, with the y axis beside it in column 0 over
        // the same rows and the x axis under it in row 5, so the axes line up with the plot.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 10);
        add(graphContainerPanel, gridBagConstraints);

        // Both sliders span columns 0 and 1 in rows 6 and 7 and are a little wider (515 px) than
        // the graph.
        startSlider.setToolTipText("Use slider to select starting wavelength");
        startSlider.setMaximumSize(new java.awt.Dimension(515, 25));
        startSlider.setMinimumSize(new java.awt.Dimension(515, 25));
        startSlider.setPreferredSize(new java.awt.Dimension(515, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        add(startSlider, gridBagConstraints);

        // The spinners sit in column 2, rows 2 and 4, with their captions in rows 1 and 3 and
        // their unit labels beside them in column 3.
        startSpinner.setToolTipText("Set starting wavelength");
        startSpinner.setMinimumSize(new java.awt.Dimension(75, 18));
        startSpinner.setPreferredSize(new java.awt.Dimension(150, 18));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 3, 0, 10);
        add(startSpinner, gridBagConstraints);

        endSpinner.setToolTipText("Set ending wavelength");
        endSpinner.setMinimumSize(new java.awt.Dimension(75, 18));
        endSpinner.setPreferredSize(new java.awt.Dimension(150, 18));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 3, 0, 3);
        add(endSpinner, gridBagConstraints);

        endSlider.setToolTipText("Use slider to select ending wavelength");
        endSlider.setMaximumSize(new java.awt.Dimension(515, 25));
        endSlider.setMinimumSize(new java.awt.Dimension(515, 25));
        endSlider.setPreferredSize(new java.awt.Dimension(515, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 3, 0);
        add(endSlider, gridBagConstraints);

        // The caption texts come from the resource bundle in this class's package.
        ResourceBundle bundle = ResourceBundle.getBundle("com/ralvadex/oceanview/core/node/algorithms/dialogs/Bundle");
        startSpinnerLabel.setText(bundle.getString("LBL_spinner_start"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 3, 0, 10);
        add(startSpinnerLabel, gridBagConstraints);

        endSpinnerLabel.setText(bundle.getString("LBL_spinner_end"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(15, 3, 0, 10);
        add(endSpinnerLabel, gridBagConstraints);

        startSliderLabel.setText(bundle.getString("LBL_slider_start"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 10);
        add(startSliderLabel, gridBagConstraints);

        endSliderLabel.setText(bundle.getString("LBL_slider_end"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 3, 10);
        add(endSliderLabel, gridBagConstraints);

        // The close button sits at the top right, in column 3 of row 0; its click goes on to
        // closeButtonActionPerformed.
        closeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralvadex/oceanview/core/resources/icons/misc/cancel_close_16px.png"))); // NOI18N
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 10);
        add(closeButton, gridBagConstraints);

        // The constructor replaces both unit texts with the x quantity's unit abbreviation once
        // this method returns.
        unitLabel1.setText("nm");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 10);
        add(unitLabel1, gridBagConstraints);

        unitLabel2.setText("nm");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 10);
        add(unitLabel2, gridBagConstraints);

        descriptionPanel.setLayout(new java.awt.GridBagLayout());

        descriptionLabel.setFont(new java.awt.Font("Dialog", 0, 12));
        descriptionLabel.setText("Scope Mode");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        descriptionPanel.add(descriptionLabel, gridBagConstraints);

        // The constructor replaces this blue with the color list entry for this layer.
        resultColorPanel.setBackground(java.awt.Color.blue);
        resultColorPanel.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        resultColorPanel.setToolTipText(NbBundle.getMessage(SpliceRangePanel.class, "TXT_result_color_description"));
        resultColorPanel.setMinimumSize(new java.awt.Dimension(30, 15));
        resultColorPanel.setPreferredSize(new java.awt.Dimension(30, 15));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        descriptionPanel.add(resultColorPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
        add(descriptionPanel, gridBagConstraints);

        // A null layout is used because XAxisPanel paints its ticks and labels itself and holds no
        // child components.
        xAxisPanel.setMaximumSize(new java.awt.Dimension(500, 20));
        xAxisPanel.setMinimumSize(new java.awt.Dimension(500, 20));
        xAxisPanel.setPreferredSize(new java.awt.Dimension(500, 20));
        xAxisPanel.setLayout(null);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 10);
        add(xAxisPanel, gridBagConstraints);

        yAxisPanel.setMaximumSize(new java.awt.Dimension(55, 100));
        yAxisPanel.setMinimumSize(new java.awt.Dimension(55, 100));
        yAxisPanel.setPreferredSize(new java.awt.Dimension(55, 100));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        add(yAxisPanel, gridBagConstraints);

        // A click only reaches registered action listeners; nothing in this panel resets the
        // spinners or sliders on its own.
        fullRangeButton.setText("Full Range");
        fullRangeButton.setToolTipText("Reset wavelength range to full range for spectrometer");
        fullRangeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fullRangeButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        add(fullRangeButton, gridBagConstraints);

    }//GEN-END:initComponents

    private void closeButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_closeButtonActionPerformed
    {//GEN-HEADEREND:event_closeButtonActionPerformed
        // Passes the button's event on unchanged to every registered action listener.
        fireActionEvent(evt);
    }//GEN-LAST:event_closeButtonActionPerformed

    private void fullRangeButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_fullRangeButtonActionPerformed
    {//GEN-HEADEREND:event_fullRangeButtonActionPerformed
        fireActionEvent(evt);
    }//GEN-LAST:event_fullRangeButtonActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton closeButton;
    private javax.swing.JLabel descriptionLabel;
    private javax.swing.JPanel descriptionPanel;
    private javax.swing.JSlider endSlider;
    private javax.swing.JLabel endSliderLabel;
    private javax.swing.JSpinner endSpinner;
    private javax.swing.JLabel endSpinnerLabel;
    private javax.swing.JButton fullRangeButton;
    private javax.swing.JPanel graphContainerPanel;
    private javax.swing.JPanel resultColorPanel;
    private javax.swing.JSlider startSlider;
    private javax.swing.JLabel startSliderLabel;
    private javax.swing.JSpinner startSpinner;
    private javax.swing.JLabel startSpinnerLabel;
    private javax.swing.JLabel unitLabel1;
    private javax.swing.JLabel unitLabel2;
    private javax.swing.JPanel xAxisPanel;
    private javax.swing.JPanel yAxisPanel;
    // End of variables declaration//GEN-END:variables// </editor-fold>
    
    /** This is the width (x-axis) of the graph of the splice pixels. */
    private static final int									ARRAY_WIDTH = 500;
    
    /** Stores all the listeners. */
    private Vector<ActionListener>	listeners = new Vector<ActionListener>();
    
    /** Stores all the change listeners. */
    private Vector<ChangeListener>	changeListeners = new Vector<ChangeListener>();
    
    /**
     * Shown in the titled border, so it is copied from the data's description before
     * initComponents runs.
     */
    private String                  sourceName = "";
    
    /**
     * Formats every wavelength for the spinners and supplies the unit abbreviation shown beside
     * them.
     */
    private UnitDescriptor			xUnitDescriptor = null;
    
    /** Used to do all the calculations. Makes the code more readable. */
    private NumericalMethods		numeric = new NumericalMethods();
    
    /** This panel's label. */
    private char                       label = 'A';
    
    /**
     * Holds the spinner lists, parallel to wavelengths: entry i is the formatted form of
     * wavelengths[i].
     */
    private String[]				formattedWavelengths = null;
    /**
     * wavelengths must be in ascending order for the binary searches. pixels is read with the same
     * indices when the selection is copied.
     */
    private double[]				wavelengths = null, pixels = null;
    /**
     * Taken from the graph view; the first and last x values give both sliders their bounds.
     */
    private int[]					xvalues = null, yvalues = null;

    /** The colors for this panel. */
    private List<ExtColor>     color;

    /** The layer we are. Used to know which index from color to use. */
    private int                        layer;
    
    /** The mini version of the miniGraphPanel. */
    public SpliceGraphView miniGraphPanel = null;
    
    /** 
     * Used to determine whether setting the startSpinner should fire 
     * an event.
     */
    private boolean 				updatingSpinnerPositions = false;
    
    /** 
     * Used to determine whether setting the slider positions should fire
     * and event.
     */
    private boolean					updatingSliderPositions = false;
    
    /** The channel that this panel represents. */
    private int						channelNumber = -1;
    
    /** The data that this class represents. */
    private Data					data;
    
    /**
     * Paints a vertical axis: short ticks at the top and bottom of the right edge, a rotated
     * caption, the minimum near the bottom and the maximum near the top. Each text is rendered
     * once into an image and reused until it is cleared.
     */
    private class YAxisPanel extends JPanel
    {
        /** 
         * Creates a new instance of YAxisPanel 
         */
        public YAxisPanel() {
        }
        
        public void paintComponent(Graphics g)
        {
            // Draws on a copy of the Graphics and disposes of it at the end, so the color set here
            // never leaks into the caller's Graphics.
            Graphics2D graphics = (Graphics2D) g.create();
            graphics.setColor(Color.BLACK);
            
            //- Draw the short ticks.
            graphics.drawLine(getWidth() - 6, 0, getWidth() - 1, 0);
            graphics.drawLine(getWidth() - 6, getHeight() - 1, getWidth() - 1, getHeight() - 1);
            
            //- Draw the label.
            if(labelImage == null) generateLabelImage(graphics);
            // Images are built on demand; a failed build leaves null, so that text is skipped this
            // time and tried again on the next paint.
            if(labelImage != null)
            {
                // Places the rotated caption so that about two thirds of its width lies left of
                // the tick area, centered vertically.
                int x = getWidth() - 5 - (int) (labelImage.getWidth() * 0.66);
                int y = getHeight()/2 - labelImage.getHeight()/2;
                
                graphics.drawImage(labelImage, x, y, null);
            }
            
            //- Draw the min.
            if(minImage == null) generateMinLabel(graphics);
            if(minImage != null)
            {
                // The minimum is right-aligned 4 px from the edge and sits near the bottom, so it
                // lines up with the lower tick.
                int x = getWidth() - 4 - minImage.getWidth();
                int y = getHeight() - 5 - (int) (minImage.getHeight() * 0.66);
                
                graphics.drawImage(minImage, x, y, null);
            }
            
            //- Draw the max.
            if(maxImage == null) generateMaxLabel(graphics);
            if(maxImage != null)
            {
                int x = getWidth() - 4 - maxImage.getWidth();
                // The maximum sits 3 px below the top, beside the upper tick.
                int y = 3;
                
                graphics.drawImage(maxImage, x, y, null);
            }
            graphics.dispose();
        }
        
        /**
         *	Draw the label.
         */
        private void generateLabelImage(Graphics2D g)
        {
            try {
                
                FontRenderContext	context = g.getFontRenderContext();
                TextLayout			layout = new TextLayout("Values", axisFont, context);
                Rectangle2D			bounds = layout.getBounds();
                // The image is 1.5 times the text bounds' height, which leaves room for glyph
                // parts below the baseline.
                BufferedImage                   tempImage = new BufferedImage((int) Math.ceil(bounds.getWidth()), (int) (Math.ceil(bounds.getHeight()) * 1.5), BufferedImage.TYPE_INT_ARGB);
                Graphics2D                      imageGraphics = (Graphics2D) tempImage.getGraphics();
                
                imageGraphics.setFont(axisFont);
                imageGraphics.setColor(Color.BLACK);
                // The baseline is placed at the rounded-up bounds height, so the top of the text
                // sits at the image's top edge.
                imageGraphics.drawString("Values", 0, (int) Math.ceil(bounds.getHeight()));
                
                //- We have paintInto this image, not rotated. So now rotate this buffer.
                labelImage = new BufferedImage(tempImage.getHeight(), tempImage.getWidth(), BufferedImage.TYPE_INT_ARGB);
                
                imageGraphics = (Graphics2D) labelImage.getGraphics();
                imageGraphics.setColor(Color.BLACK);
                
                // translate followed by rotate applies the rotation first, so each point (x, y)
                // maps to (y, tempWidth − x). The start of the text lands at the bottom and reads
                // upward, and the swapped image size fits it exactly.
                AffineTransform at = new AffineTransform();
                at.translate(0, tempImage.getWidth());
                at.rotate(-Math.PI/2);
                imageGraphics.drawImage(tempImage, at, null);
            } catch(Exception e) {
                // Any failure in building the image leaves the caption null, and paintComponent
                // then skips it.
                labelImage = null;
            }
        }
        
        /** 
         * Draw the min sample value.
         */
        private void generateMinLabel(Graphics2D g)
        {
            try {
                
                FontRenderContext	context = g.getFontRenderContext();
                TextLayout			layout = new TextLayout(min, minMaxFont, context);
                Rectangle2D			bounds = layout.getBounds();
                // Two extra pixels of width keep the last glyph from being cut off at the image
                // edge.
                minImage = new BufferedImage((int) Math.ceil(bounds.getWidth() + 2), (int) (Math.ceil(bounds.getHeight()) * 1.5), BufferedImage.TYPE_INT_ARGB);
                Graphics2D			imageGraphics = (Graphics2D) minImage.getGraphics();
                
                imageGraphics.setFont(minMaxFont);
                imageGraphics.setColor(Color.BLACK);
                imageGraphics.drawString(min, 0, (int) Math.ceil(bounds.getHeight()));
            } catch(Exception e) {
                minImage = null;
            }
        }
        
        /** 
         * Draw the max sample value.
         */
        private void generateMaxLabel(Graphics2D g)
        {
            try {
                
                FontRenderContext	context = g.getFontRenderContext();
                TextLayout			layout = new TextLayout(max, minMaxFont, context);
                Rectangle2D			bounds = layout.getBounds();
                maxImage = new BufferedImage((int) Math.ceil(bounds.getWidth() + 2), (int) (Math.ceil(bounds.getHeight()) * 1.5), BufferedImage.TYPE_INT_ARGB);
                Graphics2D			imageGraphics = (Graphics2D) maxImage.getGraphics();
                
                imageGraphics.setFont(minMaxFont);
                imageGraphics.setColor(Color.BLACK);
                imageGraphics.drawString(max, 0, (int) Math.ceil(bounds.getHeight()));
            } catch(Exception e) {
                maxImage = null;
            }
        }
        
        /** 
         * Sets the minimum sample value. 
         */
        public void setMin(String min)
        {
            // Clearing the cached image makes the next paint rebuild it from the new text; nothing
            // here calls repaint, so the change shows only on the next paint.
            this.min = min;
            minImage = null;
        }
        
        /** 
         * Sets the maximum sample value. 
         */
        public void setMax(String max)
        {
            // Same as setMin, for the top label.
            this.max = max;
            maxImage = null;
        }
        
        /** The font to use for drawning the label. */
        private Font		axisFont = new Font("Default", Font.PLAIN, 11);
        
        /** The font to use for the min and max labels. */
        private Font		minMaxFont = new Font("Default", Font.PLAIN, 9);
        
        /** An image of the label. */
        private BufferedImage	labelImage = null; 
        
        /** An image of the minimum value. */
        private BufferedImage   minImage = null;
        
        /** An image of the maximum value. */
        private BufferedImage   maxImage = null;
        
        /** The minimum value. */
        private String          min = "0.00";
        /** The maximum value. */
        private String          max = "4095.00";
        
    }
    
    /**
     * Paints a horizontal axis: ticks at the left and right ends of the top edge, a caption
     * centered under the graph, the minimum at the left and the maximum right-aligned.
     */
    private class XAxisPanel extends JPanel
    {
        /** 
         * Creates a new instance of XAxisPanel 
         */
        public XAxisPanel() {
        }
        
        public void paintComponent(Graphics g)
        {
            Graphics2D graphics = (Graphics2D) g.create();
            graphics.setColor(Color.BLACK);
            
            //- Draw the short ticks.
            graphics.drawLine(0, 0, 0, 5);
            graphics.drawLine(getWidth() - 1, 0, getWidth() - 1, 5);
            
            //- Draw the label.
            if(labelImage == null) generateLabelImage(graphics);
            if(labelImage != null)
            {
                // Centers the unrotated caption horizontally, 4 px below the top edge.
                int x = getWidth()/2 - labelImage.getWidth()/2;
                int y = 4;
                
                graphics.drawImage(labelImage, x, y, null);
            }
            
            //- Draw the min.
            if(minImage == null) generateMinLabel(graphics);
            if(minImage != null)
            {
                // The minimum is drawn near the left tick, 3 px in from the edge.
                int x = 3;
                int y = 3;
                
                graphics.drawImage(minImage, x, y, null);
            }
            
            //- Draw the max.
            if(maxImage == null) generateMaxLabel(graphics);
            if(maxImage != null)
            {
                int x = getWidth() - 4 - maxImage.getWidth();
                int y = 3;
                
                graphics.drawImage(maxImage, x, y, null);
            }
            graphics.dispose();
        }
        
        /**
         *	Draw the label.
         */
        private void generateLabelImage(Graphics2D g)
        {
            try {
                
                FontRenderContext	context = g.getFontRenderContext();
                TextLayout			layout = new TextLayout("Wavelengths", axisFont, context);
                Rectangle2D			bounds = layout.getBounds();
                // Unlike the y axis, this caption stays horizontal, so it is drawn straight into
                // the cached image with no rotation step.
                labelImage = new BufferedImage((int) Math.ceil(bounds.getWidth()), (int) (Math.ceil(bounds.getHeight()) * 1.5), BufferedImage.TYPE_INT_ARGB);
                Graphics2D			imageGraphics = (Graphics2D) labelImage.getGraphics();
                
                imageGraphics.setFont(axisFont);
                imageGraphics.setColor(Color.BLACK);
                imageGraphics.drawString("Wavelengths", 0, (int) Math.ceil(bounds.getHeight()));
            } catch(Exception e) {
                labelImage = null;
            }
        }
        
        /** 
         * Draw the min sample value.
         */
        private void generateMinLabel(Graphics2D g)
        {
            try {
                
                FontRenderContext	context = g.getFontRenderContext();
                TextLayout			layout = new TextLayout(min, minMaxFont, context);
                Rectangle2D			bounds = layout.getBounds();
                // Two extra pixels of width keep the last glyph from being cut off at the image
                // edge.
                minImage = new BufferedImage((int) Math.ceil(bounds.getWidth() + 2), (int) (Math.ceil(bounds.getHeight()) * 1.5), BufferedImage.TYPE_INT_ARGB);
                Graphics2D			imageGraphics = (Graphics2D) minImage.getGraphics();
                
                imageGraphics.setFont(minMaxFont);
                imageGraphics.setColor(Color.BLACK);
                imageGraphics.drawString(min, 0, (int) Math.ceil(bounds.getHeight()));
            } catch(Exception e) {
                minImage = null;
            }
        }
        
        /** 
         * Draw the max sample value.
         */
        private void generateMaxLabel(Graphics2D g)
        {
            try {
                
                FontRenderContext	context = g.getFontRenderContext();
                TextLayout			layout = new TextLayout(max, minMaxFont, context);
                Rectangle2D			bounds = layout.getBounds();
                maxImage = new BufferedImage((int) Math.ceil(bounds.getWidth() + 2), (int) (Math.ceil(bounds.getHeight()) * 1.5), BufferedImage.TYPE_INT_ARGB);
                Graphics2D			imageGraphics = (Graphics2D) maxImage.getGraphics();
                
                imageGraphics.setFont(minMaxFont);
                imageGraphics.setColor(Color.BLACK);
                imageGraphics.drawString(max, 0, (int) Math.ceil(bounds.getHeight()));
            } catch(Exception e) {
                maxImage = null;
            }
        }
        
        /** 
         * Sets the minimum sample value. 
         */
        public void setMin(String min)
        {
            // Clearing the cached image makes the next paint rebuild it from the new text; this
            // method does not repaint by itself.
            this.min = min;
            minImage = null;
        }
        
        /** 
         * Sets the maximum sample value. 
         */
        public void setMax(String max)
        {
            // Same as setMin, for the right-hand label.
            this.max = max;
            maxImage = null;
        }
        
        /** The font to use for drawning the label. */
        private Font		axisFont = new Font("Default", Font.PLAIN, 11);
        
        /** The font to use for the min and max labels. */
        private Font		minMaxFont = new Font("Default", Font.PLAIN, 9);
        
        /** An image of the label. */
        private BufferedImage	labelImage = null; 
        
        /** An image of the minimum value. */
        private BufferedImage   minImage = null;
        
        /** An image of the maximum value. */
        private BufferedImage   maxImage = null;
        
        /** The minimum value. */
        private String          min = "185.00";
        /** The maximum value. */
        private String          max = "1024.00";
        
    }
	
}
