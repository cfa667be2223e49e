/*
 * Gathers data from its connected producers and republishes it as one GroupData, flattening nested
 * groups into their leaf items. newInput takes the first waiting item, stores it in muxInputs
 * keyed by its id, and calls evaluate once muxInputs holds as many entries as there are producers,
 * or after that many calls with a partial set. evaluate expands groups through inspect into
 * fullInputs, marks each item cohesive according to rule, sends the group to consumers and clears
 * both maps for the next round. viewSet collects display descriptions and is pushed to the
 * AggregateSub panel when the item count changes.
 */
package com.ralvadex.oceanview.core.node.algorithms.core;

import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.BlankControl;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.AggregateSub;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.SubBlankControl;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SingleControlListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubControlListener;
import com.ralvadex.oceanview.core.node.connector.Connector;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.input.AvailableInputs;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataInput;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.InputProducer;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.CIEColorData;
import com.ralvadex.oceanview.driverlayer.data.GroupData;
import com.ralvadex.oceanview.driverlayer.data.SnRIGroupData;

import java.awt.Image;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;

import org.openide.ErrorManager;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class Mux extends AlgorithmNode implements SingleControlListener
{
    public Mux(int ID, NodeProvider np) 
    {
        super(ID, np);
        description = getVisualName()+":" +ID;
        name = MathFactory.AGGREGATE.toString();
        typeName  = "_"+(ID%100)+" ("+MathFactory.AGGREGATE.getMenuName()+")";
        setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_Aggregate"));
        properties = new BlankControl(this);
        paramControl = new SubBlankControl();
        properties.addParameterControls(paramControl);
        // The blank control set above is replaced here by AggregateSub; newInput and evaluate cast
        // paramControl to AggregateSub and rely on this.
        SubControlListener controls = new AggregateSub();
        applyControlParameters(controls);
        initValues();
    }
    
    @Override
    public Image getIcon(int i) {
        Image img = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/combiner_128px.png", true);
        return img.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
    }

    public Image getOpenedIcon(int i) {
        return getIcon(0);
    }

    // Flattens nested groups into fullInputs; SnRI groups are kept whole
    private void inspect(GroupData gd)
    {
        // Elements are read before the SnRI check, so an SnRI group must also answer
        // getNamedQuantity(0).
        Data [] dGroup = (Data[])gd.getNamedQuantity(0).getElements();
        
        // An SnRI group is stored whole under its own id and adds nothing to viewSet.
        if(gd instanceof SnRIGroupData){
            fullInputs.put(gd.getId(), gd);
            return;
        }
        for(Data d : dGroup){
            if(d instanceof GroupData){
                inspect((GroupData)d);
            }
            else if (null != d && !(d instanceof CIEColorData)) {
                fullInputs.put(d.getId(), d);
                viewSet.add(d.getDisplayDescription());
            }
        }
    }
    //
    // MathFactory
    //
    @Override
    public void evaluate()
    {
        
        for(Map.Entry<Integer, Data> entry : muxInputs.entrySet()) 
        {
            Data value = entry.getValue();
            if(value instanceof GroupData){
                inspect((GroupData)value);
            }else{
                fullInputs.put(value.getId(), value);
                viewSet.add(value.getDisplayDescription());               
            }
        }
        
        // Returns before the maps are cleared when nothing survived flattening.
        if(fullInputs.size() < 1){
            return;
        }
        
        int count = 0;
        Data [] valueDatas = new Data[fullInputs.size()];
        
        // Array order follows HashMap iteration over the ids, not arrival order.
        for(Map.Entry<Integer, Data> entry : fullInputs.entrySet())
        {
            Data val = entry.getValue();
            // rule 1 marks every item cohesive; any other value marks it not cohesive.
            val.setCohesive(rule == 1);
            valueDatas[count] = val;
            count++;
        }

        // The panel list is refreshed only when the count differs from the last one, e.g. 4 items
        // to 5; a change of items with the same count does not refresh it.
        if(fullInputs.size() != mapCount){
            ((AggregateSub)paramControl).addDescriptions(viewSet);
            mapCount = fullInputs.size();
        }

        Data mathData = new GroupData(valueDatas, this.lastTimestamp);
        mathData.setAcquisitionId(acquisitionId);

        output = new DataOutput(ID, getDescription(), mathData);
        Iterator<OutputConsumer> it = consumers .iterator( );
        while( it.hasNext( ) )
        {
            try
            {
                final OutputConsumer consumer = it.next( );
                consumer.newOutput( );
            }
            catch( ConcurrentModificationException cme )
            {
                ErrorManager.getDefault().notify(ErrorManager.WARNING, cme);
            }
        }
        // Both maps start empty for the next round; viewSet is kept.
        muxInputs.clear();
        fullInputs.clear();
    }

    @Override
    public void newInput()
    {
        Data lastData = null;
        InputProducer ip = null;
        
        Iterator<InputProducer> list = producers.iterator();

        // Only the first producer that has data is used, so each call stores at most one item.
        while (list.hasNext()) {
            ip = list.next();
            lastData = ip.getData();
            if(lastData != null){
                break;
            }
            else{
                synchronized(muxInputs){
                        // While skipping empty producers, muxInputs is reset if it holds more
                        // entries than there are producers.
                        if(muxInputs.size() > producers.size()){
                            muxInputs.clear();
                    }
                }
            }
        }

        // No producer had data: the panel list is cleared and nothing is stored.
        if (lastData == null) {
            ((AggregateSub) paramControl).clearAllListView();
            return;
        }
        
        synchronized(muxInputs){
                
            muxInputs.put(lastData.getId(), lastData);
            // The item is removed from its producer so the next call does not take it again.
            ip.removeData();
            incompleteInputLoopCtr++;
            // With 3 producers, evaluation runs once 3 distinct ids are stored, or on the third
            // call since the last evaluation with fewer; the counter is reset either way.
            if(muxInputs.size() == producers.size()){
                evaluate();
                incompleteInputLoopCtr = 0;
            } else if ( muxInputs.size() > 0 && incompleteInputLoopCtr >= producers.size()) {
                // Allow evaluation on incomplete input
                evaluate();
                incompleteInputLoopCtr = 0;
            }  
        }
    }
    
    @Override
    public void applyControlParameters(SubControlListener controls)
    {
        // Replaces the current control and adds it to the properties panel.
        paramControl = controls;
        properties.addParameterControls(controls);
    }

    @Override
    public void writeParameters(AlgorithmParameters values)
    {
        int temp = 0;
        try
        {
            // Only the first value is read; if it is not an integer, rule stays unchanged.
            temp= Integer.parseInt(values.getValue().get(0));
        }
        catch (NumberFormatException e)
        {
            return;
        }
        rule = temp;
    }

    @Override
    public AlgorithmParameters readParameters(boolean apply)
    {
        if(null != paramControl){
            return paramControl.readParameters(apply);
        }
        return null;
    }
    
    @Override
    public void persistParameters(AlgorithmParameters values)
    {
        paramControl.writeParameters(values);
        properties.loadPersistData(values);
    }

    @Override
    public void setNodeName(String name) {
    }
    
    @Override
    public AlgorithmNode getSourceNode()
    {
        return this;
    }
    
    @Override
    public Connector getScene()
    {
        return scene;
    }
    
    @Override
    public void applyContext(int id)
    {
    }
    
    @Override
    public DataInput[] getInputs()
    {
        return inputs;
    }
    
    @Override
    public JPanel getProperties()
    {
        return properties;
    }
    
    @Override
    public AvailableInputs getAvailableInputs()
    {
        return AvailableInputs.DUALQUAD;
    }
    
    @Override
    public void updateView()
    {
        properties.updateView();
    }
    
    ///////////////////////////////////////////////////////////////////
    /// Managers
    private void initValues() {
        // Add default param values
        AlgorithmParameters ap = new AlgorithmParameters();
        List<String> r = new ArrayList<String>();
        List<Boolean> v = new ArrayList<Boolean>();

        // The default is the field's initial rule of 1, so items start cohesive.
        r.add(""+rule);

        v.add(true);
        ap.setValue(r);
        ap.setVisible(v);
        // Persist the parameters
        persistParameters(ap);
    }
    
    /**
     * Items stored this round, keyed by data id; also the lock newInput takes.
     */
    protected final Map<Integer,Data> muxInputs = new HashMap<Integer,Data>();
    /**
     * Flattened items for the current evaluation, keyed by data id.
     */
    protected final Map<Integer,Data> fullInputs = new HashMap<Integer,Data>();
    /**
     * Display descriptions seen so far; this class never clears it.
     */
    protected Set<String> viewSet = new HashSet<String>();
    
    protected BlankControl properties;
    protected SubControlListener paramControl;
    /**
     * The item count last pushed to the panel.
     */
    private int mapCount = 0;
    private int rule = 1;
    /**
     * Counts the newInput calls that stored an item since the last evaluation.
     */
    private int incompleteInputLoopCtr = 0;
}
