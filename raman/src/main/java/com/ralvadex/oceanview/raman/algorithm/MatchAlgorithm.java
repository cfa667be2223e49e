package com.ralvadex.oceanview.raman.algorithm;

import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.SingleAlgorithm;
import com.ralvadex.oceanview.core.node.algorithms.listeners.BlindListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubControlListener;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataOutput;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.data.json.JsonSpectrum;
import com.ralvadex.oceanview.driverlayer.data.json.JsonXchange;
import com.ralvadex.oceanview.driverlayer.files.DirectoryLists;
import com.ralvadex.oceanview.driverlayer.interfaces.LibraryViewSupplier;
import com.ralvadex.oceanview.raman.dialog.MatchAlgorithmSub;
import com.ralvadex.oceanview.raman.factory.RamanFactory;
import com.ralvadex.spam.numericalmethods.NumericalMethods;

import java.awt.Image;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * MatchAlgorithm
 * <p>
 * This class is responsible taking a single reference from a single input and
 * comparing the data with reference data from the library.
 *
 */
public class MatchAlgorithm extends SingleAlgorithm implements BlindListener {

    /**
     * Constructor for MatchAlgorithm.
     *
     * @param ID - node ID
     * @param np - Node provider
     */
    public MatchAlgorithm(int ID, NodeProvider np) {
        super(ID, np);
        description = getVisualName() + ":" + ID;
        name = RamanFactory.MATCH_LIB.toString();
        // Only the last two digits of the id are shown; for example, ID 1234 gives "_34 (…)".
        typeName = "_" + ID % 100 + " (" + RamanFactory.MATCH_LIB.getMenuName() + ")";
        setNodeName(name);
        setHoverInformation(NbBundle.getMessage(RamanFactory.class, "TTH_MatcherLib"));
        SubControlListener controls = new MatchAlgorithmSub();
        applyControlParameters(controls);
        initValues();
        GraphOrganization.getInstance().getEventBus().register(this);
        // The library window opens along with the node, and close() closes it again.
        TopComponent tc = WindowManager.getDefault().findTopComponent("LibraryTopComponent");
        tc.open();
    }
    /**
     * Get icon for node
     *
     * @param type element to retreive
     * @return
     */

    @Override
    public Image getIcon(int type) {
        Image image  = ImageUtilities.loadImage("com/ralvadex/oceanview/raman/resources/library1_128px.png", true);
        return image.getScaledInstance(ImagePreferences.getSchematicNodeWidth(), 
											ImagePreferences.getSchematicNodeHeight(), Image.SCALE_SMOOTH);
    }
    /**
     * Get opened icon for node
     *
     * @param type element to retreive
     * @return
     */
    @Override
    public Image getOpenedIcon(int type) {
        return getIcon(0);
    }
    /**
     * Evaluate the data
     */
    @Override
    public void evaluate() {
        // Spin until this thread holds the shared lock, so the reload thread cannot replace
        // libraryProps during a match. It polls every 5 ms, and interrupts are ignored.
        while (condition.compareAndSet(false, true) != true) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException ex) {
            }
        }
        Data mathData = this.lastData;
        // Work on a copy so that normalising in rule 2 leaves operands untouched.
        norms = Arrays.copyOf(this.operands, this.operands.length);
        matches = new ArrayList<>();
        best = new ArrayList<>();
        // When rule is 0 or less, lastData is passed through unchanged.
        if (rule > 0) {
            matches.clear();
            //check to see if library properties file was found
            if (null == libraryProps) {
                // Release the lock before every early return, or the next evaluate() and the
                // reload thread would spin forever.
                condition.set(false);
                return;
            }

            List<String> list = new ArrayList<>(libraryProps.stringPropertyNames());
            
            // Rule 1 is squared distance, rule 2 is squared distance after peak normalisation, and
            // rule 3 is the Pearson coefficient. The reference term is computed once per
            // evaluation.
            switch (rule) {
                case 1:
                    calcReferenceSum();
                    break;
                case 2:
                    calcNormalReferenceSum();
                    break;
                case 3:
                    calcReferenceMean();
                    break;
                default:
                    break;
            }

            try {
            for (int index = 0; index < list.size(); index++) {
                String key = list.get(index);
                // Only a value of "true", in any letter case, enables a library. A missing or
                // other value disables it.
                Boolean enable = new Boolean(libraryProps.getProperty(key));
                if (enable) {
                    // Property keys are file names inside the library save directory.
                    File library = new File(libraryBase + key);
                    JsonSpectrum[] js = JsonXchange.xJsonType(library);
                    
                    boolean result = true;
                    switch (rule) {
                        case 1:
                            result = calcDistance(js);
                            break;
                        case 2:
                            result = calcNormalDistance(js);
                            break;
                        case 3:
                            result = calcPearson(js);
                            break;
                        default:
                            break;
                    }
                    // If any enabled library cannot be read, the whole evaluation stops and no
                    // output is sent.
                    if (result == false) {
                        condition.set(false);
                        return;
                    }
                }
            }
            } catch (RuntimeException ex) {
                condition.set(false);
                throw ex;
            }
            //sort by inverted score
            Collections.sort(matches, (u1, u2) -> u1.score.compareTo(u2.score));
            
            //add the top matches to the output m
            int sInd = 0;
            // Matches are in ascending raw score order. The shown score is 1 - score, so a
            // distance of 0.16 is displayed as 0.84.
            for (Match m : matches) {
                //calculate the score that gets displayed to the user
                double cScore = (1 - m.score);
                m.js.setMatchScore(cScore);
                best.add(m);
                sInd++;
                // At most maxMatches are kept. The first match with a score of zero or below is
                // still added before stopping.
                if (sInd >= maxMatches || cScore <= 0) {
                    //have we exceeded the number of matches
                    //or are we going into negative score territory
                    break;
                }
            }

            JsonSpectrum[] jc = new JsonSpectrum[best.size()];
            for (int i = 0; i < jc.length; i++) {
                jc[i] = best.get(i).js;
            }

            mathData = JsonXchange.xJsonDataGroup(this.lastData, jc);

        }
        // Release the lock before notifying consumers so the reload thread is not held up by
        // downstream work.
        condition.set(false);
        mathData.setAcquisitionId(acquisitionId);
        output = new DataOutput(ID, getDescription(), mathData);
        Iterator iterator = consumers.iterator();
        while (iterator.hasNext()) {
            try {
                ((OutputConsumer) iterator.next()).newOutput();
            } catch (ConcurrentModificationException ex) {
                // A change to the consumer list during notification is only logged.
                logger.fine(ex.getLocalizedMessage());
            }
        }
    }
    /**
     * Calculate the reference sum of the operands
     */
    private void calcReferenceSum() {
        this.refSum = 0;
        for (int i = 0; i < this.operands.length; i++) {
            // Sum of squares of the reference; for example, operands {3, 4} give 25.
            this.refSum += Math.pow(Math.abs(this.operands[i]), 2);
        }
    }
    /**
     * Calculate the normalized reference sum of the operands
     */
    private void calcNormalReferenceSum() {
        this.refSum = 0;
        // Scale so the reference peak is 1. For example, {2, 4} becomes {0.5, 1}, giving refSum
        // 1.25.
        double maxValue = nm.findLargestValue(this.norms);
        for (int i = 0; i < this.norms.length; i++) {
            this.norms[i] = this.norms[i] / maxValue;
            this.refSum += Math.pow(Math.abs(this.norms[i]), 2);
        }
    }
    /**
     * Calculate the Distance matching algorithm between the operands and the
     * library saved values
     *
     * @param js
     * @return
     */
    private boolean calcDistance(JsonSpectrum[] js) {
        boolean result = true;
        if (js == null) {
            result = false;
            return result;
        }
        for (int index = 0; index < js.length; index++) {
            this.normal = 0;
            List<Double> jsample = js[index].getIntensities();
            // Each library spectrum needs at least as many intensities as operands, otherwise
            // get(i) throws.
            for (int i = 0; i < this.operands.length; i++) {
                this.normal += Math.pow(Math.abs(this.operands[i] - jsample.get(i)), 2);
            }
            // The squared distance is made relative to the reference energy, where 0 means
            // identical. For example, {3, 4} against {3, 2} gives 4/25 = 0.16.
            this.normal = this.normal / this.refSum;
            matches.add(new Match(js[index], this.normal));
        }
        return result;
    }
    /**
     * Calculate the normalized Distance matching algorithm between the operands
     * and the library saved values
     *
     * @param js
     * @return
     */
    private boolean calcNormalDistance(JsonSpectrum[] js) {
        boolean result = true;
        if (js == null) {
            result = false;
            return result;
        }
        for (int index = 0; index < js.length; index++) {
            this.normal = 0;
            List<Double> jsample = js[index].getIntensities();
            double[] arr = jsample.stream().mapToDouble(d -> d).toArray();
            double maxValue = nm.findLargestValue(arr);
            for (int i = 0; i < this.norms.length; i++) {
                // Each library spectrum is scaled by its own peak before comparison.
                arr[i] = arr[i] / maxValue;
                this.normal += Math.pow(Math.abs(this.norms[i] - arr[i]), 2);
            }
            this.normal = this.normal / this.refSum;
            matches.add(new Match(js[index], this.normal));
        }
        return result;
    }
    /**
     * Calculate the Pearson's cofficient algorithm between the operands and the
     * library saved values
     *
     * @param js
     * @return
     */
    private boolean calcPearson(JsonSpectrum[] js) {
        double temp1 = 0, temp2 = 0, r_num = 0, r_denom = 0;
        boolean result = true;
        if (js == null) {
            result = false;
            return result;
        }
        for (int i = 0; i < js.length; i++) {
            r_num = 0; temp1 = 0; temp2 = 0;
            calcSampleMean(js[i]);
            List<Double> jsample = js[i].getIntensities();
            for (int j = 0; j < this.operands.length; j++) {
                // Under rule 3, refSum holds the reference mean set by calcReferenceMean, not a
                // sum.
                r_num += (this.operands[j] - this.refSum) * (jsample.get(j) - this.sampleMean);
                temp1 += Math.pow((this.operands[j] - this.refSum), 2);
                temp2 += Math.pow((jsample.get(j) - this.sampleMean), 2);
            }
            r_denom = Math.sqrt(temp1) * Math.sqrt(temp2);
            // The coefficient lies between -1 and 1 when both spreads are non-zero. A flat
            // spectrum gives a zero denominator.
            this.normal = r_num / r_denom;

            // Stored as 1 - r so that, like the distances, lower sorts first and the shown score
            // (1 - score) is the coefficient itself.
            matches.add(new Match(js[i], 1 - this.normal));
        }
        return result;
    }
    /**
     * Calculate the reference mean of the operands
     */
    private void calcReferenceMean() {
        this.refSum = 0;
        for (int i = 0; i < this.operands.length; i++) {
            this.refSum = this.refSum + this.operands[i];
        }
        // An empty operand array gives 0/0, which is NaN.
        this.refSum = this.refSum / this.operands.length;
    }
    /**
     * Calculate the mean based off of the operands as well as the saved library
     * sample
     *
     * @param js
     */
    private void calcSampleMean(JsonSpectrum js) {
        this.sampleMean = 0;
        for (int i = 0; i < js.getIntensitiesCount(); i++) {
            this.sampleMean = this.sampleMean + js.getIntensities().get(i);
        }
        // The mean covers every sample intensity, even those beyond the operand length.
        this.sampleMean = this.sampleMean / js.getIntensitiesCount();
    }
    /**
     * Close subthread for Match Algorithm
     */
    @Override
    public void close() {
        TopComponent tc = WindowManager.getDefault().findTopComponent("LibraryTopComponent");
        tc.close();
        // This stops the reload thread once its current sleep ends.
        kill = true;
    }
    /**
     * Persist the parameters so that when we return back into this sub element
     * we have access
     *
     * @param values AlgorithmParameters
     */
    @Override
    public void persistParameters(AlgorithmParameters values) {
        paramControl.writeParameters(values);
        properties.loadPersistData(values);
    }
    /**
     * Write the parameters in order to update the subcontrol settings
     *
     * @param values AlgorithmParameters
     */
    @Override
    public void writeParameters(AlgorithmParameters values) {
        // The defaults match the field defaults. If either value fails to parse, both rule and
        // maxMatches keep their previous values.
        int newRule = 0, newMaxMatches = 3;
        try {
            // Index 0 is the matching rule, and index 1 is the maximum number of matches.
            newRule = Integer.parseInt(values.getValue().get(0));
            newMaxMatches = Integer.parseInt(values.getValue().get(1));
        } catch (NumberFormatException e) {
            return;
        }
        this.rule = newRule;
        this.maxMatches = newMaxMatches;
    }
    /**
     * Informs the other objects of the new name
     *
     */
    @Override
    public void renameNode(String name) {
        super.renameNode(name);
        // Listeners are told only when the downstream node is a view, and they receive its visual
        // name.
        if ((Object) this.right instanceof ViewNode) {
            // This uses the same monitor as addListener and removeListener, because iterating a
            // Vector needs outside locking.
            synchronized (libListen) {
                String vName = this.right.getVisualName();
                for (Iterator<LibraryViewSupplier> iter = libListen.iterator(); iter.hasNext();) {
                    LibraryViewSupplier lvs = iter.next();
                    lvs.supplyView(vName);
                }
            }
        }
    }
    /**
     * Set the rule within the subcontrol
     */
    private void initValues() {
        // The first reload happens after 2 s. Until then libraryProps is null, so evaluate()
        // returns without output.
        new LibraryStateThread().start();
        AlgorithmParameters ap = new AlgorithmParameters();
        List<String> r = new ArrayList<String>();
        List<Boolean> v = new ArrayList<Boolean>();
        r.add(Integer.toString(rule));
        v.add(true);
        r.add(Integer.toString(maxMatches));
        v.add(true);
        ap.setValue(r);
        ap.setVisible(v);
        // Persist the starting rule and match count so the sub-control shows them.
        this.persistParameters(ap);
    }
    
    private class LibraryStateThread extends Thread {
        /**
         * Thread to keep the library states updated
         */
        private void loadProperties() {
            File check = new File(libraryLocation);
            if (check.exists()) {
                try {
                    // A new set replaces the old one before loading, so a failed read leaves it
                    // empty or partly filled. If the file is missing, the previous set is kept.
                    libraryProps = new Properties(); //reset the property
                    try (FileInputStream in = new FileInputStream(libraryLocation)) {
                        libraryProps.load(in);
                    }
                } catch (IOException ex) {
                }
            }
        }
        /**
         * Run the a loop to keep the status's up to date
         */
        @Override
        public void run() {
            while (kill == false) {
                try {
                    // The lock is not held while sleeping, only while reloading.
                    Thread.currentThread().sleep(2000); //sleep for 2 seconds and then read the match properties to reload them in.
                } catch (InterruptedException ex) {
                }
                while (condition.compareAndSet(false, true) != true) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException ex) {
                    }
                }
                loadProperties();
                condition.set(false);
            }
        }
    }
    /**
     * Add gui listener fro loading
     *
     * @param l
     */
    public void addListener(LibraryViewSupplier l) {
        synchronized (libListen) {
            libListen.add(l);
        }
    }
    /**
     * Remove gui listener
     *
     * @param l
     */
    public void removeListener(LibraryViewSupplier l) {
        synchronized (libListen) {
            libListen.remove(l);
        }
    }

    /**
     * For the matches we create a match containing the Json library item as
     * well as the score. This way it is possible to sort the scores and the
     * associated libraries without loosing the information
     */
    private class Match {

        public JsonSpectrum js;
        public Double score;

        public Match(JsonSpectrum js, Double score) {
            this.js = js;
            this.score = score;
        }
    }
    private int rule = 0;
    /**
     * Default of 3 returned matches; writeParameters can change it.
     */
    private int maxMatches = 3; //maximum number of jsons that we can get
    
    protected double sampleMean, refSum, normal;
    private double[] norms;
    private List<Match> matches = new ArrayList<>();
    private List<Match> best = new ArrayList<>();
    private final Vector<LibraryViewSupplier> libListen = new Vector<>();
    private final File url = DirectoryLists.getInstance().getLibSaveDir();
    private final String libraryBase = url.toString() + File.separatorChar;
    private final String libraryLocation = libraryBase + "LibraryProps";
    private Properties libraryProps;
    /**
     * False means free. True means the lock is held by either evaluate() or the library reload
     * thread.
     */
    private final AtomicBoolean condition = new AtomicBoolean(false);
    protected boolean kill;
    private final NumericalMethods nm = new NumericalMethods();
}
