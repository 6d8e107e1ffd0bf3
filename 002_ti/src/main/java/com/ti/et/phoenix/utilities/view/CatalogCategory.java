package com.ti.et.phoenix.utilities.view;

import com.jidesoft.pane.CollapsiblePane;

import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyVetoException;

import javax.swing.JComponent;

/*
 * This is a collapsible pane of categories from the Catalog.
 */
public class CatalogCategory extends CollapsiblePane implements KeyListener, FocusListener
{

	private static final long serialVersionUID = -2984328054250993629L;

	private TreeLayoutPanel mParent;

	private CollapsiblePane nextCategory = null;

	private CollapsiblePane prevCategory = null;

	private CatalogLabelItem previousElement = null;

	/**
	 * True when the category is a Sub category (not treated as a top level category).
	 */
	private boolean isSubcategory = false;

	/**
	 * Creates a new catalog category with no title.
	 */
	public CatalogCategory(TreeLayoutPanel aParent)
	{
		super();
		mParent = aParent;
		addFocusListener(this);
		addKeyListener(this);
		// Tab is turned off for focus traversal so keyPressed receives it and moves to the wizard.
		this.setFocusTraversalKeysEnabled(false);

	}

	/**
	 * Creates a new catalog category with a title.
	 *
	 * @param aString
	 */
	public CatalogCategory(TreeLayoutPanel aParent, String aString)
	{
		super(aString);
		mParent = aParent;

		addFocusListener(this);
		addKeyListener(this);
		this.setFocusTraversalKeysEnabled(false);

	}

	/**
	 * Sets the previous category.
	 *
	 * @param aCategory
	 *            -- the collapsible pane that is the previous category in the panel
	 */
	public void setPrevCategory(CollapsiblePane aCategory)
	{
		prevCategory = aCategory;
	}

	/**
	 * Sets the next category.
	 *
	 * @param aCategory
	 *            -- the collapsible pane that is the next category in the panel
	 */
	public void setNextCategory(CollapsiblePane aCategory)
	{
		nextCategory = aCategory;
	}

	/**
	 * Sets the object flag to be a sub category
	 */
	public void setSubcategory()
	{
		isSubcategory = true;
	}

	/**
	 * Returns if the object is a sub category
	 *
	 * @return boolean -- if the object is a sub category
	 */
	public boolean isSubcategory()
	{
		return isSubcategory;
	}

	/**
	 * Sets the previous element
	 *
	 * @param aElement
	 *            -- the bar item that is the previous in the panel
	 */
	public void setPreviousElement(CatalogLabelItem aElement)
	{
		previousElement = aElement;
	}

	/**
	 * Key press action.
	 *
	 * @param KeyEvent
	 *            e - the event to be processed.
	 */
	public void keyPressed(KeyEvent e)
	{
		int keyIs = e.getKeyCode();
		switch (keyIs)
		{
			case KeyEvent.VK_UP:
			case 224: // keypad arrow key

				// The arrow keys are consumed so the surrounding scroll pane does not scroll as
				// well.
				e.consume();
				// Both branches act the same when a previous category exists. Without one, a
				// subcategory moves focus backward, while a top-level category jumps to
				// previousElement or keeps focus.
				if (isSubcategory)
				{
					if (prevCategory != null)
					{
						// A collapsed previous category gets the focus itself; otherwise the
						// focus moves backward into its contents.
						if (prevCategory.isCollapsed())
						{
							prevCategory.requestFocusInWindow();
						}
						else
						{
							this.transferFocusBackward();
						}
					}
					else
					{
						this.transferFocusBackward();
					}

				}
				else
				{
					if (prevCategory != null)
					{
						// A collapsed previous category gets the focus itself; otherwise the
						// focus moves backward into its contents.
						if (prevCategory.isCollapsed())
						{
							prevCategory.requestFocusInWindow();
						}
						else
						{
							this.transferFocusBackward();
						}
					}
					else
					{
						if (previousElement != null)
						{
							previousElement.requestFocusInWindow();
						}
					}
				}

				break;

			case KeyEvent.VK_DOWN:
			case 225: // keypad arrow key
				e.consume();
				// if the category is expanded, just transfer the focus to the next element that
				// has a focus
				if (isCollapsed())
				{
					if (nextCategory != null)
					{
						nextCategory.requestFocusInWindow();
					}
				}
				else
				{
					this.transferFocus();
				}
				break;

			case KeyEvent.VK_LEFT:
			case 226: // keypad arrow key
				e.consume();
				// Left only collapses and right only expands; neither moves focus.
				if (isExpanded())
				{
					try
					{
						this.setCollapsed(true);
					}
					catch (PropertyVetoException e1)
					{
						// A vetoed change leaves the pane as it was.
						e1.printStackTrace();
					}
				}
				break;

			case KeyEvent.VK_RIGHT:
			case 227: // keypad arrow key
				e.consume();
				if (isCollapsed())
				{
					try
					{
						this.setCollapsed(false);
					}
					catch (PropertyVetoException e1)
					{
						e1.printStackTrace();
					}

				}
				break;

			case KeyEvent.VK_TAB:
				e.consume();
				// mParent comes from the constructors and is used here without a null check.
				mParent.focusWizard();
				break;
		}
	}

	@Override
	public void keyReleased(KeyEvent e)
	{

	}

	@Override
	public void keyTyped(KeyEvent e)
	{

	}

	/**
	 * Gaining focus.
	 *
	 * @param FocusEvent
	 *            e - the event to be processed.
	 */
	public void focusGained(FocusEvent e)
	{
		// The parent is told that a category, not an item, now has focus, so the last-focused item
		// is cleared.
		mParent.categoryFocused(this);
		mParent.updateLastFocused(null);
		((JComponent) this.getParent()).scrollRectToVisible(new Rectangle(getX(), getY(), getWidth(),
			getHeight()));
	}

	/**
	 * Losing focus.
	 *
	 * @param FocusEvent
	 *            e - the event to be processed.
	 */
	@Override
	public void focusLost(FocusEvent e)
	{

	}

}
