/*
 * Shows GPIO pin state as a four-column Swing table (index, value, output enable, alternate
 * function) and converts between that table and GPIOFeatureContext. The constructor builds the
 * form, then finishSetup fills a GPIOTableModel from the initial arrays and attaches a listener,
 * so user edits become change events carrying a fresh context from getCurrentContext. applyContext
 * works the other way: it writes a context into the table with ignoreEvents set so listeners are
 * not told, and, only for a control built as master, sends the arrays to the device through the
 * owning GPIOFeature.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.gpio;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.omnidriver.api.features.GPIOFeatureInterface;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureChangeEvent;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.awt.Dimension;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

@SuppressWarnings("serial")
public class GPIOFeatureControl extends FeatureControlPanel
{
    /**
     * initComponents must run first because finishSetup replaces the table model it creates, and
     * the availability flags are set before the model is built because isCellEditable reads them.
     * values must be non-null and outputEnables must have at least as many entries.
     */
    public GPIOFeatureControl( GPIOFeature feature
                             , boolean master
                             , boolean[] availableAltFunctions
                             , boolean[] altFunctions
                             , boolean[] outputEnables
                             , boolean[] values )
    {
        initComponents();
        if( master )
        {
            this.feature = feature;
        }
        this.alternateFunctionsAvailable = availableAltFunctions;
        finishSetup(altFunctions, outputEnables, values);
    }

    @Override
    public GPIOFeatureContext getCurrentContext()
    {
        // Rows come from the table model, so the pin count is the one given at setup; the Alt
        // column is always filled, making the returned alternate array non-null.
        int pinCount = this.gpioTable.getRowCount();
        boolean[] outputEnables = new boolean[pinCount];
        boolean[] values = new boolean[pinCount];
        boolean[] altFunctions = new boolean[pinCount];
        for( int i = 0; i < pinCount; ++i )
        {
            values[i] = (Boolean) this.gpioTable.getValueAt(i, 1);
            outputEnables[i] = (Boolean) this.gpioTable.getValueAt(i, 2);
            altFunctions[i] = (Boolean) this.gpioTable.getValueAt(i, 3);
        }
        // The availability flags are passed by reference, and GPIOFeatureContext throws
        // IllegalArgumentException if their length differs from the row count.
        return new GPIOFeatureContext(altFunctions
                , this.alternateFunctionsAvailable
                , outputEnables
                , values);
    }

    public void addChangeListener(GPIOFeatureControlListener listener)
    {
        // The same listener may be added more than once and is then notified once per
        // registration.
        this.listeners.add(listener);
    }

    void applyContext(GPIOFeatureContext context)
            throws CommunicationException
    {
        boolean[] values = context.getValues();
        boolean[] outputEnables = context.getOutputEnables();
        boolean[] altFunctions = context.getAlternateFunctionEnables();
        boolean[] altFunctionAvail = context.getAvailableAlternateFunctions();
        // Replaced before the rows change so the Alt column's editability follows the new context.
        this.alternateFunctionsAvailable = altFunctionAvail;
        // Loops over the context's pin count, so the table must already have a row for each pin.
        // The table follows the applied context without reporting it to listeners as a user edit.
        ignoreEvents = true;
        for( int i = 0; i < values.length; ++i )
        {
            // Column 0 always holds the pin index, so each row's index is rewritten to match.
            this.gpioTable.setValueAt(i, i, 0);
            this.gpioTable.setValueAt(values[i], i, 1);
            this.gpioTable.setValueAt(outputEnables[i], i, 2);
            if( null != altFunctions )
            {
                this.gpioTable.setValueAt(altFunctions[i], i, 3);
            }
            else
            {
                this.gpioTable.setValueAt(false, i, 3);
            }
        }
        ignoreEvents = false;
        // A non-master control has no feature, so applying a context to it changes only its table.
        if( null != feature )
        {
            GPIOFeatureInterface gpio = feature.getFeature();
            gpio.setOutputEnables(outputEnables);
            gpio.setValues(values);
            // Alternate functions are sent only when the context carries both the enables and the
            // availability flags.
            if( (null != altFunctions) && (null != altFunctionAvail) )
            {
                gpio.setAlternateFunctions(altFunctions);
            }
        }
        return;
    }

    private void finishSetup( boolean[] altFunctions
                            , boolean[] outputEnables
                            , boolean[] values )
    {
        // One row per entry of values; a missing alternate array shows false for every pin.
        GPIOTableModel model = new GPIOTableModel(values.length);
        for( int i = 0; i < values.length; ++i )
        {
            model.setValueAt(i, i, 0);
            model.setValueAt(values[i], i, 1);
            model.setValueAt(outputEnables[i], i, 2);
            if( null != altFunctions )
            {
                model.setValueAt(altFunctions[i], i, 3);
            }
            else
            {
                model.setValueAt(false, i, 3);
            }
        }
        // The listener is attached only after the rows are filled, so the initial writes fire no
        // change events.
        model.addTableModelListener(new TableModelListener()
        {
            @Override
            public void tableChanged(TableModelEvent e)
            {
                if( !ignoreEvents )
                {
                    fireChangeEvent();
                }
            }
        });
        this.gpioTable.setModel(model);
        // Height is 25 per pin above four pins and gets one extra 25 otherwise: 8 pins give 212 by
        // 200, 3 pins give 212 by 100.
        if( values.length > 4 )
        {
            setPreferredSize(new Dimension(VAL_WIDTH, (VAL_HEIGHT * values.length)));
        }
        else
        {
            setPreferredSize(new Dimension(VAL_WIDTH, VAL_HEIGHT + (VAL_HEIGHT * values.length)));
        }
    }

    private void fireChangeEvent()
    {
        // Each change builds a new snapshot of the table, and every listener receives the same
        // event object for it.
        GPIOFeatureContext context = getCurrentContext();
        FeatureChangeEvent<GPIOFeatureContext> evt
                = new FeatureChangeEvent<GPIOFeatureContext>(this, context);
        Iterator<GPIOFeatureControlListener> iterator = this.listeners.iterator();
        while( iterator.hasNext() )
        {
            GPIOFeatureControlListener listener = iterator.next();
            listener.controlStateChanged(evt);
        }
    }

    private class GPIOTableModel extends DefaultTableModel
    {
        public GPIOTableModel(int rowCount)
        {
            // rowCount creates rows with null cells, which finishSetup fills before attaching its
            // listener.
            super(new String[]{"Index", "Value", "Out?", "Alt?"}, rowCount);
        }

        @Override
        public Class<?> getColumnClass(int columnIndex)
        {
            // Boolean column classes make the JTable show check boxes for value, output enable and
            // alternate function.
            switch( columnIndex )
            {
                case 0:
                    return Integer.class;
                case 1:
                    return Boolean.class;
                case 2:
                    return Boolean.class;
                case 3:
                    return Boolean.class;
                default:
                    return String.class;
            }
        }

        @Override
        public boolean isCellEditable(int row, int column)
        {
            // Value and output enable are editable on every row and the index never is; Alt only
            // where that pin supports an alternate function.
            if( (2 == column) || (1 == column) )
            {
                return true;
            }
            else if( 3 == column )
            {
                // The length check keeps a short or missing availability array from raising an
                // index error; such rows stay read-only.
                if( (null != alternateFunctionsAvailable) 
                        && (row < alternateFunctionsAvailable.length) )
                {
                    return alternateFunctionsAvailable[row];
                }
                return false;
            }
            else
            {
                return false;
            }
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        jScrollPane1 = new javax.swing.JScrollPane();
        gpioTable = new javax.swing.JTable();

        setBorder(javax.swing.BorderFactory.createTitledBorder(BundleReader.getMessage(GPIOFeatureControl.class, "TTL_GPIO")));
        setToolTipText(org.openide.util.NbBundle.getMessage(GPIOFeatureControl.class, "GPIOFeatureControl.toolTipText")); // NOI18N
        setFont(getFont());
        // This height of 200 is replaced by the pin-count based size set in finishSetup.
        setPreferredSize(new java.awt.Dimension(VAL_WIDTH, 200));
        setLayout(new java.awt.BorderLayout());

        jScrollPane1.setPreferredSize(new java.awt.Dimension(200, 100));

        // Placeholder empty model; finishSetup replaces it with a GPIOTableModel holding the pins.
        gpioTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Index", "Value", "Out?", "Alt?"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.Integer.class, java.lang.Boolean.class, java.lang.Boolean.class, java.lang.Boolean.class
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
        });
        gpioTable.setMaximumSize(new java.awt.Dimension(2147483647, 300));
        jScrollPane1.setViewportView(gpioTable);

        add(jScrollPane1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTable gpioTable;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables
    private GPIOFeature feature = null;
    /**
     * Notified in registration order by fireChangeEvent.
     */
    private Vector<GPIOFeatureControlListener> listeners
            = new Vector<GPIOFeatureControlListener>();
    /**
     * True only while applyContext writes rows, so those writes reach no listener.
     */
    private boolean ignoreEvents = false;
    /**
     * Per-pin flags from the constructor or the latest applyContext; null when no pin has an
     * alternate function.
     */
    private boolean[] alternateFunctionsAvailable = null;
    /**
     * Pixel height per table row, used by finishSetup to size the panel.
     */
    private static final int VAL_HEIGHT = 25;
    private static final int VAL_WIDTH = 212;

}
