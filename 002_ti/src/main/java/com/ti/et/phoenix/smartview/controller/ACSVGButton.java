package com.ti.et.phoenix.smartview.controller;

import com.ti.et.phoenix.smartview.KeysHandling;
import com.ti.et.phoenix.smartview.TINspireKey;
import com.ti.et.phoenix.utils.UpdateACSVGButtonEvent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.batik.bridge.UpdateManager;
import org.apache.batik.swing.JSVGCanvas;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * One key of the SVG keypad: the skin element with id "KEY-...", the key it stands for, its
 * latched (on) state and its highlight. A press is queued to KeysHandling, whose update thread
 * lights the key; a highlight fills the key's shapes with a colour, in the canvas's update thread.
 */
public class ACSVGButton {

	private static final String HIGHLIGHT_COLOR = "#6495ED";

	private static final List<String> SHAPES = Arrays.asList("rect", "path", "circle", "ellipse", "polygon");

	private JSVGCanvas mCanvas;

	private TINspireKey mKey;

	private KeysHandling mKeysHandling;

	private String mKeyId;

	private boolean mOn;

	private boolean mHighlighted;

	/** Original fill of each shape of the key, restored when the highlight goes. */
	private Map<Element, String> mFills = new HashMap<Element, String>();

	public ACSVGButton(Element element, JSVGCanvas canvas, TINspireKey key, KeysHandling keysHandling) {
		mCanvas = canvas;
		mKey = key;
		mKeysHandling = keysHandling;
		mKeyId = element.getAttribute("id");
		// Only direct child shapes are recorded; shapes nested deeper are never recoloured.
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && SHAPES.contains(((Element) n).getLocalName())) {
				// A missing fill is recorded as empty text, and unHighlightButton removes the
				// attribute again for it rather than setting it.
				mFills.put((Element) n, ((Element) n).getAttribute("fill"));
			}
		}
	}

	public boolean isOn() {
		return mOn;
	}

	public void setOn(boolean on) {
		mOn = on;
		// Turning a key off also drops its highlight; turning it on does not light it.
		if (!on) {
			unHighlightButton();
		}
	}

	public String getKeyId() {
		return mKeyId;
	}

	public TINspireKey getTINspireKey() {
		return mKey;
	}

	/**
	 * Queues the press (with the AWT modifiers it came with) to the keypad's update thread.
	 */
	public void activateButton(int modifiers) {
		// The press is only queued; the highlight happens when the update thread handles the
		// event.
		mKeysHandling.getUpdateACSVGButtonQueue().offer(new UpdateACSVGButtonEvent(this, true, modifiers));
	}

	public void updateActivateButton() {
		highlightButton(HIGHLIGHT_COLOR);
	}

	public void updateActivateButton(String color) {
		highlightButton(color);
	}

	public void updateDeActivateButton() {
		unHighlightButton();
	}

	public boolean isHighlighted() {
		return mHighlighted;
	}

	public void highlightButton(final String color) {
		// The flag is set at once while the recolouring runs later, so isHighlighted can be true
		// before the key looks lit.
		mHighlighted = true;
		update(new Runnable() {
			public void run() {
				for (Element shape : mFills.keySet()) {
					shape.setAttribute("fill", color);
				}
			}
		});
	}

	public void unHighlightButton() {
		// A key that was never highlighted has nothing to restore, and no update is queued for it.
		if (!mHighlighted) {
			return;
		}
		mHighlighted = false;
		update(new Runnable() {
			public void run() {
				for (Map.Entry<Element, String> shape : mFills.entrySet()) {
					if (shape.getValue().length() == 0) {
						shape.getKey().removeAttribute("fill");
					} else {
						shape.getKey().setAttribute("fill", shape.getValue());
					}
				}
			}
		});
	}

	private void update(Runnable change) {
		UpdateManager manager = mCanvas == null ? null : mCanvas.getUpdateManager();
		// Changes to a displayed SVG go through Batik's update queue. Before the document is
		// rendered there is no queue, and the change runs at once.
		if (manager != null && manager.getUpdateRunnableQueue() != null) {
			manager.getUpdateRunnableQueue().invokeLater(change);
		} else {
			change.run();
		}
	}
}
