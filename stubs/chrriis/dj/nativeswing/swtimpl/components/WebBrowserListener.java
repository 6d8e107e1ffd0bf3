/*
 * Stand-in for chrriis.dj.nativeswing.swtimpl.components.WebBrowserListener (DJ Native Swing
 * web browser): listens to a JWebBrowser.
 */
package chrriis.dj.nativeswing.swtimpl.components;

import java.util.EventListener;

public interface WebBrowserListener extends EventListener {

	void loadingProgressChanged(WebBrowserEvent e);
}
