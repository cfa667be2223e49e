/*
 * Shows, next to a LayeredGraph, the y value of every loaded data source at the cursor's x
 * position, and lets the user step that position through a spinner. newData registers each source
 * under its display description as a CursorInformation holding its x axis, y values and labels.
 * The selected source's x values become the strings of one shared SpinnerListModel. A spinner
 * change parses the text back into xValue, moves the graph's cursor layer and refreshes the value
 * labels through updateYValues. Formatted x strings are cached in WaveLengthMapThread; axes over
 * 50000 points are formatted on its worker, which installs the list on the event thread. Any
 * preference change rebuilds both number formats, empties the cache and drops all sources.
 */
package com.ralvadex.oceanview.core.node.view.dialogs;

import com.google.common.eventbus.Subscribe;
import com.ralvadex.oceanview.core.dialogs.PostMessageBuilder;
import com.ralvadex.oceanview.core.misc.LoadLookAndFeel;
import com.ralvadex.oceanview.core.misc.OceanThemeManager;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.view.graph.layers.LayeredGraph;
import com.ralvadex.oceanview.core.options.OptionPreferences;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.TimestampArray;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.DoubleArrayProvider;
import com.ralvadex.oceanview.driverlayer.data.named.unit.WavelengthUnitDescriptor;
import com.ralvadex.ooiutils.localization.Localization;
import com.ralvadex.spam.numericalmethods.NumericalMethods;

import java.awt.Color;
import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;

import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.WeakListeners;

/**
 * represents graph pick panel
 *
 */
public class PickPanel extends javax.swing.JPanel implements PropertyChangeListener
{
    /**
     * Caches formatted x strings keyed by value and, for large axes, formats them on its own
     * thread. runThread starts the worker once, setWaveLength hands it work, and killThread stops
     * it when this panel's view closes.
     */
    private class WaveLengthMapThread implements Runnable
    {
        /**
         * Written by both the event thread and the worker; propertyChange clears it when the axis
         * format changes.
         */
        private final ConcurrentHashMap<Double, String> map = new ConcurrentHashMap<>();
        /**
         * Pending request for the worker, guarded by this object's monitor; null or empty means
         * run waits.
         */
        private double[] wavelength = null;
        private UnitDescriptor units = null;
        /**
         * Checked by run at the top of each pass and after its wait is interrupted.
         */
        private boolean exitLoop = false;
        private Thread thread = null;
        /**
         * View id read in runThread and compared against the PMF_VIEW_ID field of close messages.
         */
        private int viewNodeId = -1;

        synchronized String getFormattedValue(Double newWavelength, UnitDescriptor units)
        {
            // Trend sources go through the unit's own formatter and others through wlFormat. A
            // value formatted once keeps its cached string until removeStaleWavelength drops it
            // or a preference change clears the cache. Both threads take this lock, so the shared
            // formatters are used by one thread at a time.
            return map.computeIfAbsent(newWavelength, A -> selected.isTrend() ? units.format(A) : wlFormat.format(A));
        }

        /**
         * Drops cached entries whose key is positive and below the first positive element of the
         * new array. Example: array {0, 400, 401} with cache keys {-1, 200, 300, 400} gives a
         * threshold of 400; -1 stays because it is not positive, 200 and 300 are removed, and the
         * loop stops at 400. A null array changes nothing, and an array with no positive element
         * leaves the threshold at 0, so nothing is removed.
         */
        void removeStaleWavelength(double[] newWavelengths)
        {
            if(newWavelengths != null)
            {
                // Sorting a copy of the keys lets the loop stop at the first key at or above the
                // threshold, and lets entries be removed from map while iterating.
                Set<Double> sortedKey = new TreeSet<>(map.keySet());
                Iterator<Double> i = sortedKey.iterator();
                double smallestNonZero = 0d;
                // The first positive element in array order is used, which is the smallest one
                // only for ascending axes.
                for(double d : newWavelengths)
                {
                    if(d > 0) {
                        smallestNonZero = d;
                        break;
                    }
                }
                while(i.hasNext())
                {
                    Double key = i.next();
                    if(key < smallestNonZero)
                    {
                        if(key > 0)
                        {
                            map.remove(key);
                        }
                    }
                    else
                    {
                        // Keys are ascending, so every key after this one is at or above the
                        // threshold as well.
                        break;
                    }
                }
            }
        }

        /**
         * Registers on the event bus before starting, so killThread can receive the close message
         * for this view. The thread field is never reset, so once a worker has been started, later
         * calls start nothing.
         */
        void runThread(PickPanel pickPanel)
        {
            if(thread == null)
            {
                // Read from the graph when the worker starts, so this is the view the worker stops
                // for.
                viewNodeId = graph.getDataView().getView().getID();
                GraphOrganization.getInstance().getEventBus().register(this);
                thread = new Thread(this, "WaveLengthMapThread-" + viewNodeId);
                thread.start();
            }
        }

        /**
         * Stores a request, replacing one the worker has not finished yet, so the newest request
         * is always processed. The store and notify must run while holding this object's
         * monitor, which the wait in run also uses.
         */
        void setWaveLength(double[] newWavelength, UnitDescriptor units)
        {
            /*
             * The newest request replaces one that hasn't been processed yet.
             */
            synchronized(this)
            {
                wavelength = newWavelength;
                this.units = units;
                this.notify();
            }
        }

        @Subscribe
        public void killThread(PostMessageBuilder.PostMessage<String,Object> msg)
        {
            // Reacts only to a ViewClose message whose view id matches this panel's view; other
            // messages are ignored.
            if(msg.isEqualCommand("Action.ViewClose") && viewNodeId == (Integer)msg.getField("PMF_VIEW_ID"))
            {
                exitLoop = true;
                // The interrupt ends a wait in run, and the catch there returns because exitLoop
                // is already set.
                thread.interrupt();
                // Unregistering stops further close messages from reaching this object.
                GraphOrganization.getInstance().getEventBus().unregister(this);
            }
        }

        @Override
        public void run()
        {
            // Each pass waits for a request, snapshots it, formats it, installs the list on the
            // event thread, prunes the cache, then clears the request if it was not replaced.
            while(!exitLoop)
            {
                double[] temp;
                UnitDescriptor tempUnits;
                synchronized(this)
                {
                    /*
                     * Wait for a request to come.
                     */
                    if(wavelength == null || wavelength.length == 0)
                    {
                        try
                        {
                            // Woken by notify in setWaveLength, or by the interrupt from
                            // killThread.
                            this.wait();
                        }
                        catch(InterruptedException e)
                        {
                            //Look to see if the thread has a request to die
                            if(exitLoop)
                            {
                                return;
                            }
                        }
                    }
                    // Array and units are copied together under the lock, so a concurrent
                    // setWaveLength cannot pair one request's array with another's units.
                    temp = wavelength;
                    tempUnits = units;
                }
                // Formatting runs outside the block, so setWaveLength is not held up for the whole
                // array; getFormattedValue takes the lock for each value on its own.
                List<String> formattedValues = new ArrayList<>();
                for(double d : temp)
                {
                    formattedValues.add(getFormattedValue(d, tempUnits));
                }
                try
                {
                    // xValueString and the spinner are changed only on the event thread. Waiting
                    // here means the new list is in place before the cache is pruned and the
                    // request is cleared.
                    EventQueue.invokeAndWait(() ->
                    {
                        xValueString.clear();
                        xValueString.addAll(formattedValues);
                        // Re-selects the string nearest the cursor, using the same array the
                        // strings came from.
                        setSpinnerList(temp);
                    });
                }
                catch(InterruptedException | InvocationTargetException e)
                {
                    //Ignore
                }
                // Pruning runs after the new list is installed, using this request's array.
                removeStaleWavelength(temp);
                // Clearing the field, unless a newer request replaced it, makes run wait again.
                synchronized(this)
                {
                    // Reference comparison: if setWaveLength stored a newer array during this
                    // pass, it is kept and processed on the next pass.
                    if(wavelength == temp)
                    {
                        wavelength = null;
                    }
                }
            }
        }
    }

    /**
     * Per-source state: combo text, color, data id, the x axis and its values as doubles, the y
     * values and the axis spacing used by updateYValues.
     */
    private class CursorInformation
    {
        /**
         * The font size is chosen from map.size() before this entry is added, since newData puts
         * the entry after constructing it. Example: with 5 sources already present the label is
         * normal size; with 6 it is small, because labelDivider is 5.
         */
        public CursorInformation(String label, Color color, int id)
        {
            sourceText = label;
            if(map.size() > labelDivider)
            {
                sourceLabel = new javax.swing.JLabel("<html><font size=\"-2\"><b>" + label + "</b></font></html>");
            }
            else
            {
                sourceLabel = new javax.swing.JLabel("<html><b>" + label + "</b></html>");
            }
            valueLabel = new javax.swing.JLabel();
            this.color = color;
            sourceLabel.setForeground(color);
            // The value label takes the theme's "Ocean White" color, with black passed as the
            // default.
            valueLabel.setForeground(OceanThemeManager.getInstance().getOceanColor("Ocean White", Color.black));
            this.id = id;
        }

        public Color getColor()
        {
            return color;
        }

        public javax.swing.JLabel getSourceLabel()
        {
            return sourceLabel;
        }

        public String getSourceText()
        {
            return sourceText;
        }

        public javax.swing.JLabel getValueLabel()
        {
            return valueLabel;
        }

        public int getId()
        {
            return id;
        }

        public NamedQuantity getAxis()
        {
            return axis;
        }

        public double[] getAxisValues()
        {
            return xValues;
        }

        /**
         * Keeps the axis and a double copy of its x values. A DoubleArrayProvider is checked
         * first, then a TimestampArray, whose approximate timestamps are used; any other type
         * leaves the previous xValues. delta is the gap between the first two points, e.g. 400.0
         * and 400.5 give 0.5; with fewer than two points the previous delta, initially 0, stays.
         */
        public void setAxis(NamedQuantity axis)
        {
            this.axis = axis;
            if(axis instanceof DoubleArrayProvider)
            {
                xValues = ((DoubleArrayProvider)axis).getAsDoubleArray();
            }
            else if(axis instanceof TimestampArray)
            {
                xValues = ((TimestampArray)axis).getApproximateTimestamps();
            }
            if(null != xValues && xValues.length > 1)
            {
                delta = xValues[1] - xValues[0];
            }
        }

        public NamedQuantity getValues()
        {
            return values;
        }

        public void setValues(NamedQuantity values)
        {
            this.values = values;
        }

        public boolean isTrend()
        {
            return trend;
        }

        public void setTrend(boolean trend)
        {
            this.trend = trend;
        }

        /**
         * Extends the accepted x range in updateYValues by one step past the last point.
         */
        private double delta = 0.0;
        private javax.swing.JLabel sourceLabel = null;
        private javax.swing.JLabel valueLabel = null;
        private Color color = null;
        private double[] xValues = null;
        private final int id;
        private final String sourceText;
        private NamedQuantity axis;
        private NamedQuantity values;
        private boolean trend;
    }

    /**
     * Creates new form PickPanel
     *
     * @param graph
     */
    public PickPanel(LayeredGraph graph)
    {
        // The graph is stored before initComponents, since later handlers read its cursor and peak
        // layers.
        this.graph = graph;
        initComponents();
        // Adjusts the spinner's font to the look and feel.
        LoadLookAndFeel.adjustSpinnerFont(waveSpinner);
        jLabel1.setVisible(false);
        jLabel2.setVisible(false);
        timeTitleLabel.setVisible(false);
        elapseTimeLabel.setVisible(false);
        // Removes the form's placeholder items so the combo box starts empty and matches the empty
        // map.
        sourceComboBox.removeAllItems();
        OptionPreferences op = Lookup.getDefault().lookup(OptionPreferences.class);
        // A weak listener lets the preferences object hold its listener without holding this
        // panel.
        op.addPropertyChangeListener(WeakListeners.propertyChange(this, op));
        // Builds calFormat and wlFormat before any value is formatted; it also runs
        // removeCursorInformation, which has no effect while the map is empty.
        propertyChange(null);
    }

    /**
     * Called to tell the pick panel that there is new data available.
     * @param data
     * @param color
     */
    public void newData(Data data, Color color)
    {
        // The full description is the map key; data with a null description is ignored.
        String sourceName = data.getDisplayDescription();
        if(null != sourceName)
        {
            // If the combo box is out of sync with the map, rebuild it
            if(map.size() != sourceComboBox.getItemCount())
            {
                sourceComboBox.removeAllItems();
                //iterate through map and add to combo-box
                for(Map.Entry<String,CursorInformation> entry : map.entrySet())
                {
                    sourceComboBox.addItem(entry.getValue().getSourceText());
                }
            }
            if(map.isEmpty())
            {
                sourceComboBox.removeAllItems();
            }
            if(!map.containsKey(sourceName))
            {
                // Quantity 0 is used as the x axis and quantity 1 as the y values throughout this
                // class.
                NamedQuantity xValues = data.getNamedQuantity(0);
                UnitDescriptor units = xValues.getUnitDescriptor();
                // An axis whose unit name is "time", in any case, makes the source a trend, which
                // switches the spinner to time-of-day strings.
                boolean trend = units.getUnitName().equalsIgnoreCase("time");
                if(trend)
                {
                    waveLabel.setText(NbBundle.getMessage(PickPanel.class, "PickPanel.waveLabel.text_2"));
                }
                else
                {
                    waveLabel.setText(units.getUnitName() + " (" + units.getUnitAbbreviation() + ")");
                }
                // The combo text is the description up to its first colon plus a colon, e.g.
                // "Spec1:Raw" becomes "Spec1:". Sources with the same prefix share one text, and
                // sourceComboBoxActionPerformed selects the first of them in map order.
                String[] decorate = sourceName.split(":");
                CursorInformation cursorInfo = new CursorInformation(decorate[0] + ":", color, data.getId());
                cursorInfo.setAxis(xValues);
                cursorInfo.setTrend(trend);
                // The values are set before the spinner is rebuilt below, because the change event
                // of the rebuilt spinner reads the values of every source in the map.
                cursorInfo.setValues(data.getNamedQuantity(1));
                map.put(sourceName, cursorInfo);
                String combo = cursorInfo.getSourceText();
                sourceComboBox.addItem(combo);
                //Select the newly added source
                sourceComboBox.setSelectedItem(combo);
                selected = cursorInfo;
                // getDiscreteSpinnerModel returns the same model instance, so the effect here is
                // the list rebuild inside that call.
                waveSpinner.setModel(getDiscreteSpinnerModel());
            }
            CursorInformation cursorInfo = map.get(sourceName);
            if(null != cursorInfo)
            {
                // Trend axes change as time passes, so their axis and spinner list are rebuilt on
                // every update; other axes are kept from the first update.
                if(cursorInfo.isTrend())
                {
                    cursorInfo.setAxis(data.getNamedQuantity(0));
                    waveSpinner.setModel(getDiscreteSpinnerModel());
                }
                // The y values are replaced on every update for every source.
                cursorInfo.setValues(data.getNamedQuantity(1));
            }
            updateYValues();
        }
    }

    /**
     * Sets the x-axis value.
     *
     * @param xValue
     *
     */
    public void setXValue(double xValue)
    {
        this.xValue = xValue;
        // Until newData has selected a source there is no axis to snap to, so only xValue is
        // stored.
        if(null == selected)
        {
            /*
             * We don't know which curve the to choose yet.
             */
            return;
        }
        double[] xValues;
        if(selected.getAxis() instanceof DoubleArrayProvider)
        {
            xValues = ((DoubleArrayProvider)selected.getAxis()).getAsDoubleArray();
        }
        else if(selected.getAxis() instanceof TimestampArray)
        {
            xValues = ((TimestampArray)selected.getAxis()).getApproximateTimestamps();
        }
        else
        {
            xValues = new double[0];
        }
        // The index into the selected axis also indexes xValueString, because both come from the
        // same axis array.
        int index = numeric.findNearestElement(xValues, xValue);
        //Report numbers in the format given
        waveSpinner.getModel().setValue(xValueString.get(index));
        //use raw values to keep things accurate
        double target = xValues[index];
        // Example: with nearest point 500.0, a cursor at 500.004 is left as is, while 500.3 is
        // snapped to 500.0 and pushed to the cursor layer through waveSpinnerStateChanged.
        if(Math.abs(target - this.xValue) > .01)
        {
            //More than 1/100th away from the nearest data point: snap to it
            this.xValue = target;
            waveSpinnerStateChanged(null);
        }
    }

    /**
     * This method will clear all the associated cursor information.
     */
    public void removeCursorInformation()
    {
        // selected is not cleared, so it still refers to the last chosen source after this call.
        map.clear();
        sourceComboBox.removeAllItems();
        rightPanel.removeAll();
        // Marks rightPanel for layout after its labels are removed.
        rightPanel.invalidate();
    }

    /**
     * Compute and display absolute values of Y for current x.
     */
    private void updateYValues()
    {
        // An xValue of 0 is treated as no cursor position yet, so a real x of exactly 0 shows no
        // values.
        if(xValue == 0)
        {
            return;
        }

        // Relies on selected being set, which newData does before calling this for a new source.
        UnitDescriptor units = selected.getAxis().getUnitDescriptor();
        // ud starts as a wavelength descriptor; when the selected axis has a different unit name,
        // the spinner list is rebuilt and ud is updated.
        if(!ud.getUnitName().equals(units.getUnitName()))
        {
            waveSpinner.setModel(getDiscreteSpinnerModel());
            ud = units;
        }

        for(Map.Entry<String,CursorInformation> entry : map.entrySet())
        {
            CursorInformation cursorInfo = entry.getValue();
            double[] xPresent = cursorInfo.getAxisValues();
            // A source is shown only when x is at or above its first point and at most one
            // step, as measured by delta, past its last point. Example: axis 400..900 with delta 1
            // accepts 900.5 because 899.5 < 900. Outside that range the value label is blanked.
            if((xValue >= xPresent[0]) && (xValue - cursorInfo.delta < xPresent[xPresent.length - 1]))
            {
                int index = numeric.findNearestElement(xPresent, xValue);
                double[] elements = (double[])cursorInfo.getValues().getElements();
                double value;
                // When the y values are shorter than the axis, the last y value is used for
                // indexes past their end.
                if(index >= elements.length)
                {
                    value = elements[elements.length - 1];
                }
                else
                {
                    value = elements[index];
                }
                // calFormat comes from the intensity format preference, with "0.0000000E0" as the
                // default.
                String text = calFormat.format(value);
                String label = cursorInfo.getSourceText();
                // More than labelDivider sources use the small font, matching the size chosen in
                // the CursorInformation constructor.
                if(map.size() <= labelDivider)
                {
                    cursorInfo.getValueLabel().setText("<html>" + text + "</html>");
                    if(loInfo)
                    {
                        cursorInfo.getSourceLabel().setText("<html><b>" + label + "</b></html>");
                    }
                }
                else if(map.size() > labelDivider)
                {
                    cursorInfo.getValueLabel().setText("<html><font size=\"-2\">" + text + "</font></html>");
                    if(hiInfo)
                    {
                        cursorInfo.getSourceLabel().setText("<html><font size=\"-2\"><b>" + label + "</b></font></html>");
                    }
                }
            }
            else
            {
                cursorInfo.getValueLabel().setText("");
            }
            // Adding a label that is already in rightPanel moves it to the end, so the panel ends
            // up in map iteration order without duplicates.
            rightPanel.add(cursorInfo.getSourceLabel());
            rightPanel.add(cursorInfo.getValueLabel());
            this.invalidate();
            this.repaint();
        }

        // Both flags start true, so the first call rewrites source labels of either size. After
        // that exactly one flag is true and they swap on every call, so normal-size source labels
        // are rewritten on odd calls and small ones on even calls.
        if(loInfo)
        {
            loInfo = false;
            hiInfo = true;
        }
        else if(hiInfo)
        {
            loInfo = true;
            hiInfo = false;
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        leftPanel = new javax.swing.JPanel();
        closeButton = new javax.swing.JButton();
        sourceComboBox = new javax.swing.JComboBox<>();
        waveLabel = new javax.swing.JLabel();
        waveSpinner = new javax.swing.JSpinner();
        jPanel1 = new javax.swing.JPanel();
        timeTitleLabel = new javax.swing.JLabel();
        elapseTimeLabel = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        rightPanel = new javax.swing.JPanel();

        // The controls sit in leftPanel on the west side; the per-source label pairs flow left to
        // right in rightPanel in the center.
        setLayout(new java.awt.BorderLayout());

        leftPanel.setLayout(new java.awt.GridBagLayout());

        closeButton.setForeground(new java.awt.Color(51, 0, 255));
        closeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralvadex/oceanview/core/resources/icons/misc/cancel_close_16px.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(closeButton, org.openide.util.NbBundle.getMessage(PickPanel.class, "PickPanel.closeButton.text")); // NOI18N
        closeButton.setToolTipText(org.openide.util.NbBundle.getMessage(PickPanel.class, "PickPanel.closeButton.toolTipText")); // NOI18N
        closeButton.setBorderPainted(false);
        closeButton.setDoubleBuffered(true);
        closeButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                closeButtonActionPerformed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 26);
        leftPanel.add(closeButton, gridBagConstraints);

        // These placeholder items are removed by the constructor.
        sourceComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]
        {
                "Item 1", "Item 2", "Item 3", "Item 4"
        }));
        sourceComboBox.setPreferredSize(new java.awt.Dimension(128, 27));
        sourceComboBox.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                sourceComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(3, 0, 0, 0);
        leftPanel.add(sourceComboBox, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(waveLabel, org.openide.util.NbBundle.getMessage(PickPanel.class, "PickPanel.waveLabel.text_1")); // NOI18N
        waveLabel.setToolTipText(org.openide.util.NbBundle.getMessage(PickPanel.class, "PickPanel.waveLabel.toolTipText")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        leftPanel.add(waveLabel, gridBagConstraints);

        waveSpinner.setToolTipText(org.openide.util.NbBundle.getMessage(PickPanel.class, "PickPanel.waveSpinner.toolTipText")); // NOI18N
        waveSpinner.setPreferredSize(new java.awt.Dimension(116, 28));
        // The listener also runs for changes made in code, such as SpinnerListModel.setList and
        // setValue.
        waveSpinner.addChangeListener(new javax.swing.event.ChangeListener()
        {
            public void stateChanged(javax.swing.event.ChangeEvent evt)
            {
                waveSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 36);
        leftPanel.add(waveSpinner, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        leftPanel.add(jPanel1, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(timeTitleLabel, org.openide.util.NbBundle.getMessage(PickPanel.class, "PickPanel.timeTitleLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(4, 10, 0, 0);
        leftPanel.add(timeTitleLabel, gridBagConstraints);
        timeTitleLabel.getAccessibleContext().setAccessibleName(org.openide.util.NbBundle.getMessage(PickPanel.class, "PickPanel.timeTitleLabel.AccessibleContext.accessibleName")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(elapseTimeLabel, org.openide.util.NbBundle.getMessage(PickPanel.class, "PickPanel.elapseTimeLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 10);
        leftPanel.add(elapseTimeLabel, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(PickPanel.class, "PickPanel.jLabel1.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 10);
        leftPanel.add(jLabel1, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(PickPanel.class, "PickPanel.jLabel2.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 10);
        leftPanel.add(jLabel2, gridBagConstraints);

        add(leftPanel, java.awt.BorderLayout.WEST);

        rightPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        add(rightPanel, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void closeButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_closeButtonActionPerformed
    {//GEN-HEADEREND:event_closeButtonActionPerformed
        // Hides the panel, hides the graph's cursor and tells the peak layer the picker is no
        // longer available.
        setVisible(false);
        graph.getCursorLayer().setCursorVisible(false);
        graph.getPeakLayer().pickerAvailable(false);
    }//GEN-LAST:event_closeButtonActionPerformed

    private void waveSpinnerStateChanged(javax.swing.event.ChangeEvent evt)//GEN-FIRST:event_waveSpinnerStateChanged
    {//GEN-HEADEREND:event_waveSpinnerStateChanged
        // evt is null when called from setXValue, so only the spinner's current value is used.
        String inter = waveSpinner.getValue().toString();
        if(selected.isTrend())
        {
            // The spinner shows only the time of day for trend data. The date of the matching
            // axis point (today's date if none matches) and time zone are prepended so the text
            // parses to a full timestamp, and xValue becomes epoch milliseconds.
            DateFormat df = new SimpleDateFormat("MMM dd z yyyy");
            // indexOf finds the first equal string, so identical times on different days resolve
            // to the first point.
            int index = xValueString.indexOf(inter);
            double[] axisValues = selected.getAxisValues();
            Date today = (index >= 0 && axisValues != null && index < axisValues.length) ? new Date((long)axisValues[index]) : Calendar.getInstance().getTime();
            String reportDate = df.format(today);
            reportDate = reportDate + " ";
            reportDate = reportDate + inter;
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd z yyyy HH:mm:ss.SSS");
            Date date = null;
            try
            {
                date = sdf.parse(reportDate);
            }
            catch(ParseException ex)
            {
                // On a parse failure the exception is reported and xValue, the cursor and the
                // labels are left unchanged.
                Exceptions.printStackTrace(ex);
                return;
            }
            xValue = date.getTime();
        }
        else
        {
            // Non-trend text is parsed with the locale's number format.
            xValue = Localization.parseLocalizedDouble(inter);
        }
        // The cursor layer is moved first, then the value labels are refreshed, then the graph is
        // repainted.
        graph.getCursorLayer().setXValue(xValue);
        updateYValues();
        graph.repaint();
    }//GEN-LAST:event_waveSpinnerStateChanged

    private void sourceComboBoxActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_sourceComboBoxActionPerformed
    {//GEN-HEADEREND:event_sourceComboBoxActionPerformed
        // The first map entry whose combo text matches becomes selected; with an empty map the
        // loop does nothing.
        String target = (String)sourceComboBox.getSelectedItem();
        for(Map.Entry<String,CursorInformation> entry : map.entrySet())
        {
            String match = entry.getValue().getSourceText();
            if(target.equals(match))
            {
                selected = entry.getValue();
                waveSpinner.setModel(getDiscreteSpinnerModel());
                break;
            }
        }
    }//GEN-LAST:event_sourceComboBoxActionPerformed

    /**
     * Listen for user preference changes
     *
     * @param pce
     */
    @Override
    public void propertyChange(PropertyChangeEvent pce)
    {
        // The event is not inspected: any preference change rebuilds both formats, which is why
        // the constructor can pass null.
        String value = Lookup.getDefault().lookup(OptionPreferences.class).getIntensityFormat();
        if(null == value)
        {
            calFormat = new DecimalFormat("0.0000000E0");
        }
        else
        {
            calFormat = new DecimalFormat(value);
        }
        value = Lookup.getDefault().lookup(OptionPreferences.class).getAxisFormat();
        if(null == value)
        {
            // Non-trend x values use "#.00" by default, e.g. 532.1 formats as "532.10".
            wlFormat = new DecimalFormat("#.00");
        }
        else
        {
            wlFormat = new DecimalFormat(value);
        }
        // Cached strings were made with the old wlFormat, so the cache is emptied.
        wavelengthMap.map.clear();
        // Every source is dropped; each is registered again, with labels built from the new
        // formats, on its next newData.
        removeCursorInformation();
    }

    /**
     * Creates a discrete spinner model based on the x axis data.
     * @return the discrete spinner model.
     */
    private SpinnerModel getDiscreteSpinnerModel()
    {
        // Requires selected to be set.
        UnitDescriptor units = selected.getAxis().getUnitDescriptor();
        double[] latestXValues;
        if(selected.getAxis() instanceof DoubleArrayProvider)
        {
            latestXValues = ((DoubleArrayProvider)selected.getAxis()).getAsDoubleArray();
        }
        else if(selected.getAxis() instanceof TimestampArray)
        {
            latestXValues = ((TimestampArray)selected.getAxis()).getApproximateTimestamps();
        }
        else
        {
            latestXValues = new double[0];
        }
        // For axes over 50000 points this list is empty, so the current list stays until the
        // worker installs the new one.
        List<String> formattedString = getXValuesAsStrings(latestXValues, units);
        // SpinnerListModel rejects an empty list, so an empty result leaves the current list in
        // place. The same model instance is always returned, and it holds a copy of
        // xValueString.
        if(formattedString.size() > 0)
        {
            xValueString.clear();
            xValueString.addAll(formattedString);
            setSpinnerList(latestXValues);
        }
        return spinnerModel;
    }

    /**
     * The model gets a copy of xValueString, so setList sees a changed list; it then moves to the
     * first element and fires. The element nearest the cursor is selected again afterwards, so
     * the cursor does not jump to the first point. axis is the array xValueString was built from.
     */
    private void setSpinnerList(double[] axis)
    {
        // setList fires the spinner's listener, which overwrites xValue with the first element, so
        // the cursor is read beforehand.
        double cursor = xValue;
        spinnerModel.setList(new ArrayList<>(xValueString));
        if(cursor != 0)
        {
            // axis and xValueString must be the same length and in the same order for this index
            // to be valid.
            spinnerModel.setValue(xValueString.get(numeric.findNearestElement(axis, cursor)));
        }
    }

    /**
     * Returns a list of all the x values in string format.
     * @param latestWavelengths the latest wavelengths from the view.
     * @return the x values in string format.
     */
    private List<String> getXValuesAsStrings(double[] latestWavelengths, UnitDescriptor units)
    {
        // Up to 50000 values are formatted on the calling thread; larger arrays are handed to the
        // worker and an empty list is returned.
        int numberOfValues = latestWavelengths.length;
        List<String> wlStrings = new ArrayList<>();
        // Starting the worker here means it is running before any handoff; after the first start
        // this call does nothing.
        wavelengthMap.runThread(this);
        if(latestWavelengths.length <= 50000)
        {
            for(int i = 0; i < numberOfValues; i++)
            {
                wlStrings.add(wavelengthMap.getFormattedValue(latestWavelengths[i], units));
            }
            // The cache is pruned against the array just formatted.
            wavelengthMap.removeStaleWavelength(latestWavelengths);
        }
        else
        {
            wavelengthMap.setWaveLength(latestWavelengths, units);
        }
        return wlStrings;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton closeButton;
    private javax.swing.JLabel elapseTimeLabel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel leftPanel;
    private javax.swing.JPanel rightPanel;
    private javax.swing.JComboBox sourceComboBox;
    private javax.swing.JLabel timeTitleLabel;
    private javax.swing.JLabel waveLabel;
    private javax.swing.JSpinner waveSpinner;
    // End of variables declaration//GEN-END:variables
    //Current x-axis location of cursor
    private double xValue = 0;
    /**
     * hiInfo and loInfo decide whether updateYValues rewrites small or normal-size source labels.
     */
    private boolean hiInfo = true;
    private boolean loInfo = true;
    /**
     * Formatted x strings of the selected axis, index-aligned with it; changed only on the event
     * thread.
     */
    private final List<String> xValueString = new ArrayList<>();
    private CursorInformation selected;
    /**
     * Formats y values for the value labels.
     */
    private DecimalFormat calFormat;
    /**
     * Formats non-trend x values; trend values use their unit's own formatter.
     */
    private DecimalFormat wlFormat;
    /**
     * Unit descriptor of the last axis seen by updateYValues.
     */
    private UnitDescriptor ud = new WavelengthUnitDescriptor();
    private final LayeredGraph graph;
    /**
     * Supplies findNearestElement for snapping the cursor to an axis point.
     */
    private final NumericalMethods numeric = new NumericalMethods();
    /**
     * Keyed by full display description; the combo box shows each entry's shorter source text.
     */
    private final ConcurrentMap<String,CursorInformation> map = new ConcurrentHashMap<>();
    private final WaveLengthMapThread wavelengthMap = new WaveLengthMapThread();
    /**
     * The single model the spinner uses; only its list is replaced.
     */
    private final SpinnerListModel spinnerModel = new SpinnerListModel();
    /**
     * Source count above which labels switch to the small font.
     */
    private static final int labelDivider = 5;
}
