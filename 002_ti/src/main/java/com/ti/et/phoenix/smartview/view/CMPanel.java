/*
 * Builds a keypad panel that loads an SVG skin into a Batik canvas and switches it between a full
 * handheld view and a cropped keypad view by rewriting the root viewBox. The constructor sets the
 * skin geometry and both viewBox strings, registers a document-loading listener and a rendering
 * listener, then points the canvas at the skin URI from getSVGFile. After loading, the document is
 * stored in doc, prepared for the current mode, and its keys are registered. Once the first
 * rendering completes, updateManager is stored. Only after that do switchToHandheld and
 * switchToKeypad queue DOM edits on Batik's update thread.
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

public class CMPanel extends GenericKeypad {
	/** Logger to use */
	private static final Logger LOG = Logger.getLogger("CMPanel");

	private static final long serialVersionUID = -2733529567259210196L;

	/**
	 * Constructor. Initializes the SVG image to use for this configuration
	 * (CM keypad)
	 * 
	 * @param emulatorController
	 *            Emulator controller
	 * @param keypadId
	 *            ID of the keypad
	 */
	public CMPanel(NspireApplication emulatorController, int keypadId) {
		super(emulatorController);
		// keypadId must be set before addSVGListeners runs, because getSVGFile reads it to build
		// the skin lookup key.
		this.keypadId = keypadId;

		widthSVG = 253.839;
		heightSVG = 548.531;

		widthDisplaySVG = 182;
		heightDisplaySVG = 136;
		coordinateDisplayX = 50;
		coordinateDisplayY = 69;
		// The (int) casts truncate, so the coordinates 50 and 69 become Point(50, 69); any
		// fractional part would be dropped.
		originalPositionDisplay = new Point( (int) coordinateDisplayX,
				(int) coordinateDisplayY);

		// Each viewBox is min-x, min-y, width, height in SVG user units: the handheld box spans x
		// 12.283 to 271.122, while the keypad box spans x 31.5 to 250.5 and y 210 to 564, cropping
		// to the lower part of the skin.
		mViewBoxHandheld = new String("12.283,12.266,258.839,553.531");
		mViewBoxKeypad = new String("31.5,210,219,354");

		addSVGListeners();
	}

	/**
	 * Add any needed listeners to the SVG image
	 */
	private void addSVGListeners()
	{
		try {

			svgCanvas.addSVGDocumentLoaderListener(new SVGDocumentLoaderAdapter() {
				public void documentLoadingStarted(SVGDocumentLoaderEvent e) {
					LOG.finer("Loading EmulatorDevice image...");
				}

				public void documentLoadingCompleted(SVGDocumentLoaderEvent e) {
					LOG.finer("Loading EmulatorDevice image...done");
					// doc is shared with getNewKeys and both switch methods, which dereference it
					// without a null check.
					doc = svgCanvas.getSVGDocument();
					if(doc != null) {
						Element hiddenRect = getHiddenRect(
								29, 0, 224, 212.4);
						Element svgRoot = doc.getDocumentElement();

						// Appended as the root's last child, so SVG paints the rectangle after,
						// and therefore above, the earlier content.
						svgRoot.appendChild(hiddenRect);

						// The initial view follows isKeypad(): keypad mode uses mViewBoxKeypad and
						// shows hideDisplay, and handheld mode does the reverse, the same
						// visibility rule getNewKeys applies on later switches.
						if(isKeypad())
						{
							doc.getDocumentElement().setAttribute(
									"viewBox", mViewBoxKeypad);
							doc.getElementById("hideDisplay").setAttribute(
									"visibility", "visible");
						} else {
							doc.getDocumentElement().setAttribute(
									"viewBox", mViewBoxHandheld);
							doc.getElementById("hideDisplay").setAttribute(
									"visibility", "hidden");
						}
					}

					LOG.finer("Registering keys...");
					// The ghosted state is read once at load time for key registration; this step
					// and the loading-flag reset run even when doc is null.
					boolean mGhosted = mEmulatorDevice.isEmulatorGhosted();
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

					// Runs after every completed rendering, including those started by setDocument
					// in the switch methods, so the resize and display repositioning below repeat
					// after each view change.
					display.setVisible(true);

					// Get a handle on the svg canvas update manager (to handle
					// threading)
					updateManager = svgCanvas.getUpdateManager();
					// Resize SVG viewport
					svgCanvas.setSize(getSize());
					// Adapt the positioning of the display to the content of
					// the new viewport
					setPositionDisplay(getSize());

					// A null switching panel means none is attached, so clearing its rendering
					// flag is skipped.
					SmartViewOptionsPanel emulatorPanel
						= mEmulatorDevice.getSwitchingPanel();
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

			LOG.finer("Add listeners Done...");
		} catch (Exception ex) {
			LOG.severe("Error initializing SVG: " + ex.toString());
		}
	}

	@Override
	public String getSVGFile(int keypadColor) {
		// Builds a message key such as "keypad.cas.3.1" for keypadId 3, colour 1 with CAS enabled,
		// or "keypad.3.1" without it. The looked-up value is the skin's file name.
		String casPrefix = (ProductConfig.isCASEnabled()) ? "cas." : "";
		System.out.println(MessageUtils.lookupMessage("keypad." + casPrefix + keypadId
				+ "." + keypadColor));

		// If the resource is not on the classpath, getResource returns null and toString throws;
		// from the constructor that is caught and logged, and no URI is set.
		String uriStr = CMPanel.class.getResource("/emulatorSkins/" +
				MessageUtils.lookupMessage("keypad." + casPrefix + keypadId
							+ "." + keypadColor)).toString();

		return uriStr;
	}

	public void switchToHandheld() {
		System.out.println("CM - switchToHandheld");
		// Before the first rendering sets updateManager, or while its queue is not RUNNING, the
		// call does nothing and the switch is dropped.
		if(updateManager != null && updateManager.isRunning() &&
				updateManager.getUpdateRunnableQueue().getQueueState().equals(
						RunnableQueue.RUNNING))
		{
			// DOM edits must run on Batik's update thread. The order is visibility first, then
			// viewBox, then setDocument so the canvas rebuilds from the edited document.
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
		System.out.println("CM - switchToKeypad");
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
		// fullSize true is the handheld case, so hideDisplay is hidden there and shown in keypad
		// mode. The skin must contain an element with that id.
		if(fullSize) {
			doc.getElementById("hideDisplay").setAttribute("visibility", "hidden");
		} else {

			doc.getElementById("hideDisplay").setAttribute("visibility", "visible");
		}
	}
}
