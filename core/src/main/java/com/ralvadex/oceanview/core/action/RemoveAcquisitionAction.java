/*
 * Node context action that removes an acquisition. It is enabled only when exactly one selected
 * node carries a RemovableAcquisitionCookie. It shows an indeterminate progress indicator while
 * calling removeAcquisition on each node, and it runs synchronously.
 */
package com.ralvadex.oceanview.core.action;

import com.ralvadex.oceanview.core.cookies.interfaces.RemovableAcquisitionCookie;

import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CookieAction;

public class RemoveAcquisitionAction extends CookieAction {

	@Override
    protected int mode() {
		return CookieAction.MODE_EXACTLY_ONE;
	}

	@Override
    protected Class[] cookieClasses() {
		return new Class[] {RemovableAcquisitionCookie.class};
	}

	@Override
    protected void performAction(Node[] nodes) {

		String title = NbBundle.getMessage(RemoveAcquisitionAction.class, "LBL_RemovingAcquisition");
		ProgressHandle p = ProgressHandleFactory.createHandle(title);
		p.start();
		// Indeterminate because no work units are reported while removing.
		p.switchToIndeterminate();

		for(int i=0;i<nodes.length;i++) {
			// CookieAction enables this action only when the node provides the cookie, so the
			// lookup finds it here.
			nodes[i].getLookup().lookup(RemovableAcquisitionCookie.class).removeAcquisition();
		}

		p.finish();

		NbBundle.getMessage(RemoveAcquisitionAction.class, "TXT_RemoveAcquisition");
	}

	@Override
    public String getName() {
		return NbBundle.getMessage(RemoveAcquisitionAction.class, "CTL_RemoveAcquisitionAction");
	}

	@Override
    public HelpCtx getHelpCtx() {
		return HelpCtx.DEFAULT_HELP;
	}

	@Override
    protected boolean asynchronous() {
		// false makes performAction run on the calling thread instead of in the background.
		return false;
	}

}
