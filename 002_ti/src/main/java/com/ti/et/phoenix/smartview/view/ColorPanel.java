/*
 * Builds a keypad panel that shows an SVG skin in a Batik canvas and switches between a handheld
 * view and a keypad-only view by editing the document's viewBox and the visibility of its
 * hideDisplay element. The constructor records display geometry and the two viewBox strings, then
 * registers loading and rendering listeners before setting the canvas URI. The loading listener
 * stores doc, appends a rectangle, applies the mode from isKeypad(), and registers keys. The
 * rendering listener stores updateManager, which switchToHandheld and switchToKeypad check before
 * queuing getNewKeys and the viewBox change on the update thread.
 */
package com.ti.et.phoenix.smartview.view;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Point;
import java.util.logging.Logger;

import org.apache.batik.swing.gvt.GVTTreeRendererAdapter;
import org.apache.batik.swing.gvt.GVTTreeRendererEvent;
import org.apache.batik.swing.svg.SVGDocumentLoaderAdapter;
import org.apache.batik.swing.svg.SVGDocumentLoaderEvent;
import org.apache.batik.util.RunnableQueue;
import org.w3c.dom.Element;

public class ColorPanel extends GenericKeypad {

	/** Logger to use */
	private static final Logger LOG = Logger.getLogger("ColorPanel");

	private static final long serialVersionUID = 1365928727632173992L;

	/**
	 * Constructor. Initializes the SVG image to use for this configuration
	 * (Color keypad)
	 * 
	 * @param emulatorController
	 *            Emulator controller
	 * @param keypadId
	 *            ID of the keypad
	 */
	public ColorPanel(NspireApplication emulatorController, int keypadId) {
		super(emulatorController);
		// Must be assigned before addSVGListeners because getSVGFile builds the skin key from it.
		this.keypadId = keypadId;
		widthSVG = 253.839;
		heightSVG = 548.531;

		widthDisplaySVG = 182;
		heightDisplaySVG = 136;
		coordinateDisplayX = 50;
		coordinateDisplayY = 69;
		// Truncating casts turn the coordinates 50 and 69 into Point(50, 69); a value like 69.8
		// would become 69.
		originalPositionDisplay = new Point((int)coordinateDisplayX, (int)coordinateDisplayY);

		// viewBox values are min-x, min-y, width, height: the handheld box spans x 14.283 to
		// 269.122 and y 14.266 to 563.797, while the keypad box crops to x 31.5 to 250.5 and y 210
		// to 564.
		mViewBoxHandheld = new String("14.283,14.266,254.839,549.531");
		mViewBoxKeypad = new String("31.5,210,219,354");

		// Listeners are registered before setURI runs at the end of this call, so the load started
		// there is observed.
		addSVGListeners();
	}

	/**
	 * Add any needed listeners to the SVG image
	 */
	private void addSVGListeners() {
		try {

			svgCanvas
					.addSVGDocumentLoaderListener(new SVGDocumentLoaderAdapter() {
						public void documentLoadingStarted(
								SVGDocumentLoaderEvent e) {
							LOG.finer("Loading EmulatorDevice image...");
						}

						public void documentLoadingCompleted(
								SVGDocumentLoaderEvent e) {
							LOG.finer("Loading EmulatorDevice image...done");
							// doc is reused by getNewKeys and both switch methods without null
							// checks.
							doc = svgCanvas.getSVGDocument();
							if (doc != null) {
								Element hiddenRect = getHiddenRect(
										29, 0, 224, 212.4);
								Element svgRoot = doc.getDocumentElement();

								// As the root's last child, the rectangle is painted above
								// everything added before it.
								svgRoot.appendChild(hiddenRect);

								// Keypad mode crops to mViewBoxKeypad and makes hideDisplay
								// visible, while handheld mode uses the full box and hides it.
								// getNewKeys applies the same pairing on later switches.
								if (isKeypad()) {
									doc.getDocumentElement().setAttribute(
											"viewBox", mViewBoxKeypad);
									doc.getElementById("hideDisplay")
											.setAttribute("visibility",
													"visible");
								} else {
									doc.getDocumentElement().setAttribute(
											"viewBox", mViewBoxHandheld);
									doc.getElementById("hideDisplay")
											.setAttribute("visibility", "hidden");
								}
							}

							LOG.finer("Registering keys...");
							// The ghosted flag is read at load time for key registration, which
							// runs along with the loading-flag reset whether or not doc is null.
							boolean mGhosted = mEmulatorDevice
									.isEmulatorGhosted();
							keysHandling.getKeysSimplifiedKeypad(doc, svgCanvas, mGhosted);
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

					// This listener fires after each rendering, including those started by
					// setDocument in the switch methods, so the canvas size and display position
					// are recomputed after every switch.
					display.setVisible(true);

					// Get a handle on the svg canvas update manager (to handle
					// threading)
					updateManager = svgCanvas.getUpdateManager();
					// Resize SVG viewport
					svgCanvas.setSize(getSize());
					// Adapt the positioning of the display to the content of
					// the new viewport
					setPositionDisplay(getSize());

					// When no switching panel is attached (null), clearing its rendering flag is
					// skipped.
					SmartViewOptionsPanel emulatorPanel = mEmulatorDevice
							.getSwitchingPanel();
					if (emulatorPanel != null) {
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

			LOG.finer("Add listeners Done...");
		} catch (Exception ex) {
			LOG.severe("Error initializing SVG: " + ex.toString());
		}
	}

    @Override
	public String getSVGFile(int keypadColor) {
		// For keypadId 4 and colour 2, the key is "keypad.cas.4.2" with CAS enabled or
		// "keypad.4.2" without. The looked-up value is a file name under /emulatorSkins/.
		String casPrefix = (ProductConfig.isCASEnabled()) ? "cas." : "";

		// A missing resource yields null from getResource and toString throws; during construction
		// the catch in addSVGListeners logs it and the canvas gets no URI.
		String uriStr = ColorPanel.class.getResource(
				"/emulatorSkins/"
						+ MessageUtils.lookupMessage("keypad." + casPrefix
								+ keypadId + "." + keypadColor)
				).toString();

		return uriStr;
	}

	public void switchToHandheld() {
		// Until the first rendering stores updateManager and its queue is RUNNING, the switch
		// request is silently ignored.
		if (updateManager != null && updateManager.isRunning()
				&& updateManager.getUpdateRunnableQueue().getQueueState()
						.equals(RunnableQueue.RUNNING)) {
			// Queued on Batik's update thread so the DOM is edited safely. Visibility changes
			// first, then the viewBox, then setDocument reinstalls the edited document.
			updateManager.getUpdateRunnableQueue().invokeLater(new Runnable() {
				public void run() {

					getNewKeys(true);

					doc.getRootElement().setAttribute("viewBox",
							mViewBoxHandheld);
					svgCanvas.setDocument(doc);
				}
			});
		}
	}

	public void switchToKeypad() {
		if (updateManager != null && updateManager.isRunning()
				&& updateManager.getUpdateRunnableQueue().getQueueState()
						.equals(RunnableQueue.RUNNING)) {
			updateManager.getUpdateRunnableQueue().invokeLater(new Runnable() {
				public void run() {

					getNewKeys(false);

					doc
							.getRootElement().setAttribute("viewBox",
									mViewBoxKeypad);
					svgCanvas.setDocument(doc);

				}
			});
		}
	}

	public void getNewKeys(boolean fullSize) {
		// true means handheld, where hideDisplay is hidden; false means keypad, where it is shown.
		// The loaded skin must contain an element with that id.
		if (fullSize) {
			doc.getElementById("hideDisplay").setAttribute("visibility",
					"hidden");
		} else {

			doc.getElementById("hideDisplay").setAttribute("visibility",
					"visible");
		}
	}
}
