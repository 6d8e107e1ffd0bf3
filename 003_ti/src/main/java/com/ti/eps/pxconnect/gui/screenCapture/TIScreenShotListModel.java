package com.ti.eps.pxconnect.gui.screenCapture;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.AbstractListModel;

//This class implemented AbstractListModel so it can be notified some function property changes.
public class TIScreenShotListModel extends AbstractListModel implements Serializable 
{
	// This methods are requred by the interface
	public int getSize() { return list.size(); }
	public Object getElementAt(int index)
	{
		return list.get(index);
	}
	public void addElement(Object newElement)
	{
		list.add(newElement);
		// Reports the whole range 0..size as changed rather than a single interval added.
		fireContentsChanged(this, 0, getSize());
	}
	public void removeElementAt(int index)
	{
		list.remove(index);                                          // try to remove any thing
		// After removal the range reaches one past the last index.
		fireContentsChanged(this, 0, getSize());                                 // important call that will inform used of deleteted
	}	
	public void removeAll()
	{
		int size = getSize();
		list.removeAll(list);
		if (size > 0)
		{
			fireIntervalRemoved(this, 0, size - 1);
		}
	}

	// This holds the elements to the list
	private ArrayList list = new ArrayList();

	}
