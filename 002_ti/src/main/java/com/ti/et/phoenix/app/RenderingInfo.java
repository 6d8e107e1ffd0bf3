/*
 * Forwards painting of a Swing area to native code. The caller first supplies a GrContext. Each
 * render call then attaches the Java Graphics2D to a GrContext and sends an EV_UPDATE_PAINTING
 * event through ApplWrapper.ProcessEvent for the given execution context and card. mScale converts
 * between component pixels and content coordinates, both for the painted area and for the area
 * that invalidateRect repaints.
 */
package com.ti.et.phoenix.app;

import com.ti.et.phoenix.document.controller.DocumentMode;
import com.ti.et.phoenix.document.controller.ExecutionContext;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.EventClass;
import com.ti.et.phoenix.jni.GrContext;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JComponent;

public class RenderingInfo {
	
	/**
	 * Must be set through setGrContext before renderContentOnCard runs, because that method
	 * dereferences it.
	 */
	public GrContext mGrContext;
	private double 	 mScale = 1;
	
	public void setGrContext(GrContext grContext)
	{
		mGrContext=grContext;
	}

	public void renderContentOnCard(DocumentMode docMode, int execContextId, Graphics g,  int cardNum)
	{
		Graphics2D gc = (Graphics2D)g;
		// The clip is read before gc.scale, so r is in component pixels and is divided by mScale
		// below.
		Rectangle r = gc.getClipBounds();
		
		if (mScale!=1.0) {
			gc.scale(mScale, mScale);
		}
		GrContext context_to_use;
		
		// Both branches use the same context. Device mode forces antialiasing off, and other modes
		// turn it on only if it is not already on.
		if (docMode.isDeviceMode())
		{
			context_to_use=mGrContext;
			gc.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			gc.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		}
		else
		{
			context_to_use = mGrContext;
			RenderingHints rhints = gc.getRenderingHints();
			boolean antialiasOn = rhints.containsValue(RenderingHints.VALUE_ANTIALIAS_ON);
			if (!antialiasOn) {
				gc.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_ON);
			}
			antialiasOn = rhints.containsValue(RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			if (!antialiasOn) {
				gc.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
						RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			}
		}
		
		context_to_use.setGraphics(gc);
		
		// The origin is rounded down and the size rounded up plus one, so partly covered pixels
		// are still repainted. Example: mScale 2 and clip (5, 7, 10, 10) send (2, 3, 6, 6).
		if (mScale != 1.0)
			ApplWrapper.ProcessEvent(execContextId, new EventClass(EventClass.EV_UPDATE_PAINTING, (int) Math.floor(r.x
					/ mScale), (int) Math.floor(r.y / mScale), (int) Math.ceil(r.width / mScale + 1), (int) Math
					.ceil(r.height / mScale + 1), context_to_use.getGC(), cardNum));
		else
			ApplWrapper.ProcessEvent(execContextId, new EventClass(EventClass.EV_UPDATE_PAINTING, r.x, r.y, r.width,
					r.height, context_to_use.getGC(), cardNum));
		/*Attempt to free memory */
		gc = null;
	}
	
	public void renderContent(DocumentMode docMode, int execContextId, Graphics g)
	{
		renderContentOnCard(docMode, execContextId, g, 0);
	}
	
	/**
	 * Paints into the supplied Graphics and returns that same object.
	 */
	public Graphics renderOffscreen(DocumentMode docMode, int execContextId, Graphics g, int cardNum)
	{
		renderContentOnCard(docMode, execContextId, g, cardNum);
		return g;
	}
	
	/**
	 * Takes content coordinates and scales them to component pixels, truncating. Example: mScale
	 * 1.5 and x = 3 repaint from 4.
	 */
	public void invalidateRect(JComponent c, int x, int y, int w, int h)
	{
		if (mScale != 1.0)
			c.repaint( (int)(x*mScale), (int)(y*mScale), (int)(w*mScale), (int)(h*mScale) );
		else
			c.repaint( x, y, w, h );
	}

	
	/**
	 * @return the current mScale value
	 */
	public double getMScale() {
		return mScale;
	}

	
	/**
	 * @param scale the mScale to set
	 */
	public void setMScale(double scale) {
		mScale = scale;
	}
    
    /**
     * Renders the given card into a width x height area with antialiasing disabled.
     * 
     * @param execContext
     * @param g
     * @param cardNum
     * @param width
     * @param height
     * @param grContext
     */
    public void renderPVPreviewContentOnCard( ExecutionContext execContext, Graphics g, int cardNum, int width, int height , GrContext grContext ) {
        
        // Uses the grContext passed in rather than mGrContext. The painted area is always (0, 0,
        // width, height), whatever the incoming clip is.
        Graphics2D gc = (Graphics2D)g;
		Rectangle rect = gc.getClipBounds();
        
		GrContext context_to_use = grContext;

        int	idContext = execContext.getId();
		
		/* Disable antialiasing */
        gc.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		gc.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		
		rect = new Rectangle(0, 0, width, height);
		gc.scale(1, 1);
		g.setClip(rect);
        
		ApplWrapper.ProcessEvent(idContext, new EventClass(EventClass.EV_UPDATE_PAINTING, 0, 0, width, height, context_to_use.getGC(), cardNum));
		
		// Set on the supplied context after the paint event has been sent.
		context_to_use.setRemove23Pixels(true);
        
		/*
		 * Attempt to free memory
		 */
		gc = null;
    }
}
