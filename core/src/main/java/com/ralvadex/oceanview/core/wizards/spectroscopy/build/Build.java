package com.ralvadex.oceanview.core.wizards.spectroscopy.build;

import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;

import java.awt.Point;

/**
 *
 * Symbolically constructs the manager nodes for the navigation
 * section.
 *
 */
public interface Build {

    /**
     * Constructs the custom graph
     * @return ProcessorNode
     */
    ProcessorNode construct();

    /**
     * Complete the missing pieces.
     * @return ProcessorNode
     */
    ProcessorNode complete();

    /**
     * Return the point object
     * @return Point
     */
    Point getPoint();

} // end interface
