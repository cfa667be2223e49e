/*
 * Shows a property/value table for color results. It has a source row, an optional color mode row,
 * and one row for each ColorSpaceValue of the color spaces passed to the constructor. finishSetup
 * installs a ColorSpaceTableModel holding the source row. The first GroupData passed to
 * updateValues appends the other rows through completeSetup, and the row set stays fixed after
 * that. Each update finds the CIEColorData named ResultColor in the group and fills column 1 row
 * by row. Text rows get the source description or the color mode. Color space rows get values
 * computed from a descriptor built from that color.
 */
package com.ralvadex.oceanview.core.node.view.table;

import com.ralvadex.oceanview.core.managers.AcquisitionManager;
import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.ColorSpaceTableModel;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.CIEColorData;
import com.ralvadex.oceanview.driverlayer.data.GroupData;
import com.ralvadex.oceanview.driverlayer.data.StringData;
import com.ralvadex.spam.advancedprocessing.CIEColor;
import com.ralvadex.spam.advancedprocessing.colorspaces.ColorSpaceDescriptor;
import com.ralvadex.spam.advancedprocessing.colorspaces.ColorSpaceValue;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.openide.util.NbBundle;

public final class ColorTableTopView extends TableTopView{
  

    /** Creates new form ColorTableTopView */
    public ColorTableTopView(Set<ColorSpaceDescriptor> colorSpace) {
    // colorSpace must be set before finishSetup, and getDefaultColorSpaces reads it when the rows
    // are built.
    this.colorSpace = colorSpace;
    initComponents();
    finishSetup();
    }


    protected void finishSetup()
    {
    // Replaces the model made by initComponents. The source row is added between the two column
    // additions, so its value cell starts empty.
    model = new ColorSpaceTableModel();
    table.setModel(model);

    ((DefaultTableModel)model).addColumn(NbBundle.getMessage(ColorTableTopView.class, "LBL_header_property"));
    ((DefaultTableModel)model).addRow(new Object[]{NbBundle.getMessage(ColorTableTopView.class, "TXT_source")});
    ((DefaultTableModel)model).addColumn(NbBundle.getMessage(ColorTableTopView.class, "LBL_header_value"));

    // Sorting changes only the view. updateValues reads and writes by model row index, and row 0
    // there is the source row.
    table.setAutoCreateRowSorter(true);
    }
    
    
    /**
     * Runs once, on the first GroupData. A color mode row is added only when the group holds a
     * StringData whose description matches the TXT_color_mode text. The loop stops at the first
     * match, so at most one such row is added.
     */
    protected void completeSetup(Data result){
        Data[] dGroup = (Data[])result.getNamedQuantity(0).getElements();
        for(Data d:dGroup){
            String groupName = d.getDisplayDescription();
            if (d instanceof StringData){
                if(groupName.equals(NbBundle.getMessage(ColorTableTopView.class, "TXT_color_mode"))){
                    ((DefaultTableModel)model).addRow(new Object[]{NbBundle.getMessage(ColorTableTopView.class, "TXT_color_mode")});
                    break;
                }
            }
        }
        // The color space rows follow, in the order getDefaultColorSpaces returns them.
        ColorSpaceValue[] allValues = getDefaultColorSpaces();
        for (int i = 0; i < allValues.length; i++) {
            ((DefaultTableModel) model).addRow(new Object[]{allValues[i]});
        }
    }


    @Override
    protected void updateValues(Data result) {
    Data colorResult = null;
    String mode = null;
    // Only a GroupData can supply the color. Any other result leaves colorResult null, and the
    // method returns without touching the table.
    if(result instanceof GroupData)
    {
        if (!initial){
            this.completeSetup(result);
            initial = true;
        }
        Data[] dGroup = (Data[])result.getNamedQuantity(0).getElements();
        for(Data d:dGroup){
            String groupName = d.getDisplayDescription();
            // If several entries match, the last one wins, for both the color and the mode.
            if ((d instanceof CIEColorData) && groupName.equals("ResultColor")){
                colorResult = d;
            }
            if (d instanceof StringData){
                if(groupName.equals(NbBundle.getMessage(ColorTableTopView.class, "TXT_color_mode"))){
                    mode = (String) d.getNamedQuantity(0).getElements();
                }
            }

        }
        }

    if (null == colorResult) {
        return;
    }
    NamedQuantity nq = colorResult.getNamedQuantity(0);
    if (null == nq) {
        return;
    }

    CIEColor color = (CIEColor) nq.getElements();
    // Holds the descriptors built during this call, so rows that share a descriptor class reuse
    // one instance built from this color. The list starts empty on each call, so nothing carries
    // over to the next color.
    Vector colorSpaceVector = new Vector();


    int column = 1;
    for (int i = 0; i < model.getRowCount(); i++) {
        boolean foundCached = false;
        Object o = model.getValueAt(i, 0);
        if (o instanceof String) {
            // Text rows are told apart by model index. Row 0 is the source, and any other text row
            // gets the mode, which is null if the group had no mode entry.
            switch(i){
                case 0:
                    DeviceAcquisitionNode dn = AcquisitionManager.lookupNode(result.getAcquisitionId());
                    // With no acquisition node for the result, the source cell keeps its previous
                    // value.
                    if (null == dn){
                        break;
                    }
                    String sources = SourceManager.lookupNode(dn.getSourceID()).getDescription();
                    model.setValueAt(sources, i, column);
                    break;
                default:
                    model.setValueAt(mode,i,column);
                    break;
            }

        } else if (o instanceof ColorSpaceValue) {
            ColorSpaceValue csv = (ColorSpaceValue) o;
            Class colorSpaceClass = csv.getColorSpaceClass();
            Iterator iter = colorSpaceVector.iterator();
            while (iter.hasNext()) {
                ColorSpaceDescriptor csd = (ColorSpaceDescriptor) iter.next();
                // A cached descriptor is used when it is an instance of the row's color space
                // class.
                if (colorSpaceClass.isAssignableFrom(csd.getClass())) {
                    Object res = csv.getValueFrom(csd);
                    model.setValueAt(res, i, column);
                    foundCached = true;
                }


            }



            // Otherwise the row's class must have a public constructor that takes a CIEColor, and
            // the new descriptor is cached for the rows after it. If that constructor throws, the
            // cell shows Undefined. Any other reflection failure leaves the cell as it was.
            if (false == foundCached) {
                try {
                    Constructor constructor = colorSpaceClass.getConstructor(CIEColor.class);
                    ColorSpaceDescriptor csd = (ColorSpaceDescriptor) constructor.newInstance(color);
                    Object res = csv.getValueFrom(csd);
                    model.setValueAt(res, i, column);
                    colorSpaceVector.add(csd);
                } catch (NoSuchMethodException nsme) {
                } catch (SecurityException se) {
                } catch (InstantiationException ie) {
                } catch (IllegalAccessException iae) {
                } catch (InvocationTargetException ite) {
                    model.setValueAt("Undefined", i, column);
                } catch (Exception e) {
                }



            }





        }

    }



    }

    protected ColorSpaceValue[] getDefaultColorSpaces()
    {
    // Lists every known descriptor class and keeps only those equal to the exact class of some
    // member of colorSpace, so a subclass does not match.
    Class[] csdescs = new ColorSpaceDescriptor().getAllColorSpaceDescriptors();
    Vector colorProps = new Vector();
    for (int i = 0; i < csdescs.length; i++)
        {
        try{
            boolean found = false;
            for(ColorSpaceDescriptor cc:colorSpace){
                if (cc.getClass().equals(csdescs[i])){
                    found = true;
                }
            }
            if (found){
                // Each kept class is built through its no-argument constructor. Its
                // getColorSpaceValues result is added only when it is a ColorSpaceValue array. A
                // reflection failure skips that class alone.
                Object t = csdescs[i].newInstance();
                Method m = csdescs[i].getMethod("getColorSpaceValues");
                Object o = m.invoke(t);
                if (o instanceof ColorSpaceValue[])
                {
                    ColorSpaceValue[] values = (ColorSpaceValue[])o;
                    colorProps.addAll(Arrays.asList(values));
                }
            }
        }
        catch(NoSuchMethodException nsme)
        {}
        catch(InstantiationException ie)
        {}
        catch(InvocationTargetException ite)
        {}
        catch(IllegalAccessException iae)
        {}


        }
    // Returns an empty array when no class matches, and then no color space rows are added.
    ColorSpaceValue[] allValues = (ColorSpaceValue[])colorProps.toArray(new ColorSpaceValue[0]);

    return allValues;

    }
    
    @Override
    protected void resetTable() {
    }

/** This method is called from within the constructor to
 * initialize the form.
 */
@SuppressWarnings("unchecked")
// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
private void initComponents() {
    outerPanel = new JPanel();
    scroll = new JScrollPane();
    table = new JTable();

    setLayout(new BorderLayout());

    outerPanel.setMaximumSize(new Dimension(299, 299));
    outerPanel.setMinimumSize(new Dimension(120, 120));
    outerPanel.setPreferredSize(new Dimension(200, 120));
    outerPanel.setLayout(new GridBagLayout());

    scroll.setPreferredSize(new Dimension(120, 120));

    // finishSetup replaces this model right after initComponents, so these Property and Value
    // headers are never the ones shown.
    table.setModel(new DefaultTableModel(
        new Object [][] {

        },
        new String [] {
            "Property", "Value"
        }
    ) {
        boolean[] canEdit = new boolean [] {
            false, false
        };

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return canEdit [columnIndex];
        }
    });
    scroll.setViewportView(table);

    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    outerPanel.add(scroll, gridBagConstraints);

    add(outerPanel, BorderLayout.CENTER);
}// </editor-fold>//GEN-END:initComponents


    // Variables declaration//GEN-BEGIN:variables
    private JPanel outerPanel;
    private JScrollPane scroll;
    private JTable table;
    // End of variables declaration//GEN-END:variables

  protected TableModel model = null;

    @Override
  public void removeTrendline(String name) { }

  protected Set<ColorSpaceDescriptor> colorSpace;
  /**
   * Set once completeSetup has run, so the extra rows are appended only once.
   */
  private boolean initial;
 
}
