/*
 * Shows the handheld as an SVG image in a layered Swing pane, with a transparent display panel
 * placed over the screen area of that image and a glass panel that can be raised over both to
 * ghost the emulator. Resizing the pane resizes the SVG canvas through the Batik update queue. The
 * canvas's own resize listener then recomputes the zoom factor, moves and sizes the display panel
 * over the rendered screen rectangle, and passes the scale to the card viewer. The display panel
 * holds one child at a time, either the normal-mode screen or a panel supplied by the caller.
 * Changes to the SVG document, such as ghosting keys, are queued on the Batik update thread only
 * while that queue is running.
 */
package com.ti.et.phoenix.smartview.view;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.panels.EmulatorKeypadPanel;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.smartview.KeysHandling;
import com.ti.et.phoenix.smartview.controller.pointer.EmulatorSwipingController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Logger;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.batik.bridge.UpdateManager;
import org.apache.batik.swing.JSVGCanvas;
import org.apache.batik.swing.gvt.GVTTreeRendererAdapter;
import org.apache.batik.swing.gvt.GVTTreeRendererEvent;
import org.apache.batik.util.RunnableQueue;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

public class GenericKeypad extends JLayeredPane {

	private static final long serialVersionUID = -4011280909426227858L;

	private static final Logger LOG = Logger.getLogger(GenericKeypad.class.getSimpleName());

	protected KeysHandling keysHandling;

	public JSVGCanvas svgCanvas;

	protected UpdateManager updateManager;

	/**
	 * The loaded SVG document; getHiddenRect and the ghosting call create or change elements in
	 * it, so it must be set before they run.
	 */
	protected SVGDocument doc;

	protected JPanel display;

	/**
	 * Created once in the constructor and reused each time showTextPane is called.
	 */
	private NspireEmulatorScreen normalModeScreen;

	/**
	 * The width of the screen diplayed under the SVG object in the "Expand the
	 * side screen option"
	 */
	protected final double WIDTH_EMULATOR_SCREEN = 320;

	/**
	 * The height of the screen diplayed under the SVG object in the "Expand the
	 * side screen option"
	 */
	protected final double HEIGHT_EMULATOR_SCREEN = 240;

	/**
	 * The width of the SVG object
	 */
	protected double widthSVG = 283.699;

	/**
	 * The height of the SVG object
	 */
	protected double heightSVG = 563.745;

	/**
	 * The width of the screen displayed in the SVG object
	 */
	protected double widthDisplaySVG = 203;

	/**
	 * The height of the screen displayed in the SVG object
	 */
	protected double heightDisplaySVG = 152;

	/**
	 * The x-coordinate of the start of the screen displayed in the SVG object
	 */
	protected double coordinateDisplayX = 41;

	/**
	 * The y-coordinate of the start of the screen displayed in the SVG object
	 */
	protected double coordinateDisplayY = 58;

	/**
	 * The position of the screen displayed in the SVG object
	 */
	protected Point originalPositionDisplay;

	/**
	 * The position of the screen displayed in the SVG object after
	 * scaling (or rendering)
	 */
	protected Point renderedPositionDisplay;

	/**
	 * iViewBox of the Handheld
	 */
	protected String mViewBoxHandheld;

	/**
	 * iViewBox of the Keypad
	 */
	protected String mViewBoxKeypad;

	/**
	 * The zoom (or rendering) factor, used in the expanded screen mode, to coompared as the width of the WIDTH_EMULATOR_SCREEN
	 */
	protected double mScale;

	/**
	 * Used as the id attribute of the rectangle built by getHiddenRect.
	 */
	protected final String SVG_HIDE_DISPLAY = "hideDisplay";

	protected final String svgNS = "http://www.w3.org/2000/svg";

	private NspireApplication mApp;

	protected NspireFocusManager mFocusManager;

	public NspireEmulatorGlass mEmulatorGlass;
	
	/**
	 * The last ghost state sent to keysHandling, so the SVG is touched only when the state
	 * changes.
	 */
	private boolean mGhosted;

	/**
	 * The id of the keypad
	 */
	protected int keypadId;
	
	/**
	 * The NspireEmulatorDevice 
	 */
	protected NspireEmulatorDevice mEmulatorDevice;
	
	/**
	 * The init order matters: the display, canvas and glass must exist before initGeneric adds
	 * them, and originalPositionDisplay must exist before any canvas resize reads it.
	 */
	public GenericKeypad(NspireApplication app) {
		mApp = app;
		mEmulatorDevice = app.getEmulatorDevice();
		keysHandling = new KeysHandling(mApp);
		// The casts truncate, but 41 and 58 are whole, so the point is exactly (41, 58) in SVG
		// coordinates.
		originalPositionDisplay = new Point((int) coordinateDisplayX, (int) coordinateDisplayY);
		renderedPositionDisplay = new Point();
		initTextPane();
		initDisplay();
		initSVG();
		initEmulatorGlass();
		initGeneric();
	}

	private void initGeneric() {
		// Layer order: the glass at DEFAULT_LAYER - 1 sits under the canvas (layer 0) and is
		// hidden, and the display on PALETTE_LAYER (100) sits above it.
		add(svgCanvas, JLayeredPane.DEFAULT_LAYER);
		add(display, JLayeredPane.PALETTE_LAYER);
		add(mEmulatorGlass, JLayeredPane.DEFAULT_LAYER - 1);

		this.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(final ComponentEvent e) {
				LOG.finer("Layered Resized");
				if (mEmulatorDevice != null) {
					mEmulatorDevice.getSwitchingPanel().resizeComponentsLayout(GenericKeypad.this.getSize());
				}

				// The canvas is resized on Batik's update thread, and only while that queue is
				// running; otherwise this listener leaves the canvas at its old size. The canvas
				// resize in turn fires the listener that repositions the display.
				if (updateManager != null && updateManager.isRunning()
						&& updateManager.getUpdateRunnableQueue().getQueueState().equals(RunnableQueue.RUNNING)) {
					updateManager.getUpdateRunnableQueue().invokeLater(new Runnable() {
						public void run() {
							svgCanvas.setSize(GenericKeypad.this.getSize());
						}
					});
				}
			}
		});
	}

	public void initEmulatorGlass() {
		mEmulatorGlass = new NspireEmulatorGlass();
	}

	/**
	 * The layer is set on every call; MODAL_LAYER lifts the glass above both the canvas and the
	 * display.
	 */
	public void setEmulatorGhosted(boolean ghosted) {
		if (ghosted == true) {
			setLayer(mEmulatorGlass, JLayeredPane.MODAL_LAYER);
		} else {
			setLayer(mEmulatorGlass, JLayeredPane.DEFAULT_LAYER - 1);
		}
		if (mGhosted != ghosted) {
			if (updateManager != null && updateManager.getUpdateRunnableQueue().getQueueState().equals(RunnableQueue.RUNNING) && updateManager.isRunning()) {
				// The parameter is copied into a final local so the anonymous Runnable can read
				// it.
				final boolean ghostedF = ghosted;
				updateManager.getUpdateRunnableQueue().invokeLater(new Runnable() {
					public void run() {
						keysHandling.setEmulatorGhosted(doc, ghostedF);
					}
				});
			}
			// The state is recorded even when the update queue is not running, in which case no
			// SVG change is sent for this call.
			mGhosted = ghosted;
		}
	}

	public KeysHandling getKeysHandler() {
		return keysHandling;
	}

	private void initSVG() {
		svgCanvas = new JSVGCanvas();
		// The background comes from a look-and-feel key, and the canvas default is kept when that
		// key is absent.
		Color color = UIManager.getColor("Synthetica.defaultBackground");
		if (color != null) {
			svgCanvas.setBackground(color);
		}
		// ALWAYS_DYNAMIC keeps the document modifiable through the update manager, which the
		// ghosting and resize code depend on.
		svgCanvas.setDocumentState(JSVGCanvas.ALWAYS_DYNAMIC);
		svgCanvas.setRecenterOnResize(true);

		EmulatorKeypadPanel mEmulatorKeypadPanel = (EmulatorKeypadPanel) mApp.getPerspective().getPanel(mApp.getResourceManager().lookupMessage("app.panel.smartview.name"));
		// The canvas falls back to 1x1 when the keypad panel lookup returns null.
		int heightPanel = 1;
		int widthPanel = 1;
		if (mEmulatorKeypadPanel != null) {
			heightPanel = mEmulatorKeypadPanel.getHeight();
			widthPanel = mEmulatorKeypadPanel.getWidth();
		}

		svgCanvas.setSize(widthPanel, heightPanel);
		svgCanvas.setDisableInteractions(true);
		svgCanvas.setEnablePanInteractor(false);
		svgCanvas.setFocusable(false);

		svgCanvas.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(final ComponentEvent e) {
				LOG.finer("SVG Resized");
				// Each canvas resize re-places the display and keeps the glass the same size as
				// the canvas.
				setPositionDisplay(svgCanvas.getSize());
				mEmulatorGlass.setSize(svgCanvas.getSize());
			}
		});

		// Any press on the canvas stops an ongoing swipe.
		svgCanvas.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (keysHandling != null) {
					EmulatorSwipingController mSwipingController = keysHandling.getSwipingController();
					if (mSwipingController != null) {
						mSwipingController.stopSwiping();
					}
				}
			}
		});

		// The options combo is enabled again once rendering completes.
		svgCanvas.addGVTTreeRendererListener(new GVTTreeRendererAdapter() {
			public void gvtRenderingCompleted(GVTTreeRendererEvent e) {
				SmartViewOptionsPanel emulatorPanel = mEmulatorDevice.getSwitchingPanel();
				if (emulatorPanel != null) {
					emulatorPanel.getCombo().setEnabled(true);
				}
			}
		});
		LOG.finer("Init Canvas...done");
	}

	private void initDisplay() {
		try {
			display = new JPanel(new BorderLayout());
			display.setOpaque(false);
			// These bounds match the 320x240 emulator screen constants and are replaced by
			// setPositionDisplay on the first canvas resize.
			display.setBounds(0, 0, 320, 240);
			display.setVisible(false);
			LOG.finer("Init Display...done");
		} catch (Exception ex) {
			LOG.severe("Error initializing Display: " + ex.toString());
		}
	}

	/**
	 * Child components are removed only while the display is visible; the display is then dropped
	 * under the canvas so the canvas covers it.
	 */
	public void hideDisplay() {
		hideTextPane();
		hideEmulatedScreen();
		setLayer(display, JLayeredPane.DEFAULT_LAYER - 1);
		repaint();
		validate();
	}

	public void showDisplay() {
		setLayer(display, JLayeredPane.PALETTE_LAYER);
		repaint();
		validate();
	}

	/**
	 * Example: a size of 567.398 x 1127.49 gives zoom 2, so mScale = 203 * 2 / 320 = 1.26875, and
	 * the bounds are 407 x 305 (406 + 1 and 304 + 1, then truncated).
	 */
	public void setPositionDisplay(Dimension size) {
		double zoomFactor = calculateZoomFactor(size);

		mScale = widthDisplaySVG * zoomFactor / WIDTH_EMULATOR_SCREEN;
		// The scale is passed on only when the card viewer is a CardViewer; instanceof is false
		// for null.
		if (mApp.getEmulatorWindow().getCardViewer() instanceof CardViewer) {
			CardViewer card = (CardViewer) mApp.getEmulatorWindow().getCardViewer();
			if (card != null) {
				card.getRenderingInfo().setMScale(mScale);
			}
		}

		// Maps the SVG point (41, 58) through the canvas's current view-box transform into canvas
		// pixels, so the result depends on the latest rendering of the canvas.
		svgCanvas.getViewBoxTransform().transform(originalPositionDisplay, renderedPositionDisplay);

		display.setBounds((int) renderedPositionDisplay.getX(), (int) renderedPositionDisplay.getY(), (int) (widthDisplaySVG * zoomFactor + 1),
				(int) (heightDisplaySVG * zoomFactor + 1));
		display.validate();
	}

	public void restoreSize(Dimension size) {
		svgCanvas.setSize(size);
		setPositionDisplay(size);
		mEmulatorGlass.setSize(size);
	}

	/**
	 * Takes the smaller of the two ratios so the whole image fits. Example: 400x600 gives height
	 * 600 / 563.745 ≈ 1.064 and width 400 / 283.699 ≈ 1.410, so 1.064 is used. A zero dimension
	 * yields 0.
	 */
	public double calculateZoomFactor(Dimension size) {
		double zoomFactorHeight = size.getHeight() / heightSVG;
		double zoomFactorWidth = size.getWidth() / widthSVG;
		double zoomFactor = 1;
		if (zoomFactorHeight >= zoomFactorWidth) {
			zoomFactor = zoomFactorWidth;
		} else {
			zoomFactor = zoomFactorHeight;
		}
		return zoomFactor;
	}

	private void initTextPane() {
		normalModeScreen = new NspireEmulatorScreen(mApp);
	}

	/**
	 * Replaces any current child with the normal-mode screen; exceptions are logged and not
	 * rethrown.
	 */
	public void showTextPane() {
		try {
			if (display.getComponentCount() > 0) {
				display.removeAll();
			}
			display.add(normalModeScreen, BorderLayout.CENTER);
			display.repaint();
			display.validate();
			LOG.finer("Added TextPane on emulator");
		} catch (Exception ex) {
			LOG.severe("Error adding TextPane on Emulator: " + ex.toString());
		}
	}

	public NspireEmulatorScreen getTextPane() {
		return normalModeScreen;
	}

	/**
	 * Only JTextPane children are removed, and only while the display is visible.
	 */
	public void hideTextPane() {
		if (display.isVisible()) {
			for (int i = 0; i < display.getComponentCount(); i++) {
				Component c = display.getComponent(i);
				if (c instanceof JTextPane) {
					display.remove(c);
				}
			}
		}
	}

	/**
	 * Same replacement as showTextPane but with the caller's panel and no exception handling.
	 */
	public void showEmulatedScreen(JPanel screen) {
		if (display.getComponentCount() > 0) {
			display.removeAll();
		}
		display.add(screen, BorderLayout.CENTER);
		display.repaint();
		display.validate();
	}

	/**
	 * Only CardViewer children are removed, and only while the display is visible.
	 */
	public void hideEmulatedScreen() {
		if (display.isVisible()) {
			for (int i = 0; i < display.getComponentCount(); i++) {
				Component c = display.getComponent(i);
				if (c instanceof CardViewer) {
					display.remove(c);
				}
			}

		}
	}

	public void focusCardInSmartView() {

		// Runs later on the event thread. Focus is passed to a CardViewer or JTextPane child only
		// when this pane has focus. If the display is visible with any children, the keypad-panel
		// fallback is skipped even when no child got focus.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				boolean mFocusRequested = false;
				if (display.isVisible()) {
					int length = display.getComponentCount();
					if (length > 0) {
						for (int i = 0; i < length; i++) {
							Component c = display.getComponent(i);
							if (c instanceof CardViewer || c instanceof JTextPane) {
								if (hasFocus()) {
									LOG.finer("Send focus to emulated card");
									c.requestFocusInWindow();
								}
							}
						}
						mFocusRequested = true;
					}
				}

				if (!mFocusRequested) {
					EmulatorKeypadPanel mEmulatorKeypadPanel = (EmulatorKeypadPanel) mApp.getPerspective().getPanel(mApp.getResourceManager().lookupMessage("app.panel.smartview.name"));
					if (mEmulatorKeypadPanel != null) {
						LOG.finer("Not display...Send focus to emulated panel");
						mEmulatorKeypadPanel.requestFocusInWindow();
					}
				}
			}
		});
	}

	public void changeSVG(int keypadColor) {
		// Both components are hidden before the new URI is loaded; nothing in this method shows
		// them again.
		svgCanvas.setVisible(false);
		display.setVisible(false);
		LOG.finer("Fetching EmulatorDevice resource URI");

		final String uriStr = getSVGFile(keypadColor);

		LOG.finer("Setting canvas with the URI");
		svgCanvas.setURI(uriStr);
		LOG.finer("Done setting the canvas with the URI");
	}

	public String getSVGFile(int keypadColor) {
		return null;
	}

	/**
	 * Only builds the rectangle; the caller must insert it into the document. The fill is the
	 * canvas background in hex, e.g. Color(240, 240, 240) gives "#f0f0f0". It is just "#" when the
	 * background is null.
	 */
	public Element getHiddenRect(double x, double y, double width, double height) {
		Element hiddenRect = doc.createElementNS(svgNS, "rect");
		hiddenRect.setAttribute("id", SVG_HIDE_DISPLAY);
		hiddenRect.setAttributeNS(null, "x", String.valueOf(x));
		hiddenRect.setAttributeNS(null, "y", String.valueOf(y));
		hiddenRect.setAttributeNS(null, "width", String.valueOf(width));
		hiddenRect.setAttributeNS(null, "height", String.valueOf(height));

		Color svgColor = svgCanvas.getBackground();
		String colorRect = "#";
		if (svgColor != null) {
			colorRect += String.format("%02x", svgColor.getRed());
			colorRect += String.format("%02x", svgColor.getGreen());
			colorRect += String.format("%02x", svgColor.getBlue());
		}
		hiddenRect.setAttributeNS(null, "fill", colorRect);
		return hiddenRect;
	}
	
	/**
	 * Returns false when the device or its switching panel is missing.
	 */
	public boolean isKeypad() {
		boolean isKeypad = false;
		if (mEmulatorDevice != null) {
			SmartViewOptionsPanel emulatorPanel = mEmulatorDevice.getSwitchingPanel();
			if (emulatorPanel != null) {
				isKeypad = emulatorPanel.isKeypadSideScreen();
			}
		}
		return isKeypad;
	}
	
	/**
	 * Returns 0 when the device or its switching panel is missing.
	 */
	public int getKeypadColor() {
		int keypadColor = 0;
		if (mEmulatorDevice != null) {
			SmartViewOptionsPanel emulatorPanel = mEmulatorDevice.getSwitchingPanel();
			if (emulatorPanel != null) {
				keypadColor = emulatorPanel.getColor();
			}
		}
		return keypadColor;
	}


}
