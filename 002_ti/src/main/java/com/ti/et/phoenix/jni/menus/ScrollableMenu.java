package com.ti.et.phoenix.jni.menus;

import com.ti.et.phoenix.jni.MenuFactory;

import java.awt.Component;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/**
 * Menu of the document engine whose items may not all fit on the screen: only a window of items
 * that fits is shown, and moving the selection with the arrow keys past either end of the window
 * scrolls it (from the first item up wraps to the end, from the last down to the start).
 */
public class ScrollableMenu extends JMenu {

	private static final long serialVersionUID = 1L;

	/**
	 * Index of the first shown item; the shown items are indexVisible to indexVisible + visible -
	 * 1.
	 */
	private int indexVisible = 0;

	public ScrollableMenu(String text) {
		super(text);
	}

	private List<JMenuItem> items() {
		List<JMenuItem> items = new ArrayList<JMenuItem>();
		for (Component c : getMenuComponents()) {
			if (c instanceof JMenuItem) {
				items.add((JMenuItem) c);
			}
		}
		return items;
	}

	/** Number of items that fit on the screen. */
	private int visibleItems(List<JMenuItem> items) {
		// items must not be empty. The height is at least 1 so the division below never divides by
		// zero.
		int itemHeight = Math.max(1, items.get(0).getPreferredSize().height);
		// Leaves two item heights as margin, but always shows at least one item. Example: a screen
		// 800 high with items 20 high gives 38.
		return Math.max(1, Toolkit.getDefaultToolkit().getScreenSize().height / itemHeight - 2);
	}

	/**
	 * Called on an arrow key: scrolls the window of shown items when the selection leaves it.
	 */
	public void scroll(boolean scrollUp) {
		List<JMenuItem> items = items();
		if (items.isEmpty()) {
			return;
		}
		int visible = visibleItems(items);
		// All items fit, so nothing is hidden and the window does not move.
		if (visible >= items.size()) {
			return;
		}
		MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
		int selected = -1;
		// If several path elements are items, the last one wins. selected stays -1 when no item is
		// selected.
		for (MenuElement e : path) {
			if (items.contains(e)) {
				selected = items.indexOf(e);
			}
		}
		if (scrollUp) {
			// Up from the first item, or with nothing selected, wraps to the end, so the last
			// items are shown.
			if (selected <= 0) {
				indexVisible = items.size() - visible;
			} else if (selected <= indexVisible) {
				// Keeps the item the selection moves to at the top of the window.
				indexVisible = selected - 1;
			}
		} else {
			if (selected == items.size() - 1) {
				indexVisible = 0;
			} else if (selected >= indexVisible + visible - 1) {
				// Keeps the item below the selection at the bottom. Example: visible 10 and
				// selected 15 show items 7 to 16.
				indexVisible = selected + 2 - visible;
			}
		}
		for (int i = 0; i < items.size(); i++) {
			items.get(i).setVisible(i >= indexVisible && i < indexVisible + visible);
		}
		// Puts back the path read before items were hidden or shown.
		MenuSelectionManager.defaultManager().setSelectedPath(path);
	}

	/**
	 * Releases the engine's callbacks of the items.
	 */
	public void dispose() {
		MenuFactory.disposeChildren(getPopupMenu());
	}

	/**
	 * True when an item of this menu, or of a menu inside it, was clicked.
	 */
	public boolean getWasClicked() {
		// Only direct children are checked; nested menus and popups report for their own items.
		for (Component g : getMenuComponents()) {
			if (g instanceof ScrollablePopupMenu && ((ScrollablePopupMenu) g).getWasClicked()) {
				return true;
			} else if (g instanceof ScrollableMenu && ((ScrollableMenu) g).getWasClicked()) {
				return true;
			} else if (g instanceof MenuCallbackItem && ((MenuCallbackItem) g).getWasClicked()) {
				return true;
			}
		}
		return false;
	}
}
