/*
 * Sets up a ComboSub with the saved selection "0", then passes it a two-member group and then a
 * three-member group, as a peak finder's growing output would. The combo box must then list all
 * three member names, so a change in member count rebuilds the list.
 */
package com.ralvadex.oceanview.core.node.algorithms.dialogs.sub;

import static org.junit.Assert.assertEquals;

import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.data.GroupData;
import com.ralvadex.oceanview.driverlayer.data.ScalarData;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JComboBox;

import org.junit.Test;

/**
 * The selector's list of group members, as a peak finder's group grows.
 */
public class ComboSubTest {

    /**
     * Each member's value is its index, and its name is set as the display description.
     */
    private static Data group(String... names) {
        Data[] members = new Data[names.length];
        for (int i = 0; i < names.length; i++) {
            members[i] = new ScalarData(i, new Timestamp());
            members[i].setDisplayDescription(names[i]);
        }
        return new GroupData(members, new Timestamp());
    }

    @Test
    public void groupWithAnotherMemberCountIsListedAgain() {
        ComboSub combo = new ComboSub();
        AlgorithmParameters values = new AlgorithmParameters();
        values.setValue(new ArrayList<String>(Arrays.asList("0")));
        combo.writeParameters(values);
        combo.adjustSelections(group("Pk0", "Pk1"));
        // This group has a different member count from the previous one, so the list must be
        // rebuilt to include Pk2.
        combo.adjustSelections(group("Pk0", "Pk1", "Pk2"));
        JComboBox<?> box = (JComboBox<?>) combo.getComponent(0);
        assertEquals(3, box.getItemCount());
        assertEquals("Pk2", box.getItemAt(2));
    }
}
