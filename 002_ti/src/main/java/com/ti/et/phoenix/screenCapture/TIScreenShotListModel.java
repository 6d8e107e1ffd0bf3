package com.ti.et.phoenix.screenCapture;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.AbstractListModel;

/**
 * TIScreenShotListModel is the control List Model class
 *
 */
public class TIScreenShotListModel extends AbstractListModel implements Serializable {

  private ArrayList list = new ArrayList();

  public int getSize() {
    return list.size();
  }

  public Object getElementAt(int index) {
    return list.get(index);
  }
  
  /**
   * Add element into the list model. 
   * @param newElement is the model element. 
   */
  public void addElement(Object newElement) {
    list.add(newElement);
    // The whole range is reported as changed, from 0 to the new size, rather than a single
    // insertion.
    fireContentsChanged(this, 0, getSize());
  }
  /**
   * remove the element from index  
   * @param index is the index of the element. 
   */
  public void removeElementAt(int index) {
    // An index out of range throws IndexOutOfBoundsException.
    list.remove(index);

    fireContentsChanged(this, 0, getSize());
  }
  /**
   * remove all model element  
   *
   */
  public void removeAll() {
    int size = getSize();
    list.clear();
    // Views drop the removed rows, and any selection among them, at once.
    if (size > 0) {
      fireIntervalRemoved(this, 0, size - 1);
    }
  }
}
