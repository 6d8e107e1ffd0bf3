/*
 * Menu item that carries two native-side long values, data and a callback reference, which
 * MenuCallbackAction passes to MenuFactory, plus a clicked flag that the action sets. A ref of -1
 * means no native popup is attached; otherwise dispose asks MenuFactory to destroy it.
 */
package com.ti.et.phoenix.jni.menus;

import com.ti.et.phoenix.jni.JNIReferencePointer;
import com.ti.et.phoenix.jni.MenuFactory;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;

public class MenuCallbackItem extends JMenuItem implements JNIReferencePointer {
    
	private static final long serialVersionUID = 1L;
	private boolean wasClicked = false;
	
	 
	public MenuCallbackItem(Action a)
	{
		super(a);
	}
	
	public MenuCallbackItem(Icon icon)
	{
		super(icon);
	}
	
	public MenuCallbackItem(String text, Icon icon)
	{
		super(text, icon);
	}
	
	public MenuCallbackItem(String text, int mnemonic)
	{
		super(text, mnemonic);
	}
	
	public MenuCallbackItem() {
		super();
	}
	
    private long data;

    public void setData(long data) {
        this.data = data;
    }
    
    public long getData() {
    	return data;
    }
    private long callbackref;

    public void setCallbackref(long callbackref) {
        this.callbackref = callbackref;
    }
    
    public long getCallbackref() {
    	return callbackref;
    }
    
    /**
     * -1 is the sentinel for no native handle, and dispose skips the destroy call while it holds.
     */
    long ref = -1;
    
	public long getRef() {
		return ref;
	}
	
	public void setRef(long data) {
		ref = data;
	}
	
	public void setWasClicked(boolean clicked) {
		wasClicked = clicked;
	}
	
	public boolean getWasClicked() {
		return wasClicked;
	}
	
	public void dispose() {
		if (ref != -1) {
			try {
				MenuFactory.MF_PopupDestroy(this, ref);
			} catch (Exception e) {
				
			}
		}
	}

	/**
	 * Cleanup also runs on garbage collection, after the superclass finalize.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		dispose();
	}
}
