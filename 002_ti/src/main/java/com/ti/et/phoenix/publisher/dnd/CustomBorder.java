package com.ti.et.phoenix.publisher.dnd;

import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublishViewComponent.PublishViewSelectedState;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseEvent;

import javax.swing.border.AbstractBorder;

/**
 * The frame around an item on a layout page: a thin outline when page borders are shown or the
 * mouse is over the item, and a frame with eight resize handles while the item is selected.
 * Locations on the frame are numbered clockwise from the top edge: 1 top, 2 upper right corner,
 * 3 right, 4 lower right, 5 bottom, 6 lower left, 7 left, 8 upper left; 0 is the inside.
 */
public class CustomBorder extends AbstractBorder {

	private static final long serialVersionUID = 1L;

	/** Distance from an item's edge to its content (the default frame thickness). */
	public static int dist = PublishViewComponent.DEFAULT_BORDER_THICKNESS;

	private static final Color FOCUS_COLOR = new Color(0x33, 0x66, 0xCC);

	private static final Color OUTLINE_COLOR = Color.LIGHT_GRAY;

	private int thickness;

	private boolean focused;

	private boolean mouseIsHovering;

	public CustomBorder(int thickness) {
		this.thickness = thickness;
	}

	public void setFocused(boolean focused) {
		this.focused = focused;
	}

	public boolean isFocused() {
		return focused;
	}

	public boolean getMouseIsHoveringFlag() {
		return mouseIsHovering;
	}

	public void setMouseIsHoveringFlag(boolean hovering) {
		mouseIsHovering = hovering;
	}

	public void setMouseHoveringFlag(boolean hovering) {
		mouseIsHovering = hovering;
	}

	@Override
	public Insets getBorderInsets(Component c) {
		// The same thickness on all four sides, in a new Insets on every call.
		return new Insets(thickness, thickness, thickness, thickness);
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		// Fills the caller's Insets in place instead of making a new one.
		insets.left = insets.top = insets.right = insets.bottom = thickness;
		return insets;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		if (g == null) {
			return;
		}
		// The line runs half a thickness in from the edge, and -1 is needed because drawRect
		// covers width + 1 pixels. With thickness 6 and width 100, the line spans x+3 to x+96.
		int half = thickness / 2;
		boolean showBorders = false;
		// Borders show only when the item has a draw panel, its root has a page panel, and borders
		// are switched on there; any missing link means they are hidden.
		if (c instanceof PublishViewComponent && ((PublishViewComponent) c).getDrawPanel() != null) {
			PublishViewPanel root = ((PublishViewComponent) c).getDrawPanel().getRootComponent();
			showBorders = root != null && root.getPagePanel() != null && root.getPagePanel().isShowBorders();
		}
		// Selection wins, so a selected item never shows the grey outline.
		if (focused) {
			g.setColor(FOCUS_COLOR);
			g.drawRect(x + half, y + half, width - 2 * half - 1, height - 2 * half - 1);
			// A handle is thickness - 2 wide, but at least 3: thickness 6 gives 4, and thickness 4
			// gives 3.
			int s = Math.max(thickness - 2, 3);
			// Start, centre and end on each axis; with width 100 and s 4 these are 0, 48 and 96.
			int[] xs = { x, x + (width - s) / 2, x + width - s };
			int[] ys = { y, y + (height - s) / 2, y + height - s };
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					// Every pair except centre/centre is drawn, giving the eight handles.
					if (i != 1 || j != 1) {
						g.fillRect(xs[i], ys[j], s, s);
					}
				}
			}
		} else if (mouseIsHovering || showBorders) {
			g.setColor(OUTLINE_COLOR);
			g.drawRect(x + half, y + half, width - 2 * half - 1, height - 2 * half - 1);
		}
	}

	/**
	 * @return where on the frame the mouse is (see the class comment)
	 */
	public int getLocation(MouseEvent e) {
		Component c = e.getComponent();
		return getLocation(e.getX(), e.getY(), c.getWidth(), c.getHeight());
	}

	int getLocation(int x, int y, int width, int height) {
		// Each band is thickness wide; with thickness 6 and width 100, x from 94 to 99 is the
		// right band. Corners are tested first. In an item smaller than twice the thickness both
		// bands of an axis hold, and top and right are tested before bottom and left.
		boolean top = y < thickness;
		boolean bottom = y >= height - thickness;
		boolean left = x < thickness;
		boolean right = x >= width - thickness;
		if (top && right) {
			return 2;
		} else if (bottom && right) {
			return 4;
		} else if (bottom && left) {
			return 6;
		} else if (top && left) {
			return 8;
		} else if (top) {
			return 1;
		} else if (right) {
			return 3;
		} else if (bottom) {
			return 5;
		} else if (left) {
			return 7;
		}
		return 0;
	}

	/**
	 * The resize cursor of the frame part under the mouse; the move cursor inside.
	 */
	public Cursor getCursor(MouseEvent e) {
		// The cases follow the numbering in the class comment; the inside (0) gives the move
		// cursor.
		switch (getLocation(e)) {
		case 1:
			return Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
		case 2:
			return Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
		case 3:
			return Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
		case 4:
			return Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
		case 5:
			return Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
		case 6:
			return Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
		case 7:
			return Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
		case 8:
			return Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
		default:
			return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
		}
	}

	/**
	 * The cursor that goes with a move or resize in progress.
	 */
	public static Cursor getCursor(PublishViewSelectedState state) {
		switch (state) {
		case STATE_RESIZING_TOP:
			return Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
		case STATE_RESIZING_UPPER_RIGHT:
			return Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
		case STATE_RESIZING_RIGHT:
			return Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
		case STATE_RESIZING_LOWER_RIGHT:
			return Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
		case STATE_RESIZING_BOTTOM:
			return Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
		case STATE_RESIZING_LOWER_LEFT:
			return Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
		case STATE_RESIZING_LEFT:
			return Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
		case STATE_RESIZING_UPPER_LEFT:
			return Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
		case STATE_MOVING:
		case STATE_MOVING_WITH_KEYS:
			// Moving by mouse and moving by keys show the same cursor.
			return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
		default:
			return Cursor.getDefaultCursor();
		}
	}
}
