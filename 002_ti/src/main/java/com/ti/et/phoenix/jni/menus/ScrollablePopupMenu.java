/*
 * Popup menu that keeps its entries to half the screen height and pages through them with an up
 * and a down arrow button. Entries go into subMenus and into the component list between the two
 * buttons, and entries past the height cap start hidden. The scroll methods slide a window of
 * visibleItems entries starting at indexVisible, toggling visibility at its edges. The buttons
 * scroll on hover through timers, while scroll keeps a keyboard selection inside the window.
 * dispose detaches listeners, stops timers and releases native resources.
 */
package com.ti.et.phoenix.jni.menus;

import com.ti.et.phoenix.jni.JNIReferencePointer;
import com.ti.et.phoenix.jni.MenuFactory;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.resourceManagement.factory.ResourceManagementFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.Timer;

public class ScrollablePopupMenu extends JPopupMenu implements JNIReferencePointer {
	private static final long serialVersionUID = 1L;
	private int scrollSpeed = 150;
	private Timer timerUp;
	private Timer timerDown;
	/**
	 * Count of leading entries that fit under the height cap; this is the window size for
	 * scrolling.
	 */
	private int visibleItems = 0;
	/**
	 * subMenus index of the first shown entry; entries indexVisible through
	 * indexVisible+visibleItems-1 are visible.
	 */
	private int indexVisible = 0;
	private JButton upButton;
	private JButton downButton;
	/**
	 * Entries in insertion order, separators included; entry k sits at component index k+1 because
	 * upButton is component 0.
	 */
	private Vector<JComponent> subMenus = new Vector<JComponent>();
	private double screenHeight;
	private double menuHeight;
	/**
	 * Static, so one flag is shared by every instance, and each constructor call resets it to
	 * false.
	 */
	private static boolean wasSelected = false;
	private IResourceManagement mResourceManagement = ResourceManagementFactory.getResourceManagement("strings","/nspireicons/");

	public ScrollablePopupMenu() {
		super();
		timerUp = new Timer(scrollSpeed, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				scrollUp(1);
			}
		});

		timerDown = new Timer(scrollSpeed, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				scrollDown(1);
			}
		});
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// The entries may add up to half the screen height before later ones are hidden.
		screenHeight = screenSize.getHeight() / 2;
		// The buttons must exist before any add, which inserts entries between them.
		createButtons();
		hideButtons();
		setWasSelected(false);
	}

	@Override
	public JMenuItem add(JMenuItem menuItem) {
		// Inserts after upButton and the entries so far, keeping downButton last; for example, the
		// third entry goes to component index 3.
		add(menuItem, subMenus.size() + 1);
		subMenus.add(menuItem);
		// The running height is cumulative, so once it passes the cap every later entry starts
		// hidden, even a short one.
		menuHeight += menuItem.getPreferredSize().getHeight();
		if (menuHeight > screenHeight) {
			menuItem.setVisible(false);
			downButton.setVisible(true);
		} else {
			visibleItems++;
		}
		return menuItem;
	}

	@Override
	public void addSeparator() {
		Separator s = new Separator();
		add(s, subMenus.size() + 1);
		subMenus.add(s);
		menuHeight += s.getPreferredSize().getHeight();
		if (menuHeight > screenHeight) {
			s.setVisible(false);
			downButton.setVisible(true);
		} else {
			visibleItems++;
		}
	}

	private void scrollDown(int increment) {
		int i = 0;
		// At the end of the list there is nothing to reveal, so only the down arrow is dropped.
		if (indexVisible + visibleItems == subMenus.size()) {
			downButton.setVisible(false);
			return;
		} else if (indexVisible + visibleItems > subMenus.size()) {
			return;
		}
		// Example with 10 entries, 6 visible, from index 0: scrollDown(1) hides entry 0, shows
		// entry 6 and sets indexVisible to 1; after four such steps 4+6 equals 10 and the down
		// arrow hides.
		try {
			// Hides previous
			for (i = indexVisible; i < indexVisible + increment; i++) {
				subMenus.get(i).setVisible(false);
			}
			// Shows next
			for (i = indexVisible + visibleItems; i < indexVisible + visibleItems + increment; i++) {
				subMenus.get(i).setVisible(true);
			}
			// Show up arrow
			upButton.setVisible(true);
			indexVisible += increment;
			/*
			 * Check if you reached the end, if yes remove the down arrow.
			 */
			if (indexVisible + visibleItems == subMenus.size()) {
				downButton.setVisible(false);
			}
		} catch (Exception eks) {
			eks.printStackTrace();
		}
	}

	private void scrollUp(int increment) {
		int i = 0;
		/*
		 * Check if you reached the start, if yes remove the up arrow.
		 */
		if (indexVisible == 0) {
			upButton.setVisible(false);
			return;
		}
		// Mirror of scrollDown: the window moves back first, then the entry leaving at the bottom
		// is hidden and the one entering at the top is shown.
		indexVisible -= increment;
		// Hide previous
		for (i = indexVisible + visibleItems; i < indexVisible + visibleItems + increment; i++) {
			subMenus.get(i).setVisible(false);
		}
		// Show next
		for (i = indexVisible; i < indexVisible + increment; i++) {
			subMenus.get(i).setVisible(true);
		}
		// Show down arrow
		downButton.setVisible(true);
		if (indexVisible == 0) {
			upButton.setVisible(false);
		}
	}

	public void scroll(boolean scrollUp) {
		// Component index of the selected entry, which is 1 for the first entry since upButton is
		// component 0; it stays 1 when no MenuCallbackItem is on the path.
		int selectedIndex = 1;
		JMenuItem selectedItem = null;
		MenuSelectionManager manager = MenuSelectionManager.defaultManager();
		MenuElement[] me = manager.getSelectedPath();
		// A path holding only the popup means nothing is selected yet, so the first entry is
		// selected before the path is read again.
		if (me.length == 1) {
			setDefaultSelected();
			me = manager.getSelectedPath();

		} 
	
		for (int i = 0; i < me.length; i++) {
			if (me[i] instanceof MenuCallbackItem) {
				selectedItem = (javax.swing.JMenuItem) me[i];
				selectedIndex = getComponentIndex(selectedItem);
				break;
			}
		}
			
		
		// Moving up from the first entry jumps the window to the last page, and moving down from
		// the last entry jumps it back to the top; with 10 entries and 6 visible, each jump is by
		// 4. The saved path is set again after every move.
		if (selectedIndex == 1 && scrollUp) {
			scrollDown(subMenus.size() - visibleItems);
			MenuSelectionManager.defaultManager().setSelectedPath(me);
		} else if (selectedIndex == subMenus.size() && !scrollUp) {
			scrollUp(subMenus.size() - visibleItems);
			MenuSelectionManager.defaultManager().setSelectedPath(me);
		} else if (selectedIndex <= indexVisible + 1 && scrollUp) {
			scrollUp(1);
			MenuSelectionManager.defaultManager().setSelectedPath(me);
		} else if (selectedIndex >= indexVisible + visibleItems && !scrollUp) {
			scrollDown(1);
			MenuSelectionManager.defaultManager().setSelectedPath(me);
		}
	}

	/**
	 * Acts only when the selected path is the popup alone, appending the first entry, so subMenus
	 * must be non-empty and its first entry must be a JMenuItem.
	 */
	public void setDefaultSelected() {
		JMenuItem selectedItem = null;
		MenuSelectionManager manager = MenuSelectionManager.defaultManager();
		MenuElement[] me = manager.getSelectedPath();
		if (me.length == 1) {
			selectedItem = (JMenuItem) subMenus.get(0);
			selectedItem.setSelected(true);
			MenuElement [] meNew = new MenuElement[me.length + 1];
			System.arraycopy(me, 0, meNew, 0, me.length);
			meNew[me.length] = selectedItem;
			manager.setSelectedPath(meNew);

		}
	}

	private void createButtons() {
		ImageIcon arrow_up = mResourceManagement.createImageIcon("ICN_ARROW_UP.png");
		upButton = new JButton(arrow_up);
		upButton.setBorderPainted(false);
		upButton.setFocusPainted(false);
		upButton.setRolloverEnabled(true);
		upButton.setFocusable(true);

		// While the pointer rests on the arrow, timerUp calls scrollUp(1) every scrollSpeed
		// milliseconds; leaving the arrow stops it.
		class Up extends MouseAdapter {

			@Override
			public void mouseEntered(MouseEvent e) {
				try {
					timerUp.start();
				} catch (Exception ekas) {

				}
			}

			@Override
			public void mouseExited(MouseEvent e) {
				try {
					timerUp.stop();
				} catch (Exception ekas) {

				}
			}
		}

		MouseListener scrollUpListener = new Up();
		upButton.addMouseListener(scrollUpListener);
		// upButton becomes component 0 and downButton the last component, with entries later
		// inserted between them.
		add(upButton);

		ImageIcon arrow_down = mResourceManagement.createImageIcon("ICN_ARROW_DOWN.png");
		downButton = new JButton(arrow_down);
		downButton.setFocusable(true);
		downButton.setBorderPainted(false);
		downButton.setFocusPainted(false);

		class Down extends MouseAdapter {

			@Override
			public void mouseEntered(MouseEvent e) {
				try {
					timerDown.start();
				} catch (Exception ekas) {

				}
			}

			@Override
			public void mouseExited(MouseEvent e) {
				try {
					timerDown.stop();
				} catch (Exception ekas) {

				}
			}
		}

		MouseListener scrollDownListener = new Down();
		downButton.addMouseListener(scrollDownListener);

		add(downButton);

	}

	public void hideButtons() {
		upButton.setVisible(false);
		downButton.setVisible(false);
	}
	/**
	 * Native values held for other code; nothing in this class reads them.
	 */
	private long dataref = 0;
    public void setData(long data) {
        dataref = data;
    }
    public long getData() {
    	return dataref;
    }
    private long callbackref = 0;
    public void setCallbackref(long callbackref) {
    	this.callbackref = callbackref;
    }
    public long getCallbackref() {
    	return callbackref;
    }
	private long cleandataref = 0;
    public void setCleanData(long data) {
        cleandataref = data;
    }
    public long getCleanData() {
    	return cleandataref;
    }
    private long cleancallbackref = 0;
    public void setCleanCallbackref(long callbackref) {
    	cleancallbackref = callbackref;
    }
    public long getCleanCallbackref() {
    	return cleancallbackref;
    }
	long ref = -1;
	public long getRef() {
		return ref;
	}
	
	public void setRef(long data) {
		ref = data;
	}
	private boolean destroyLater = false;
	public void setDestroyLater(boolean val)
	{
		destroyLater = val;
	}
	
	public boolean getDestroyLater()
	{
		return destroyLater;
	}
	
	/**
	 * Checks direct children only, but nested popups and menus report their own subtrees, so a
	 * click anywhere below counts.
	 */
	public boolean getWasClicked() {
		for (int i = 0; i < getComponentCount(); i++)
		{
			Component g = getComponent(i);
			
			if (g instanceof ScrollablePopupMenu) {
				ScrollablePopupMenu spm = (ScrollablePopupMenu) g;
				if (spm.getWasClicked()) {
					return true;
				}
			} else if (g instanceof ScrollableMenu) {
				ScrollableMenu sm = (ScrollableMenu) g;
				if (sm.getWasClicked()) {
					return true;
				}
			} else if (g instanceof MenuCallbackItem) {
				MenuCallbackItem mci = (MenuCallbackItem) g;
				if (mci.getWasClicked()) {
					return true;
				}
		
			}

		}
		return false;
	}
	
	public static void setWasSelected(boolean selected) {
		wasSelected = selected;
	}

	public static boolean getWasSelected() {
		return wasSelected;
	}
	
	public void dispose() {
		
		// Each step has its own try, so one failure does not skip the later cleanup.
		try {
			for (MouseListener a : upButton.getMouseListeners()) {
				upButton.removeMouseListener(a);
			}
			for (MouseListener a : downButton.getMouseListeners()) {
				downButton.removeMouseListener(a);
			}
		} catch (Exception e) {
			
		}
		
		try {
			timerDown.stop();
			timerUp.stop();
		} catch (Exception e) {
			
		}
		
		// Detaching the listeners leaves the timers with nothing to run, even if they are started
		// again.
		try {
			for (ActionListener a : timerDown.getActionListeners()) {
				timerDown.removeActionListener(a);
			}
			for (ActionListener a : timerUp.getActionListeners()) {
				timerUp.removeActionListener(a);
			}
		} catch (Exception e) {
			
		}
		try {
			MenuFactory.disposeChildren(this);
		} catch (Exception e) {
			
		}
		// -1 marks no native popup, so MF_PopupDestroy is called only when a handle was set.
		if (ref != -1) {
			try {
				MenuFactory.MF_PopupDestroy(this, ref);
			} catch (Exception e) {
				
			}
		}		
	}
	@Override
	protected void finalize() throws Throwable {
		dispose();
		super.finalize();
	}
}
