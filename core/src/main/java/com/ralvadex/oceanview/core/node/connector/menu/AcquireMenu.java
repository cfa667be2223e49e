/*
 * Popup menu for an acquisition widget in the connector scene, offering rename, snapshot and
 * delete. The menu is built once in the constructor and the same instance is handed out on every
 * right-click. getPopupMenu records the clicked widget, and actionPerformed uses its id to confirm
 * through WidgetNodeSearch that the node is still registered before acting. Every action first
 * marks the scene as needing a save. Delete and rename look at the scene's current selection and
 * ignore String entries in it.
 */
package com.ralvadex.oceanview.core.node.connector.menu;

import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.node.algorithms.constant.Overlay;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.connector.Connector;
import com.ralvadex.oceanview.core.node.connector.GraphNode;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.connector.WidgetNodeSearch;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.netbeans.api.visual.action.PopupMenuProvider;
import org.netbeans.api.visual.widget.Widget;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.NbBundle;

/**
 * AcquireMenu is the Popup menu shown for an Acq widget: rename, snapshot
 * and delete of the node.
 */
public class AcquireMenu implements PopupMenuProvider, ActionListener {
    /** Last widget over which the popup was requested. */
    private GraphNode node;
    /** Edit-menu ( actual ) */
    private final JPopupMenu menu;
    /** Main Connector */
    private final Connector scene;

    
    
    
    
    // constants for actions
    private static final String RENAME_NODE_ACTION = "renameNodeAction"; //NOI18N

    private static final String SHOT_NODE_ACTION = "shotNodeAction"; //NOI18N

    private static final String DELETE_NODE_ACTION = "deleteNodeAction"; //NOI18N
    

    
    
    
    
    
    /**
     * Constructor
     * @param scene the connector scene the menu acts on
     */
    public AcquireMenu(Connector scene) {
        this.scene = scene;
        // Labels come from NodeMenu's resource bundle, so every key used here must exist there.
        menu = new JPopupMenu(NbBundle.getMessage(NodeMenu.class, "CTL_NodeMenu"));

        JMenuItem item = new JMenuItem(NbBundle.getMessage(NodeMenu.class, "CTL_RenameNode"));
        item.setActionCommand(RENAME_NODE_ACTION);
        item.addActionListener(this);
        menu.add(item);

        item = new JMenuItem(NbBundle.getMessage(NodeMenu.class, "CTL_ShotNode"));
        item.setActionCommand(SHOT_NODE_ACTION);
        item.addActionListener(this);
        menu.add(item);

        item = new JMenuItem(NbBundle.getMessage(NodeMenu.class, "CTL_DeleteNode"));
        item.setActionCommand(DELETE_NODE_ACTION);
        item.addActionListener(this);
        menu.add(item);
        
        
        
    }

    public JPopupMenu getPopupMenu(Widget widget, Point point) {
        // Must run before actionPerformed, which reads this node's id. The widget must be a
        // GraphNode or the cast throws.
        node = (GraphNode) widget;
        
        return menu;
    }
    
    

    /**
     * Process submit - MAIN
     * @param e 
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        int id = node.getId();
        if (e.getActionCommand().equals(DELETE_NODE_ACTION)) 
        {
            scene.setSaveConnector(true);
            // The lookup only checks that the clicked node is still registered. The loop then
            // closes and removes every non-String object in the scene selection, and that
            // selection need not include the clicked node.
            ProcessorNode pNode = WidgetNodeSearch.lookup(id);
            if (null != pNode) {
                Object[] selected = scene.getSelectedObjects().toArray();
                for (int index = 0; index < selected.length; index++) {
                    if (!(selected[index] instanceof String)) {
                        pNode = (ProcessorNode) selected[index];
                        
                        pNode.close();
                        GraphOrganization.getInstance().removeNodeWithEdges(pNode);
                        // After each removal the cluster is fused around whichever node lookupAll
                        // now lists first; that node is null once nothing remains.
                        ClusterManager.fuse(WidgetNodeSearch.getFirstFound());
                    }
                }
            }
            pNode = null;
            
        } else if (e.getActionCommand().equals(RENAME_NODE_ACTION)) 
        {
            scene.setSaveConnector(true);
            ProcessorNode pNode = WidgetNodeSearch.lookup(id);
            if (null != pNode) {//verify still in map
                int nodeCount = 0;
                Object[] selected = scene.getSelectedObjects().toArray();
                for (int index = 0; index < selected.length; index++) {
                    if (!(selected[index] instanceof String)) {
                        nodeCount++;
                    }
                }
                // Rename needs at most one selected node. With zero or one the dialog opens; with
                // two or more nothing happens.
                if (nodeCount < 2) {
                    NotifyDescriptor.InputLine line = new NotifyDescriptor.InputLine(NbBundle.getMessage(NodeMenu.class, "RenameLabel.QuestionBox"),
                            NbBundle.getMessage(NodeMenu.class, "RenameLabel.TitleBox"), NotifyDescriptor.OK_CANCEL_OPTION, NotifyDescriptor.QUESTION_MESSAGE);

                    String previousName = pNode.getVisualName();
                    line.setInputText(previousName);
                    Object result = DialogDisplayer.getDefault().notify(line);

                    // Only OK applies the typed text; Cancel or closing the dialog keeps the
                    // previous name.
                    if (null != result && DialogDescriptor.OK_OPTION == result) {
                        String change = line.getInputText();
                        pNode.renameNode(change);
                    }
                }
            }
            
        } else if (e.getActionCommand().equals(SHOT_NODE_ACTION)) 
        {
            scene.setSaveConnector(true);
            ProcessorNode pNode = WidgetNodeSearch.lookup(id);
            if (null != pNode) {
                ProcessorNode sNode = AlgorithmManager.createAlgorithmNode(MathFactory.OVERLAY);
                GraphOrganization.getInstance().compositeName(sNode);
                
                // The overlay is placed 75 to the right of its source and 150 below it. For
                // example, a source at (100, 200) puts the overlay at (175, 350).
                sNode.setPoint(new Point(pNode.getPoint().x + 75, pNode.getPoint().y + 150));
                // The link is made before snapShot is called. The cast to Overlay relies on
                // createAlgorithmNode returning an Overlay for MathFactory.OVERLAY.
                GraphOrganization.getInstance().uniConnect(pNode, sNode);
                
                ((Overlay) sNode).snapShot();
            } 
        }   
    }
}
