package com.ralvadex.oceanview.core.node.view.dialogs;

import com.ralvadex.oceanview.core.misc.LoadLookAndFeel;
import com.ralvadex.oceanview.core.node.view.graph.layers.LayeredGraph;
import com.ralvadex.oceanview.core.node.view.graph.layers.TrendlineLayer;
import com.ralvadex.oceanview.core.options.OptionPreferences;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.DoubleArrayProvider;
import com.ralvadex.oceanview.driverlayer.data.named.unit.WavelengthUnitDescriptor;
import com.ralvadex.ooiutils.localization.Localization;
import com.ralvadex.spam.numericalmethods.NumericalMethods;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;

import org.openide.util.Exceptions;
import org.openide.util.Lookup;

/**
 * GraphPickPanel
 */
public class GraphPickPanel extends JPanel implements PropertyChangeListener {

    /**
     *
     * @param graph
     */
    public GraphPickPanel(LayeredGraph graph) {
        this.graph = graph;
        initComponents();
        LoadLookAndFeel.adjustSpinnerFont(waveSpinner);

        Lookup.getDefault().lookup(OptionPreferences.class).addPropertyChangeListener(this);
        // Called once with a null event so calFormat and wlFormat exist before the first value is
        // formatted; propertyChange never reads its argument.
        propertyChange(null);
    }

    /**
     * Stores the new trendline information in this CursorInformationSet
     *
     * @param data
     * @param color
     */
    public void newData(Data data, java.awt.Color color) {

        // If we are updating an existing spectrum, then update the values
        if (!updateYValues(data)) {
            // This is a new spectrum
            // Check that the first quantity is a DoubleArrayProvider
            NamedQuantity nq = data.getNamedQuantity(0);
            // Data already tracked is only refreshed by updateYValues. New data is added only when
            // its x quantity is a double array.
            if (nq instanceof DoubleArrayProvider) {
                // Retrieve the Double array for this spectrum
                double[] xValues = ((DoubleArrayProvider) nq).getAsDoubleArray();

                // The display description must have the form "source:id", with id an integer
                // trendline id. "Spectrum:3" gives the label "Spectrum:" and id 3, and any text
                // after a second colon is ignored.
                String[] decorate = (data.getDisplayDescription()).split(":");

                // A description without a colon, or an x array of fewer than two points, is
                // dropped without notice.
                if (decorate.length > 1 && xValues.length > 1) {
                    // Create a new CursorInformation object
                    CursorInformation cursorInformation = null;
                    Integer id;
                    try {
                        id = Integer.parseInt(decorate[1]);
                    } catch (NumberFormatException np) {
                        Logger.getLogger(GraphPickPanel.class.getName()).warning(np.getLocalizedMessage());
                        // A non-integer id is logged and the data is not added.
                        return;
                    }
                    String editedSource = decorate[0] + ":";
                    cursorInformation = new CursorInformation(data.getDisplayDescription(), editedSource, color, id);
                    // Index of the x sample closest to the current cursor position.
                    int index = numeric.findNearestElement(xValues, xValue);
                    synchronized (cursorInformationSets) {
                        // When the nearest sample is the first or last one, the spectrum is not
                        // added and the panel is left unchanged. A later call with the same data
                        // tries again, since nothing was stored.
                        if (index != 0 && index != xValues.length - 1) {
                            // Retrieve the Double array for this spectrum
                            double value = 0.0;
                            // If the y quantity is not a double array, the row is still added with
                            // an empty value label.
                            NamedQuantity yQuant = data.getNamedQuantity(1);
                            if (yQuant instanceof DoubleArrayProvider) {
                                // Retrieve the Double array for this spectrum
                                value = ((DoubleArrayProvider) yQuant).getAsDoubleArray()[index];
                                // The first value uses the y quantity's own unit format; later
                                // refreshes in updateYValues and setXValue use calFormat.
                                String temp = yQuant.getUnitDescriptor().format(value);
                                cursorInformation.getValueLabel().setText(temp);
                            }

                            // Add the label and value to the panel
                            rightPanel.add(cursorInformation.getSourceLabel());
                            rightPanel.add(cursorInformation.getValueLabel());
                            // Add this to the CursorInformation Set
                            cursorInformationSets.add(cursorInformation);

                            // lastData becomes the spectrum whose x array drives the spinner and
                            // setXValue. The spinner is rebuilt when the cursor x differs exactly
                            // from the value at the last rebuild here, or the spectrum is another.
                            // rebuild the spinner for the new x value
                            if (OldxValue != xValue || lastData != data) {
                                updateXSpinner(data);
                                OldxValue = xValue;
                            }
                            lastData = data;
                            // Invalidate and repaint so the two new labels are laid out and shown.
                            this.invalidate();
                            this.repaint();
                        }
                    }
                }
            }
        }
    }

    /**
     * Set the xValue of the graphpicker panel and update the values of each
     * trendline
     *
     * @param xValue the x value
     */
    public void setXValue(double xValue) {
        // The panel is shown and the position stored even when no spectra are tracked; later
        // newData calls use this x.
        this.xValue = xValue;
        setVisible(true);
        synchronized (cursorInformationSets) {
            // Update the xValue spinner but only if there are spectrum
            if (!cursorInformationSets.isEmpty()) {
                // get the xquant array of the last/top data
                NamedQuantity lastDataXQuant = lastData.getNamedQuantity(0);
                // The index comes from lastData's x array and selects in xValueString, which
                // each spinner rebuild makes from the x array of the new lastData.
                if (lastDataXQuant instanceof DoubleArrayProvider) {
                    // Retrieve the values
                    double[] xValues = ((DoubleArrayProvider) lastDataXQuant).getAsDoubleArray();
                    // get the nearest wavelength (index)
                    int index = numeric.findNearestElement(xValues, xValue);
                    // Set the spinner value to the new wavelength
                    waveSpinner.getModel().setValue(xValueString[index]);
                }

                // Maps trendline id to the y value at the cursor. A trendline whose nearest sample
                // is an end point maps to 0.0.
                Map<Integer, Double> map = new HashMap<Integer, Double>();
                // iterate across every trendline
                Vector<TrendlineLayer> trendlines = graph.getTrendlineList();
                for (TrendlineLayer trendline : trendlines) {
                    // get the xquant array of the trendline
                    NamedQuantity layerXQuant = trendline.getData().getNamedQuantity(0);
                    if (layerXQuant instanceof DoubleArrayProvider) {
                        // Retrieve the values
                        double[] xValues = ((DoubleArrayProvider) layerXQuant).getAsDoubleArray();
                        // find the nearest value
                        int index = numeric.findNearestElement(xValues, xValue);
                        double value = 0.0;
                        // check for end points
                        if (index != 0 && index != xValues.length - 1) {
                            // Retrieve the Double array for this spectrum
                            NamedQuantity yQuant = trendline.getData().getNamedQuantity(1);
                            if (yQuant instanceof DoubleArrayProvider) {
                                // Retrieve the Double array for this spectrum
                                value = ((DoubleArrayProvider) yQuant).getAsDoubleArray()[index];
                                // The cursor snaps to the actual sample x rather than the
                                // requested one. With several trendlines, the last one processed
                                // decides the final position.
                                double location = xValues[index];
                                // Move the cursor to the nearest x value
                                graph.getCursorLayer().setXValue(location);
                            }
                        }
                        // save the real value
                        map.put(trendline.getId(), value);
                    }
                }
                // Each row takes the value of the trendline with its id; rows with no matching
                // trendline keep their previous text.
                for (Iterator iterator = cursorInformationSets.iterator(); iterator.hasNext();) {
                    CursorInformation cursorInfo = (CursorInformation) iterator.next();
                    for (Map.Entry<Integer, Double> entry : map.entrySet()) {
                        // getId() returns int, so the Integer key is unboxed and compared by
                        // value, not by reference.
                        if (cursorInfo.getId() == entry.getKey()) {
                            cursorInfo.getValueLabel().setText(calFormat.format(entry.getValue()));
                        }
                    }
                }
            }
            // Only invalidated here; no repaint is requested.
            this.invalidate();
        }
    }

    /**
     * Remove all trendline information so that it is no longer shown
     */
    public void removeCursorInformation() {
        // The list and the labels are cleared under the same lock so they never disagree.
        // lastData, xValueString and the spinner are left as they are.
        synchronized (cursorInformationSets) {
            cursorInformationSets.clear();
            rightPanel.removeAll();
            rightPanel.invalidate();
        }
    }

    /**
     * Update the values of the cursor information set with this data
     *
     * @param data
     *
     * @return true if the data represents a cursor information set and false
     * otherwise
     */
    private boolean updateYValues(Data data) {
        // Matches on the full display description. The first row with that name is updated and
        // true returned, even when its x quantity is not a double array.
        synchronized (cursorInformationSets) {
            // find this source and update it
            for (Iterator iterator = cursorInformationSets.iterator(); iterator.hasNext();) {
                CursorInformation cursorInfo = (CursorInformation) iterator.next();
                if (cursorInfo.getSourceName().equals(data.getDisplayDescription())) {
                    NamedQuantity xQuant = data.getNamedQuantity(0);
                    if (xQuant instanceof DoubleArrayProvider) {
                        // Retrieve the values
                        double[] xValues = ((DoubleArrayProvider) xQuant).getAsDoubleArray();
                        // get the nearest wavelength (index)
                        int index = numeric.findNearestElement(xValues, xValue);
                        // If a different element is closer, then update the spinner
                        if (lastIndex != index) {
                            // lastIndex is one field shared by all tracked spectra, so alternating
                            // between spectra can rebuild the spinner even when each one's own
                            // nearest index is unchanged.
                            updateXSpinner(data);
                        }
                        double value = 0.0;
                        // check for end points
                        if (index != 0 && index != xValues.length - 1) {
                            // Retrieve the Double array for this spectrum
                            NamedQuantity yQuant = data.getNamedQuantity(1);
                            if (yQuant instanceof DoubleArrayProvider) {
                                // Retrieve the Double array for this spectrum
                                value = ((DoubleArrayProvider) yQuant).getAsDoubleArray()[index];
                            }
                            cursorInfo.getValueLabel().setText(calFormat.format(value));
                        } else {
                            // At an end point the label is blanked, whereas setXValue shows a
                            // formatted zero there.
                            cursorInfo.getValueLabel().setText("");
                        }
                        lastIndex = index;
                    }
                    return true;
                }
            }
            // Reached only for untracked data. The spinner is rebuilt when the x unit name differs
            // from the last one seen; ud starts as a wavelength descriptor.
            UnitDescriptor units = data.getNamedQuantity(0).getUnitDescriptor();
            if (!ud.getUnitName().equals(units.getUnitName())) {
                updateXSpinner(data);
                ud = units;
            }
        }
        return false;
    }

    /**
     * Updates the spinner label with the unit of the data and rebuilds the
     * spinner model from its x values
     *
     * @param data instance of data.
     */
    private void updateXSpinner(Data data) {
        // The label reads "quantity(abbreviation):", so quantity Q in unit U gives "Q(U):". The
        // list is rebuilt only when the x quantity is a double array; otherwise the old list
        // stays.
        UnitDescriptor units = data.getNamedQuantity(0).getUnitDescriptor();

        waveLabel.setText(units.getQuantityName() + "(" + units.getUnitAbbreviation() + ")" + ":");

        NamedQuantity nq = data.getNamedQuantity(0);
        if (nq instanceof DoubleArrayProvider) {
            double[] xValues = ((DoubleArrayProvider) nq).getAsDoubleArray();
            waveSpinner.setModel(getDiscreteSpinnerModel(xValues, units));
            // setXValue indexes the new list by positions in this data's x array.
            lastData = data;
        }
    }

    /**
     * A null array yields a one-entry blank list and leaves xValueString unchanged.
     */
    private SpinnerModel getDiscreteSpinnerModel(double[] latestXValues, UnitDescriptor units) {
        if (null == latestXValues) { // to prevent NPE
            return new SpinnerListModel(new Object[]{" "});
        }
        // xValueString is replaced here so it stays in step with the spinner list that setXValue
        // indexes into.
        xValueString = getXValuesAsStrings(latestXValues, units);
        String closestWl = xValueString[numeric.findNearestElement(latestXValues, xValue)];
        SpinnerListModel model = new SpinnerListModel(xValueString);
        // The value comes from the list itself, so SpinnerListModel accepts it. If two x values
        // format to the same string, the first is selected. The model has no listeners yet, so
        // this selection does not fire waveSpinnerStateChanged.
        model.setValue(closestWl);
        return model;
    }

    /**
     * One display string per x value, in array order, formatted by the data's x unit descriptor.
     */
    private String[] getXValuesAsStrings(double[] latestWavelengths, UnitDescriptor units) {
        int numberOfValues = latestWavelengths.length;
        String[] wlStrings = new String[numberOfValues];
        for (int i = 0; i < numberOfValues; i++) {
            wlStrings[i] = units.format(latestWavelengths[i]);
        }
        return wlStrings;
    }

    /**
     * Ignores the event and rereads both formats, so any preference change rebuilds them. A
     * pattern DecimalFormat rejects throws IllegalArgumentException here.
     */
    public void propertyChange(PropertyChangeEvent pce) {
        String value = Lookup.getDefault().lookup(OptionPreferences.class).getIntensityFormat();
        if (null == value) {
            // Seven decimals in scientific notation, e.g. 1234.5 shows as 1.2345000E3.
            calFormat = new DecimalFormat("0.0000000E0");
        } else {
            calFormat = new DecimalFormat(value);
        }
        value = Lookup.getDefault().lookup(OptionPreferences.class).getAxisFormat();
        if (null == value) {
            // Two fixed decimals with no forced leading zero, e.g. 0.5 shows as ".50".
            wlFormat = new DecimalFormat("#.00");
        } else {
            wlFormat = new DecimalFormat(value);
        }
    }

    /**
     * One panel row: a source label and a value label in the same color. sourceName is the full
     * display description used to find the row again; id links it to the trendline with that id.
     */
    private class CursorInformation {

        /**
         * A class for keeping track of the information on one of the spectrum
         * of a set
         *
         * @param name Name of the spectrum
         * @param label Label to be shown on left column
         * @param color of the label and value
         * @param id id of the trendline
         */
        public CursorInformation(String name, String label, java.awt.Color color, int id) {
            sourceName = name;
            sourceLabel = new JLabel(label);
            valueLabel = new JLabel();
            this.color = color;
            sourceLabel.setForeground(color);
            valueLabel.setForeground(color);
            this.id = id;
        }

        /**
         * Get the color for this CursorInformation
         *
         * @return
         */
        public java.awt.Color getColor() {
            return color;
        }

        /**
         * Get the label with the name for this CursorInformation
         *
         * @return
         */
        public JLabel getSourceLabel() {
            return sourceLabel;
        }

        /**
         * Get the label showing the value of the spectrum at xValue for this
         * CursorInformation
         *
         * @return
         */
        public JLabel getValueLabel() {
            return valueLabel;
        }

        /**
         * Get the source name
         *
         * @return
         */
        public String getSourceName() {
            return sourceName;
        }

        public int getId() {
            return id;
        }

        // JLabel for showing the name of the spectrum
        private JLabel sourceLabel = null;
        // JLabel for showing the value of the spectrum
        private JLabel valueLabel = null;
        // Color used to show the information
        private java.awt.Color color = null;
        // Name of the source - used to identify the information
        private String sourceName = "";

        private int id;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc="Generated Code">
        leftPanel = new javax.swing.JPanel();
        closeButton = new javax.swing.JButton();
        waveSpinner = new javax.swing.JSpinner();
        waveLabel = new javax.swing.JLabel();
        rightPanel = new javax.swing.JPanel();

        setBorder(javax.swing.BorderFactory.createEtchedBorder());
        setLayout(new java.awt.BorderLayout());

        leftPanel.setLayout(new java.awt.GridBagLayout());

        closeButton.setForeground(new java.awt.Color(51, 0, 255));
        closeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralvadex/oceanview/core/resources/icons/misc/cancel_close_16px.png"))); // NOI18N
        closeButton.setText(org.openide.util.NbBundle.getMessage(GraphPickPanel.class, "GraphPickPanel.closeButton.text")); // NOI18N
        closeButton.setToolTipText(org.openide.util.NbBundle.getMessage(GraphPickPanel.class, "GraphPickPanel.closeButton.toolTipText")); // NOI18N
        closeButton.setBorderPainted(false);
        closeButton.setDoubleBuffered(true);
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 26);
        leftPanel.add(closeButton, gridBagConstraints);

        waveSpinner.setToolTipText(org.openide.util.NbBundle.getMessage(GraphPickPanel.class, "GraphPickPanel.waveSpinner.toolTipText")); // NOI18N
        waveSpinner.setPreferredSize(new java.awt.Dimension(116, 28));
        waveSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                waveSpinnerStateChanged(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 36);
        leftPanel.add(waveSpinner, gridBagConstraints);

        waveLabel.setText(org.openide.util.NbBundle.getMessage(GraphPickPanel.class, "GraphPickPanel.waveLabel.text")); // NOI18N
        waveLabel.setToolTipText(org.openide.util.NbBundle.getMessage(GraphPickPanel.class, "GraphPickPanel.waveLabel.toolTipText")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        leftPanel.add(waveLabel, gridBagConstraints);

        add(leftPanel, java.awt.BorderLayout.WEST);

        add(rightPanel, java.awt.BorderLayout.CENTER);

    }// </editor-fold>//GEN-END:initComponents

    /**
     * Make invisible
     *
     * @param evt
     */
    private void closeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_closeButtonActionPerformed
        // Hides the panel and the graph cursor and turns off picking on the peak layer; tracked
        // rows are kept.
        this.setVisible(false);
        graph.getCursorLayer().setCursorVisible(false);
        graph.getPeakLayer().pickerAvailable(false);
    }//GEN-LAST:event_closeButtonActionPerformed

    /**
     * @param evt
     */
    private void waveSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_waveSpinnerStateChanged
        // A NumberFormatException from parsing is swallowed, leaving xValue and the graph
        // unchanged.
        try {
            String inter = waveSpinner.getValue().toString();
            // Text containing a colon is read as a time of day. It is joined to today's date and
            // parsed with "MM/dd/yyyy HH:mm:ss.SSS", so "12:30:05.250" becomes today at that local
            // time and xValue holds epoch milliseconds.
            String[] time = inter.split(":");
            if (time.length > 1)  // time-based x value
            {
                DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
                Date today = Calendar.getInstance().getTime();
                String reportDate = df.format(today);
                reportDate = reportDate + " ";
                reportDate = reportDate + inter;
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss.SSS");
                Date date = null;
                try {
                    date = sdf.parse(reportDate);
                } catch (ParseException ex) {
                    Exceptions.printStackTrace(ex);
                }
                // A parse failure is printed and the handler returns with xValue unchanged.
                if (date == null) {
                    return;
                }
                xValue = date.getTime();

            } else {
                // Otherwise the text is parsed as a locale-formatted number.
                xValue = Localization.parseLocalizedDouble(waveSpinner.getValue().toString());
            }

            // Only the tracked row whose source matches lastData is refreshed here; other rows
            // keep their values until setXValue runs. Before any data there is nothing to refresh.
            if (null != lastData) {
                updateYValues(lastData);
            }
            // The cursor moves to the spinner value itself, not to a snapped sample.
            graph.getCursorLayer().setXValue(xValue);
            graph.repaint();
        } catch (NumberFormatException nfe) {
            //ignore
        }

    }//GEN-LAST:event_waveSpinnerStateChanged
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton closeButton;
    private javax.swing.JPanel leftPanel;
    private javax.swing.JPanel rightPanel;
    private javax.swing.JLabel waveLabel;
    private javax.swing.JSpinner waveSpinner;
    // End of variables declaration//GEN-END:variables
    // A list of CursorInformation - one for each spectrum
    private final List<CursorInformation> cursorInformationSets = new ArrayList<CursorInformation>();

    private final NumericalMethods numeric = new NumericalMethods();
    private final LayeredGraph graph;

    // The last data point on which an update was done for the cursor position
    private Data lastData;
    /**
     * Spinner display strings, indexed by positions found in lastData's x array.
     */
    private String[] xValueString;
    /**
     * Cursor position in the data's x units, or epoch milliseconds for time-of-day values.
     */
    private double xValue = 0;
    /**
     * The x value at which newData last rebuilt the spinner.
     */
    private double OldxValue = 0;
    /**
     * x unit of the last untracked data seen by updateYValues, compared by unit name only.
     */
    private UnitDescriptor ud = new WavelengthUnitDescriptor();
    private DecimalFormat calFormat;
    private DecimalFormat wlFormat;
    // Index of the array being looked at during the last data update
    // (used to improve speed)
    private int lastIndex = 0;
}
