/*
 * Turns a spectrum plus a scalar integration time into a group of fifteen text values for radiant
 * power, energy, photon counts and PAR over a wavelength window. writeParameters reads three
 * strings: window start, window end and the integration method index. evaluate checks which of the
 * two inputs holds the spectrum and which the scalar, then calls construct. construct looks up the
 * device source and an optional constant node named Area, runs the AdvancedPhotometrics
 * calculations, and formats each result into a StringData carrying one of fifteen ids reserved in
 * the constructor. close returns those ids.
 */
package com.ralvadex.oceanview.core.node.algorithms.core;

import com.ralvadex.oceanview.core.managers.AcquisitionManager;
import com.ralvadex.oceanview.core.managers.IdManager;
import com.ralvadex.oceanview.core.managers.Identification;
import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.DualAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.constant.ConstantNode;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.EPPSub;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubControlListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.TableListener;
import com.ralvadex.oceanview.core.node.connector.WidgetNodeSearch;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.GroupData;
import com.ralvadex.oceanview.driverlayer.data.StringData;
import com.ralvadex.ooiutils.localization.Localization;
import com.ralvadex.spam.advancedprocessing.AdvancedPhotometrics;
import com.ralvadex.spam.numericalmethods.IntegrationMethod;

import java.awt.Image;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

import org.openide.ErrorManager;
import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class Epp extends DualAlgorithm implements TableListener
{
    /* AlgorithmNode overrides.*/

    public Epp(int ID, NodeProvider np)
    {
        super(ID, np, false);
        description = getVisualName()+":" +ID;
        name = MathFactory.POWER_ENERGY.toString();

        // typeName keeps only the last two decimal digits of the id, so ID 1237 gives "_37 ("
        // followed by the menu name and ")".
        typeName  = "_"+(ID%100)+" ("+MathFactory.POWER_ENERGY.getMenuName()+")";
        setNodeName(name);
        setHoverInformation(NbBundle.getMessage(MathFactory.class, "TTH_PowerEnergy"));
        controls = new EPPSub(this);
        applyControlParameters(controls);
        // initValues runs last; it reserves the output ids and pushes the default parameters
        // through paramControl and properties.
        initValues();
    }

    @Override
    public Image getIcon(int i) 
    {
        // The image is rescaled on every call to the current schematic node width and height
        // preferences.
        Image img = ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/schematic/energy_power_photons_128px.png", true);
        return img.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
    }

    public Image getOpenedIcon(int i)
    {
        return getIcon(0);
    }
    
    @Override
    public void writeParameters(AlgorithmParameters values)
    {
        // With fewer than three values the call is ignored and the current window and method stay
        // as they are.
        if(values.getSize() < VALUES_TO_PERSIST) return;
        synchronized(this){
            try {
                // Values are read by position: 0 is the window start, 1 the window end and 2 the
                // method index, the order initValues supplies them in.
                start = Localization.parseLocalizedDouble(values.getValue().get(0));
                end = Localization.parseLocalizedDouble(values.getValue().get(1));
                findType = Integer.parseInt(values.getValue().get(2));

            } catch (NumberFormatException ex) {
                // The method returns before the switch, so iMethod keeps its previous value, while
                // a field assigned before the failing parse keeps its new value.
                ErrorManager.getDefault().notify(ErrorManager.ERROR, ex);
                return;
            }
            // findType 0, 1 and 2 select rectangular, trapezoidal and Simpson's integration; any
            // other number leaves iMethod unchanged even though findType holds the new number.
            switch(findType)
            {
                case 0:
                    iMethod = IntegrationMethod.RECTANGULAR;
                    break;
                case 1:
                    iMethod =  IntegrationMethod.TRAPEZOIDAL;
                    break;
                case 2:
                    iMethod = IntegrationMethod.SIMPSONS;
                    break;
                default: //nothing to do
                    break;
            }
        }
    }

    @Override
    public void persistParameters(AlgorithmParameters values)
    {
        // The values go to the parameter control first, then to the properties panel as persisted
        // data.
        paramControl.writeParameters(values);
        properties.loadPersistData(values);
    }

    @Override
    public void evaluate()
    {
        Data mathData;
        int input = 0;
        int scalar = 1;
        int msg = 0;
        
        // state holds the kind of each of the two inputs; output is only produced when one is a
        // spectrum (MULTI or ARRAY) and the other a SCALAR, in either order.
        switch(state[msg])
        {
            case MULTI:
            case ARRAY:
                switch(state[msg+1])
                {
                    case SCALAR:
                        // Spectrum on input 0 and integration time on input 1, so construct(0, 1).
                        mathData = construct(input, scalar);
                        break;
                    default: //nothing to do
                        return;
                }
                break;
            case SCALAR:
                switch(state[msg+1])
                {
                    case MULTI:
                    case ARRAY:
                        // Reversed wiring swaps the indices, e.g. state {SCALAR, ARRAY} calls
                        // construct(1, 0).
                        scalar = 0;
                        input = 1;
                        mathData = construct(input, scalar);
                        break;
                    default: //nothing to do
                        return;
                }
                break;
            default: //nothing to do
                return;
        }

        // construct returns null when no wavelength axis is available yet, and then nothing is
        // sent.
        if(null == mathData)
            return;
        mathData.setAcquisitionId(acquisitionId);
        output = new DataOutput(ID, getDescription(), mathData);

        // Each consumer is told new output exists; a ConcurrentModificationException is reported
        // as a warning and the loop goes on.
        Iterator<OutputConsumer> it = consumers .iterator( );
        while( it.hasNext( ) )
        {
            try{
                final OutputConsumer consumer = it.next( );
                consumer.newOutput( );
            }
            catch( ConcurrentModificationException cme ){
                ErrorManager.getDefault().notify(ErrorManager.WARNING, cme);
            }
        }
    }

    public SubControlListener getControls()
    {
        return controls;
    }
    /*
     *
     * Math Factory methods
     *
     */
    private Data construct(int input, int scale)
    {
        Data mathData;

        // One slot per reported quantity; slot k takes sID.get(k), so the length must match the
        // fifteen ids reserved in initValues.
        Data [] valueDatas = new Data[NUMBER_OF_DATA];
        int subId = 0;
        // The source description comes from the acquisition of the last received data; if the
        // device or source is not found, devValue keeps the value found before, initially
        // "unknown".
        DeviceAcquisitionNode device = AcquisitionManager.lookupNode(lastData.getAcquisitionId());
        if(null != device){
            int sId = device.getSourceID();
            if(null != SourceManager.lookupNode(sId)){
                devValue = SourceManager.lookupNode(sId).getDescription();
            }
        }
        
        // Area comes from a constant node labelled Area when one exists, otherwise 1.0; it feeds
        // uWatt, dBm, total photons and PAR.
        ConstantNode cNote = (ConstantNode)WidgetNodeSearch.lookup("Area");
        if (null != cNote) {
            area = cNote.getConstant();
        } else {
            area = 1.0;
        }

        // scalar[scale] is used as the integration time in seconds.
        double integrationTimeSeconds = scalar[scale];
        if(null == pureAxis)
            return null;

        // The axis is copied, so the array stored at axis[input] is separate from pureAxis.
        axis[input] = Arrays.copyOf(pureAxis, pureAxis.length);

        double [] uW_cm2_nm = operands[input];

        double []wavelengths = axis[input];
        // Power per area is integrated between start and end with the chosen method; energy, total
        // power and dBm are then derived from it with the integration time and area.
        double uWattPerCmSquared = ap.compute_uWattPerCmSquared(wavelengths, uW_cm2_nm, start, end, iMethod);
        double uJoulePerCmSquared = ap.compute_uJoulesPerCmSquared(uWattPerCmSquared, integrationTimeSeconds);
        double uWatt = ap.compute_uWatt(uWattPerCmSquared, area);
        double uJoule = ap.compute_uJoules(uWatt, integrationTimeSeconds);
        double dBm = ap.compute_dBm(uWatt, area);
        double photonsPerCmSquaredPerSecond = ap.computePhotonsPerCmSquaredPerSecond(wavelengths, uW_cm2_nm, start, end, iMethod);
        double totalPhotons = ap.computeTotalPhotons(photonsPerCmSquaredPerSecond, integrationTimeSeconds, area);
        double molesOfPhotons = ap.computeMolesOfPhotons(totalPhotons);
        // The PAR calls receive no start or end, so the user's window is not passed to them.
        double pars = ap.computePARmicromoles(wavelengths, uW_cm2_nm, iMethod, integrationTimeSeconds, area);
        double parsArea = ap.computePARmicromolesPerMeterSquaredPerSeconds(wavelengths, uW_cm2_nm, iMethod, integrationTimeSeconds, uJoulePerCmSquared);

        // uJoule is divided by 1,000,000 before the electron-volt conversion.
        double electronVolts = ap.computeElectronVolts_eV(uJoule/1000000.0);

        valueDatas[0] = new StringData(devValue, lastTimestamp);
        valueDatas[0].setDisplayDescription("Device Source");
        // subId counts up from 0, so reordering these blocks changes which reserved id a quantity
        // is published under.
        valueDatas[0].setId(sID.get(subId++));

        // Begin and end show two decimals, e.g. 400 becomes "400.00", using the default locale's
        // number symbols.
        formatter = new DecimalFormat("0.00");
        String value = formatter.format(start);
        valueDatas[1] = new StringData(value, lastTimestamp);
        valueDatas[1].setDisplayDescription("Integration Begin");
        valueDatas[1].setId(sID.get(subId++));
        value = formatter.format(end);
        valueDatas[2] = new StringData(value, lastTimestamp);
        valueDatas[2].setDisplayDescription("Integration End");
        valueDatas[2].setId(sID.get(subId++));
        valueDatas[3] = new StringData(iMethod.getDescription(), lastTimestamp);
        valueDatas[3].setDisplayDescription("Method");
        valueDatas[3].setId(sID.get(subId++));
        // The remaining quantities use scientific notation with four decimals, e.g. 0.00123456
        // formats as "1.2346E-3".
        formatter = new DecimalFormat("0.0000E0");

        value = formatter.format(uJoule);
        valueDatas[4] = new StringData(value, lastTimestamp);
        valueDatas[4].setDisplayDescription("uJoule");
        valueDatas[4].setId(sID.get(subId++));
        value = formatter.format(uWatt);
        valueDatas[5] = new StringData(value, lastTimestamp);
        valueDatas[5].setDisplayDescription("uWatt");
        valueDatas[5].setId(sID.get(subId++));
        value = formatter.format(uJoulePerCmSquared);
        valueDatas[6] = new StringData(value, lastTimestamp);
        valueDatas[6].setDisplayDescription("uJoule/cm\u00B2");
        valueDatas[6].setId(sID.get(subId++));
        value = formatter.format(uWattPerCmSquared);
        valueDatas[7] = new StringData(value, lastTimestamp);
        valueDatas[7].setDisplayDescription("uWatt/cm\u00B2");
        valueDatas[7].setId(sID.get(subId++));

        value = formatter.format(dBm);
        valueDatas[8] = new StringData(value, lastTimestamp);
        valueDatas[8].setDisplayDescription("dBm");
        valueDatas[8].setId(sID.get(subId++));

        value = formatter.format(electronVolts);
        valueDatas[9] = new StringData(value, lastTimestamp);
        valueDatas[9].setDisplayDescription("eV");
        valueDatas[9].setId(sID.get(subId++));

        value = formatter.format(photonsPerCmSquaredPerSecond);
        valueDatas[10] = new StringData(value, lastTimestamp);
        valueDatas[10].setDisplayDescription("Photons/cm\u00B2/sec");
        valueDatas[10].setId(sID.get(subId++));

        value = formatter.format(totalPhotons);
        valueDatas[11] = new StringData(value, lastTimestamp);
        valueDatas[11].setDisplayDescription("Total Photons");
        valueDatas[11].setId(sID.get(subId++));

        value = formatter.format(molesOfPhotons);
        valueDatas[12] = new StringData(value, lastTimestamp);
        valueDatas[12].setDisplayDescription("Moles of Photons");
        valueDatas[12].setId(sID.get(subId++));

        value = formatter.format(pars);
        valueDatas[13] = new StringData(value, lastTimestamp);
        valueDatas[13].setDisplayDescription("PAR uMoles");
        valueDatas[13].setId(sID.get(subId++));

        value = formatter.format(parsArea);
        valueDatas[14] = new StringData(value, lastTimestamp);
        valueDatas[14].setDisplayDescription("PAR uMoles/m\u00B2/sec");
        valueDatas[14].setId(sID.get(subId++));

        // Every entry gets the same acquisition id as the group built below.
        for(Data v : valueDatas){
            v.setAcquisitionId(acquisitionId);
        }
        mathData = new GroupData(valueDatas, lastTimestamp);
        mathData.setAcquisitionId(acquisitionId);
        mathData.setDisplayDescription(MathFactory.POWER_ENERGY.getShortName());
        properties.setDisplay(false);
        return mathData; 
    }


    //////////////////////////////////////////////////////////////////
    /// Table Listener

    @Override
    public void applySwap(boolean swap)
    {
    }



    /* Managers */
    @Override
    public void close() {
        super.close();
        // After the base class closes, the fifteen VALUE ids reserved in initValues are handed
        // back.
        for(int i  = 0; i < NUMBER_OF_DATA; i++){
            IdManager.getInstance().returnIdNumber(Identification.VALUE, sID.get(i));
        }
    }

    private void initValues() {
        // Get IDs
        for (int i = 0; i < NUMBER_OF_DATA; i++ ) {
            // One VALUE id is reserved per output slot; construct assigns them in slot order.
            sID.add(IdManager.getInstance().getIdNumber(Identification.VALUE));
        }
        // Add default param values
        AlgorithmParameters ap = new AlgorithmParameters();
        List<String> r = new ArrayList<String>();
        List<Boolean> v = new ArrayList<Boolean>();

        // Defaults are a 400 to 700 window and method 0 (rectangular); the fourth string lies
        // beyond the three positions writeParameters reads.
        r.add("400");
        r.add("700");
        r.add("0");
        r.add("1.0");
        // The visibility flags cover only the first three values.
        for(int i = 0; i < VALUES_TO_PERSIST; i++){
            v.add(true);
        }
        ap.setValue(r);
        ap.setVisible(v);
        // Persist the parameters
        persistParameters(ap);
    }
    
    @Override
    public HelpCtx getHelpCtx()
    {
        return CoreHelpContexts.EPP;
    }
    
    /**
     * The minimum number of parameter strings writeParameters accepts, and the number of
     * visibility flags.
     */
    private static final int VALUES_TO_PERSIST = 3;
    /**
     * The number of output entries and of reserved ids.
     */
    private static final int NUMBER_OF_DATA = 15;
    private SubControlListener controls;
    private AdvancedPhotometrics ap = new AdvancedPhotometrics();
    /**
     * Reassigned twice in every construct call.
     */
    private DecimalFormat formatter = new DecimalFormat("0.00");
    private String devValue = "unknown";
    /**
     * The window before any parameters are written; initValues persists 400 and 700 as defaults.
     */
    private double start = 0.0;
    private double end = 1000.0;
    private IntegrationMethod iMethod = IntegrationMethod.RECTANGULAR;
    private int findType = 0;
    /**
     * Recomputed in each construct call from the Area constant.
     */
    private double area = 1.0;

}
