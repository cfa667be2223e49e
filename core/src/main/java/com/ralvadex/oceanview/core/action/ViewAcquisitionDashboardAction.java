/*
 * Node context action, enabled for exactly one node with a ViewableAcquisitionCookie, that
 * synchronously asks that cookie to show its dashboard.
 */
package com.ralvadex.oceanview.core.action;

import com.ralvadex.oceanview.core.cookies.interfaces.ViewableAcquisitionCookie;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CookieAction;

public class ViewAcquisitionDashboardAction extends CookieAction {
    @Override
    protected int mode() {return CookieAction.MODE_EXACTLY_ONE;}

    @Override
    protected Class[] cookieClasses() {
        return new Class[]{ViewableAcquisitionCookie.class};
    }

	@Override
    protected void performAction(Node[] nodes) {
		// The loop walks the whole selection, although MODE_EXACTLY_ONE means it holds a single
		// node whenever the action is enabled.
		for(int i=0;i<nodes.length;i++) {
                        nodes[i].getLookup().lookup(ViewableAcquisitionCookie.class).viewDashboard();
		}
	}

	@Override
    public String getName() {
		return NbBundle.getMessage(ViewAcquisitionDashboardAction.class, "CTL_ViewAcquisitionDashboardAction");
	}

	@Override
    public HelpCtx getHelpCtx() {
		return HelpCtx.DEFAULT_HELP;
	}

	@Override
    protected boolean asynchronous() {
		// false keeps viewDashboard on the calling thread.
		return false;
	}

}
