/*
 * Fixed JIDE command bar that builds icon-only buttons, split buttons and labelled checkboxes from
 * Swing actions and adds them to itself. Each add method sets up the component with no text except
 * on checkboxes, 4-pixel margins and no focus painting on Mac, then validates the component, adds
 * it and revalidates the bar. Component names come from the action's "ObjectName" value through
 * getComponentName, which adds a "butn" or "chkb" prefix unless the name already starts with it,
 * ignoring letter case.
 */
package com.ti.et.phoenix.toolpalette;

import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitButton;
import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class PhxToolBar extends CommandBar
{
	private static final long serialVersionUID = 1L;
	public static final String BUTTON_NAME_PREFIX 		= "butn";
	public static final String CHECKBOX_NAME_PREFIX 	= "chkb";
	public static final Dimension defualtToolBarDimension = new Dimension(5000, 40);

	public PhxToolBar(String key)
	{
		// The bar stays fixed in place because users cannot rearrange, float or hide it, and its
		// chevron is not forced visible.
		super(key);
		setFocusable(true);
		setRearrangable(false);
		setFloatable(false);
		setHidable(false);
		setChevronAlwaysVisible(false);


	}

	public JideButton addJideButton( Action action )
	{
		JideButton jButton = new JideButton(action);
		jButton.setText(null); // Non-text Icons Only
		// The action must carry an "ObjectName" value, since calling toString on a missing value
		// throws a NullPointerException.
		jButton.setName(getComponentName(jButton, action.getValue("ObjectName").toString()));

		// On Mac both the focus ring and the border are turned off.
		if (PlatformManagement.isMac())
		{
			jButton.setFocusPainted(false);
			jButton.setBorderPainted(false);
		}
		jButton.setMargin(new Insets(4, 4, 4, 4));

		jButton.validate();
		add(jButton);
		// The bar is revalidated after the add so that the new component is laid out.
		super.validate();

		return jButton;
	}

	public JCheckBox addToolbarCheckbox( Action action, String inBoxLabel ) {
		JCheckBox jCheckBox = new JCheckBox(action);
		jCheckBox.setText(inBoxLabel);
		jCheckBox.setName(getComponentName(jCheckBox, action.getValue("ObjectName").toString()));

		// The checkbox is not opaque, so the toolbar background shows through it. Focus painting
		// is off on every platform, so the Mac branch only adds the border change.
		jCheckBox.setOpaque(false);
		jCheckBox.setFocusPainted(false);

		if (PlatformManagement.isMac())
		{
			jCheckBox.setFocusPainted(false);
			jCheckBox.setBorderPainted(false);
		}
		jCheckBox.setMargin(new Insets(4, 4, 4, 4));

		jCheckBox.validate();
		add(jCheckBox);
		super.validate();

		return jCheckBox;
	}

	public JButton addButton( Action action )
	{
		JButton btnButton = new JButton( action );
		btnButton.setText( null ); // Non-text Icons Only
		btnButton.setName( getComponentName( btnButton, action.getValue( "ObjectName" ).toString() ) );

		if ( PlatformManagement.isMac() )
		{
			btnButton.setFocusPainted( false );
			btnButton.setBorderPainted( false );
		}
		btnButton.setMargin( new Insets( 4, 4, 4, 4 ) );

		btnButton.validate();
		add( btnButton );
		super.validate();

		return btnButton;
	}

	/**
	 * Creates a JideButton for the toolbar and adds it.
	 *
	 * @return Created JideButton
	 *
	 */

	public JideButton createToolBarButton( MasterBaseAbstractAction inAction )
	{
		// This is createToolBarButtonNotAdd followed by the add and the revalidation of the bar.
		JideButton toolButton = createToolBarButtonNotAdd(inAction);
		add(toolButton);
		super.validate();
		return toolButton;
	}


	/**
	 * Builds a configured button without adding it, so a caller can place it somewhere else.
	 */
	protected JideButton createToolBarButtonNotAdd(MasterBaseAbstractAction inAction)
	{
		JideButton toolButton = new JideButton(inAction);
		toolButton.setText( null ); // Non-text Icons Only
		toolButton.setName(getComponentName(toolButton, inAction.getValue( "ObjectName" ).toString() ) );
		// The icon comes from getToolBarIcon and replaces any icon that the JideButton constructor
		// took from the action.
		toolButton.setIcon(inAction.getToolBarIcon());

		// Unlike addJideButton, only focus painting is disabled on Mac and the border is kept.
		if (PlatformManagement.isMac())
		{
			toolButton.setFocusPainted(false);
		}
		toolButton.setMargin(new Insets(4, 4, 4, 4));

		toolButton.validate();

		return toolButton;
	}
	/**
	 * The caller passes a split button that is already built, and this method does not rename it.
	 */
	public void addToolBarSplitButton(JideSplitButton splitButton)
	{
		// The dropdown always opens, even when the main part of the button is clicked.
		splitButton.setAlwaysDropdown(true);
		splitButton.setText(null);

		if (PlatformManagement.isMac())
		{
			splitButton.setFocusPainted(false);
		}
		splitButton.setMargin(new Insets(4, 4, 4, 4));

		splitButton.validate();
		add(splitButton);
		super.validate();
	}

	/**
	 *Returns the passed-in name prefixed with the component's type prefix,
	 *unless it already starts with that prefix.
	 *
	 *@param inComponent   User-Interface Object
	 *@param inButtonName  Name to prefix
	 *@return String name
	 *
	 */
	private String getComponentName(JComponent inComponent, String inButtonName)
	{
		String strType = "";
		// Only the lowercased copy is used for the prefix check, and the original case is kept in
		// the result. For example, "Undo" on a JButton becomes "butnUndo", while "ButnSave" is
		// left unchanged.
		String strData = inButtonName != null ? inButtonName.toLowerCase() : "";

		if( inComponent instanceof JButton )
		{
			strType = BUTTON_NAME_PREFIX;
		}
		// JCheckBox is not a JButton subclass, so at most one prefix applies. For any other
		// component the prefix stays "", startsWith("") is true, and the name is returned
		// unchanged.
		if( inComponent instanceof JCheckBox )
		{
			strType = CHECKBOX_NAME_PREFIX;
		}
		if( !strData.startsWith(strType))
		{
			inButtonName = strType + inButtonName;
		}
		return inButtonName;
	}

}
