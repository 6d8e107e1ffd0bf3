package com.ti.et.app.nav.debug;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.platform.utils.NavPlatformManagement;
import com.ti.eps.nav.integration.NavCompLocator;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.util.EventObject;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * General Purpose Abstract Action implementation class.
 * 
 * Provides enable methods and utility support to convert a given 
 * set of properties to a combination of Menu Item and Button versions of this
 * general Action command.
 *
 */
public abstract class BaseAbstractAction extends AbstractAction {

  /**
   * Action whose name, mnemonic, description and accelerator come from the message resources under
   * one key.
   */
  private static final long serialVersionUID = 1L;

  /** Additional Icon Key for the Medium Icon */
  public static final String MEDIUM_ICON = "MediumIcon";
  /**
   * Extra value key for a large icon, alongside MEDIUM_ICON.
   */
  public static final String LARGE_ICON = "LargeIcon";
  
  /**
 * Default Constructor.
 */
public BaseAbstractAction() {
  }
  
  /**
   * Create an Action and update its Enabled State and helper values.
   * 
   * Values loaded from the message resources include:
   * - Mnemonic
   * - AcceleratorKey
   * - ShortDesc
   * 
   * Loaded resource bundle parameters can be overriden with the
   * putValue() calls which control those parameters individually.
   * 
   * @param resourceKey   Name of the action and prefix used to construct
   *                      the lookup keys.
   */
  public BaseAbstractAction(String resourceKey) {
    // No icons are given, so SMALL_ICON and MEDIUM_ICON are set to null.
    this(resourceKey, null, null);
  }
  
  /**
   * Create an Action and update its Enabled State and helper values.
   * 
   * Values loaded from the message resources include:
   * - Mnemonic
   * - AcceleratorKey
   * - ShortDesc
   * 
   * This version of constructor allows override of the standard icon fields
   * with provided values.
   * 
   * Loaded resource bundle parameters can be overriden with the
   * putValue() calls which control those parameters individually.
   * 
   * @param resourceKey   Name of the action and prefix used to construct
   *                      the lookup keys.
   * @param smallIcon     Icon used as small image.
   * @param medIcon       Icon used as a medium sized image.
   */
  public BaseAbstractAction(String resourceKey, Icon smallIcon, Icon medIcon) {
    // Initialize this object from properties found in the MessageUtils class
    putValue(SMALL_ICON, smallIcon);
    putValue(MEDIUM_ICON, medIcon);
    // Icons are set before the resource values so that later putValue calls can still override
    // them; the enable hook runs last, on a fully set-up action.
    setupProperties(this, resourceKey);
    updateEnableState();
  }

  /**
   * Every value passes through here, including those from setupProperties, so the Mac rules apply
   * however a value is set.
   */
  @Override public void putValue(String key, Object newValue) {
    Object object2Set = newValue;
    
    if (key.equals(ACCELERATOR_KEY)) {
      if (newValue instanceof KeyStroke && NavPlatformManagement.isMac()) {
        String string = newValue.toString();
        // On the Mac the Control modifier becomes Command, so "ctrl S" is rebuilt as "meta S".
        string = string.replaceAll("control", "meta");
        string = string.replaceAll("ctrl",    "meta");
        object2Set = KeyStroke.getKeyStroke(string);
      }
    } else if (key.equals(MNEMONIC_KEY)) {
      if (newValue instanceof Integer && NavPlatformManagement.isMac()) {
        // Mnemonics are not used on the Mac.
        object2Set = new Integer(0);
      }
    }
    
    super.putValue(key, object2Set);
    }
  
  /** Setup helper values for this action that, if present, are values found
   * in the resource bundle.  Note that these can be overridden via the 
   * putValue calls.
   * 
   * The resoure bundle is the one accessed via the MessageUtil class. 
   * 
   * @param action
   * @param resourceKey
   */
  public static void setupProperties(Action action, String resourceKey) {
    action.putValue(Action.NAME, resourceKey);
    action.putValue(Action.ACTION_COMMAND_KEY, resourceKey);

    try {
      // A missing or empty mnemonic entry throws here and the action just gets no mnemonic.
      action.putValue(Action.MNEMONIC_KEY, new Integer(MessageUtils.lookupMnemonic(resourceKey + ".mnemonic")));
    }
    catch (java.lang.StringIndexOutOfBoundsException sie) {
    }

    String tmp = MessageUtils.lookupMessage(resourceKey + ".desc");
    // These are reference comparisons with the "###" literal, so a match depends on the lookup
    // returning that same interned string.
    if (tmp != "###") {
      action.putValue(Action.SHORT_DESCRIPTION, tmp);
    }

    tmp = MessageUtils.lookupMessage(resourceKey + ".accelerator");
    if (tmp != "###") {
      action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(tmp));
    }
  }

  /**
   * Hook for subclasses to update the enabled state; does nothing by default.
   */
  public void updateEnableState() {
  }
  
  /**
   * Utility method that returns a Parent Frame (or the AppFrame) that the
   * Action was initiated from as an Event parameter.
   *
   * @param actionEvent
   * @return
   */
  protected Frame getFrameFromSource(EventObject actionEvent) {
    // Falls back to the application frame when the source is not inside a Frame.
    Frame frame = null;
    if (actionEvent.getSource() instanceof JComponent) {
      Window w = SwingUtilities.getWindowAncestor((JComponent)actionEvent.getSource());
      if (w instanceof Frame) {
        frame = (Frame)w;
      }
    }
    if (frame == null) {
      frame = NavCompLocator.getInstance().getAppUtils().getAppFrame();
    }
    
    return frame;
  }

  /** 
   * Get the Parent Component that this object is contained in OR if
   * the parent is a Popup Menu, the invoking Component of the Popup Menu.
   * 
   * This parent component is used to center/determine the enable path of 
   * the source/contained object.
   * 
   * @param actionEvent
   * @return
   */
  protected Component getParentFromSource(EventObject actionEvent) {
    Component parent = getFrameFromSource(actionEvent);

      if (actionEvent.getSource() instanceof Component) {
        Component c = (Component)actionEvent.getSource();
        
        // For a menu item in a popup invoked by a JMenu, use the root pane
        // parent of that menu.
        if (c.getParent() instanceof JPopupMenu) {
          JPopupMenu jPopup = (JPopupMenu)c.getParent();
          Component dupInvoker = jPopup.getInvoker();
          if (dupInvoker instanceof JMenu) {
        	  JMenu menu = (JMenu) dupInvoker;
        	  // For an item in a JMenu's popup, the item's own window is not the right parent, so
        	  // the menu's root pane parent is used instead.
        	  if (parent != menu.getRootPane().getParent()) {
        		  parent = menu.getRootPane().getParent();
        	  }
          }
        }
        
      }

    // We - in the end - make sure that some parent is returned so that
    // dialogs/whatever dont' flow to the "Top Left" of the screen.
    if (parent == null) {
      // Reached only when no frame was found at all; then the source itself is used.
      parent = (Component)actionEvent.getSource();
    }
    
    return parent;
  }
}
