package com.ralvadex.oceanview.core.node.algorithms.dialogs.sub;

import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.data.GroupData;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.DataArrayProvider;
import com.ralvadex.oceanview.driverlayer.interfaces.MultiArrayDataType;
import com.ralvadex.oceanview.driverlayer.interfaces.ScalarDataType;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import org.openide.util.NbBundle;

/** This class holds a combo box whose items are adjusted to
 * the incoming data.
 */

public class ComboSub extends SubControl {
   
   /** Creates a new instance of ComboSub */
   public ComboSub() {
      initComponents() ;
   }
   
   public void updateControlView() {
      
   }
   
   /** Refills the selections from the given data if their count changed.
    * @return false if the data is null or of an unsupported type
    */
   public boolean adjustSelections(Data data) {
      if (null == data) {
         return false;
      }
      
      // The combo is refilled only when its item count differs from comboSize, or for a group when
      // its member count differs from that of the group last listed. comboSize starts at 1 while
      // the placeholder list holds 9 items, so the first supported data always refills it.
      if (data instanceof MultiArrayDataType) {
         if(selectComboBox.getItemCount() != comboSize.intValue() ){
            selectComboBox.removeAllItems();
            // One item each for the names of named quantities 0 and 1.
            selectComboBox.addItem(data.getNamedQuantity(0).getUnitDescriptor().getQuantityName());
            selectComboBox.addItem(data.getNamedQuantity(1).getUnitDescriptor().getQuantityName());
            comboSize=selectComboBox.getItemCount();
            // location comes from writeParameters. It must be below the new item count, or
            // setSelectedIndex throws IllegalArgumentException.
            selectComboBox.setSelectedIndex(location);
         }
      } else if (data instanceof GroupData) {
         if(selectComboBox.getItemCount() != comboSize.intValue() || data.getBufferSize() != groupSize){
            selectComboBox.removeAllItems();
            final NamedQuantity nq = data.getNamedQuantity(0);
            // Only non-null members of the group become items, so a group with none leaves the
            // combo empty.
            if (nq instanceof DataArrayProvider) {
               
               final Data[] dGroup = ((DataArrayProvider) nq).getAsDataArray();
               for ( Data d : dGroup) {
                  if(null != d)
                     selectComboBox.addItem(d.getDisplayDescription());
               }
            }
            comboSize=selectComboBox.getItemCount();
            groupSize=data.getBufferSize();
            if (location < comboSize.intValue())
               selectComboBox.setSelectedIndex(location);
         }
      } else if (data instanceof ScalarDataType) {
         // Scalar data refills only when there are more items than comboSize, and leaves the
         // selection as it is.
         if(selectComboBox.getItemCount() > comboSize.intValue() ){
            selectComboBox.removeAllItems();
            selectComboBox.addItem(data.getDisplayDescription());
            comboSize=selectComboBox.getItemCount();
         }
      } else {
         return false;
      }
      
      return true;
   }

   public AlgorithmParameters readParameters(boolean apply) {
      // The listener has already written the selection into values, so nothing is gathered here.
      return values;
   }
   
   /** Stores the parameters and takes the selected index from them
    */    
  public void writeParameters(AlgorithmParameters values){
     this.values = values;
     // Element 0 holds the selected index as a decimal string. It is restored whenever the items
     // are refilled.
     order = new Integer( values.getValue().get(0));
     location= order.intValue();
  }
  
  public void enableParameters(boolean enable){
 }
   
   /** This method is called from within the constructor to
    * initialize the form.
    */
   private void initComponents() {//GEN-BEGIN:initComponents
      selectComboBox = new JComboBox<String>();

      setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(ComboSub.class, "ComboSub.border.title")));
      setLayout(new BorderLayout());

      // These are placeholder items. Their count of 9 differs from comboSize, so real data
      // replaces them.
      selectComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5", "Item 6", "Item 7", "Item 8", "Item 9" }));
      selectComboBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            ComboSub.this.selectComboBoxActionPerformed(evt);
         }
      });

      add(selectComboBox, "Center");

   }//GEN-END:initComponents
   
   private void selectComboBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_selectComboBoxActionPerformed
      // values must be set by writeParameters before the selection changes.
      order = selectComboBox.getSelectedIndex();
      values.getValue().set(0, order.toString());
   }//GEN-LAST:event_selectComboBoxActionPerformed
   
      
   private javax.swing.JComboBox selectComboBox;
   private int location=0;
   private Integer order;
   private Integer comboSize=1;
   private int groupSize=0;
   
}
