package com.ralvadex.oceanview.core.node.view.graph.layers;

/**
 * Container class for the state (min and max visible values) of the chart view axes.
 */
public class ChartRange<T extends Number>
{
    public ChartRange(T min, T max){
        this.minimumValue = min;
        this.maximumValue = max;
    }
    public T getMinimumValue(){
        return minimumValue;
    }
    public T getMaximumValue(){
        return maximumValue;
    }
    private final T minimumValue;
    private final T maximumValue;
}
