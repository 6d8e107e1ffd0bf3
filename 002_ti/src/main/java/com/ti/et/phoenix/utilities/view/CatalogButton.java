package com.ti.et.phoenix.utilities.view;

import com.jidesoft.swing.JideButton;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.EventClass;
import com.ti.et.phoenix.jni.GrContext;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

/*
 * Catalog entry buttons that insert their entry into the current document.
 */
public class CatalogButton extends JideButton implements KeyListener, MouseListener
{
	/**
	 * Only the TREE_TYPE or GRID_TYPE constructor fields matching gadgetType are set; sendCommand
	 * reads treeType for tree buttons and gridType for grid buttons.
	 */
	private static final long serialVersionUID = -1128259875032178358L;
	/**
	 * Grid index passed to the toolbar arrow-key actions; it stays 0 for buttons built without an
	 * index.
	 */
	protected int mIndex;
	protected int stringID;
	private int moduleID;
	/**
	 * The wizard is requested only when this is 1 and the assigned check box is selected.
	 */
	protected int useWizard;

	/**
	 * Must be set through assignWizard before sendCommand runs, because sendCommand reads it
	 * without a null check.
	 */
	private JCheckBox selectWizard;

	/**
	 * set the action category to TAB_ALL
	 */
	protected final int TAB_ALL = 0;

	/**
	 * set the action category to TAB_MATHSYMBOLS
	 */
	protected final int TAB_MATHSYMBOLS = 1;

	/**
	 * set the action category to TAB_UNITS
	 */
	protected final int TAB_UNITS = 2;

	/**
	 * set the action category to TAB_GENERALSYMBOLS
	 */
	protected final int TAB_GENERALSYMBOLS = 3;

	/**
	 * set the action category to TAB_MATHTEMPLATES
	 */
	protected final int TAB_MATHTEMPLATES = 4;

	/**
	 * The font shared by the catalog buttons.
	 */
	static Font catalogFont;

	protected enum Gadget_Type
	{
		TREE_TYPE,
		GRID_TYPE
	}

	protected Gadget_Type gadgetType;

	protected TreeLayoutPanel.TreeType treeType;

	protected GridLayoutPanel.GridType gridType;

	/**
	 * Default sizes; each constructor takes its own fontSize, so these are not applied here.
	 */
	public static int CATALOG_FONT_SIZE = 24;

	public static int POPUP_FONT_SIZE = 16;

	/**
	 * Creates a button for an entry of the catalog tree.
	 */
	public CatalogButton(TreeLayoutPanel.TreeType aType, String aName, int aStringID, int aModuleID,
		int aWizard, int fontSize)
	{
		this.setText(aName);
		gadgetType = Gadget_Type.TREE_TYPE; // this IS a button from Catalog Tree
		treeType = aType;
		stringID = aStringID;
		moduleID = aModuleID;

		this.setFocusable(true);
		this.setRequestFocusEnabled(true);

		if (catalogFont == null)
		{
			// The font is loaded once and then shared by all catalog buttons.
			catalogFont = GrContext.loadFont(MessageUtils.lookupMessage("app.font.sansSerif.regular"));
		}

		// This reassigns the shared static font, so later buttons derive from the size chosen by
		// the last one built. Each button keeps the font it was given.
		catalogFont = catalogFont.deriveFont(Font.PLAIN, fontSize);
		this.setFont(catalogFont);

		useWizard = aWizard;
		mParent = null;
		this.setHorizontalAlignment(SwingConstants.LEFT);
		addMouseListener(this);
		addKeyListener(this);
		// Drag exports the catalog string looked up from moduleID and stringID as a text property,
		// so both ids must be set before this line.
		this.setTransferHandler(new TransferHandler(ApplWrapper.GetString(moduleID, stringID)));
		// removing the listeners in the next line so that the Catalogtoolbar can receive the
		// TAB_KEY_STROKE
		this.setFocusTraversalKeysEnabled(false);
		setBackground();
	}

	private void setBackground()
	{
		setBackground(Color.WHITE);
	}

	/**
	 * Creates a button for an entry of a catalog grid.
	 */
	public CatalogButton(GridLayoutPanel.GridType aType, String aName, int aStringID, int aModuleID,
		int aWizard, int fontSize)
	{

		gridType = aType;
		gadgetType = Gadget_Type.GRID_TYPE;
		stringID = aStringID;
		moduleID = aModuleID;
		this.setFocusable(true);
		this.setRequestFocusEnabled(true);
		if (catalogFont == null)
		{
			catalogFont = GrContext.loadFont(MessageUtils.lookupMessage("app.font.sansSerif.regular"));
		}

		catalogFont = catalogFont.deriveFont(Font.PLAIN, fontSize);
		this.setFont(catalogFont);

		useWizard = aWizard;
		mParent = null;
		this.setAlignmentX(CENTER_ALIGNMENT);
		addMouseListener(this);
		addKeyListener(this);
		this.setTransferHandler(new TransferHandler(ApplWrapper.GetString(moduleID, stringID)));
		// removing the listeners in the next line so that the Catalogtoolbar can receive the
		// TAB_KEY_STROKE
		this.setFocusTraversalKeysEnabled(false);
		setBackground();
	}

	/**
	 * Creates a button for an entry of a catalog grid, placed at the given index of its parent.
	 */
	public CatalogButton(int aIndex, GridLayoutPanel.GridType aType, String aName, int aStringID, int aModuleID,
		int aWizard, GridLayoutPanel aParent, int fontSize)
	{
		mIndex = aIndex;
		gridType = aType;
		gadgetType = Gadget_Type.GRID_TYPE;
		stringID = aStringID;
		moduleID = aModuleID;
		this.setFocusable(true);
		this.setRequestFocusEnabled(true);
		if (catalogFont == null)
		{
			catalogFont = GrContext.loadFont(MessageUtils.lookupMessage("app.font.sansSerif.regular"));
		}

		catalogFont = catalogFont.deriveFont(Font.PLAIN, fontSize);
		this.setFont(catalogFont);

		useWizard = aWizard;
		mParent = aParent;
		this.setAlignmentX(CENTER_ALIGNMENT);
		addMouseListener(this);
		addKeyListener(this);
		this.setTransferHandler(new TransferHandler(ApplWrapper.GetString(moduleID, stringID)));
		// removing the listeners in the next line so that the Catalogtoolbar can receive the
		// TAB_KEY_STROKE
		this.setFocusTraversalKeysEnabled(false);
		setBackground();
	}

	/**
	 * Sets whether this entry can be inserted through its wizard.
	 *
	 * @param aWizard
	 *            -- 1 if the wizard may be used
	 */
	public void setWizard(int aWizard)
	{
		useWizard = aWizard;
	}

	/**
	 * Fixes the size, preferred, maximum and minimum size of the button.
	 *
	 * @param aX
	 *            -- the width
	 * @param aY
	 *            -- the height
	 */
	public void fixSize(int aX, int aY)
	{
		Dimension buttonSize = new Dimension(aX, aY);
		setSize(buttonSize);
		setPreferredSize(buttonSize);
		setMaximumSize(buttonSize);
		setMinimumSize(buttonSize);
	}

	@Override
	public void keyReleased(KeyEvent e)
	{
	}

	@Override
	public void keyPressed(KeyEvent e)
	{
		int aKey = e.getKeyCode();
		CatalogToolbar aToolbar;
		switch (aKey)
		{
			case KeyEvent.VK_RIGHT:
			// Codes 224 to 227 are the keypad arrow codes, handled the same as the main arrow
			// keys.
			case 227: // keypad arrow key
				// Assumes the direct parent is a CatalogToolbar; any other parent throws
				// ClassCastException.
				aToolbar = (CatalogToolbar) this.getParent();
				aToolbar.actionRightKey(mIndex);
				break;

			case KeyEvent.VK_LEFT:
			case 226: // keypad arrow key
				aToolbar = (CatalogToolbar) this.getParent();
				aToolbar.actionLeftKey(mIndex);
				break;

			case KeyEvent.VK_DOWN:
			case 225: // keypad arrow key
				aToolbar = (CatalogToolbar) this.getParent();
				aToolbar.actionDownKey(mIndex);
				// Up and down are consumed so no other listener reacts to them; left and right are
				// not consumed.
				e.consume();
				break;

			case KeyEvent.VK_UP:
			case 224: // keypad arrow key
				aToolbar = (CatalogToolbar) this.getParent();
				aToolbar.actionUpKey(mIndex);
				e.consume();
				break;

			case KeyEvent.VK_ENTER:

				// Focus is taken first so the button is recorded as last focused before the
				// command goes to the document.
				requestFocus();
				if (null != mParent)
				{
					mParent.setLastFocused(this);
				}
				sendCommand();

				IDocumentApplication doc_app = Application.getINSTANCE()
					.getDocumentApp();
				DocController mWnd = ((IDocFocusManager) doc_app.getFocusManager())
					.getCurrentDocController();
				if (null != mWnd)
				{
					// After inserting, focus goes back to the document so typing continues there.
					mWnd.getCardViewer().grabFocus();
					mWnd.getCardViewer().requestFocusInWindow();
				}
				break;
			case KeyEvent.VK_TAB:
				// With no grid parent, Tab is left unconsumed; focus traversal keys are off, so
				// nothing moves.
				if (mParent != null)
				{
					e.consume();
					mParent.focusWizard();
				}
			// The Tab case falls through to default, which only breaks.
			default:
				break;
		}
	}

	@Override
	public void keyTyped(KeyEvent e)
	{
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		JComponent comp = (JComponent) e.getSource();
		TransferHandler th = comp.getTransferHandler();
		// Every press starts a copy drag of the entry text, even for a click.
		th.exportAsDrag(comp, e, TransferHandler.COPY);
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		int numClicks = e.getClickCount();
		IDocumentApplication doc_app = Application.getINSTANCE().getDocumentApp();
		DocController mWnd = ((IDocFocusManager) doc_app.getFocusManager()).getCurrentDocController();

		if (SwingUtilities.isLeftMouseButton(e))
		{
			requestFocus();
			if (null != mParent)
			{
				mParent.updateHelpBox(this.getToolTipText());
				mParent.setLastFocused(this);

			}
			// Only a left double click inserts the entry; a single click only selects it and shows
			// its help.
			if (2 == numClicks)
			{
				sendCommand();

				if (null != mWnd)
				{
					mWnd.getCardViewer().grabFocus();
					mWnd.getCardViewer().requestFocusInWindow();

				}

			}
		}
		else if (null != mWnd)
		{
			mWnd.getCardViewer().grabFocus();
			mWnd.getCardViewer().requestFocusInWindow();
		}
	}

	/**
	 * Sends the insert event for this entry to the current document's exec context. It does
	 * nothing when there is no document or the view cannot take an insertion.
	 */
	public void sendCommand()
	{

		int param1 = 0; // the catalog tab of this entry
		int param2 = 0; // the string id of this entry
		int param3 = 0; // 1 if the wizard is turned on
		boolean sendCommand = false;

		IDocumentApplication doc_app = Application.getINSTANCE().getDocumentApp();
		DocController mWnd = ((IDocFocusManager) doc_app.getFocusManager()).getCurrentDocController();

		if (null == mWnd
			|| (doc_app.getWindowCount() == 0 && mWnd.getDocument() == null)
			|| (!mWnd.getDocumentMode().isInPageView() && !mWnd.isDocumentViewInsertable()))
		{
			return;
		}

		// The wizard flag is 1 only when the box is checked and this entry allows a wizard.
		if (true == selectWizard.isSelected() && 1 == useWizard)
		{
			param3 = 1;

		}
		// Tree tabs other than All, Math and Units send nothing.
		if (Gadget_Type.TREE_TYPE == gadgetType)
		{
			switch (treeType)
			{
				case All:
					param1 = TAB_ALL;
					param2 = stringID;
					sendCommand = true;
					break;
				case Math:
					param1 = TAB_MATHSYMBOLS;
					param2 = stringID;
					sendCommand = true;
					break;
				case Units:
					param1 = TAB_UNITS;
					param2 = stringID;
					sendCommand = true;
					break;
				default:
					sendCommand = false;
					break;
			}
			if (true == sendCommand)
			{
				if (null != mParent)
				{
					mParent.setLastFocused(this);
				}

				// create an event object
				EventClass eventCatAll = new EventClass(EventClass.EV_CAT_2D_STRING, 0,
					0, param1, param2, param3);

				// get the exec context
				int execContext = mWnd.getExecContext().getId();

				// process the event
				ApplWrapper.ProcessEvent(execContext, eventCatAll);

			}
		}
		else
		{
			// Grid types other than Math_Templates and General_Symbols send nothing.
			switch (gridType)
			{
				case Math_Templates:
					param1 = TAB_MATHTEMPLATES;
					param2 = stringID;
					if (null != mParent)
					{
						mParent.setLastFocused(this);
					}

					// create an event object
					EventClass eventCatAll = new EventClass(EventClass.EV_CAT_2D_STRING, 0,
						0, param1, param2, param3);

					// get the exec context
					int execContext = mWnd.getExecContext().getId();

					// process the event
					ApplWrapper.ProcessEvent(execContext, eventCatAll);

					break;
				case General_Symbols:
					param1 = TAB_GENERALSYMBOLS;
					param2 = stringID;

					if (null != mParent)
					{
						mParent.setLastFocused(this);
					}

					// create an event object
					EventClass eventCatSymb = new EventClass(EventClass.EV_CAT_2D_STRING, 0,
						0, param1, param2, param3);

					// get the exec context
					int execContextSymb = mWnd.getExecContext().getId();

					// process the event
					ApplWrapper.ProcessEvent(execContextSymb, eventCatSymb);

					break;
				default:
					break;
			}
		}
	}

	public void assignWizard(JCheckBox aWizard)
	{
		selectWizard = aWizard;
	}

	@Override
	public JToolTip createToolTip()
	{
		return new CatalogMultiLineToolTip();
	}

	/**
	 * Null for tree buttons and for grid buttons built without a parent, so every use is
	 * null-checked.
	 */
	protected GridLayoutPanel mParent;

	public void setLastFocused()
	{
		if (null != mParent)
		{
			mParent.setLastFocused(this);
		}
	}

	public GridLayoutPanel getSuperParent()
	{
		return mParent;
	}

	public int getIndex()
	{
		return mIndex;
	}

}
