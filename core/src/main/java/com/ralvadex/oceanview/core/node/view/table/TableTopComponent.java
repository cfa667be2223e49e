package com.ralvadex.oceanview.core.node.view.table;

import com.google.common.eventbus.Subscribe;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.misc.LoadLookAndFeel;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.connector.RenameImpl;
import com.ralvadex.oceanview.core.node.connector.WidgetNodeSearch;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.interfaces.GenericDataView;
import com.ralvadex.oceanview.core.options.OptionPreferences;
import com.ralvadex.oceanview.core.ui.EventBusMessage;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.GroupData;
import com.ralvadex.oceanview.driverlayer.data.PeakData;
import com.ralvadex.oceanview.driverlayer.data.PeakMetricData;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.oceanview.driverlayer.data.StringData;
import com.ralvadex.oceanview.driverlayer.data.TimeStampData;
import com.ralvadex.oceanview.driverlayer.data.named.TimestampArray;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.DoubleArrayProvider;
import com.ralvadex.oceanview.driverlayer.data.named.unit.TimeSecondsUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.exceptions.MissingEpochException;
import com.ralvadex.oceanview.driverlayer.interfaces.ArrayDataType;
import com.ralvadex.oceanview.driverlayer.interfaces.MultiArrayDataType;
import com.ralvadex.oceanview.driverlayer.interfaces.ScalarDataType;
import com.ralvadex.spam.advancedprocessing.SpectrumPeak;
import com.ralvadex.spam.advancedprocessing.SpectrumPeakMetrics;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.WeakListeners;
import org.openide.windows.RetainLocation;
import org.openide.windows.TopComponent;

/**
 * Top component which displays the Table view of the series of data.
 *
 */
@TopComponent.Description(
        preferredID = "TableTopComponent",
        iconBase = "com/ralvadex/oceanview/core/resources/icons/misc/tableview_16px.png",
        persistenceType = TopComponent.PERSISTENCE_NEVER
)
@RetainLocation("tables")
public final class TableTopComponent extends TopComponent implements GenericDataView, PropertyChangeListener {

    /**
     * Constructor.
     */
    public TableTopComponent() {

        initComponents();

        LoadLookAndFeel.adjustTableRowHeight(table);

        // Register a name for the window
        String name = NbBundle.getMessage(TableTopComponent.class, "CTL_TableTopComponent");
        setName(name);

        setToolTipText(NbBundle.getMessage(TableTopComponent.class, "HINT_TableTopComponent"));

        // Create the toolbar
        toolbar = new TableToolBar(this);
        add(toolbar, BorderLayout.NORTH);

        //cal format
        OptionPreferences op = Lookup.getDefault().lookup(OptionPreferences.class);
        op.addPropertyChangeListener(WeakListeners.propertyChange(this, op));
        // Called once with no event so calFormat and wlFormat are set before the first packet
        // arrives; the event argument is never read.
        propertyChange(null);

        // Register for the graph organization event bus
        GraphOrganization.getInstance().getEventBus().register(this);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        scrollPane = new JScrollPane();
        table = new JTable();

        setLayout(new BorderLayout());

        table.setModel(new DefaultTableModel(new String[] {}, 0));
        scrollPane.setViewportView(table);

        add(scrollPane, BorderLayout.CENTER);

    }

    @Override
    public void componentOpened() {

        // There is nothing special to do upon opening the table

    }

    @Override
    public void componentClosed() {

        /* Check if Nb closing is due to application shutdown or closing of the view window
         * We do this by checking the view node is still in lookup. If not, this method was
         * called as part of Netbeans shutting down. */
        if (null != ViewManager.lookupNode(view.getID())) {
            // Closing view window; delete view object in the using this interface.
            GraphOrganization.getInstance().removeView(view);
        }
        // Un-register for the graph organization event bus
        GraphOrganization.getInstance().getEventBus().unregister(this);

    }

    void writeProperties(java.util.Properties p) {
        p.setProperty("version", "1.0");
    }

    void readProperties(java.util.Properties p) {
        String version = p.getProperty("version");
    }

    /**
     * Receives the change in properties about the unit format.
     * @param pce the property change event
     */
    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        //handle change in intensity format
        String value = Lookup.getDefault().lookup(OptionPreferences.class).getIntensityFormat();
        if (null == value) {
            // Used when no intensity format is set, so every y value and scalar property still has
            // a formatter.
            calFormat = new DecimalFormat("0.0000000E0");
        } else {
            calFormat = new DecimalFormat(value);
        }

        //handle change in axis format
        value = Lookup.getDefault().lookup(OptionPreferences.class).getAxisFormat();
        if (null == value) {
            wlFormat = new DecimalFormat("0.##");
        } else {
            wlFormat = new DecimalFormat(value);
        }

        // Makes the next x/y packet rebuild the whole table, so cells already shown are redrawn in
        // the new format rather than only new rows.
        changeFormat = true;
    }

    /**
     * @return the view
     */
    @Override
    public ViewNode getView() {
        return view;
    }

    /**
     * @param view the view to set
     */
    public void setView(ViewNode view) {
        this.view = view;
    }

    /**
     * Removes the connection between the source node of the data and this view.
     * @param data Such as Spectrum   Data whose connection is removed.
     */
    private void removeConnection(Data data) {
        // Remove connection but don't prompt user
        ProcessorNode pn = null;
        // A description of the form "name:number" is treated as a node id, and the part after the
        // colon must parse as an integer. Without a colon, the data id is used instead.
        String[] dataField = data.getDisplayDescription().split(":");
        if (dataField.length > 1) {
            if (null != dataField[1]) {
                int valueId = Integer.parseInt(dataField[1]);
                pn = WidgetNodeSearch.lookup(valueId);
            }
            else {
                pn = WidgetNodeSearch.lookup(dataField[1]);
            }
        }
        else {
            pn = WidgetNodeSearch.lookup(data.getId());
        }

        if (null != pn) {
            // Only the edge between the source and this view is removed; the scene is then
            // validated so the graph shows the change.
            GraphOrganization.getInstance().removeSingleEdge(pn, getView());
            GraphOrganization.getInstance().sceneValidate();
        }
    }

    /**
     * Updates the UI with new data.
     * @param data multi-array data, such as spectrum.
     */
    private void displayResult(MultiArrayDataType data) {

        setXyTableValues((Data) data);
    }

    /**
     * Updates the UI with new data.
     * @param data group data.
     */
    private void displayResult(GroupData data) {

        // Save group name
        group.put(data.getDisplayDescription(), data);
        setGroupValues(data);
    }

    /**
     * Updates the UI with new data.
     * @param data timestamp data.
     */
    private void displayResult(TimeStampData data) {

        // Every timestamp packet forces a full rebuild of the table.
        changeFormat = true;
        setXyTableValues((Data) data);
    }

    /**
     * Displays the given data if it is compatible with this view.
     *
     * @param data The data object packet to display.
     *
     */
    @Override
    public void display(Data data) {

        // Reset on every packet so only a TimeStampData packet leaves it set.
        timeStampformat = false;
        // If this is a ArrayData format then display it
        if (data instanceof MultiArrayDataType) {

            // The first packet on an empty table fixes the display mode. Later packets that need
            // the other mode are disconnected from this view instead of being mixed into it.
            if (table.getColumnCount() == 0) {
                this.dMethod = DisplayMethod.TWO_DIMENSIONAL_TABLE_DISPLAY;
            }
            else if (this.dMethod != DisplayMethod.TWO_DIMENSIONAL_TABLE_DISPLAY) {
                removeConnection(data);
                return;
            }
            // Map any data not in SpectrumData container
            displayResult((MultiArrayDataType) data);

        }
        // Handle Time Stamp Data format
        else if (data instanceof TimeStampData) {
            timeStampformat = true;

            if (table.getColumnCount() == 0) {
                this.dMethod = DisplayMethod.TWO_DIMENSIONAL_TABLE_DISPLAY;
            }
            else if (this.dMethod != DisplayMethod.TWO_DIMENSIONAL_TABLE_DISPLAY) {
                removeConnection(data);
                return;
            }
            // Map any data not in SpectrumData container
            displayResult((TimeStampData) data);
        }
        // Handle unknown array data format
        else if (data instanceof ArrayDataType) {

            if (table.getColumnCount() == 0) {
                this.dMethod = DisplayMethod.TWO_DIMENSIONAL_TABLE_DISPLAY;
            }
            else if (this.dMethod != DisplayMethod.TWO_DIMENSIONAL_TABLE_DISPLAY) {
                removeConnection(data);
                return;
            }

            // Get id so not replaced in new instance
            int id = data.getId();
            String display = data.getDisplayDescription();

            // Convert array data to SpectrumData format, using the element index as x axis
            double[] yaxis = (double[]) data.getNamedQuantity(0).getElements();
            // Plain arrays have no x axis, so the element index is used: three values give x = 0,
            // 1, 2.
            double[] xaxis = new double[yaxis.length];
            for (int index = 0; index < yaxis.length; index++) {
                xaxis[index] = index;
            }
            // The replacement SpectrumData carries its own id and description, so the original
            // ones are copied back below. This keeps the source's column and connection lookup the
            // same.
            data = new SpectrumData(xaxis, yaxis, data.getTimestamp());

            // Retain original display description
            data.setDisplayDescription(display);
            data.setId(id);

            // Provide a useful Axis if not given in original array data
            data.getNamedQuantity(0).getUnitDescriptor().setQuantityName("Index");
            data.getNamedQuantity(0).getUnitDescriptor().setUnitAbbreviation("n");

            // Map any data not in SpectrumData container
            displayResult((MultiArrayDataType) data);
        }
        else if (data instanceof GroupData) {

            if (table.getColumnCount() == 0) {
                this.dMethod = DisplayMethod.TABLE_VALUE_DISPLAY;
            }
            else if (this.dMethod != DisplayMethod.TABLE_VALUE_DISPLAY) {
                removeConnection(data);
                return;
            }

            // Convert Data[]
            displayResult((GroupData) data);
        }
        else if (data instanceof ScalarDataType) {
            // Single scalar values have no table form here, so the source is disconnected.
            removeConnection(data);
        }
    }

    /**
     * Displays the passed data as a series of x and y columns in the table.
     * @param data  Data display.
     */
    private synchronized void setXyTableValues(Data data) {

        // Do nothing if no data
        if (null == data) {
            return;
        }

        // Retrieve the Xy axis labels
        String source = data.getDisplayDescription();
        UnitDescriptor uDesc = data.getNamedQuantity(0).getUnitDescriptor();

        // Check if graph units changed and clear entries if required
        if (!ud.getUnitName().equals(uDesc.getUnitName()) ||
                uDesc.isAxisAdjust()) {
            entries.clear();
            results.clear();

            ud = uDesc;
        }

        // Save original map order if not there
        boolean invalidX = false;
        // A source seen for the first time is appended to entries, which fixes its column order.
        // It also needs a new pair of columns, so the table must be rebuilt.
        if (!results.containsKey(source)) {
            entries.add(source);
            invalidX = true;
        }
        // Save data
        results.put(source, data);

        // Determine which table column this data resides
        int columnIndex = 0;
        // Each series takes two columns: x at 2*k and y at 2*k+1, where k is its position in
        // entries. The third series (k = 2) uses columns 4 and 5.
        for (String key : entries) {
            if (key.equals(source)) {
                break;
            }
            ++columnIndex;
        }

        // Get the Yaxis
        double[] yaxis = (double[]) data.getNamedQuantity(1).getElements();

        // Rebuilds from all stored series, so every column is filled again from the latest packet
        // of each source.
        if (invalidX || changeFormat) {
            resetTable();
            changeFormat = false;
        }

        // Set the Xaxis and Yaxis columns of the table
        synchronized (table) {
            // The buffer size bounds the loop. Rows are only appended when this series is longer
            // than the table, and a new row gets its x text only in column 0.
            for (int i = 0; i < data.getBufferSize(); ++i) {

                // If new row is needed
                if (i == table.getRowCount()) {
                    // Get the X axis data
                    // Get name of reference axis
                    NamedQuantity quantity = data.getNamedQuantity(0);
                    UnitDescriptor units = quantity.getUnitDescriptor();
                    String timestamp = "";
                    if (quantity instanceof DoubleArrayProvider) {

                        double[] times = ((DoubleArrayProvider) quantity).getAsDoubleArray();
                        timestamp = units.format(times[i]);
                    }
                    else if (quantity instanceof TimestampArray) {
                        Timestamp[] stamps = ((TimestampArray) quantity).getTimestamps();

                        // If has epoch, use it
                        if (stamps.length > 0 && stamps[0].hasEpoch()) {
                            try {
                                timestamp = units.format(stamps[i].systemTimeMillis());
                            }
                            catch (MissingEpochException mee) {
                            }
                        }
                        else {
                            // Use Elapsed Time
                            UnitDescriptor secondsUnits = new TimeSecondsUnitDescriptor();
                            timestamp = secondsUnits.format(stamps[i].getElapsedTime().toSeconds());
                        }
                    }

                    // Put the single column in the table
                    DefaultTableModel model = (DefaultTableModel) table.getModel();
                    int colCount = table.getColumnCount();
                    Object[] rowData = new Object[colCount];
                    rowData[2 * columnIndex] = timestamp;
                    model.addRow(rowData);
                }

                // Set the Y axis data
                table.getModel().setValueAt(calFormat.format(yaxis[i]), i, 2 * columnIndex + 1);
            }
        }
    }

    /**
     * Resets the table columns to accomodate all datas if the X data value changes.
     */
    private void resetTable() {

        // The row count is the longest buffer among all series; shorter series leave their lower
        // cells null.
        int maxRows = 0;
        for (Map.Entry<String, Data> entry : results.entrySet()) {
            maxRows = Math.max(maxRows, entry.getValue().getBufferSize());
        }

        // Construct new model
        TableModel model = new DefaultTableModel(maxRows, 0);

        // Populate table with time
        synchronized (table) {
            // The new model is installed first, and columns are then added to it pair by pair in
            // entries order.
            table.setModel(model);

            // Set X axis columns
            for (String key : entries) {

                // Set the axis unit headings
                Data entry = results.get(key);

                // Get the X axis data
                int bufferSize = entry.getBufferSize();
                String xAxisStrings[] = new String[bufferSize];

                // Get name of reference axis
                NamedQuantity quantity = entry.getNamedQuantity(0);
                UnitDescriptor units = quantity.getUnitDescriptor();

                UnitDescriptor secondsUnits = new TimeSecondsUnitDescriptor();
                if (quantity instanceof DoubleArrayProvider) {

                    double[] xaxis = ((DoubleArrayProvider) quantity).getAsDoubleArray();
                    
                    // Ensure copying within bounds
                    int copySize = Math.min(xaxis.length, bufferSize);
                    for (int s = 0; s < copySize; ++s) {
                        xAxisStrings[s] = units.format(xaxis[s]);
                    }
                }
                else if (quantity instanceof TimestampArray) {
                    Timestamp[] xaxis = ((TimestampArray) quantity).getTimestamps();

                    // Ensure copying within bounds
                    int copySize = Math.min(xaxis.length, bufferSize);
                    for (int s = 0; s < copySize; ++s) {
                        
                        // Check if has epoch and use it
                        if (xaxis[s].hasEpoch()) {
                            try {
                                // Set the first column to time
                                xAxisStrings[s] = units.format(xaxis[s].systemTimeMillis());
                            }
                            catch (MissingEpochException mee) {
                            }
                        }
                        else {
                            // use Elapsed Time
                            xAxisStrings[s] = secondsUnits.format(xaxis[s].getElapsedTime().toSeconds());
                        }
                    }
                }

                String yAxisStrings[] = new String[bufferSize];
                double[] yaxis = (double[]) entry.getNamedQuantity(1).getElements();
                
                // Remove data outside of the buffersize
                if (yaxis.length > bufferSize) {
                    for (int s = 0; s < bufferSize; ++s) {
                        yAxisStrings[s] = calFormat.format(yaxis[s]);
                    }
                }
                else {
                    for (int s = 0; s < yaxis.length; ++s) {
                        yAxisStrings[s] = calFormat.format(yaxis[s]);
                    }
                }

                // Determine name to display for x Axis
                // Only the quantity is looked at, not the timestamp packet
                ((DefaultTableModel) model).addColumn(entry.getNamedQuantity(0).
                        getUnitDescriptor().getQuantityName(), xAxisStrings);
                // A view column is added only while the table has fewer columns than the model,
                // keeping the two counts in step.
                if (table.getColumnCount() < model.getColumnCount()) {
                    // Stupid but this is how to add a column
                    table.addColumn(new TableColumn());
                }

                ((DefaultTableModel) model).addColumn(entry.getNamedQuantity(1).
                        getUnitDescriptor().getQuantityName(), yAxisStrings);
                if (table.getColumnCount() < model.getColumnCount()) {
                    // Stupid but this is how to add a column
                    table.addColumn(new TableColumn());
                }
            }
        }
    }

    /**
     * Resets the table columns to accomodate all datas if the data packet changes.
     */
    private void resetStringTable() {

        // Populate table with time
        synchronized (table) {

            // Construct new model
            TableModel model = new DefaultTableModel(new String[]{}, 0);

            // Set up the columns
            ((DefaultTableModel) model).addColumn(NbBundle.getMessage(TableTopComponent.class, "LBL_header_property"));
            if (table.getColumnCount() < model.getColumnCount()) {
                // Stupid but this is how to add a column
                table.addColumn(new TableColumn());
            }

            ((DefaultTableModel) model).addColumn(NbBundle.getMessage(TableTopComponent.class, "LBL_header_value"));
            if (table.getColumnCount() < model.getColumnCount()) {
                // Stupid but this is how to add a column
                table.addColumn(new TableColumn());
            }

            // Populate the columns list
            for (Map.Entry<String, String> entry : props.entrySet()) {
                ((DefaultTableModel) model).addRow(new Object[]{""});
            }

            // Installed only after all rows exist, so the setValueAt calls that follow stay within
            // range.
            table.setModel(model);
        }
    }

    /**
     * Set the peak columns from advanced processing.
     * @param dGroup Data to set
     */
    private void setPeakValues(Data[] dGroup) {

        // Do nothing if no data
        if (dGroup.length == 0) {
            return;
        }

        // Determine which columns to show based on user selection in processing
        List<String> selections = new ArrayList<String>();
        for (Data d : dGroup) {

            if (d instanceof PeakMetricData) {
                SpectrumPeakMetrics spm = (SpectrumPeakMetrics) ((PeakMetricData) d).getNamedQuantity(0).
                        getElements();

                if (spm.isWavelengthFWHM()) {
                    selections.add("WavelengthFWHM");
                }
                if (spm.isWavelengthFWQM()) {
                    selections.add("WavelengthFWQM");
                }
                if (spm.isCentroid()) {
                    selections.add("Centroid");
                }
                if (spm.isPeakYValue()) {
                    selections.add("PeakYValue");
                }
                if (spm.isPeakXValue()) {
                    selections.add("PeakXValue");
                }
                if (spm.isCenterWavelength()) {
                    selections.add("CenterWavelength");
                }
                if (spm.isIntegral()) {
                    selections.add("Integral");
                }
                if (spm.isEnclosingWidth()) {
                    selections.add("EnclosingWidth");
                }
            }
        }

        // If the selected set of metrics change from before, then reset the gui and model
        if (!restrict.equals(selections)) {
            showPeak = false;
            restrict.clear();
            restrict.addAll(selections);
        }

        // Only the first group member decides whether the peak table is built and cleared.
        Data check = dGroup[0];
        if ((check instanceof PeakData) || (check instanceof PeakMetricData)) {

            if (!showPeak) {
                showPeak = true;
                peakModel = new BeanTableModel(SpectrumPeak.class);

                // Restrict columns to be displayed according to user selection
                peakModel.setColumnRestrictions(restrict);

                // Register the model with the table
                table.setModel(peakModel);
            }

            // Always remove the peaks in case they are removed
            if (peakModel.getRowCount() > 0) {
                // Every existing peak row is dropped before the new ones are added, so peaks no
                // longer reported disappear from the table.
                peakModel.removeRowRange(0, peakModel.getRowCount() - 1);
            }
        }

        // Place the data in the table model
        for (Data d : dGroup) {
            if (d instanceof PeakData) {
                peakModel.addRow((SpectrumPeak) ((PeakData) d).getNamedQuantity(0).getElements());
            }
        }
    }

    /**
     * Inserts the values in the passed group into the table.
     * @param data Data to display.
     */
    private synchronized void setGroupValues(Data data) {

        // Do nothing if no data
        if (null == data) {
            return;
        }

        String oldData = null;
        int mapSize = props.size();

        Data[] dGroup = (Data[]) data.getNamedQuantity(0).getElements();

        Data check = dGroup[0];
        // Groups led by peak or peak-metric data go to the peak table instead of the property
        // table.
        if ((check instanceof PeakData) || (check instanceof PeakMetricData)) {
            setPeakValues(dGroup);
            return;
        }

        // Construct map; lock the properties while updating them
        for (Data d : dGroup) {
            // Set the properties in a format
            if ((d instanceof ScalarDataType) || (d instanceof StringData)) {
                // Only scalar and string members become properties; other member types are
                // skipped.
                String value = null;

                synchronized (props) {

                    // Place the string in the table
                    String source = d.getDisplayDescription();

                    // Get the value to open for display
                    if (d instanceof StringData) {
                        // Use the string directly
                        value = (String) d.getNamedQuantity(0).getElements();
                    }
                    else {
                        // Format the value for display
                        double result = (double) (Double) d.getNamedQuantity(0).getElements();
                        value = calFormat.format(result);
                    }

                    // oldData ends up holding the previous value of the last existing key that was
                    // updated. It stays null when every key in the packet is new.
                    if (!props.containsKey(source)) {
                        props.put(source, value);
                    }
                    else {
                        oldData = props.put(source, value);
                    }
                }
            }
        }

        // Remove the group such property is not stuck in table if user removes a group 
        if (changeFormat) {

            String groupName = null;
            for (Map.Entry<String, GroupData> entry : group.entrySet()) {

                String search = entry.getValue().getDisplayDescription();
                if (removeGroupName.equals(search)) {
                    groupName = search;
                    dGroup = (Data[]) entry.getValue().getNamedQuantity(0).getElements();

                    // Remove all the items of the removed group
                    for (Data d : dGroup) {

                        if (props.containsKey(d.getDisplayDescription())) {
                            props.remove(d.getDisplayDescription());
                        }
                    }
                }
            }

            // Remove the group name
            if (null != groupName) {
                group.remove(groupName);
            }

            changeFormat = false;
        }

        // If the properties change from before, then reset the gui and model
        if ((props.size() != mapSize) || (null == oldData)) {
            resetStringTable();
            changeFormat = false;
        }

        // Reorganize in alphabetical order
        Map<String, String> tree = new TreeMap<String, String>(props);

        // Populate the columns list
        int column = 0;
        int index = 0;
        for (String str : tree.keySet()) {
            table.getModel().setValueAt(str, index, column);
            table.getModel().setValueAt(props.get(str), index++, column + 1);
        }

        // Time stamps keep appending, so clear it for every new packet level value of key; to save memory
        if (timeStampformat) {
            props.clear();
        }
    }

    @Override
    public void removeTrendline(String name) {
        // Dropping the name from entries makes the next rebuild leave out its columns. The name
        // and flag also let setGroupValues remove a group of that name.
        entries.remove(name);
        results.remove(name);
        removeGroupName = name;
        changeFormat = true;
    }

    /**
     * Handles a rename request by removing the series shown under the previous name.
     * @param rename RenameImpl
     */
    @Subscribe
    public void processRequest(RenameImpl rename) {
        // Only rename messages for a node that still resolves under its old name are handled. The
        // old series and all properties are dropped, and the renamed source returns as a new
        // entry.
        if (EventBusMessage.getRENAME_NODE().equals(rename.getCommand())) {
            ProcessorNode pn = WidgetNodeSearch.lookup(rename.getPrevious());
            if (null != pn) {
                removeTrendline(rename.getPrevious());
                props.clear();
            }
        }
    }

    @Override
    public void setName(String name) {
        super.setName(name);
        // The tab title is shown as HTML in white text.
        setHtmlDisplayName("<html><font color=\"white\">" + name + "</font></html>");
    }

    // Form components
    private JScrollPane scrollPane;
    private JTable table;

    private TableToolBar toolbar = null;           //The table menu bar
    private ViewNode view = null;
    private BeanTableModel peakModel = null;

    // Series of data set to display with map of expected unit types
    private final List<String> entries = new ArrayList<String>();
    private final List<String> restrict = new ArrayList<String>();
    private final Map<String, Data> results = new HashMap<String, Data>();
    /**
     * props maps each property name to its formatted value and backs the two-column property
     * table.
     */
    private final Map<String, String> props = new HashMap<String, String>();
    private final Map<String, GroupData> group = new HashMap<String, GroupData>();
    
    // Graph dimension units
    private DisplayMethod dMethod = DisplayMethod.TWO_DIMENSIONAL_TABLE_DISPLAY;  
    private UnitDescriptor ud = new UnitDescriptor();
    private boolean changeFormat;  // force reset of table headers
    private boolean timeStampformat; // timestamp format packet

    //cal format
    private DecimalFormat calFormat;
    private DecimalFormat wlFormat;
    
    // Attribute of group data to remove
    private String removeGroupName = ""; 
    
    // Peak column show or not
    private boolean showPeak; 
}
