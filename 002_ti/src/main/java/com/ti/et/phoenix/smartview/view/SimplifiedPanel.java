/*
 * Shows a simplified calculator keypad drawn from an SVG skin on a Batik canvas, and switches it
 * between a full handheld view and a keypad-only view. The constructor sets both viewBox strings,
 * then registers loader and renderer listeners before giving the canvas its URI. Once loaded, the
 * document gets an appended element, the viewBox and "hideDisplay" visibility chosen by
 * isKeypad(), and its keys registered. After the first render the update manager is captured; the
 * two switch methods depend on it and queue their DOM edits on its update thread.
 */
package com.ti.et.phoenix.smartview.view;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.utils.MessageUtils;

import java.util.logging.Logger;

import org.apache.batik.swing.gvt.GVTTreeRendererAdapter;
import org.apache.batik.swing.gvt.GVTTreeRendererEvent;
import org.apache.batik.swing.svg.SVGDocumentLoaderAdapter;
import org.apache.batik.swing.svg.SVGDocumentLoaderEvent;
import org.apache.batik.util.RunnableQueue;
import org.w3c.dom.Element;

public class SimplifiedPanel extends GenericKeypad {

	private static final Logger LOG = Logger.getLogger(SimplifiedPanel.class
			.getSimpleName());

	/** serialVersionUID. */
	private static final long serialVersionUID = 1365928727632173992L;
	
	/**SimplifiedPanel
	 * @param app
	 * @param keypadId
	 */
	public SimplifiedPanel(NspireApplication app, int keypadId) {
		super(app);
		this.keypadId = keypadId;
		
		// The keypad box starts 235 units down and spans 331, ending near 566, close to the
		// handheld box's bottom at about 563.8, so it crops the skin to its lower part.
		mViewBoxHandheld = new String("-0.648,-0.734,285.703,564.531");
		mViewBoxKeypad = new String("36.688,235,211,331");
		// Called last so both viewBox fields are already set when the load callback reads them.
		addSVGListeners();
	}



	/**
	 * Registers the document loading and rendering listeners and loads the keypad SVG.
	 */
	private void addSVGListeners() {
		try {
			svgCanvas.addSVGDocumentLoaderListener
			(new SVGDocumentLoaderAdapter() {

				public void documentLoadingStarted(SVGDocumentLoaderEvent e) {
					LOG.finer("Loading EmulatorDevice image...");
				}

				public void documentLoadingCompleted(SVGDocumentLoaderEvent e) {
					LOG.finer("Loading EmulatorDevice image...done");
					// Stored in the shared doc field that the switch methods and getNewKeys later
					// edit.
					doc = svgCanvas.getSVGDocument();
					/**
					* Removing part of SVG file
					*/
					
					if (doc != null ) {
	                    Element hiddenRect = getHiddenRect(35, 0, 214, 235);
	                    Element svgRoot = doc.getDocumentElement();
	                    
	                    svgRoot.appendChild(hiddenRect);
	                    
						if (isKeypad()) {
							doc.getDocumentElement().setAttribute("viewBox", mViewBoxKeypad);
							// The skin must contain an element with id "hideDisplay", or this
							// lookup yields null.
							doc.getElementById("hideDisplay").setAttribute("visibility", "visible");
							}
						else {
							doc.getDocumentElement().setAttribute("viewBox", mViewBoxHandheld);
							doc.getElementById("hideDisplay").setAttribute("visibility", "hidden");
							}
					}
					
					
					LOG.finer("Registering keys...");
					boolean ghosted = mEmulatorDevice.isEmulatorGhosted();
					// Runs even when doc is null, outside the guarded block above.
					keysHandling.getKeysSimplifiedKeypad(doc, svgCanvas, ghosted);
					LOG.finer("Registering keys...done");
					svgCanvas.setVisible(true);
					mEmulatorDevice.setEmulatorLoading(false);
				}
			});

			svgCanvas.addGVTTreeRendererListener(new GVTTreeRendererAdapter() {

				public void gvtRenderingPrepare(GVTTreeRendererEvent e) {
					LOG.finer("Rendering Started...");
					}

				public void gvtRenderingCompleted(GVTTreeRendererEvent e) {
					LOG.finer("Rendering Done.");
					display.setVisible(true);
					// Assigned only here, so until the first render completes both switch methods
					// do nothing.
					updateManager = svgCanvas.getUpdateManager();
					svgCanvas.setSize(getSize());
					setPositionDisplay(getSize());
					SmartViewOptionsPanel emulatorPanel = mEmulatorDevice.getSwitchingPanel();
					if (emulatorPanel != null) {
						emulatorPanel.setRenderingEmulatorView(false);
					}
					mEmulatorDevice.setEmulatorLoading(false);
				}
			});
			LOG.finer("Fetching EmulatorDevice resource URI");

			String uriStr = getSVGFile(getKeypadColor());

			LOG.finer("Setting canvas with the URI");

			// Set after both listeners are added so the load and render events reach them.
			svgCanvas.setURI(uriStr);

			LOG.finer("Done setting the canvas with the URI");
			LOG.finer("Add listeners Done...");
		} catch (Exception ex) {
			// Failures are logged and swallowed; the panel stays without a loaded skin.
			LOG.severe("Error initializing SVG: " + ex.toString());
		}
	}

	/* (non-Javadoc)
	 * @see com.ti.et.phoenix.smartview.view.GenericKeypad#getSVGFile(int)
	 */
	@Override
	public String getSVGFile(int keypadColor) {
		
		// Example: keypadId 2, color 1 and CAS enabled build the message key "keypad.cas.2.1",
		// whose looked-up value names the file under /emulatorSkins/.
		String casPrefix = "";
		if (ProductConfig.isCASEnabled()) {
			casPrefix = "cas.";
		}
		return SimplifiedPanel.class.getResource("/emulatorSkins/"
				+ MessageUtils.lookupMessage("keypad." + casPrefix +  keypadId + "." + keypadColor)).toString();
	}

	public void switchToHandheld() {
		// A call made while the manager is missing, stopped or its queue not RUNNING is silently
		// dropped.
		if ((updateManager != null)
                && updateManager.isRunning()
                && (updateManager.getUpdateRunnableQueue().getQueueState().equals(RunnableQueue.RUNNING))) {

			RunnableQueue queue = updateManager.getUpdateRunnableQueue();
			// Batik requires live document changes to run on its update queue, so the edit is
			// posted rather than done on the caller's thread.
			queue.invokeLater(new Runnable() {
				public void run() {
					
					// update the SVG document with the new values
					getNewKeys(true);
					// resize the document
					doc.getRootElement().setAttribute("viewBox", mViewBoxHandheld);
					// render
					svgCanvas.setDocument(doc);
					}
			});
		}
	}

	public void switchToKeypad() {
		if ((updateManager != null)
                && updateManager.isRunning()
                && (updateManager.getUpdateRunnableQueue().getQueueState().equals(RunnableQueue.RUNNING))) {

			RunnableQueue queue = updateManager.getUpdateRunnableQueue();
			queue.invokeLater(new Runnable() {
				public void run() {
					
					// update the SVG document with the new values
					getNewKeys(false);
					// resize the document
					doc.getRootElement().setAttribute("viewBox", mViewBoxKeypad);
					// render
					svgCanvas.setDocument(doc);
					}
			});	
		}
	}

	public void getNewKeys(boolean fullSize) {
		
		// True hides the "hideDisplay" element for the full handheld view; false shows it for the
		// keypad view.
		if (fullSize) {
			doc.getElementById("hideDisplay").setAttribute("visibility", "hidden");
		} else {
			doc.getElementById("hideDisplay").setAttribute("visibility", "visible");
		}
	}
	

}
