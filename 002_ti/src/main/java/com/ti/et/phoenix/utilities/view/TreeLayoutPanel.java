/*
 * Holds the shared state and behaviour of a catalog panel of labelled items: a per-letter index
 * into the item array, keyboard focus movement between neighbouring items, a help box that shows
 * the focused item's tooltip, and drag-and-drop export of one item. aElements, numElements,
 * scrollingPane and mHelpBox are used without null checks, so they must be assigned before the
 * focus methods are called. The panel is its own drag source listener and its own Transferable.
 * dragOver records the dragged CatalogLabelItem in a private field, and getTransferData hands that
 * same object back, so a drop receives whatever the last dragOver saw. dragDropEnd then returns
 * keyboard focus to the current document's card viewer.
 */
package com.ti.et.phoenix.utilities.view;

import com.jidesoft.swing.JideScrollPane;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;

import java.awt.Color;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;

public class TreeLayoutPanel extends JPanel implements java.awt.dnd.DragGestureListener, java.awt.dnd.DragSourceListener, java.awt.datatransfer.Transferable
{
  private static final long serialVersionUID = -956316378836851379L;

  public enum TreeType {
    Favorites, All, Units, Libraries,Math,Generic
  };

  private int mNumberOfCategories;
  private boolean mSubcategorised;

  protected final int MODULE_ID = 1668574311;
  protected final int MATHENG_ID = 1835103336;
  protected final int MATHMODULE_ID = 1835103336;
  protected final int PASTE_STR = 0;
  protected final int DISPLAY_STR = 1;
  protected final int LABEL_STR = 2;
  protected final int CATEGORY_STR = 3;
  protected final int WIZARD_ID = 4;
  protected final int labelItemHeight = 15;
  protected final int labelItemLength = 200;
  protected final int NUM_INDEX = 26;

  /**
   * Maps letter positions 0..25 ('a' to 'z') to the element index of the first item that starts
   * with that letter; it is static, so all instances share it, and getLetterIndex reads it.
   */
  protected static int letterIndex[];

  /**
   * Flags parallel to letterIndex that mark which letters already have an entry, so later items
   * never overwrite the first one.
   */
  protected boolean indexSet[];

  protected CatalogLabelItem aElements[];
  protected int numElements;

  /**
   * The single flavor advertised for transfers; it stays null if the static initializer below
   * fails to build it.
   */
  static final java.awt.datatransfer.DataFlavor supportedFlavors[] = {
    null
  };

  /**
   * The item captured by the latest dragOver and returned by getTransferData.
   */
  private CatalogLabelItem object;

  static
  {
    try {
      supportedFlavors[0] = new DataFlavor("application/x-java-jvm-local-objectref");
    } catch (Exception ex) { ex.printStackTrace(); }
  }

  protected JideScrollPane scrollingPane;
  protected CatalogHelpBox mHelpBox;
  protected CatalogLabelItem lastFocused;
  protected CatalogCategory focusedCategory;
  protected JCheckBox mSelectWizard;

  /**
   * Looks up the item's text by string ID and, if its lower-cased first character is a letter a..z
   * not yet indexed, records aElement for that letter; called in element order, this keeps the
   * first item for each letter. For example, "Cos" at element 7 with 'c' unset sets indexSet[2]
   * and letterIndex[2] = 7. An empty string makes charAt(0) throw StringIndexOutOfBoundsException,
   * and characters outside a..z are ignored.
   */
  void checkIndex(final int aStringID, final int aElement)
  {
    String itemName = ApplWrapper.GetString(MODULE_ID, aStringID);

    itemName = itemName.toLowerCase(); // check is done on the lowered case text
    for(char dIndex = 'a';dIndex <= 'z';dIndex++)
    {
      // dIndex - 97 turns 'a'..'z' into 0..25.
      if(itemName.charAt(0) == dIndex && false == indexSet[dIndex-97])
      {
        indexSet[dIndex-97] = true;
        letterIndex[dIndex-97] = aElement;
      }
    }
  }

  public int getNumberOfCategories()
  {
    return mNumberOfCategories;
  }

  public boolean isSubcategorised()
  {
    return mSubcategorised;
  }

  /**
   * aIndex must be in 0..25; any other value throws ArrayIndexOutOfBoundsException.
   */
  public static int getLetterIndex(int aIndex)
  {
    return letterIndex[aIndex];
  }

  public void updateHelpBox(final String aString)
  {
    mHelpBox.changeContent(aString);
  }

  /**
   * Sets the previously focused item back to black text before replacing the reference, so the old
   * item loses any other foreground colour.
   */
  public void updateLastFocused(final CatalogLabelItem aItem)
  {
    if(null != lastFocused)
    {
      lastFocused.setForeground(Color.BLACK);
    }
    lastFocused = aItem;
  }

  /**
   * Moves focus one item forward only when the next slot exists, is non-null and belongs to the
   * same category object (compared by identity), so focus never crosses a category boundary. With
   * numElements 5, aIndex 3 moves to 4, while aIndex 4 does nothing because 5 < 5 fails. On a move
   * it scrolls the new item into view, shows its tooltip in the help box and makes it lastFocused.
   */
  public void focusNextElement(final int aIndex)
  {
    if(aIndex+1 < numElements)
    {
      if(aElements[aIndex + 1] != null && (aElements[aIndex + 1].getCategory() == aElements[aIndex].getCategory()))
      {
        aElements[aIndex].setForeground(Color.black);
        aElements[aIndex+1].selectFocused();
        scrollingPane.scrollRectToVisible(aElements[aIndex + 1].getBounds());
        updateHelpBox(aElements[aIndex + 1].getToolTipText());

        //check if there was a previously focused elem
        if(lastFocused != null)
        {
          lastFocused.setForeground(Color.BLACK);
        }
        lastFocused = aElements[aIndex+1];
      }
    }
  }

  /**
   * Works like focusNextElement but going backwards: aIndex 0 does nothing, and a previous item in
   * a different category also stops the move.
   */
  public void focusPrevElement(final int aIndex)
  {
    if(aIndex-1 >= 0)
    {
      if(aElements[aIndex - 1] != null && (aElements[aIndex - 1].getCategory() == aElements[aIndex].getCategory()))
      {
        aElements[aIndex].setForeground(Color.black);
        aElements[aIndex-1].selectFocused();
        scrollingPane.scrollRectToVisible(aElements[aIndex - 1].getBounds());
        updateHelpBox(aElements[aIndex - 1].getToolTipText());

        if(lastFocused != null)
        {
          lastFocused.setForeground(Color.BLACK);
        }
        lastFocused = aElements[aIndex-1];
      }

    }
  }

  public void focusHelpBox()
  {
    mHelpBox.requestFocusInWindow();
  }

  public void focusWizard()
  {
    mSelectWizard.requestFocusInWindow();
  }

  public void categoryFocused(final CatalogCategory aCategory)
  {
    focusedCategory = aCategory;
  }

  public CatalogCategory getCategoryFocused()
  {
    return focusedCategory;
  }

  /**
   * DragGestureListener method.
   */
  public void dragGestureRecognized(final java.awt.dnd.DragGestureEvent aEvent)
  {
    //start the drag.
    //User will have to press the mouse and drag the selection
    //for this class to kick in.
    aEvent.startDrag(null, this, this);
  }

  /*
  * DragSourceListener methods.
  */
  public void dragDropEnd(final DragSourceDropEvent aEvent)
  {
    // This runs whether the drop succeeded or not, since the event is not inspected; if a document
    // controller currently has focus, its card viewer gets keyboard focus back.
    IDocumentApplication doc_app = Application.getINSTANCE().getDocumentApp();
    DocController mWnd = ((IDocFocusManager) doc_app.getFocusManager()).getCurrentDocController();
    if(null != mWnd)
    {
      mWnd.getCardViewer().grabFocus();
      mWnd.getCardViewer().requestFocusInWindow();
    }
  }

  /* (non-Javadoc)
   * @see java.awt.dnd.DragSourceListener#dragEnter(java.awt.dnd.DragSourceDragEvent)
   */
  public void dragEnter(final DragSourceDragEvent aEvent)
  {
  }

  /* (non-Javadoc)
   * @see java.awt.dnd.DragSourceListener#dragExit(java.awt.dnd.DragSourceEvent)
   */
  public void dragExit(final DragSourceEvent aEvent)
  {
  }

  public void dragOver(final DragSourceDragEvent aEvent)
  {
    //check whether it's the list or the tree that's being dragged
    if(aEvent.getDragSourceContext().getComponent() instanceof CatalogLabelItem)
    {
      // A drag started directly on an item carries that item; a drag from any other kind of
      // component leaves object unchanged.
      this.object = (CatalogLabelItem) aEvent.getDragSourceContext().getComponent();
    }
    else if(aEvent.getDragSourceContext().getComponent() instanceof JList)
    {
      // A drag from a JList carries its selected value, which must be a CatalogLabelItem or the
      // cast throws ClassCastException; an empty selection stores null.
      JList aList = (JList) aEvent.getDragSourceContext().getComponent();
      this.object = (CatalogLabelItem) aList.getSelectedValue();
    }
  }

  /* (non-Javadoc)
   * @see java.awt.dnd.DragSourceListener#dropActionChanged(java.awt.dnd.DragSourceDragEvent)
   */
  public void dropActionChanged(final DragSourceDragEvent aEvent)
  {
  }

  /*
   * Transferrable method.
   *
   */
  public Object getTransferData(final DataFlavor aFlavor) throws UnsupportedFlavorException, java.io.IOException
  {
    // Any flavor with this MIME type returns the cached item; other flavors return null instead of
    // throwing UnsupportedFlavorException.
    if(aFlavor.isMimeTypeEqual("application/x-java-jvm-local-objectref"))
    {
      return object;
    }
    else
    {
      return null;
    }
  }

  public DataFlavor[] getTransferDataFlavors()
  {
    // Returns the shared static array itself, not a copy.
    return supportedFlavors;
  }

  public boolean isDataFlavorSupported(final DataFlavor aFlavor)
  {
    return aFlavor.isMimeTypeEqual( "application/x-java-jvm-local-objectref" );
  }

}
