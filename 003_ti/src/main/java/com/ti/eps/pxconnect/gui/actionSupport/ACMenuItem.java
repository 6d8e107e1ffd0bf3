package com.ti.eps.pxconnect.gui.actionSupport;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.TIAppResources;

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
 * An <code>ACMenuItem</code> is a menu item that uses an AC action that 
 * supports resources defined at the action level.
 * 
 */
public class ACMenuItem extends JMenuItem
{
	private boolean f_showicon = false;
	private TIAppResources resources;

	public ACMenuItem(ACAction action, boolean showicon)
	{
		// we show icon or nothing to keep the menu left edge lined up
		super(action);
		this.f_showicon = showicon;
		resources = ResourceManagement.getRes();
		configureFromResources(action);
	}

	@Override
	public String getToolTipText()
	{

		return (super.getToolTipText());
	}

	@Override
	protected void configurePropertiesFromAction(Action action)
	{
		super.configurePropertiesFromAction(action);
	}

	protected void configureFromResources(ACAction action)
	{
		// use a blank icon when icons are not shown or none is defined,
		// so menu items stay aligned
		if (!this.f_showicon || getIcon() == null)
		{
			setIcon(BLANK_ICON);
		}

		// set the mnemonic for the action, but only on non Mac platforms
		if (!PlatformManagement.isMac())
		{
			// set the menu specific mnemonic for only this instance
			String mnemonicStr = action.getActionResourceString("MenuItem.MnemonicKey", null);

			if (mnemonicStr != null && mnemonicStr.length() > 0)
			{
				int mnemonicInt = mnemonicStr.charAt(0);
				setMnemonic(mnemonicInt);
			}
		}

		// apply the action's accelerator, if any, to this menu item
		KeyStroke stroke = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);
		if (stroke != null)
		{
			setAccelerator(stroke);
			// An item with an accelerator is forced enabled even if its action is disabled.
			setEnabled(true); // set enabled regardless of its state
			
		}
	}

	public TIAppResources getAppResources()
	{
		return (resources);
	}

	/**
	 * adds a window-wide accelerator keystroke binding that clicks this menu
	 * item
	 * 
	 * @param acceleratorStr
	 */
	public void addAcceleratorBinding(String acceleratorStr)
	{
		if (PlatformManagement.isMac())
		{
			acceleratorStr = acceleratorStr.replaceFirst("control", "meta");
		}

		// The binding applies while any component in the window has focus, not only when the menu
		// is open.
		InputMap windowInputMap = SwingUtilities.getUIInputMap(this, JComponent.WHEN_IN_FOCUSED_WINDOW);
		KeyStroke accelerator = KeyStroke.getKeyStroke(acceleratorStr);

		if (accelerator != null)
		{
			if (windowInputMap == null)
			{
				// A component input map is created and installed when the UI has not provided one.
				windowInputMap = new ComponentInputMapUIResource(this);
				SwingUtilities.replaceUIInputMap(this, JComponent.WHEN_IN_FOCUSED_WINDOW, windowInputMap);
			}

			// "doClick" is the button action key that clicks the item programmatically.
			windowInputMap.put(accelerator, "doClick");

		}
	}

	/**
	 * empty 16x16 placeholder icon
	 */
	public static final Icon BLANK_ICON = new Icon() {
		public void paintIcon(Component c, Graphics g, int x, int y)
		{
		}

		public int getIconWidth()
		{
			return (16);
		}

		public int getIconHeight()
		{
			return (16);
		}
	};

}
