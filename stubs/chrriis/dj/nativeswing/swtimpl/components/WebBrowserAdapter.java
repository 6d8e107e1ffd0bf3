/*
 * Stand-in for chrriis.dj.nativeswing.swtimpl.components.WebBrowserAdapter (DJ Native Swing web
 * browser): a WebBrowserListener that does nothing, for subclasses to override.
 */
package chrriis.dj.nativeswing.swtimpl.components;

public class WebBrowserAdapter implements WebBrowserListener {

	public void loadingProgressChanged(WebBrowserEvent e) {
	}
}
