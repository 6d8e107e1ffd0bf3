/*
 * Status bar item with a label and two icon-only toggle buttons that switch the document between
 * handheld and normal view. Each button is built from an action looked up in the application's
 * action manager, so clicking a button runs its action. A ButtonGroup keeps at most one button
 * selected.
 */
package com.ti.et.phoenix.statusBar;

import com.jidesoft.status.StatusBarItem;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideToggleButton;
import com.jidesoft.utils.ActionSupportForJDK5;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.controller.ADocumentActionManager;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Insets;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class DocumentViewChooserStatusBarItem extends StatusBarItem 
{
	private static final Logger LOG = Logger.getLogger(DocumentViewChooserStatusBarItem.class.getSimpleName());
	private static final long serialVersionUID = 1202175920731045622L;
	private ADocumentActionManager mActionManager;

	private AbstractButton handHeldViewIcon;
	private AbstractButton normalViewIcon;
    private JLabel documentViewLabel;

	public DocumentViewChooserStatusBarItem(IDocumentApplication app) {
		mActionManager = app.actionManager();
		registerListeners();
		setLayout(new JideBoxLayout(this, JideBoxLayout.X_AXIS, 2));
		setPreferredWidth(130);
        
        String labelText = MessageUtils.lookupMessage("statusBar.documentViewChooserItem.docViewLabel");
        documentViewLabel = new JLabel(labelText);
        
		// The buttons are created normal first but added handheld first, so the handheld button
		// appears to the left of the normal one.
		ButtonGroup group = new ButtonGroup();
		normalViewIcon = createButton(mActionManager.getAction(
		        "action.viewNormal"));
		handHeldViewIcon = createButton(mActionManager.getAction(
                "action.viewHandheld"));
		group.add(normalViewIcon);
		group.add(handHeldViewIcon);
		ActionSupportForJDK5.install(normalViewIcon);
		ActionSupportForJDK5.install(handHeldViewIcon);
		
		add(documentViewLabel);
		add(handHeldViewIcon);
		add(normalViewIcon);
		add(Box.createHorizontalStrut(2));

		putClientProperty("setOpaqueRecursively.excluded", false);
	}


	private void registerListeners() {
	}
	
	public void unregisterListeners() {
	}

	public AbstractButton createButton(Action a)
	{
		AbstractButton b = new JideToggleButton(a);
		// Clearing the text leaves only the icon, and margins of 2 by 4 pixels keep the buttons
		// compact.
		b.setText(null);
		b.setMargin( new Insets(2,4,2,4));
		b.setIcon(getIcon(a));
		// The button is not focusable, so clicking it leaves keyboard focus where it was.
		b.setRequestFocusEnabled(false);
		b.setFocusable(false);
		return b;
	}
	
	private ImageIcon getIcon(Action a)
	{
		// The action's small icon must be an ImageIcon or null; any other icon type makes the cast
		// throw ClassCastException.
		return (ImageIcon) a.getValue(Action.SMALL_ICON);
	}


    public String getItemName() {
        return null;
    }
}
