/**
 * Options of the graph views. They form one options category, "GraphLayer", which the views open
 * with OptionsDisplayer.open("GraphLayer"); each *OptionsPanelController adds one page to it.
 */
@OptionsPanelController.ContainerRegistration(
        id = "GraphLayer",
        categoryName = "Graph Layer",
        iconBase = "com/ralvadex/oceanview/core/resources/icons/buttons/color_palette32.png",
        keywords = "graph layer chart",
        keywordsCategory = "GraphLayer",
        position = 900)
package com.ralvadex.oceanview.core.options;

import org.netbeans.spi.options.OptionsPanelController;
