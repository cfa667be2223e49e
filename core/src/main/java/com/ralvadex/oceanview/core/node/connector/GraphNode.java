package com.ralvadex.oceanview.core.node.connector;

import org.netbeans.api.visual.model.ObjectState;
import org.netbeans.api.visual.widget.general.IconNodeWidget;

/**
 * The widget of one node on the schematic: the node's icon with its name below. It carries the
 * node's id, which the menus read to find the node, and tells the scene when the mouse hovers it.
 */
public class GraphNode extends IconNodeWidget
{
    private final Connector scene;
    private int id;

    public GraphNode(Connector scene)
    {
        super(scene);
        this.scene = scene;
    }

    /**
     * Sets the name shown below the icon.
     */
    public void setName(String name)
    {
        setLabel(name);
    }

    /**
     * Shows a new name after a rename.
     */
    public void changeName(String name)
    {
        setLabel(name);
        revalidate();
        getScene().validate();
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    @Override
    public void notifyStateChanged(ObjectState previousState, ObjectState state)
    {
        super.notifyStateChanged(previousState, state);
        if (previousState.isHovered() != state.isHovered())
        {
            scene.setHovered(this, state.isHovered());
        }
    }
}
