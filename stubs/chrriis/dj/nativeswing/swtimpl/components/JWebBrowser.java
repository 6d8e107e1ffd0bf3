/*
 * Stand-in for chrriis.dj.nativeswing.swtimpl.components.JWebBrowser (DJ Native Swing embedded
 * web browser, a native engine not available here): holds the loading progress of the page or
 * movie shown and tells the WebBrowserListeners when it changes.
 */
package chrriis.dj.nativeswing.swtimpl.components;

import javax.swing.event.EventListenerList;

public class JWebBrowser {

	private final EventListenerList listeners = new EventListenerList();
	private int loadingProgress;

	public void addWebBrowserListener(WebBrowserListener l) {
		listeners.add(WebBrowserListener.class, l);
	}

	public void removeWebBrowserListener(WebBrowserListener l) {
		listeners.remove(WebBrowserListener.class, l);
	}

	/** 0 to 100. */
	public int getLoadingProgress() {
		return loadingProgress;
	}

	void setLoadingProgress(int progress) {
		loadingProgress = progress;
		WebBrowserEvent e = new WebBrowserEvent(this);
		for (WebBrowserListener l : listeners.getListeners(WebBrowserListener.class)) {
			l.loadingProgressChanged(e);
		}
	}
}
