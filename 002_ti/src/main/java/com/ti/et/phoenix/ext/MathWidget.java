/*
 * Shows a math expression by having one shared native 2D editor draw it into an offscreen image,
 * then copying that image, inverted in color if asked, onto the panel. The static initializer
 * loads the library and builds the editor on the event thread, and every instance reuses that
 * single editor. Before each measure or paint, an instance writes its own expression and size into
 * the editor. Sizes given to resize and setSize are kept, and they drive the preferred and minimum
 * sizes.
 */
package com.ti.et.phoenix.ext;

import com.ti.et.phoenix.jni.GrContext;
import com.ti.et.phoenix.twodeditor.D2EditorWidget;
import com.ti.et.phoenix.twodeditor.PaintEvent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.LookupOp;
import java.awt.image.ShortLookupTable;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

public class MathWidget extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Shared by all instances, so a measure or paint only reflects the state its caller has just
	 * written into it.
	 */
	private static D2EditorWidget widget = null;
	private boolean inversecolors = false;
	private String expression = "";
	/**
	 * Last size passed to resize or setSize, 200 by 200 until then; the editor is measured at this
	 * size.
	 */
	private int width=200, height=200;
	
	static {
		// The editor is native: the library loads before it is made (main runs only after this).
		NavigatorSupport.loadPhoenixLibrary();
		init();
	}

	public MathWidget() {
		super();
		
	}

	
	public MathWidget(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
	}
	
	private static void init() {
		// Made into a holder and kept after the wait: the event thread may not set the static field
		// while this class is still being initialized on another thread (it would wait for ever).
		final D2EditorWidget[] made = new D2EditorWidget[1];
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				made[0] = new D2EditorWidget(null, 1, 0);
			}
		};
			

		if(SwingUtilities.isEventDispatchThread()) runnable.run();
		else{
			try {
				SwingUtilities.invokeAndWait(runnable);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		widget = made[0];
	}
	
	public void setExpression(String expression) {
		this.expression = expression;
	}
	
	public String getExpression() {
		return this.expression;
	}
	
	
	/**
	 * Carries a result out of a Runnable: run fills vars on the event thread, and the caller reads
	 * it once invokeAndWait has returned.
	 */
	abstract class InvokeCaller implements Runnable { 
		Object[] vars;
	}
	
	/**
	 * Runs the editor work directly on the event thread, or otherwise through invokeAndWait with
	 * the result passed back in vars. If the wait is interrupted or run throws, the exception is
	 * printed and null is returned.
	 */
	public Dimension getOptimalWidgetSize() {
		if(SwingUtilities.isEventDispatchThread()) {
			widget.setExpression(this.expression, 0,0,expression);
			widget.resize(width, height);
			return widget.getOptimalWidgetSize().getSize();
		}else {
			try {

				InvokeCaller t = new InvokeCaller() { 
					public void run() {
						widget.setExpression(expression, 0,0,expression);
						widget.resize(width, height);
						vars = new Object[] {widget.getOptimalWidgetSize().getSize()}; 
					}
				};
				
				SwingUtilities.invokeAndWait(t);
				
				return (Dimension) (t.vars[0]);

			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	@Override
	public Dimension getMinimumSize() {
		Dimension d = this.getOptimalWidgetSize();
		// Height comes from the editor and width from the superclass; an optimal size of 300 by 80
		// with a minimum width of 10 gives 10 by 80.
		d.width = super.getMinimumSize().width; //Do not use for width
		return d;
	}

	@Override
	public Dimension getPreferredSize() {
		return this.getOptimalWidgetSize();
	}
	
	@Override
	public Dimension getSize() {
		return getSize(super.getSize());
	}

	@Override
	public Dimension getSize(Dimension rv) {
		// Returns rv without filling it in, so getSize() reports exactly the superclass size
		// passed in above.
		return rv;
	}
	
	@Override
	public void resize(Dimension d) {
		resize(d.width, d.height);
	}
	
	@Override
	public void resize(int width, int height) {
		// Both resize and setSize record the new size, so the next getPreferredSize measures the
		// editor at it.
		super.resize(width,  height);
		
		this.width = width;
		this.height = height;
	}

	/**
	 * Left empty, so maximum and minimum sizes set from outside are ignored; getMinimumSize works
	 * out its own.
	 */
	@Override
	public void setMaximumSize(Dimension maximumSize) {
		
	}
	
	@Override
	public void setMinimumSize(Dimension minimumSize) {
		
	}
	
	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);

		this.width = width;
		this.height = height;
	}
	
	@Override
	protected void paintComponent(Graphics gold) {
		super.paintComponent(gold);
		gold = gold.create();

		GrContext gr = NavigatorSupport.getStaticGrContextInstance();

		final BufferedImage bi;
		// Paints at the current component size, not the stored width and height, so the image
		// fills the panel's present bounds.
		widget.setExpression(this.expression, 0,0,expression);
		Dimension superSize = super.getSize();
		widget.resize(superSize.width, superSize.height); 
		// The shared context is pointed at this image's graphics while the paint event runs;
		// holding its lock stops another painter from retargeting it midway.
		synchronized(gr) {
			bi = new BufferedImage(super.getSize().width, super.getSize().height, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = bi.createGraphics();
			
			g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
	    	g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
	    	g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
	    	g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	    	g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
	        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

	        gr.setGraphics(g);
	        gr.setClipRect(0, 0, super.getSize().width, super.getSize().height, 1);
	        
			PaintEvent p = new PaintEvent(gr.getGC(), 0,0,super.getSize().width, super.getSize().height); 
			widget.processEvent(p); 
			g.dispose();
			p.delete(); 
		}

		
		if(inversecolors) {  //Do an inverse color lookup
			// Maps each 8-bit component v to 255 - v, for example 0 to 255 and 200 to 55; with a
			// single table, LookupOp applies it to every band.
			short[] invert = new short[256];
			/* Inverts every color component value */
			for (int v = 0; v < 256; v++) {
			   invert[v] = (short)(255 - v);
			}
			BufferedImageOp invertOp = new LookupOp(new ShortLookupTable(0, invert), null);    	
			BufferedImage abi = invertOp.filter(bi, null);
			gold.drawImage(abi, 0, 0, super.getSize().width, super.getSize().height, null);
		}else {
			gold.drawImage(bi, 0, 0, super.getSize().width, super.getSize().height, null);
		}
		// This disposes the copy made from the Graphics object handed in by Swing.
		gold.dispose();
		
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	/**
	 * Only stores the flag; the change shows at the next paint and does not trigger a repaint
	 * here.
	 */
	public void setInvesereColors(boolean val) {
		this.inversecolors = val;
	}
	
	public boolean isInverseColors() {
		return this.inversecolors;
	}
	
	/**
	 * Standalone demo that sets up the support library, wraps a widget holding a sample expression
	 * in a scroll pane, and shows the frame on the event thread.
	 */
	public static void main(String[] args) {
		final JFrame frame = new JFrame();
		NavigatorSupport.loadPhoenixLibrary();
		NavigatorSupport.init("res\\", "C:\\test.log", "C:\\perferences");
		NavigatorSupport.loadStaticGC();
		
		final MathWidget mw = new MathWidget();
		mw.setExpression("test\naaaa afwqefwefwefwefwefwefwefswefsdvf \\0el {3x3}");

		frame.setLayout(new BorderLayout());
		frame.add(new JButton("blah"), BorderLayout.NORTH);
		// Measured before layout, so the preferred size comes from the editor at the default 200
		// by 200.
		mw.setSize(mw.getPreferredSize());
		final JScrollPane jsp = new JScrollPane();
		jsp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		jsp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		jsp.setViewportView(mw);
		frame.add(jsp);
		
		SwingUtilities.invokeLater(new Runnable(){

			@Override
			public void run() {
				frame.pack();
				frame.setVisible(true);				
			}
		});
		
	}
	
	
	
	
}
