/*
 * Stand-in for chrriis.dj.nativeswing.swtimpl.components.WebBrowserEvent (DJ Native Swing web
 * browser): tells of a change in a JWebBrowser, such as its loading progress.
 */
package chrriis.dj.nativeswing.swtimpl.components;

import java.util.EventObject;

public class WebBrowserEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public WebBrowserEvent(JWebBrowser webBrowser) {
		super(webBrowser);
	}

	public JWebBrowser getWebBrowser() {
		return (JWebBrowser) getSource();
	}
}
