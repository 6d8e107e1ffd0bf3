package com.ti.et.app.actions.view;

import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentInputMapUIResource;

/**
 * A {@link JMenuItem} that is backed by a subclass of {@link ACAction}.
 * 
 * The icon, mnemonic and accelerator are taken from the action and its resources.
 */
public class ACMenuItem extends JMenuItem {
	private static final long serialVersionUID = 2905244345613544831l;

	private boolean f_showicon;

	/**
	 * Create a menu item for the given action.
	 * @param action a subclass of ACAction.
	 * @param showicon whether the action's icon is shown
	 */
	public ACMenuItem(ACAction action, boolean showicon) {
		super(action);
		f_showicon = showicon;
		// Must follow super(action), since it overrides the icon and accelerator that the
		// superclass took from the action.
		configureFromResources(action);
		setName((String) action.getValue(ACAction.OBJECT_NAME));

	}

	@Override
	public String getToolTipText() {
		return super.getToolTipText();
	}

	@Override
	protected void configurePropertiesFromAction(Action action) {
		super.configurePropertiesFromAction(action);

	}
	/** Set mnemonic, accelerator and the icon via resources and the assigned ACAction
	 * @param action
	 */
	protected void configureFromResources(ACAction action) {
		// Icon preference is small, then medium, then large.
		Icon icon = (Icon) action.getValue(ACAction.SMALL_ICON);
		if (icon == null) {
			icon = (Icon) action.getValue(ACAction.MEDIUM_ICON);
		}
		if (icon == null) {
			icon = (Icon) action.getValue(ACAction.LARGE_ICON);
		}
		// This is a reference comparison, so it only holds back an icon that is the same object
		// createNullIcon returns.
		if (icon != GuiUtils.createNullIcon()) {
			setIcon(icon);
		}
		// The 16x16 blank icon keeps the text of items without an icon in line with items that
		// have one.
		if (!f_showicon || getIcon() == null){
			this.setIcon(BLANK_ICON);
		}
		if(!PlatformManagement.isMac()){
		String mnemonicStr = action.getActionResourceString(
				"MenuItem.MnemonicKey", null);
		if (mnemonicStr != null && mnemonicStr.length() > 0) {
			// Reads "MenuItem.MnemonicKey" directly, off Mac only; the first character sets the
			// mnemonic.
			int mnemonicInt = mnemonicStr.charAt(0);
			setMnemonic(mnemonicInt);
		}
		}
		
		KeyStroke stroke = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);
		if (stroke != null) {
			setAccelerator(stroke);
			// Any item with an accelerator is enabled here, whatever the action's enabled state.
			setEnabled(true);
		}
	}

	/** Adds a secondary accelerator binding that clicks this item
	 * @param acceleratorStr The accelerator for the action, i.e. "control R"
	 */
	public void addAcceleratorBinding(String acceleratorStr) {
		if (PlatformManagement.isMac()) {
			acceleratorStr = acceleratorStr.replaceFirst("control", "meta");
		}
	    // The binding is added to the window-level UI map, so the key clicks this item while its
	    // window has focus.
	    InputMap windowInputMap = SwingUtilities.getUIInputMap(
	            this, JComponent.WHEN_IN_FOCUSED_WINDOW);

	        KeyStroke accelerator = KeyStroke.getKeyStroke(acceleratorStr);
			if (accelerator != null) {
				// When no UI map exists yet, one is created and installed before the binding is
				// added.
				if( windowInputMap == null){
					windowInputMap = new ComponentInputMapUIResource(this);
					SwingUtilities.replaceUIInputMap(this,
		                    JComponent.WHEN_IN_FOCUSED_WINDOW, windowInputMap);
				}
				// "doClick" resolves through the menu item UI's action map.
				windowInputMap.put(accelerator, "doClick");
			}
	}

            /**
             * An empty 16x16 icon used when no icon is shown.
             */
            public static final Icon BLANK_ICON = new Icon() {
                    public void paintIcon(Component c, Graphics g, int x, int y) {
                }

                    public int getIconWidth() {
                    return 16;
                }

                public int getIconHeight() {
                    return 16;
                }
            };
        }
