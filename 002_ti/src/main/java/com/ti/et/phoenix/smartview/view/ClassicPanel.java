/*
 * Builds a keypad panel that loads an SVG skin into a Batik canvas and toggles between a handheld
 * view and a cropped keypad view by changing the root viewBox. The constructor stores keypadId and
 * the two viewBox strings, then registers loading and rendering listeners before setting the
 * canvas URI. When loading completes, doc is stored, the viewBox is chosen from isKeypad(), and
 * key registration is handed to keysHandling. The rendering listener stores updateManager, which
 * both switch methods require before they queue work. Those methods run getNewKeys and the viewBox
 * change on the update thread.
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

public class ClassicPanel extends GenericKeypad {

	/** Logger to use */
	private static final Logger LOG = Logger.getLogger(ClassicPanel.class.getSimpleName());

	private static final long serialVersionUID = 1365928727632173992L;

	/**
	 * Constructor. Initializes the SVG image to use for this configuration
	 * (Classic keypad)
	 *
	 * @param emulatorController Emulator controller
	 * @param keypadId ID of the keypad
	 */
	public ClassicPanel(NspireApplication emulatorController, int keypadId) {
		super(emulatorController);
		// Set before addSvgListeners so getSVGFile can include it in the skin lookup key.
		this.keypadId = keypadId;

		// The handheld box covers the skin from the origin, 285.699 wide by 564.746 high. The
		// keypad box shows x 36.688 to 246.688 and y 224 to 535.
		mViewBoxHandheld = new String("0,0,285.699,564.746");
		mViewBoxKeypad = new String("36.688,224,210,311");

		// Listeners are added inside this call before setURI, so loading and rendering events from
		// that URI reach them.
		addSvgListeners();
	}

	/**
	 * Add any needed listeners to the SVG image
	 */
	private void addSvgListeners()
	{
		try {
			svgCanvas.addSVGDocumentLoaderListener(new SVGDocumentLoaderAdapter() {
				public void documentLoadingStarted(SVGDocumentLoaderEvent e) {
					LOG.finer("Loading EmulatorDevice image...");
				}

				public void documentLoadingCompleted(SVGDocumentLoaderEvent e) {
					LOG.finer("Loading EmulatorDevice image...done");
					// Stored for later use by getNewKeys and the switch methods, which run without
					// a null check.
					doc = svgCanvas.getSVGDocument();
					if(doc != null) {
						if(isKeypad()) {
							doc.getDocumentElement().setAttribute(
									"viewBox", mViewBoxKeypad);
						} else {
							doc.getDocumentElement().setAttribute(
									"viewBox", mViewBoxHandheld);
						}
					}

					LOG.finer("Registering keys...");
					boolean mGhosted = mEmulatorDevice.isEmulatorGhosted();
					// The third argument is true in handheld mode, matching the fullSize flag that
					// getNewKeys passes on later switches. Registration still runs if doc is null.
					keysHandling.getKeysVirtualKeypad(doc, svgCanvas,
							!isKeypad(), mGhosted);
					LOG.finer("Registering keys...done");
					svgCanvas.setVisible(true);
					// Both listeners clear the loading flag, so it ends up cleared by whichever
					// event comes last.
					mEmulatorDevice.setEmulatorLoading(false);
				}
			});

			svgCanvas.addGVTTreeRendererListener(new GVTTreeRendererAdapter() {
				public void gvtRenderingPrepare(GVTTreeRendererEvent e) {
					LOG.finer("Rendering Started...");
				}

				public void gvtRenderingCompleted(GVTTreeRendererEvent e) {
					LOG.finer("Rendering Done.");

					// Called after every completed rendering, including those triggered by
					// setDocument in the switch methods, so sizing and display placement are
					// redone after each switch.
					display.setVisible(true);

					// Get a handle on the svg canvas update manager (to handle
					// threading)
					updateManager = svgCanvas.getUpdateManager();
					// Resize SVG viewport
					svgCanvas.setSize(getSize());
					// Adapt the positioning of the display to the content of
					// the new viewport
					setPositionDisplay(getSize());

					// With no switching panel attached (null), the rendering-flag reset is
					// skipped.
					SmartViewOptionsPanel emulatorPanel = mEmulatorDevice.getSwitchingPanel();
					if(emulatorPanel != null) {
						emulatorPanel.setRenderingEmulatorView(false);
					}
					mEmulatorDevice.setEmulatorLoading(false);
				}
			});

			LOG.finer("Fetching EmulatorDevice resource URI");
			String uriStr = getSVGFile(getKeypadColor());

			LOG.finer("Setting canvas with the URI");
			svgCanvas.setURI(uriStr);
			LOG.finer("Done setting the canvas with the URI");

			LOG.finer("Add listeners done...");
		} catch (Exception ex) {
			LOG.severe("Error initializing SVG: " + ex.toString());
		}
	}

    @Override
	public String getSVGFile(int keypadColor) {
    	// Looks up a key like "keypad.cas.2.0" with CAS on, or "keypad.2.0" with it off, for
    	// keypadId 2 and colour 0. The result names a file under /emulatorSkins/.
    	String casPrefix = (ProductConfig.isCASEnabled()) ? "cas." : "";

        // A missing resource makes getResource return null and toString throw; when called from
        // addSvgListeners, this is caught and only logged.
        String uriStr = ClassicPanel.class.getResource("/emulatorSkins/" +
        		MessageUtils.lookupMessage("keypad." + casPrefix + keypadId
						+ "." + keypadColor)).toString();

        return uriStr;
	}

	public void switchToHandheld() {
		// Nothing happens until the first rendering has stored updateManager and its queue is
		// RUNNING; calls made earlier are not retried.
		if(updateManager != null && updateManager.isRunning() &&
						updateManager.getUpdateRunnableQueue().getQueueState().equals(
								RunnableQueue.RUNNING))
		{
			// The runnable runs on Batik's update thread, where document changes must be made. The
			// keys are switched before the viewBox changes and the document is reinstalled.
			updateManager.getUpdateRunnableQueue().invokeLater(
					new Runnable() {
                        public void run() {

                        	getNewKeys(true);

                        	doc.getRootElement().setAttribute(
									"viewBox", mViewBoxHandheld);
							svgCanvas.setDocument(doc);
                        }
                    });
		}
	}

	public void switchToKeypad() {
		if(updateManager != null && updateManager.isRunning() &&
						updateManager.getUpdateRunnableQueue().getQueueState().equals(
								RunnableQueue.RUNNING))
		{
			updateManager.getUpdateRunnableQueue().invokeLater(
					new Runnable() {
                        public void run() {

                        	getNewKeys(false);

                        	doc.getRootElement().setAttribute(
									"viewBox", mViewBoxKeypad);
							svgCanvas.setDocument(doc);
                        }
                    });
		}
	}

	public void getNewKeys(boolean fullSize)
	{
		// The ghosted state is re-read on each switch, so a change since loading is passed to
		// keysHandling along with fullSize.
		boolean mGhosted = mEmulatorDevice.isEmulatorGhosted();

		keysHandling.switchKeysVirtualKeypad(doc, svgCanvas, fullSize,
				mGhosted);
	}
}
