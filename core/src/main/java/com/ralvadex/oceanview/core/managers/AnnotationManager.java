/*
 * Lazily created singleton that holds the annotation layers of the layered graphs. A layer made
 * through createLayer is added to the held list. Lookups walk the layers in list order and return
 * the first annotation found, or collect every annotation into a new array.
 */
package com.ralvadex.oceanview.core.managers;

import com.ralvadex.oceanview.core.node.view.graph.layers.Annotation;
import com.ralvadex.oceanview.core.node.view.graph.layers.AnnotationLayer;
import com.ralvadex.oceanview.core.node.view.graph.layers.LayeredGraph;

import java.util.ArrayList;
import java.util.List;

public class AnnotationManager {

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * makes exactly one instance.
     */
    private static class AnnotationManagerHolder {
        private static final AnnotationManager INSTANCE = new AnnotationManager();
    }

    private AnnotationManager() {
    }

    public static AnnotationManager getInstance() {
        return AnnotationManagerHolder.INSTANCE;
    }

    /**
     * Returns the live list, not a copy, so callers that change it change the manager's state.
     */
    public List<AnnotationLayer> getLayers() {
        return layers;
    }

    /**
     * Replaces the whole list; createLayer and removeLayer then work on the list given here.
     */
    public void setLayers(List<AnnotationLayer> layers) {
        this.layers = layers;
    }

    public AnnotationLayer createLayer(LayeredGraph parent) {
        AnnotationLayer annote = new AnnotationLayer(parent);
        getLayers().add(annote);
        return annote;
    }

    public void removeLayer(AnnotationLayer layer) {
        getLayers().remove(layer);
    }

    /**
     * Searches the layers in list order; the first layer that holds the name wins.
     */
    public Annotation findByName(String name) {
        for (AnnotationLayer annote : layers) {
            Annotation a = annote.findAnnotation(name);
            if (null != a) {
                return a;
            }
        }
        return null;
    }

    /**
     * Flattens every layer into one new array, in layer order and then in each layer's own order.
     */
    public Annotation[] getAllAnnotations() {
        List<Annotation> plate = new ArrayList<>();

        for (AnnotationLayer annote : layers) {
            for (Annotation a : annote.getAnnotations()) {
                plate.add(a);
            }
        }
        return plate.toArray(new Annotation[0]);
    }

    public Annotation[] getAllAnnotations(AnnotationLayer annote) {
        List<Annotation> plate = new ArrayList<>();
        for (Annotation a : annote.getAnnotations()) {
            plate.add(a);
        }
        return plate.toArray(new Annotation[0]);
    }

    /**
     * Plain ArrayList with no synchronisation.
     */
    private List<AnnotationLayer> layers = new ArrayList<>();

}
