/*
 * Checks how CustomBorder maps a press on a 200 x 100 item to a frame part: the eight edge parts
 * are numbered clockwise from the top middle, and the interior is 0. It also checks the move
 * cursor for the interior and the cursor for one resize state.
 */
package com.ti.et.phoenix.publisher;

import static org.junit.Assert.assertEquals;

import com.ti.et.phoenix.publisher.dnd.CustomBorder;
import com.ti.et.phoenix.publisher.view.PublishViewComponent.PublishViewSelectedState;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import org.junit.Test;

/**
 * The resize handles of a placed item: where a press lands on the frame decides whether the item
 * is resized (and from which side) or moved.
 */
public class CustomBorderTest {

	private static int at(CustomBorder border, JPanel item, int x, int y) {
		// Builds a press at (x, y) on the item and returns the part number getLocation gives for
		// it.
		return border.getLocation(new MouseEvent(item, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
	}

	@Test
	public void framePartsAreNumberedClockwiseFromTheTop() {
		CustomBorder border = new CustomBorder(10);
		JPanel item = new JPanel();
		item.setSize(200, 100);
		// The edge points used below all lie within 10 px of an edge, and the middle point lies
		// beyond that on every side.
		assertEquals(1, at(border, item, 100, 2));
		assertEquals(2, at(border, item, 195, 2));
		assertEquals(3, at(border, item, 195, 50));
		assertEquals(4, at(border, item, 195, 95));
		assertEquals(5, at(border, item, 100, 95));
		assertEquals(6, at(border, item, 2, 95));
		assertEquals(7, at(border, item, 2, 50));
		assertEquals(8, at(border, item, 2, 2));
		assertEquals(0, at(border, item, 100, 50));
		assertEquals(Cursor.MOVE_CURSOR, border.getCursor(
				new MouseEvent(item, MouseEvent.MOUSE_MOVED, 0, 0, 100, 50, 0, false)).getType());
		// The static overload maps a selected state straight to a cursor, without needing an
		// event.
		assertEquals(Cursor.NE_RESIZE_CURSOR,
				CustomBorder.getCursor(PublishViewSelectedState.STATE_RESIZING_UPPER_RIGHT).getType());
	}
}
