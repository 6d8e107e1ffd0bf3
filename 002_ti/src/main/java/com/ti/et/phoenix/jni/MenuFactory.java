package com.ti.et.phoenix.jni;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.view.TIDocumentDesktopViewer;
import com.ti.et.phoenix.jni.menus.MenuCallbackAction;
import com.ti.et.phoenix.jni.menus.MenuCallbackItem;
import com.ti.et.phoenix.jni.menus.ScrollableMenu;
import com.ti.et.phoenix.jni.menus.ScrollablePopupMenu;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.ResUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class MenuFactory {

	public static final float FONT_SIZE = 13.0f;

	public static final Font MENU_FONT = GrContext.
			loadFont(MessageUtils.lookupMessage("app.font.sansSerif.regular")).deriveFont(FONT_SIZE);

	private static final Logger LOG = Logger.getLogger("MenuFactory");

	/**
	 * Keyed by System.identityHashCode of the popup; entries leave only through popupMenuDestroy,
	 * popupMenuHide or a deferred destroy in popupMenuWillBecomeInvisible.
	 */
	private static Hashtable<Integer, JPopupMenu> popupMenuBin = new Hashtable<Integer, JPopupMenu>();
	/**
	 * Holds weak references, so this bin never keeps a menu item alive by itself; a lookup can
	 * return a reference whose item is already gone.
	 */
	private static Hashtable<Integer, WeakReference<JMenuItem>> menuItemBin = new Hashtable<Integer, WeakReference<JMenuItem>>();

	private static MenuCallbackAction callback = new MenuCallbackAction();
	private static CallbackPopupMenuListener PopupListener = new CallbackPopupMenuListener();

	/**
	 * The popup last shown by popupMenuShow; popupMenuHide clears it when it hides that popup.
	 */
	public static JPopupMenu currentMenu = null;

	public native static void MF_Init();

	public native static int MF_Callback(Object o, long data, long callbackref);

	public native static int MF_PopupCallback(Object o, long data, long callbackref);

	public native static int MF_PopupDestroy(Object o, long ref);

	// ////////////////////
	// UTILITY FUNCTIONS //
	// ////////////////////
	public static void Init() {
		MF_Init();
	}

	public static void doCallbackAction(Object o, long data, long callbackref) {
		LOG.finest("calling callback (ref: " + callbackref + ")");
		MF_Callback(o, data, callbackref);
	}

	public static void doPostCallbackAction(JMenuItem item) {
		LOG.finest("calling postcallback");

		JPopupMenu popup = getRootPopupMenupOfMenuItem(item);

		if(popup instanceof ScrollablePopupMenu) {
			ScrollablePopupMenu spm = (ScrollablePopupMenu)popup;
			// A clean callback ref of 0 means none is set or it already ran; resetting it to 0
			// after the call keeps it from firing twice.
			if(spm.getCleanCallbackref() != 0) {
				doPopupCallbackAction(spm, spm.getCleanData(), spm.getCleanCallbackref());
				spm.setCleanCallbackref(0);
			}
		}
	}

	public static void doPopupCallbackAction(Object o, long data, long callbackref) {
		LOG.finest("calling popup callback (ref: " + callbackref + ")");
		MF_PopupCallback(o, data, callbackref);
	}
	
	public static void doPopupDestroyAction(Object o, long ref) {
		LOG.finest("calling popup destroy (ref: " + ref + ")");
		MF_PopupDestroy(o, ref);
	}

	// ///////////////////////////////
	// END UTILITY FUNCTIONS //
	// ///////////////////////////////

	// //////////////////////////////
	// MENU AND MENUITEM FUNCTIONS //
	// //////////////////////////////
	/**
	 * @param jpm
	 * @param index
	 * @return The menuItem at the location of index in jpm.
	 */
	public static JMenuItem popupMenuMenuItem(JPopupMenu jpm, int index) {
		try {
			LOG.finest("popupMenuMenuItem()");
			return (JMenuItem) jpm.getComponent(index);
		} catch (Exception e) {
			LOG.log(Level.WARNING, "", e);
			return null;
		}
	}

	/**
	 * Adds jmi to jm.
	 * 
	 * @param jm
	 * @param jmi
	 */
	public static void menuAdd(JMenu jm, JMenuItem jmi) {
		try {
			LOG.finest("menuAdd()");
			jm.add(jmi);
		} catch (Exception e) {
			LOG.log(Level.WARNING, "", e);
		}
	}

	/**
	 * Uses Swing to append separator to end of menu dropdown
	 * 
	 * @param jm
	 *            JMenu to add separator to
	 */
	public static void menuAddSeparator(JMenu jm) {
		try {
			LOG.finest("menuAddSeparator()");
			jm.addSeparator();
		} catch (Exception e) {
			LOG.log(Level.WARNING, "", e);
		}
	}

	/**
	 * Removes the menuItem from the item bin and disposes it
	 * 
	 * @param menuItem
	 */
	public static void menuItemDestroy(JMenuItem menuItem) {
		try {
			MenuFactory.LOG.finest("menuItemDestroy()");
			// Removal uses the same identityHashCode key that menuItemNew stored, so it works even
			// after the weak reference has cleared.
			menuItemBin.remove(System.identityHashCode(menuItem));
			// Only MenuCallbackItem instances can be disposed; any other JMenuItem throws here,
			// and the exception is only logged.
			MenuCallbackItem jrp = (MenuCallbackItem)menuItem;
			jrp.dispose();
		} catch (Exception e) {
			LOG.log(Level.WARNING, "", e);
		}
	}

	/**
	 * Sets whether the menuItem is enabled (selectable)
	 * 
	 * @param menuItem
	 * @param val
	 */
	public static void menuItemSetEnabled(JMenuItem menuItem, boolean val) {
		try {
			MenuFactory.LOG.finest("menuItemSetEnabled()");
			menuItem.setEnabled(val);
		} catch (Exception e) {
			LOG.log(Level.WARNING, "", e);
		}
	}

	/**
	 * @param menuItem
	 * @return Whether this menuItem is currently enabled (selectable) or disabled.
	 */
	public static boolean menuItemIsEnabled(JMenuItem menuItem) {
		try {
			MenuFactory.LOG.finest("menuItemIsEnabled()");
			return menuItem.isEnabled();
		} catch (Exception e) {
			LOG.log(Level.WARNING, "", e);
			return false;
		}
	}

	/**
	 * Creates a new JMenuItem with the specified text, data and callback, without an icon.
	 * 
	 * @param text
	 * @param data
	 * @param callbackref
	 * @return
	 */
	public static JMenuItem menuItemNew(String text, long data, long callbackref) {
		// Passing 0 as iconModuleId means no icon is set.
		return menuItemNew(text, data, callbackref, 0, 0);
	}

	/**
	 * Creates a new MenuItem with the specified name, data, callback, and icon
	 * 
	 * @param text
	 *            Text of new menu item
	 * @param data
	 *            Data passed to the callback
	 * @param callbackref
	 *            Callback which is called when menu item is selected
	 * @param iconId
	 *            Resource ID for the icon to be used, 0 for no icon
	 * @param iconModuleId
	 *            Module ID for the resource bundle containing iconId, 0 for no
	 *            icon
	 * 
	 * @return new MenuItem
	 */
	public static JMenuItem menuItemNew(String text, long data, long callbackref, int iconId, int iconModuleId) {
		try {

			MenuCallbackItem menu = new MenuCallbackItem();

			class popupMouseAdapter extends MouseAdapter {
				@Override
				public void mousePressed(MouseEvent e) {
					// Marks a pointer selection so that popupMenuWillBecomeInvisible skips the
					// escape and clean callbacks.
					ScrollablePopupMenu.setWasSelected(true);
				}
			}
			menu.addMouseListener(new popupMouseAdapter());

			menu.setCallbackref(callbackref);
			menu.setAction(callback);
			menu.setFont(MENU_FONT);
			menu.setText(text);
			menu.setData(data);

			// Only iconModuleId is tested; iconId is not checked, and a nonzero module with iconId
			// 0 still asks ResUtils for an icon.
			if (iconModuleId != 0) {
				ImageIcon myIcon = ResUtils.getIcon(iconModuleId, iconId);
				menu.setIcon(myIcon);
			}

			// identityHashCode is not unique, so two live items can share a key, and the later put
			// replaces the earlier entry.
			int id = System.identityHashCode(menu);

			LOG.finest("menuItemNew() text: " + menu.getText() + " id: " + System.identityHashCode(menu) + " callbackref:" + callbackref);

			WeakReference<JMenuItem> wmenu = new WeakReference<JMenuItem>(menu);
			menuItemBin.put(id, wmenu);

			return menu;

		} catch (Exception e) {
			LOG.log(Level.WARNING, "", e);
			return null;
		}
	}

	/**
	 * Creates a new ScrollableMenu and returns it
	 * 
	 * @param text
	 * @return
	 */
	public static JMenu menuNew(String text, int iconId, int iconModuleId) {
		try {
			MenuFactory.LOG.finest("menuNew()");
			// The cast in the key listener below depends on this being a ScrollableMenu.
			JMenu menu = new ScrollableMenu(text);
			menu.setFont(MENU_FONT);

			menu.setText(text);

			class menuKeyAdapter implements MenuKeyListener {
				private ScrollableMenu sm = null;

				public menuKeyAdapter(ScrollableMenu sm) {
					this.sm = sm;
				}

				public void menuKeyPressed(MenuKeyEvent e) {
					switch (e.getKeyCode()) {
						case KeyEvent.VK_UP:
						case KeyEvent.VK_KP_UP:
							sm.scroll(true);
							break;
						case KeyEvent.VK_DOWN:
						case KeyEvent.VK_KP_DOWN:
							sm.scroll(false);
							break;
						default:
							break;
					}
				}

				public void menuKeyReleased(MenuKeyEvent e) {
				}

				public void menuKeyTyped(MenuKeyEvent e) {

				}

			}

			menu.addMenuKeyListener(new menuKeyAdapter((ScrollableMenu) menu));

			int id = System.identityHashCode(menu);
			WeakReference<JMenuItem> wmenu = new WeakReference<JMenuItem>(menu);
			menuItemBin.put(id, wmenu);

			if (iconModuleId != 0) {
				ImageIcon myIcon = ResUtils.getIcon(iconModuleId, iconId);
				menu.setIcon(myIcon);
			}

			return menu;

		} catch (Exception e) {
			LOG.log(Level.WARNING, "", e);
			return null;
		}
	}

	/**
	 * @param jm
	 * @return The index of where the next MenuItem should be added to the jm MenuItem
	 */
	public static int getMenuItemIdx(JMenu jm) {
		// Counts only JMenuItem children, so separators are skipped; with three items and a
		// separator the result is 3.
		int idx = 0;

		int count = jm.getComponentCount();
		Object o = null;

		for (int i = 0; i < count; i++) {
			o = jm.getComponent(i);
			if (o instanceof JMenuItem)
				idx++;
		}
		return idx;
	}

	/**
	 * @param jpm
	 * @return The index of where the next MenuItem should be added to the jpm Menu
	 */
	public static int getMenuItemIdx(JPopupMenu jpm) {
		int idx = 0;

		int count = jpm.getComponentCount();
		Object o = null;

		for (int i = 0; i < count; i++) {
			o = jpm.getComponent(i);
			if (o instanceof JMenuItem)
				idx++;
		}
		return idx;
	}

	/**
	 * Adds jmi to popup at next available spot
	 * 
	 * @param jpm
	 * @param jmi
	 */
	public static void popupMenuAdd(JPopupMenu jpm, JMenuItem jmi) {
		try {
			LOG.finest("popupMenuAdd() (adding \"" + jmi.getText() + "\" " + System.identityHashCode(jmi) + ")");
			int idx = getMenuItemIdx(jpm);
			// Mnemonics are numbered from 1, so the first item asks GuiUtils for mnemonic 1; an
			// empty or null result leaves the text unchanged.
			String s = GuiUtils.getMnemonic(idx + 1);
			if (s != null && s.length() > 0)
				jmi.setText(s + ":" + jmi.getText());

			jpm.add(jmi);
		} catch (Exception e) {
			LOG.log(Level.WARNING, "", e);
		}
	}

	/**
	 * Uses Swing to append separator to end of popup menu
	 * 
	 * @param jpm
	 *            JPopupMenu to add separator to
	 */
	public static void popupMenuAddSeparator(JPopupMenu jpm) {
		try {
			LOG.finest("popupMenuAddSeparator()");
			jpm.addSeparator();
		} catch (Exception e) {
			LOG.log(Level.WARNING, "", e);
		}
	}

	/**
	 * Clean up popup menu
	 * 
	 * @param jpm
	 */
	public static void popupMenuDestroy(JPopupMenu jpm) {
		try {
			// A visible popup cannot be torn down now; it is flagged and the listener destroys it
			// when it closes. Setting ref to -1 marks it as destroyed, and the listener checks for
			// that.
			if (!jpm.isVisible()) {
				MenuFactory.LOG.finest("popupMenuDestroy()");
				popupMenuBin.remove(System.identityHashCode(jpm));
				// The popup must implement JNIReferencePointer, or the cast fails and destroy is
				// only logged.
				JNIReferencePointer jrp = (JNIReferencePointer) jpm;
				doPopupDestroyAction(jrp, jrp.getRef());
				jrp.setRef(-1L);
			} else {
				// The deferred path needs a ScrollablePopupMenu; other visible popups end in a
				// logged ClassCastException.
				ScrollablePopupMenu spm = (ScrollablePopupMenu) jpm;
				spm.setDestroyLater(true);
			}
		} catch (Exception e) {
			LOG.log(Level.WARNING, "", e);
		}
	}

	/**
	 * Creates a new ScrollablePopupMenu with a callback and keeps it in the popup bin
	 * 
	 * @return The jpopupmenu
	 */
	public static JPopupMenu popupMenuNew() {
		try {
			MenuFactory.LOG.finest("popupMenuNew()");
			ScrollablePopupMenu menu = new ScrollablePopupMenu();

			class popupMenuKeyAdapter implements MenuKeyListener {
				private ScrollablePopupMenu spm = null;

				public popupMenuKeyAdapter(ScrollablePopupMenu spm) {
					this.spm = spm;
				}

				public void menuKeyPressed(MenuKeyEvent e) {
					switch (e.getKeyCode()) {
						case KeyEvent.VK_UP:
						case KeyEvent.VK_KP_UP:
							spm.scroll(true);
							break;
						case KeyEvent.VK_DOWN:
						case KeyEvent.VK_KP_DOWN:
							spm.scroll(false);
							break;
						case KeyEvent.VK_ENTER:
						case KeyEvent.VK_SPACE:
							// Enter or Space counts as a selection, the same as a mouse press on
							// an item.
							ScrollablePopupMenu.setWasSelected(true);
							break;
						default:
							break;
					}
				}

				public void menuKeyReleased(MenuKeyEvent e) {
				}

				public void menuKeyTyped(MenuKeyEvent e) {

				}

			}

			menu.addMenuKeyListener(new popupMenuKeyAdapter(menu));
			menu.setFont(MENU_FONT);

			int id = System.identityHashCode(menu);
			// The bin keeps a strong reference, so the popup stays reachable until it is hidden or
			// destroyed.
			popupMenuBin.put(id, menu);

			menu.addPopupMenuListener(PopupListener);

			MenuFactory.LOG.finest("popupMenuNew()");
			return menu;

		} catch (Exception e) {
			MenuFactory.LOG.log(Level.WARNING, "", e);
			return null;
		}
	}

	/**
	 * Sets an Escape Callback for the ScrollablePopupMenu. This will only work on a
	 * ScrollablePopupMenu. Calling this on other JPopupMenus will be ignored.
	 * 
	 * @param jpm
	 * @param data
	 * @param callbackref
	 */
	public static void popupMenuSetEscapeCallback(JPopupMenu jpm, long data, long callbackref) {
		try {
			MenuFactory.LOG.finest("popupMenuSetEscapeCallback()");
			if (jpm instanceof ScrollablePopupMenu) {
				ScrollablePopupMenu spm = (ScrollablePopupMenu) jpm;
				// Data and callbackref make up the escape callback, which runs when the popup is
				// cancelled or closed without a selection.
				spm.setData(data);
				spm.setCallbackref(callbackref);
			}
		} catch (Exception e) {
			MenuFactory.LOG.log(Level.WARNING, "", e);
		}
	}

	/**
	 * Sets a cleanup callback for the scrollablepopupmenu. This will only work on a
	 * ScrollablePopupMenu.
	 * 
	 * @param jpm
	 * @param data
	 * @param callbackref
	 */
	public static void popupMenuSetCleanCallback(JPopupMenu jpm, long data, long callbackref) {
		try {
			MenuFactory.LOG.finest("popupMenuSetCleanCallback()");
			if (jpm instanceof ScrollablePopupMenu) {
				ScrollablePopupMenu spm = (ScrollablePopupMenu) jpm;
				spm.setCleanData(data);
				spm.setCleanCallbackref(callbackref);
			}
		} catch (Exception e) {
			MenuFactory.LOG.log(Level.WARNING, "", e);
		}
	}

	/**
	 * Builds a plain JPopupMenu holding the menu items of originalPopupMenu.
	 * 
	 * @param originalPopupMenu
	 */
	private static JPopupMenu createPlayerPopupMenu(JPopupMenu originalPopupMenu) {
		Component[] comps = originalPopupMenu.getComponents();
		JPopupMenu newPopup = new JPopupMenu(); 
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] instanceof JMenuItem) {
				JMenuItem newItem = new JMenuItem();
				// The new JMenuItem is thrown away; the original item is moved, and Swing removes
				// it from originalPopupMenu when it is added here.
				newItem = (JMenuItem) comps[i];
				newPopup.add(newItem);
			}
		}
		return newPopup;
	}
	
	public static void popupMenuShow(int execContext, JPopupMenu jpm, int x, int y) {
		// On Mac web player before Snow Leopard a plain JPopupMenu copy is shown. The cast to
		// ScrollablePopupMenu further down then throws, after show has already run.
		if((ProductConfig.isWebplayer() && PlatformManagement.isMac()) && !PlatformManagement.isMacOSXSnowLeopardOrBetter()) {
			jpm = createPlayerPopupMenu(jpm);
		}
		
		LOG.finest("called popup menu show");

		try {
			LOG.finest("popupMenuShow" + " docid:" + execContext + ", jpm:" + System.identityHashCode(jpm) + ", x:" + x + ", y:" + y);

			if(Application.getINSTANCE() != null) {

				if(execContext != -1) {
					DocController wnd = Application.getINSTANCE().getNspireWndFromExecId(execContext);
					if(wnd != null) {
						TIDocumentDesktopViewer mCardViewer = wnd.getCardViewer();

						double scale = mCardViewer.getRenderingInfo().getMScale();
						Point location = new Point(0, 0);
						// x and y are in card units and are scaled to viewer pixels; at scale 1.5
						// the point (10, 20) becomes (15, 30).
						location.translate((int)(x * scale), (int)(y * scale));

						Rectangle visibleCardArea = mCardViewer.getVisibleRect();
						// A point outside the visible area is moved to its top-left corner.
						if(!visibleCardArea.contains(location))
							location.setLocation(visibleCardArea.getLocation());

						//Only show the popup while the card viewer is on screen
						if(wnd.getCardViewer().isShowing()) {
							jpm.show(mCardViewer, location.x, location.y);
							jpm.repaint();
							((ScrollablePopupMenu)jpm).setDefaultSelected();
						}
						// Set even when the viewer is not showing, so a later hide still reaches
						// this popup.
						currentMenu = jpm;
					}
				} else {
					//No execution context: bring it up at the pointer location.
					Point p = MouseInfo.getPointerInfo().getLocation();
					// A null invoker makes show treat p as screen coordinates.
					jpm.show(null, p.x, p.y);
					((ScrollablePopupMenu)jpm).setDefaultSelected();
					currentMenu = jpm;
				}
			}

		} catch (Exception e) {
			LOG.log(Level.WARNING, "", e);
		}
	}

	/**
	 * Hide the specified popup menu.
	 * 
	 * @param jpm
	 */
	public static void popupMenuHide(JPopupMenu jpm) {
		LOG.finest("called popup menu hide");
		try {
			// Any other popup that is still visible is closed first and its pending callbacks run,
			// so only one popup is open at a time.
			if (currentMenu != null && currentMenu != jpm && currentMenu.isVisible()) {
				if(currentMenu instanceof ScrollablePopupMenu) {
					ScrollablePopupMenu spm = (ScrollablePopupMenu)currentMenu;

					if(spm.getCallbackref() != 0) {
						doPopupCallbackAction(spm, spm.getData(), spm.getCallbackref());
						spm.setCallbackref(0);
					}

					if(spm.getCleanCallbackref() != 0) {
						doPopupCallbackAction(spm, spm.getCleanData(), spm.getCleanCallbackref());
						spm.setCleanCallbackref(0);
					}
				}

				popupMenuBin.remove(System.identityHashCode(currentMenu));
				currentMenu.setVisible(false);
				currentMenu = null;
			}

			// A null jpm closes every popup in the bin and empties it, running each pending
			// callback once.
			if(jpm == null) {
				Iterator<Entry<Integer, JPopupMenu>> i = new Hashtable<Integer, JPopupMenu>(popupMenuBin).entrySet().iterator();

				while (i.hasNext()) {
					Entry<Integer, JPopupMenu> entry = i.next();
					JPopupMenu jp = entry.getValue();

					if(jp != null) {
						if(jp instanceof ScrollablePopupMenu) {
							ScrollablePopupMenu spm = (ScrollablePopupMenu)jp;

							if(spm.getCallbackref() != 0) {
								doPopupCallbackAction(spm, spm.getData(), spm.getCallbackref());
								spm.setCallbackref(0);
							}

							if(spm.getCleanCallbackref() != 0) {
								doPopupCallbackAction(spm, spm.getCleanData(), spm.getCleanCallbackref());
								spm.setCleanCallbackref(0);
							}
						}

						jp.setVisible(false);
					}

					// The walk runs over a copy of the bin, so removals from the bin here or in the
					// listener do not disturb it.
					popupMenuBin.remove(entry.getKey());
				}
			} else {
				if(jpm instanceof ScrollablePopupMenu) {
					ScrollablePopupMenu spm = (ScrollablePopupMenu)jpm;

					if(spm.getCallbackref() != 0) {
						doPopupCallbackAction(spm, spm.getData(), spm.getCallbackref());
						spm.setCallbackref(0);
					}

					if(spm.getCleanCallbackref() != 0) {
						doPopupCallbackAction(spm, spm.getCleanData(), spm.getCleanCallbackref());
						spm.setCleanCallbackref(0);
					}
				}

				jpm.setVisible(false);
				popupMenuBin.remove(System.identityHashCode(jpm));
			}
		} catch (Exception e) {
			LOG.log(Level.WARNING, "", e);
		}
	}

	/**
	 * @param item
	 * @return The root JPopupMenu of a MenuItem.
	 */
	public static JPopupMenu popupMenuGetRoot(JMenuItem item) {
		LOG.finest("popupMenuGetRoot");

		JPopupMenu parent = null;
		JMenuItem lastItem = item;

		try {
			// Climbs through JMenuItem parents, such as submenus, until a JPopupMenu is found; any
			// other parent stops the loop and returns null.
			while (parent == null) {
				if (lastItem.getParent() instanceof JPopupMenu) {
					parent = (JPopupMenu) lastItem.getParent();
				} else if (lastItem.getParent() instanceof JMenuItem) {
					lastItem = (JMenuItem) lastItem.getParent();
				} else {
					if (lastItem.getParent() == null)
						LOG.warning("MenuItem has no parent");
					else
						LOG.warning("MenuItem's parent is not a JMenuItem or JPopupMenu " + lastItem.getParent());

					break;
				}
			}

			LOG.fine("returning " + parent);

			return parent;

		} catch (Exception e) {
			LOG.log(Level.WARNING, "", e);
			return null;
		}
	}

	/**
	 * @param item
	 * @return The root JPopupMenu of this MenuItem
	 */
	public static JPopupMenu getRootPopupMenupOfMenuItem(JMenuItem item) {
		LOG.finest("getRootPopupMenupOfMenuItem");
		JPopupMenu temp = null;
		Container parent = item;

		Container lastItem = null;

		try {
			// Walks to the top of the container tree and remembers the last JPopupMenu passed; the
			// topmost container is preferred when it is a popup itself.
			do {
				lastItem = parent;
				parent = lastItem.getParent();
				if(lastItem instanceof JPopupMenu)
					temp = (JPopupMenu)lastItem;
			} while(parent != null);

			if(lastItem instanceof JPopupMenu) {
				LOG.fine("returning " + lastItem);
				return (JPopupMenu)lastItem;
			} else {
				LOG.warning("MenuItem's root is not a JPopupMenu, returning last JPopupMenu" + temp);
				return temp;
			}
		} catch (Exception e) {
			LOG.log(Level.WARNING, "", e);
			return null;
		}
	}

	// ////////////////////////////////////
	// END MENU AND MENUITEM FUNCTIONS //
	// ////////////////////////////////////

	// //////////////////////////
	// TEST UTILITY FUNCTIONS //
	// //////////////////////////
	public static void test_ShowAllPopupMenus(DocController wnd) {
		for (JPopupMenu jpm : popupMenuBin.values()) {
			JPopupMenu j = jpm;
			if (j != null) {
				j.show(wnd.getCardViewer(), 2, 2);
			}
		}
	}

	// ////////////////////////////
	// END TEST UTILITY FUNCTIONS //
	// ////////////////////////////

	/**
	 * Receives callbacks after a PopupMenu is closed by either the menu being canceled or
	 * an item selected.
	 * 
	 */
	static class CallbackPopupMenuListener implements PopupMenuListener {

		public void popupMenuCanceled(PopupMenuEvent e) {
			ScrollablePopupMenu spm = (ScrollablePopupMenu) e.getSource();

			LOG.finer("popupCanceled (ref: " + spm.getCallbackref() + ")");

			// A ref of -1 means the native side already destroyed this popup, so no callback may
			// reach it.
			if (spm.getCallbackref() != 0 && spm.getRef() != -1) {
				LOG.finer("doPopupCallback CANCEL (ref: " + spm.getCallbackref() + ")");
				doPopupCallbackAction(spm, spm.getData(), spm.getCallbackref());
				spm.setCallbackref(0);
			}

			if (spm.getCleanCallbackref() != 0 && spm.getRef() != -1) {
				LOG.finer("doPopupCallback CANCEL (ref: " + spm.getCleanCallbackref() + ")");
				doPopupCallbackAction(spm, spm.getCleanData(), spm.getCleanCallbackref());
				spm.setCleanCallbackref(0);
			}

		}

		public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {

			ScrollablePopupMenu spm = (ScrollablePopupMenu) e.getSource();

			LOG.finer("popupInvisible ref: " + spm.getCallbackref());

			if (spm.getCallbackref() != 0 && spm.getRef() != -1) {
				// wasSelected is static and shared by all popups, so a selection in one popup also
				// suppresses these callbacks here.
				if (!ScrollablePopupMenu.getWasSelected()) {
					LOG.finer("doPopupCallback (ref: " + spm.getCallbackref() + " data:" + spm.getData() + ")");
					doPopupCallbackAction(spm, spm.getData(), spm.getCallbackref());
					spm.setCallbackref(0);
				}
			}

			if (spm.getCleanCallbackref() != 0 && spm.getRef() != -1) {
				if (!ScrollablePopupMenu.getWasSelected()) {
					LOG.finer("doPopupCallback (ref: " + spm.getCleanCallbackref() + " data:" + spm.getCleanData() + ")");
					doPopupCallbackAction(spm, spm.getCleanData(), spm.getCleanCallbackref());
					spm.setCleanCallbackref(0);
				}
			}
			
			// Finishes a destroy that popupMenuDestroy put off because the popup was visible.
			if(spm.getDestroyLater() && spm.getRef() != -1) {
				LOG.finer("doPopupDestroyAction (ref: " + spm.getCallbackref() + ")");				
				doPopupDestroyAction(spm, spm.getRef());
				spm.setRef(-1);
				MenuFactory.popupMenuBin.remove(System.identityHashCode(spm));				
			}
			
		}

		public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		}
	}

	/**
	 * Disposes the popup menus, menus and callback menu items directly contained in c.
	 * 
	 */
	public static void disposeChildren(Container c) {
		// Only direct children are visited; nested containers are left alone.
		for(int i=0;i<c.getComponentCount();i++) {
			Component g = c.getComponent(i);
			if(g instanceof ScrollablePopupMenu) {
				ScrollablePopupMenu spm = (ScrollablePopupMenu)g;
				spm.dispose();
			} else if(g instanceof ScrollableMenu) {
				ScrollableMenu sm = (ScrollableMenu)g;
				sm.dispose();
			} else if(g instanceof MenuCallbackItem) {
				MenuCallbackItem mci = (MenuCallbackItem)g;
				mci.dispose();
			}
		}
	}
	
}
