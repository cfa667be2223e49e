/*
 * Supplies the Raman library-matching algorithm as an algorithm service. Its service name,
 * category and node label are read from the RamanFactory message bundle, and whether it is enabled
 * depends on the ValidateLicense singleton. getNode finds the factory constant whose menu name
 * matches the requested name and builds the node from it. The class has no fields, so copy simply
 * returns a new instance.
 */
package com.ralvadex.oceanview.raman;

import com.ralvadex.oceanview.core.interfaces.AlgorithmDataService;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.raman.factory.RamanFactory;
import com.ralvadex.oceanview.raman.misc.ValidateLicense;

import java.util.Arrays;
import java.util.List;

import org.openide.util.NbBundle;

public class RamanAlgorithmData implements AlgorithmDataService {

    @Override
    public String getServiceName() {
        return NbBundle.getMessage(RamanFactory.class, "SER_MatcherLib");
    }

    @Override
    public AlgorithmDataService copy() {
        return new RamanAlgorithmData();
    }

    @Override
    public void startService() {
        // Not used for the current functionality.
    }

    @Override
    public void shutdownService() {
        // Not used for the current functionality.
    }

    @Override
    public List<String> getNodeNames() {
        return Arrays.asList(NbBundle.getMessage(RamanFactory.class, "LBL_MatcherLib"));
    }

    @Override
    public String getCategoryName() {
        return NbBundle.getMessage(RamanFactory.class, "CAT_MatcherLib");
    }

    @Override
    public boolean isServiceValidated() {
        return ValidateLicense.getInstance().isEnabled();
    }

    @Override
    public AlgorithmNode getNode(String name, int id) {
        RamanFactory factory = null;
        // The ID is set statically on RamanFactory rather than on a chosen constant, and it is set
        // even when no name matches.
        RamanFactory.setID(id);

        // The loop stops at the first constant whose menu name equals the name, so if two
        // constants share a name, the earlier one wins.
        for (RamanFactory rf : RamanFactory.values()) {
            if (rf.getMenuName().equals(name)) {
                factory = rf;
                break;
            }
        }

        // The name must match some constant's menu name; otherwise factory stays null here.
        return factory.get();
    }

}
