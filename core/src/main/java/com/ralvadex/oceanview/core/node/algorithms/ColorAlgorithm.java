/*
 * Single-input color node. newInput classifies the first producer's data as a two-dimensional
 * spectrum, a table group or a scalar, copies the values it needs into axis, operands or
 * doubleValue, and then calls evaluate. createOutput turns a group result holding a CIEColorData
 * named "ResultColor" into text values for each color space in colorFilter, using reflection on
 * each descriptor's class. A ColorControl panel with a swappable parameter sub-control handles
 * display, renaming and parameter reads and writes.
 */
package com.ralvadex.oceanview.core.node.algorithms;

import com.ralvadex.oceanview.core.node.algorithms.dialogs.ColorControl;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.SubBlankControl;
import com.ralvadex.oceanview.core.node.algorithms.listeners.ColorControlListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubControlListener;
import com.ralvadex.oceanview.core.node.connector.Connector;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.input.AvailableInputs;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataInput;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.CIEColorData;
import com.ralvadex.oceanview.driverlayer.data.GroupData;
import com.ralvadex.oceanview.driverlayer.data.StringData;
import com.ralvadex.oceanview.driverlayer.interfaces.XunitConversionCompatable;
import com.ralvadex.spam.advancedprocessing.CIEColor;
import com.ralvadex.spam.advancedprocessing.colorspaces.ColorSpaceDescriptor;
import com.ralvadex.spam.advancedprocessing.colorspaces.ColorSpaceValue;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JPanel;

import org.openide.ErrorManager;

public class ColorAlgorithm extends AlgorithmNode implements ColorControlListener {
    /**
     * Kind of the last input as set by newInput; it is MULTI before any data arrives.
     */
    protected DataTypes current = DataTypes.MULTI;
    protected enum DataTypes { SCALAR, MULTI, GROUP };
    protected final List<Integer> sID = new ArrayList<>();
    /**
     * getColorFilter returns this very set, so changes made through it decide which color spaces
     * createOutput reports.
     */
    protected Set<ColorSpaceDescriptor> colorFilter = new HashSet<>();
    
    public ColorAlgorithm(int ID, NodeProvider np) {
        super(ID, np);
        // Single-element arrays, so axis and operands are non-null before the first
        // two-dimensional input.
        operands = new double[]{0.0};
        axis = new double[]{0.0};
        properties = new ColorControl(this);
        paramControl = new SubBlankControl();
        properties.addParameterControls(paramControl);
    }
    
    /**
     * Returns an empty array when the result is not a GroupData or holds no CIEColorData whose
     * display description is exactly "ResultColor"; the first such element is used.
     */
    protected Data[] createOutput(Data result) {
        Data colorResult = null;
        if(result instanceof GroupData) {
            Data[] dGroup = (Data[]) ((GroupData) result).getNamedQuantity(0).getElements();
            for(Data d : dGroup) {
                if(d instanceof CIEColorData) {
                    if(d.getDisplayDescription().equals("ResultColor")) {
                        colorResult = d;
                        break;
                    }
                }
            }
        }
        if(null == colorResult) return new Data[0];
        CIEColor color = (CIEColor) colorResult.getNamedQuantity(0).getElements();
        Vector colorProps = new Vector();
        // Each descriptor's class needs a public no-argument constructor, a public
        // getColorSpaceValues() returning ColorSpaceValue[], and a public constructor taking
        // CIEColor. The filter entry only supplies its class; values are read from a fresh
        // descriptor built from the color. Output order follows HashSet iteration.
        for(ColorSpaceDescriptor ss : colorFilter.toArray(new ColorSpaceDescriptor[0])) {
            try { 
                Class colorSpace = ss.getClass();
                Object instance = colorSpace.newInstance();
                Method method = colorSpace.getMethod("getColorSpaceValues");              
                Object valuesResult = method.invoke(instance);
                ColorSpaceValue[] values = (ColorSpaceValue[]) valuesResult;
                Constructor constructor = colorSpace.getConstructor(CIEColor.class);
                ColorSpaceDescriptor csd = (ColorSpaceDescriptor) constructor.newInstance(color);
                for(int index = 0; index < values.length; index++) {
                  ColorSpaceValue csv = values[index];
                  Object res = csv.getValueFrom(csd);
                  // Each value becomes text stamped with the last input's timestamp and labelled
                  // with the value's toString(), so a space with three values adds three entries.
                  Data valueData = new StringData(res.toString(), lastTimestamp);
                  valueData.setDisplayDescription(values[index].toString());
                  colorProps.add(valueData);
                }
            }
            catch(NoSuchMethodException nsme) {
                ErrorManager.getDefault().notify(ErrorManager.WARNING, nsme);
            }
            catch(SecurityException se) {
                ErrorManager.getDefault().notify(ErrorManager.INFORMATIONAL, se);
            } catch (InstantiationException ie) {
                ErrorManager.getDefault().notify(ErrorManager.WARNING, ie);
            } catch(IllegalAccessException iae) {
                ErrorManager.getDefault().notify(ErrorManager.WARNING, iae);
            } catch(InvocationTargetException ite) {
                ErrorManager.getDefault().notify(ErrorManager.WARNING, ite);
            } catch(Exception e) {
                e.printStackTrace();
                ErrorManager.getDefault().notify(ErrorManager.WARNING, e); //catch all other exceptions.
            }
        }
        return (Data[]) colorProps.toArray(new Data[0]);
    }
    
    @Override
    public void applyContext(int id) {
    }

    @Override
    public DataInput[] getInputs() {
        return inputs;
    }

    @Override
    public void evaluate() {
    }
    
    @Override
    public void newInput() {
        super.newInput();
        // Nothing is classified or evaluated while lastData is null.
        if(null == lastData) return;
        acquisitionId = lastData.getAcquisitionId();

        /**
         * Identify the data
         */
        if(lastData.getPreferredDisplayMethod().equals(DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY)) {
            // Two-dimensional data: the x axis prefers the stored origin lengths and falls back to
            // the first quantity's own elements when those are null or empty; that quantity must
            // support origin lengths.
            NamedQuantity wave = lastData.getNamedQuantity(0);
            axis = ((XunitConversionCompatable) wave).getOriginLengths();
            if(null == axis || axis.length == 0) {
                axis = (double[]) wave.getElements();
            }
            // Y values come from the second quantity.
            operands = (double[]) lastData.getNamedQuantity(1).getElements();
            current = DataTypes.MULTI;
        }
        else if(lastData.getPreferredDisplayMethod().equals(DisplayMethod.TABLE_VALUE_DISPLAY)) {
            // Table data stores no values here; axis and operands keep whatever the last
            // two-dimensional input left.
            current = DataTypes.GROUP;
        }
        else {
            // Any other display method is treated as a scalar whose first quantity must hold a
            // Double.
            doubleValue = (Double) lastData.getNamedQuantity(0).getElements();
            current = DataTypes.SCALAR;
        }
        // The producer's data is removed only after the needed values have been copied into
        // fields, which evaluate then reads.
        producer.removeData();
        evaluate();
    }

    @Override
    public JPanel getProperties() {
        return properties;
    }

    @Override
    public AvailableInputs getAvailableInputs() {
        // Declares a single input, matching newInput, which reads only the first producer.
        return AvailableInputs.SINGLE;
    }

    @Override
    public void close() {
        super.close();
        // Runs after the preference and bus registrations are removed, then disposes the panel's
        // display.
        properties.removeDisplay();
    }

    @Override
    public void renameNode(String name) {
        super.renameNode(name);
        // Consumers hold this node as name:ID; with previous name Color and ID 7, renaming to Hue
        // replaces "Color:7" with "Hue:7" in each non-view consumer's originator.
        String previous = getPreviousName() + ":" + getID();
        for(OutputConsumer oc : this.getConsumers()) {
            NodeLink link = (NodeLink) oc;
            ProcessorNode right = (ProcessorNode) link.getConsumer();
            if(null != right) {
                if(!(right instanceof ViewNode)) {
                    if(null != right.getOriginator()) {
                        right.attachOperations(previous, name + ":" + getID());
                    }
                }
            }
        }
        //now change all of the standard users names.
        setVisualName(name);
        setUserName(name);
        setDescription(name + ":" + getID());
        // Requires setGraphNode to have run, since node is null before that.
        node.changeName(name);
    }
    
    @Override
    public void applyControlParameters(SubControlListener controls) {
        // The new sub-control replaces the old one for later read and write calls.
        paramControl = controls;
        properties.addParameterControls(controls);
    }
    
    @Override
    public void writeParameters(AlgorithmParameters values) {
        paramControl.writeParameters(values);
    }
    
    @Override
    public AlgorithmParameters readParameters(boolean apply) {
        // Null when no sub-control is set.
        if(null != paramControl) return paramControl.readParameters(apply);
        else return null;
    }
    
    @Override
    public void persistParameters(AlgorithmParameters values) {
        // Values go into the sub-control first, then the panel loads the same values.
        paramControl.writeParameters(values);
        properties.loadPersistData(values);
    }
    
    @Override
    public void updateView() {
        properties.updateView();
    }
    
    // Also shows the new name as selection A in the properties panel.
    @Override
    public void attachOperations(String previous, String text) {
        super.attachOperations(previous, text);
        // The consumer-side rename also refreshes the panel's selection A label.
        properties.setLabelSelectionA(text);
    }

    @Override
    public void setNodeName(String name) {
        // typeName is empty unless a subclass sets it, which gives the plain name.
        properties.setRenameLabel(name + typeName);
    }

    @Override
    public AlgorithmNode getSourceNode() {
        return this;
    }

    @Override
    public Connector getScene() {
        return scene;
    }

    @Override
    public Set<ColorSpaceDescriptor> getColorFilter() {
        return colorFilter;
    }
    protected void loadControl() {
        properties.loadControl();
    }
    protected double[] operands;
    protected double[] axis;
    protected double doubleValue;
    protected ColorControl properties;
    protected SubControlListener paramControl;
    private void setUserName(String name) {
        properties.setRenameLabel(name);
    }
}
