package com.ralvadex.oceanview.core.node.algorithms.core;

import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.MultiAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.SpliceControl;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.MultiControlListener;
import com.ralvadex.oceanview.core.node.connector.Connector;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.SpectraEnum;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.InputProducer;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.oceanview.driverlayer.interfaces.ScalarDataType;

import java.awt.EventQueue;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.openide.ErrorManager;
import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/**
 * This algorithm is used to concatenate data from multiple inputs. 
 * 
 * @see DataOutput
 * @see MultiAlgorithm
 * 
 */
public class Splicing extends MultiAlgorithm implements MultiControlListener{
    
    /**
     * Constructor for the Splicing class
     * 
     * @param ID The ID assigned to this node
     * @param np The node provider for the current node
     */
    public Splicing(int ID, NodeProvider np){
        super(ID, np);
        description = getVisualName() + ":" + ID;
        name = MathFactory.SPLICE.toString();
        // Only the last two digits of the ID appear in the type name, e.g. ID 1234 gives "_34 ("
        // plus the menu name plus ")".
        typeName = "_" + ID % 100 + " (" + MathFactory.SPLICE.getMenuName() + ')';
        setNodeName(name);
        setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_Splice"));

        properties = new SpliceControl(this);
    }
    
    /**
     * Return the image for this object.
     * 
     * @param iconType Whether to print in 16x16 or 32x32 (Ignored for now)
     * @return An image for this object.
     */
    @Override
    public Image getIcon(int iconType){ 
        // The 128 px resource is always scaled to the current schematic node size from the
        // preferences.
        Image image = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/splice_128px.png", true);
        return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
    }
    
    /**
     * Return an image for this object when open.  
     * 
     * @param iconType Whether to print in 16x16 or 32x32 (Ignored for now)
     * @return An image for this object.
     */
    public Image getOpenedIcon(int iconType){
        return getIcon(0);
    }
    
    /**
     * Concatenate the input data.  The data is concatenated in order of ascending
     * last values.  Meaning that the data from input that has the highest 
     * last value gets placed last in the output data.
     */
    @Override
    public void evaluate() {
        int count = 0;
        double [] combinedYaxis;
        double [] combinedXaxis;
        List<Integer> all;
        
        // Keep rangeData from changing while the output is built.
        synchronized(rangeData){
            // Total number of points over all inputs
            for (Map.Entry<Integer, Data> entry : rangeData.entrySet()) { 
                Data mix = entry.getValue();
                count += mix.getBufferSize();
            }
            
            combinedYaxis = new double[count];
            combinedXaxis = new double[count];
            
            // If orderData is not empty then we sort the spectra as we concatenate them.
            all = getKeysSortedByValue(orderData);
            
            // Concatenate the inputs in ascending order
            if(!all.isEmpty()) {
                // index runs across all inputs. For example, A has 3 points ending at X=500 and B
                // has 2 points ending at X=900, so A fills positions 0 to 2 and B fills 3 to 4.
                int index = 0;
                // operates on input data
                for(final Integer one: all){
                    // Initialize Range(Wavelength) and Domain(Intensity) data rows
                    Data data = rangeData.get(one);
                    // An ordered ID with no stored data ends evaluation without publishing, so
                    // consumers keep the previous output.
                    if (null == data) {
                        // we don't have all the data yet try next time
                        return;
                    }
                    // Quantity 0 holds the X values and quantity 1 the Y values, and both arrays
                    // must hold at least getBufferSize() elements.
                    double [] axis = (double [])data.getNamedQuantity(0).getElements();
                    double [] operand = (double [])data.getNamedQuantity(1).getElements();
                    for(int subIndex = 0; subIndex < data.getBufferSize(); subIndex++){
                        // flat array
                        combinedXaxis[index] = axis[subIndex];
                        combinedYaxis[index] = operand[subIndex];
                        index++;
                    }
                }
            }
            else{
                // Reached with zero or one stored input. With one, its own arrays become the
                // output. With none, the output is the two zero-length arrays.
                for (Map.Entry<Integer, Data> entry : rangeData.entrySet()) {
                    Data mix = entry.getValue();
                    combinedXaxis = (double [])mix.getNamedQuantity(0).getElements();
                    combinedYaxis = (double [])mix.getNamedQuantity(1).getElements();
                }
            }
        }
        // Build DataSet To Output 
        Data form = new SpectrumData(combinedXaxis, combinedYaxis, lastTimestamp);
        // The unit names come from the input most recently accepted by newInput and apply to the
        // whole spliced axis.
        form.getNamedQuantity(0).getUnitDescriptor().setQuantityName(unitName);
        form.getNamedQuantity(0).getUnitDescriptor().setUnitAbbreviation(abbrevName);
        // The new output must be in place before consumers are notified, because newOutput reads
        // it.
        output = new DataOutput(ID, getDescription(), form);
        
        // Publish The Data
        for (Iterator<OutputConsumer> iterate = consumers.iterator(); iterate.hasNext();) {
            // A ConcurrentModificationException is logged as a warning instead of ending
            // evaluation.
            try {
                iterate.next().newOutput();
            } catch (ConcurrentModificationException ex) {
                ErrorManager.getDefault().notify(ErrorManager.WARNING, ex);
            }
        }
    }
    
    /**
     * Take the data of the first input that has data and add it to our data
     * structures for later concatenation.
     */
    @Override
    public void newInput() {
        Data lastData = null;
        // Get the data supplied from our parent InputProducer(providers)
        InputProducer ip = null;
        // Each call handles only the first producer that currently holds data. Removing that data
        // afterwards lets later calls reach the other producers.
        for (Iterator<InputProducer> iterate = producers.iterator(); iterate.hasNext();) {
            ip = iterate.next();
            lastData = ip.getData();
            if (lastData == null) {
                synchronized(rangeData) {
                    // More stored inputs than connected producers leaves stale entries. Both maps
                    // are cleared together so their keys stay alike.
                    if (rangeData.size() > producers.size()) {
                        rangeData.clear();
                        orderData.clear();
                    }
                }
                continue;
            }
            // Validation Test
            if((Object) lastData instanceof ScalarDataType) {
                // newInput never resets warnUser, so the dialog appears only once. It is shown on
                // the event dispatch thread.
                if (!warnUser) {
                    EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            String title = NbBundle.getMessage(MultiAlgorithm.class, "algorithm.disconnect.title");
                            String message = NbBundle.getMessage(MultiAlgorithm.class, "algorithm.splice.message");
                            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), message, title, JOptionPane.WARNING_MESSAGE);
                        }
                    });
                }
                warnUser = true;
                // If data is not correct then clear it
                ip.removeData();
                return;
            }
            break;
        }
        if (lastData == null)
            return;

        unitName = lastData.getNamedQuantity(0).getUnitDescriptor().getQuantityName();
        abbrevName = lastData.getNamedQuantity(0).getUnitDescriptor().getUnitAbbreviation();
        synchronized(rangeData) {
            // Store the data and its last axis value, which decides its order
            rangeData.put(lastData.getId(), lastData);
            double yValue[] = (double []) lastData.getNamedQuantity(0).getElements();
            // The sort key is the last X value. A buffer size of 0 makes this index -1 and throws.
            Double value = new Double(yValue[lastData.getBufferSize() - 1]);
            orderData.put(lastData.getId(), value);
        }
        
        // Clear the current ones data elements
        ip.removeData();
        // Evaluation runs on every accepted input, even before every producer has delivered.
        evaluate();
    } 
    
    /**
     * Method that is used to retrieve the current input inbound nodes 
     * range information.
     * 
     * @return Collection This list is what is used to populate 
     *         the dialog showing available ranges to concatenate
     */
    @Override
    public Collection<Data> getRangeMap() {
        Collection<Data> range;
        synchronized(rangeData) {
            // values() is a view backed by rangeData, so it reflects later puts and removals. The
            // lock covers only taking the view.
            range = rangeData.values();
        }
        return range;
    }
    
    /**
     * Class ensures smaller data values are at the front of 
     * our progression 
     * 
     * @param <V> This class makes our Comparable data comparable
     */
    private final class ValueComparator<V extends Comparable<? super V>> implements Comparator<Map.Entry<?, V>> {
        /**
         * Ascending natural order of the values.
         */
        public int compare(Map.Entry<?, V> o1, Map.Entry<?, V> o2) {
           return o1.getValue().compareTo( o2.getValue() );
        }
       
    }
    
    /**
     * Returns the keys of the map ordered by their values. 
     * Maps with fewer than two entries give an empty list.
     * 
     * @param <K> class of the node input data
     * @param <V> class of the values
     * @param map The map to be sorted
     * @return A collection of keys based on their sorted values stored in the map
     */
    public <K, V extends Comparable<? super V>> List<K> getKeysSortedByValue( Map<K, V> map ) {
        final int size = map.size();
        final List<Map.Entry<K,V>> list = new ArrayList<Map.Entry<K,V>>(size);
        list.addAll(map.entrySet());
        final ValueComparator<V> cmp = new ValueComparator<V>();
        // Collections.sort is stable, so equal last X values keep the map's iteration order.
        Collections.sort(list, cmp);
        final List<K> keys = new ArrayList<K>(size);
      
        // Fewer than two entries gives an empty list, which evaluate treats as no ordering.
        if(size < 2)
            return keys; //nothing to sort.
      
        // Example: {3=700.0, 5=450.0} gives [5, 3].
        for (int i = 0; i < size; i++) {
            K key = list.get(i).getKey();
            keys.add(key);
        }
        return keys;
    }
    
    /**
     * Removes data from our data holders.
     * 
     * @param id The id to remove 
     */
    @Override
    public void removeRange(int id){
        // Both maps change together under the rangeData lock, which keeps their key sets alike.
        synchronized(rangeData) {
            rangeData.remove(id);
            orderData.remove(id);
        }
    }
    
    /**
     * Intentionally does nothing, so the name of the algorithm stays unchanged.
     * 
     * @param name The name of the node (Not used)
     */
    @Override
    public void setNodeName(final String name) {
    }

    /**
     * Returns this node as the source node.
     * 
     * @return algorithm node
     */
    @Override
    public AlgorithmNode getSourceNode() {
        return this;
    }

    /**
     * Returns the scene that this object belongs to.
     * 
     * @return The scene we are currently working in
     */
    @Override
    public Connector getScene() {
        return scene;
    }
    
    /**
     * Returns the spectra type of this node.
     * 
     * @return the spectra which is a type of SpectraEnum
     */
    public SpectraEnum getSpectra() {
        return spectra;
    }
    
    /**
     * Sets the spectra type of this node.
     * 
     * @param spectra
     */
    public void setSpectra(SpectraEnum spectra) {
        this.spectra = spectra;
    }
    
    /**
     * rangeData also serves as the lock for orderData.
     */
    protected Map<Integer, Data> rangeData = new HashMap<Integer, Data>();
    /**
     * Maps each input ID to the last X value of its data, which is the key evaluate sorts by.
     */
    protected Map<Integer, Double> orderData = new HashMap<Integer, Double>();
    private SpectraEnum spectra;
    /**
     * Set after the first scalar-data warning.
     */
    protected boolean warnUser;
    
    @Override
    public HelpCtx getHelpCtx(){
        return CoreHelpContexts.SPLICING;
    }
}
