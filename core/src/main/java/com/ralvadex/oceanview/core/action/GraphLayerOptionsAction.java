/*
 * Opens the NetBeans Options dialog at its GraphLayer category each time the action fires; the
 * event's details are ignored.
 */
package com.ralvadex.oceanview.core.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.netbeans.api.options.OptionsDisplayer;

public final class GraphLayerOptionsAction implements ActionListener {

	@Override
	public void actionPerformed(ActionEvent e) {
		OptionsDisplayer.getDefault().open("GraphLayer");
	}                   
}
