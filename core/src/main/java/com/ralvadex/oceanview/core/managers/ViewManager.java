package com.ralvadex.oceanview.core.managers;

import com.ralvadex.oceanview.core.dialogs.PostMessageBuilder;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.color.CIE1931TopComponent;
import com.ralvadex.oceanview.core.node.view.dual.SpectrumTopComponent;
import com.ralvadex.oceanview.core.node.view.interfaces.GenericDataView;
import com.ralvadex.oceanview.core.node.view.single.ScalarTopComponent;
import com.ralvadex.oceanview.core.node.view.table.TableTopComponent;
import com.ralvadex.oceanview.dataprocessor.node.NodeProvider;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * ViewManager maintains a flat list of views by ID. 
 *
 */
public class ViewManager
{
    private ViewManager()
    {
    }
    
    // Private methods
    private static ViewNode createNode(String name, DisplayMethod type, int id)
    {
        ViewNode retval = new ViewNode(id, new NodeProvider(id));
        retval.setType(type);
        Mode mode = null;
        TopComponent topComponent = null;
        switch (type)
        {
            case TWO_DIMENSIONAL_GRAPH_DISPLAY:
            {
                if (false == name.startsWith("Inner"))
                {
                    topComponent = new SpectrumTopComponent();

                    // Associate view and node.
                    retval.setView((SpectrumTopComponent) topComponent);

                    ((SpectrumTopComponent) topComponent).setView(retval);

                    mode = WindowManager.getDefault().findMode("editor");
                }

                break;
            }
            case TWO_DIMENSIONAL_TABLE_DISPLAY:
            {
                topComponent = new TableTopComponent();
                ((TableTopComponent) topComponent).setView(retval);

                // Associate view and node.
                retval.setView((TableTopComponent) topComponent);
                mode = WindowManager.getDefault().findMode("tables");
                break;
            }
            case CIE_1931_COLOR_DISPLAY:
            {
                topComponent = new CIE1931TopComponent();
                ((CIE1931TopComponent) topComponent).setView(retval);

                // Associate view and node.
                retval.setView((CIE1931TopComponent) topComponent);
                mode = WindowManager.getDefault().findMode("colors");
                break;
            }
            case SINGLE_VALUE_DISPLAY:
            {
                if (false == name.startsWith("Inner"))
                {
                    topComponent = new ScalarTopComponent();
                    ((ScalarTopComponent) topComponent).setView(retval);

                    // Associate view and node.
                    retval.setView((ScalarTopComponent) topComponent);
                    mode = WindowManager.getDefault().findMode("scalars");
                }
                break;
            }
            default:
            {
                break;
            }
        }
        if (false == name.startsWith("Inner"))
        {
            topComponent.setName(name);

            retval.setName(name);

            viewNodesExposed.add(retval);

            // Spectrum views are not opened here
            if ((topComponent instanceof SpectrumTopComponent) == false)
            {
                topComponent.open();
            }

            topComponent.repaint();
        }
        retval.setDisplayName(name);
        viewNodes.add(retval);
        return retval;
    }

    /*
     * Create a waveform view node
     *@param name Default name of view in UI
     *@param type Display method of view
     */
    public static ViewNode createViewNode(String name, DisplayMethod type)
    {
        return createNode(name, type, IdManager.getInstance().getIdNumber(Identification.VIEW));
    }

    /**
     * Creates a view node with a pre-determined Id number, reserving that Id
     * for the view.
     * @param name Default name of view in UI
     * @param type Display method of view
     * @param id Id number to use
     * @return the new view node
     */
    public static ViewNode createViewNode(String name, DisplayMethod type, int id)
    {
        IdManager.getInstance().reuseIdNumber(Identification.VIEW, id);
        return createNode(name, type, id);
    }
    
    /**
     * Gets all view nodes
     *
     * @return ViewNode[] Retrieves all the view nodes
     */
    public static ViewNode[] getAllNodes()
    {
        return viewNodes.toArray(new ViewNode[0]);
    }

    /**
     * 
     * @return ViewNode[] Retrieves all the exposed view nodes
     */
    public static ViewNode[] getAllNodesExposed()
    {
        return viewNodesExposed.toArray(new ViewNode[0]);
    }
    
    /**
     * Lookup a view node based on an ID number
     *
     * @param ID Identification number
     */
    public static ViewNode lookupNode(int ID)
    {
        ViewNode viewNode = null;
        Iterator<ViewNode> iterator = viewNodes.iterator();
        while (iterator.hasNext())
        {
            viewNode = iterator.next();
            if (viewNode.getID() == ID)
            {
                return viewNode;
            }
        }
        return null;
    }

    /**
     * Lookup an exposed view node based on an ID number
     *
     * @param ID Identification number
     */
    public static ViewNode lookupNodeExposed(int ID)
    {
        ViewNode viewNode = null;
        Iterator<ViewNode> iterator = viewNodesExposed.iterator();
        while (iterator.hasNext())
        {
            viewNode = iterator.next();
            if (viewNode.getID() == ID)
            {
                return viewNode;
            }
        }
        return null;
    }

    /*
     * Find a view node by its visual name
     * 
     * @param name Visual name of the view node
     */
    public static ViewNode findByName(String name)
    {
        ViewNode viewNode = null;
        Iterator<ViewNode> iterator = viewNodes.iterator();
        while (iterator.hasNext())
        {
            viewNode = iterator.next();
            if (viewNode.getVisualName() != null
                    && viewNode.getVisualName().equals(name))
            {
                return viewNode;
            }
        }
        return null;
    }
    
    public static List<Integer> getProhibit()
    {
        return prohibit;
    }

    public static void setProhibit(List<Integer> aProhibit)
    {
        ViewManager.prohibit = aProhibit;
        IdManager.getInstance().setViewLock(prohibit);
    }
    
    /*
     * Remove a view node from the list
     * 
     * @param node Node to remove
     */
    public static void remove(ViewNode node)
    {
        if (viewNodes.contains(node))
        {
            viewNodes.remove(node);
        }

        if (viewNodesExposed.contains(node))
        {
            viewNodesExposed.remove(node);
        }
    }
    
    /*
     * Remove by ID number
     * 
     * @param ID Identification number to remove
     */
    public static void remove(int ID)
    {
        ViewNode viewNode = null;
        Iterator<ViewNode> iterator = viewNodes.iterator();
        while (iterator.hasNext())
        {
            viewNode = iterator.next();
            if (viewNode.getID() == ID)
            {
                IdManager.getInstance().returnIdNumber(Identification.VIEW, ID);
                viewNodes.remove(viewNode);

                viewNodesExposed.remove(viewNode);
                
                GenericDataView view = viewNode.getView();

                viewNode.killView(view);

                PostMessageBuilder.PostMessage<String, Object> msg = PostMessageBuilder
                        .setCommand("Action.ViewClose")
                        .set("PMF_VIEW_ID", viewNode.getID()).getPostMessage();
                GraphOrganization.getInstance().getEventBus().post(msg);

                viewNode = null;
                break;
            }
        }
    }
    
    /*
     * Remove all nodes from the list
     */
    public static void removeAll()
    {
        IdManager.getInstance().returnAll(Identification.VIEW);
        viewNodes.clear();
        viewNodesExposed.clear();
    }

    // private data
    private static CopyOnWriteArrayList<ViewNode> viewNodes = new CopyOnWriteArrayList<ViewNode>();
    private static CopyOnWriteArrayList<ViewNode> viewNodesExposed = new CopyOnWriteArrayList<ViewNode>();

    private static List<Integer> prohibit = new ArrayList<Integer>();
}
