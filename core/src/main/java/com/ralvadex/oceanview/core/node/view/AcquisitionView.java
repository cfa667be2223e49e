/*
 * Shows incoming acquisition data as a small preview chart in a layered graph, and beside each
 * multi-array plot draws a flat reference line at 85% of the counts axis's preferred upper bound.
 * display unwraps group data, clears the plotted trendlines when the unit name of the first
 * quantity changes, then adds the data and its bar; scaleGraph zooms fully out and clears the
 * update flags. The view registers itself with the data input manager and the option preferences
 * when it is built.
 */
package com.ralvadex.oceanview.core.node.view;

import com.ralvadex.oceanview.core.dialogs.listeners.PanelObserver;
import com.ralvadex.oceanview.core.node.view.graph.layers.LayeredGraph;
import com.ralvadex.oceanview.core.node.view.interfaces.DataView;
import com.ralvadex.oceanview.core.options.OptionPreferences;
import com.ralvadex.oceanview.dataprocessor.listener.DataInputChangeListener;
import com.ralvadex.oceanview.dataprocessor.manager.DataInputManager;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.GroupData;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.oceanview.driverlayer.interfaces.MultiArrayDataType;
import com.ralvadex.spam.numericalmethods.NumericalMethods;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.openide.util.Lookup;

public class AcquisitionView  extends JPanel implements DataView, DataInputChangeListener, PropertyChangeListener {

    private JPanel viewPanel;

    /**
     * Prefix of the reference bar's trendline name, followed by the acquisition id: acquisition 3
     * gives "max85Bar:3", which is the same name display removes on a unit change.
     */
    private final static String describe = "max85Bar:";

    /**
     * Registers for input changes before the graph exists, then places the graph in the centre of
     * the border layout and calls propertyChange once with a null event, which the shown handler
     * ignores.
     */
    public AcquisitionView(Integer iD) {
      initComponents();
      DataInputManager.registerListener(this);
      graph = new LayeredGraph(this);
      graph.getChart().setSmallPreview(true);
      add(graph, BorderLayout.CENTER);
      Lookup.getDefault().lookup(OptionPreferences.class).addPropertyChangeListener(this);
      propertyChange(null);
    }

    private void initComponents() {

        viewPanel = new JPanel();
        this.setBorder(BorderFactory.createEtchedBorder());
        this.setMinimumSize(new Dimension(319, 370));
        this.setPreferredSize(new Dimension(600, 500));
        this.setLayout(new BorderLayout());

        viewPanel.setPreferredSize(new Dimension(600, 480));
        viewPanel.setSize(new Dimension(0, 0));
        this.add(viewPanel, BorderLayout.CENTER);

    } // end of initComponents()

    @Override
    public void display(Data data) {

        // A group is unwrapped: each multi-array member takes the group's acquisition id and gets
        // that id appended to its description, so "Spectrum" in acquisition 3 becomes "Spectrum3".
        if (data instanceof GroupData) {
            Data[] dGroup = (Data[]) data.getNamedQuantity(0).getElements();
            for (Data datum : dGroup) {
                if (datum instanceof MultiArrayDataType) {
                    int aId = data.getAcquisitionId();
                    datum.setAcquisitionId(aId);
                    datum.setDisplayDescription(datum.getDisplayDescription() + aId);
                }
            }
            // Only the first member is plotted, and only when it is a multi-array; an empty group
            // fails here with an index error.
            if (dGroup[0] instanceof MultiArrayDataType) {
                data = dGroup[0];
            }
        }
        // The stored descriptor starts empty, so the first data usually differs; on any unit-name
        // change the old trendline and its bar are removed by name before the new ones are added.
        UnitDescriptor uDescriptor = data.getNamedQuantity(0).getUnitDescriptor();
        if (!ud.getUnitName().equals(uDescriptor.getUnitName())) {
            removeTrendline(data.getDisplayDescription());
            removeTrendline(describe + data.getAcquisitionId());
            firstUpdate = true;
            ud = uDescriptor;
        }
        getGraph().addTrendline(data);
        draw85PercentBar(data);

        if (firstUpdate) {
        }
    }

    private void draw85PercentBar(Data data) {

        if (data instanceof MultiArrayDataType) {
            String qName = data.getNamedQuantity(0).getUnitDescriptor().getQuantityName();
            String qAbrrev = data.getNamedQuantity(0).getUnitDescriptor().getUnitAbbreviation();
            double[] axis = (double[]) data.getNamedQuantity(0).getElements();
            double[] counts = (double[]) data.getNamedQuantity(1).getElements();
            double maxCounts = nm.findLargestValue(counts);
            // the bar is drawn at 85% of the preferred upper bound of the counts axis
            maxCounts = (data.getNamedQuantity(1).getUnitDescriptor().getPreferredBoundMax() * 0.85);
            // The bar has one point per buffer element, each at 0.85 of the preferred maximum of
            // quantity 1; a preferred maximum of 65535 gives 55704.75.
            double[] line = new double[data.getBufferSize()];
            Arrays.fill(line, maxCounts);
            Data bar = new SpectrumData(axis, line, data.getTimestamp());
            bar.setDisplayDescription(describe + data.getAcquisitionId());
            bar.getNamedQuantity(0).getUnitDescriptor().setQuantityName(qName);
            bar.getNamedQuantity(0).getUnitDescriptor().setUnitAbbreviation(qAbrrev);
            getGraph().addTrendline(bar);
            if (barLineUpdate) {
            }
        }
    }

    /**
     * Zooms the graph fully out and clears both update flags.
     */
    @Override
    public void scaleGraph() {
        getGraph().ZoomOutMaxButtonClicked(null);
        firstUpdate = false;
        barLineUpdate = false;
    }

    @Override
    public void removeTrendline(String name) {
        getGraph().removeTrendLine(name);
    }

    @Override
    public LayeredGraph getGraph() {
        return graph;
    }

    @Override
    public ViewNode getView() {
        return null;
    }

    @Override
    public PanelObserver getToolbar() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void notifyChangeInput(Integer id) {
    }

    @Override
    public void CaptureUpdate(String name) {
    }

    private LayeredGraph graph = null;

    private boolean firstUpdate = true;

    private boolean barLineUpdate = true;

    private UnitDescriptor ud = new UnitDescriptor();
    private NumericalMethods nm = new NumericalMethods();

    @Override
    public void propertyChange(PropertyChangeEvent pce) {
    }

    @Override
    public Dimension getWindowSize() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
