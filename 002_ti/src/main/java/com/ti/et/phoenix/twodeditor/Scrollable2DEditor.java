package com.ti.et.phoenix.twodeditor;

import com.ti.et.phoenix.configPanel.EditableStructure;
import com.ti.et.phoenix.utilities.view.MathFloatingEditorButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.Scrollable;

/**
 * Wrapper Component used to contain the 2D Mathematics Editor itself and the Floating Editor.
 *
 */
public class Scrollable2DEditor extends JScrollPane implements EditableStructure {

	private static final long serialVersionUID = -4976892505229078300L;

	private J2DEditor m2DEditor;

	private MathFloatingEditorButton mfEditor;

	/**
	 * These caps limit only the preferred viewport size, not the content size.
	 */
	public static final int MAXIMUM_HEIGHT = 150;
	public static final int MAXIMUM_WIDTH = 100;

	/**
	 * Implements Scrollable so the viewport follows the caps and increments in PanelHolder.
	 */
	private JPanel mainPanel = new PanelHolder();

	/**
	 * Constructor for the Scrollable2DEditor.
	 *
	 * @param rtfMath          Whether or not the editor uses rich text math.
	 * @param executionContext The id associated with the specific context.
	 * @param readOnly         Whether or not the editor is read-only; no floating editor button is added then.
	 * @param enableImages     Whether or not images are supported for this editor.
	 * @param enableColor      Whether or not colors are supported for this editor.
	 */
	public Scrollable2DEditor(boolean rtfMath, int executionContext,
			boolean readOnly, boolean enableImages,
			boolean enableColor) {

		// Line axis lays out the editor and its button side by side.
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.LINE_AXIS));

		Box box = Box.createHorizontalBox();

		this.setBackground(Color.white);
		mainPanel.setBackground(Color.white);

		this.m2DEditor = new J2DEditor(rtfMath, executionContext,
				readOnly, enableImages,
				enableColor);
		box.add(this.m2DEditor);
		// A read-only editor gets no floating editor button, so mfEditor stays null and
		// getMathFloatingEditor returns null.
		if (!readOnly) {
			this.mfEditor = new MathFloatingEditorButton(this);
			// A 5 pixel gap separates the editor from the button.
			box.add(Box.createHorizontalStrut(5));
			box.add(this.mfEditor);
		}

		this.getVerticalScrollBar().setName("MiniScrollBar");

		mainPanel.add(box);

		setViewportView(mainPanel);

		// Horizontal scrolling is turned off because PanelHolder tracks the viewport width; only
		// vertical scrolling is left.
		this.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		this.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
	}

	public J2DEditor get2DEditor() {
		return this.m2DEditor;
	}

	public MathFloatingEditorButton getMathFloatingEditor() {
		return this.mfEditor;
	}

	/**
	 * The instance cannot be used after this, since the fields are set to null; a second call
	 * throws a NullPointerException at mainPanel.
	 */
	public void destroy() {
		this.mainPanel.removeAll();
		// Destroys the editor before its field is cleared, so the editor's own cleanup runs first.
		this.m2DEditor.destroy();
		this.mfEditor = null;
		this.m2DEditor = null;
		this.mainPanel = null;
	}

	private class PanelHolder extends JPanel implements Scrollable {

		private static final long serialVersionUID = -6175632859475908798L;

		/**
		 * Retrieves the preferred viewport size.
		 * @return The preferred viewport size.
		 */
		public Dimension getPreferredScrollableViewportSize() {
			int width;
			int height;
			// Uses the panel's preferred size and clamps each axis on its own; a 300 by 80
			// preference gives 100 by 80.
			Dimension size = super.getPreferredSize();
			width = (int) size.getWidth();
			height = (int) size.getHeight();
			if (size.getHeight() > Scrollable2DEditor.MAXIMUM_HEIGHT) {
				height = Scrollable2DEditor.MAXIMUM_HEIGHT;
			}
			if (size.getWidth() > Scrollable2DEditor.MAXIMUM_WIDTH) {
				width = Scrollable2DEditor.MAXIMUM_WIDTH;
			}
			size = new Dimension(width, height);
			return size;
		}

		public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
			// Block and unit scroll steps are both a fixed 5 pixels, whatever the direction.
			return 5;
		}

		public boolean getScrollableTracksViewportHeight() {
			// False lets the panel grow taller than the viewport, so the vertical scroll bar can
			// appear.
			return false;
		}

		public boolean getScrollableTracksViewportWidth() {
			// True fits the content to the viewport width, which goes with the horizontal bar
			// policy NEVER.
			return true;
		}

		public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
			return 5;
		}
	}

}
