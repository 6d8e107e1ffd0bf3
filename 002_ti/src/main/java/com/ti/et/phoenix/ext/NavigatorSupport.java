package com.ti.et.phoenix.ext;

import com.ti.education.nspirejdk.IMathRenderer;
import com.ti.education.nspirejdk.IMathRenderer.Justification;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.GrContext;
import com.ti.et.phoenix.twodeditor.D2EditorSize;
import com.ti.et.phoenix.twodeditor.D2EditorWidget;
import com.ti.et.phoenix.twodeditor.PaintEvent;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.InputSource;

/**
 * This class provides support for static D2EditorWidget instance,
 * and I/O operations required in case external program(external to Vultan runtime)
 * wants to render any string using D2EditorWidget and the render process is multi-threaded. 
 */
public class NavigatorSupport
{
	/**
	 * Native side of init; a negative result means failure, which init turns into a
	 * RuntimeException carrying the code.
	 */
	private static final native int initN(String resourceFolder, String loggingFilePath, String preferenceDirectoryPath);

	public static void loadPhoenixLibrary() {
		System.loadLibrary("phoenix");
	}

	/**
	 * Initializes the phoenix loader and logging features.
	 */
	public static void init(String resourceFolder, String loggingFilePath, String preferenceDirectoryPath) {
		int retVal;
		if((retVal = initN(resourceFolder, loggingFilePath, preferenceDirectoryPath)) < 0) {
			// A negative return value signals an init failure.
			throw new RuntimeException ("phoenix init error: " + retVal);
		}
	}
	
	static Graphics g = null;
	
	/**
	 * Builds a 1x1 binary image only to obtain a Graphics object; the graphics is kept in the
	 * static field g.
	 */
	public static void loadStaticGC() {
		BufferedImage buffer = new BufferedImage(1,1,BufferedImage.TYPE_BYTE_BINARY);
		g = buffer.getGraphics();
		loadStaticGC(g);
	}

	/**
	 * Init the static GraphicContext on the given <b>Graphics</b> object
	 * @param fromGraphics
	 */
	public static void loadStaticGC(Graphics fromGraphics) {
		// The GC manager must be initialized before the static context is created from the
		// Graphics.
		GrContext.GCManagerInit(); //GC manager is initialized first
		GrContext.CreateStaticGRContext(fromGraphics); 
	}
	
	/**
	 * Returns the widget cached for this execution context, creating it on first use with the
	 * shared static GrContext. Widgets are never selectable and paint with transparency.
	 */
	public static D2EditorWidget getStaticD2widgetInstance(int executionContext) {
		D2EditorWidget staticD2widget;
		synchronized (D2EditorWidget.class) {
			// The map is read and updated only under this lock.
			staticD2widget=execContext2D2EditorWidgetMap.get(executionContext);
			if (staticD2widget==null) {
				staticD2widget = new D2EditorWidget(null,0,0,getStaticGrContextInstance().getGC());
				staticD2widget.setSelectable(0);
				staticD2widget.setTransparency(true);
				execContext2D2EditorWidgetMap.put(executionContext, staticD2widget);
			}
		}
		return staticD2widget;
	}
	
	/**
	 * Removes the cached D2EditorWidget for the given executionContext
	 * @param executionContext
	 */
	public static void removeStaticD2WidgetInstance(int executionContext) {
		synchronized (D2EditorWidget.class) {
			execContext2D2EditorWidgetMap.remove(executionContext);
		}
	}
	
	/**
	 * Keyed by execution context; entries stay until removeStaticD2WidgetInstance is called.
	 */
	private static HashMap<Integer,D2EditorWidget> execContext2D2EditorWidgetMap = new HashMap<Integer,D2EditorWidget>();
	
	/**
	 * Lazily creates one GrContext shared by every execution context; render calls swap its
	 * Graphics before painting.
	 */
	public static GrContext getStaticGrContextInstance() {
		if (staticGrContext == null) {
			synchronized (GrContext.class) {
				if (staticGrContext == null) {
					staticGrContext = new GrContext(0);
					staticGrContext.setGraphics(GrContext.createTempGraphics());
				}
			}
		}
		return staticGrContext;
	}
	
	private static GrContext staticGrContext = null;
	private static DocumentBuilderFactory dbf = null;
	private static DocumentBuilder db=null;
	
	
	/**
	 * Renders into a new ARGB image sized by configureD2Editor. Null text renders as empty. The
	 * shared GrContext is retargeted to the image's Graphics, so painting must stay inside a
	 * lock on that GrContext.
	 */
	private static Image renderImageWithD2EditorWidget(int executionContext, String text, boolean rtfModeEnabled, int fontSize, int width, int height, Justification justification, int textColor) {
		D2EditorWidget d2 = getStaticD2widgetInstance(executionContext);
		GrContext gr = getStaticGrContextInstance();
		BufferedImage bi = null;
		synchronized (d2) { // The widget is shared per execution context.
			if(text == null) {text = "";}
			configureD2Editor(d2, text, rtfModeEnabled, fontSize, width, height, justification, textColor);
			
			bi = new BufferedImage(d2.getWidth(), d2.getHeight(), BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = (Graphics2D) bi.getGraphics();
			g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
			
			g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			synchronized (gr) { // The GrContext is shared by all execution contexts.
			gr.setGraphics(g);
			// Clip to the full widget area so nothing outside the image is painted.
			gr.setClipRect(0, 0, d2.getWidth(), d2.getHeight(), 1);
			PaintEvent p = new PaintEvent(gr.getGC(), 0, 0, d2.getWidth(), d2.getHeight());
			d2.processEvent(p);
			
			g.dispose();
			// Both the Graphics and the PaintEvent are released once painting is done.
			p.delete();
			}
		}
		return bi;
	}
	
	/**
	 * Measures only; the widget is configured with text color 0 and the size it settles on is
	 * returned.
	 */
	public static Dimension getOptimalDimensionsForRendering(int executionContext,
	                                                         String text, 
	                                                         boolean rtfModeEnabled, 
	                                                         int fontSize, 
	                                                         int width, 
	                                                         int height, 
	                                                         Justification justification) {
		int originalExecutionContext = ApplWrapper.getCurrentExecutionContextN();
		try {
			// Only positive contexts are switched to; zero or negative keep the current one, and
			// the finally block restores it only in the same case.
			if(executionContext > 0) {
				ApplWrapper.setCurrentExecutionContextN(executionContext);
			}
			D2EditorWidget d2 = getStaticD2widgetInstance(executionContext);
			synchronized (d2) {
				configureD2Editor(d2, text, rtfModeEnabled, fontSize, width, height, justification, 0);
				return new Dimension(d2.getWidth(), d2.getHeight());
			}
		} finally {
			if(executionContext > 0) {// Restore ExecutionContext if modified.
				ApplWrapper.setCurrentExecutionContextN(originalExecutionContext);
			}
		}
	}

	/**
	 * Loads text in RTF mode and reads back the plain expression; the input text is returned only
	 * if configuration throws before getExpression.
	 */
	public static String getPlainTextString(int executionContext,
									          String text) {
		int originalExecutionContext = ApplWrapper.getCurrentExecutionContextN();
		String plainText = text;
		try {
			if(executionContext > 0) {
				ApplWrapper.setCurrentExecutionContextN(executionContext);
			}
			D2EditorWidget d2 = getStaticD2widgetInstance(executionContext);
			synchronized (d2) {
				configureD2Editor(d2, text, true, 11, -1, -1, IMathRenderer.DEFAULT_JUSTIFICATION, 0);
				plainText = d2.getExpression();
			}
		} finally {
			if(executionContext > 0) { // Restore ExecutionContext if modified.
				ApplWrapper.setCurrentExecutionContextN(originalExecutionContext);
			}
		}
		return plainText;
	}
	
	/** Provides common configuration for all external D2Editor rendering */
	private static void configureD2Editor(D2EditorWidget d2, String text, boolean rtfModeEnabled, int fontSize, int width, int height, Justification justification, int textColor) {
		// A large temporary size, 5000 x 5000, lets layout measure content before the final
		// resize.
		d2.resize(5000, 5000);
		d2.setHorizontalJustification(justification.getCode());
		d2.setFontSize(fontSize);
		d2.setRTFMode(rtfModeEnabled);
		d2.setTextColor(textColor);
		
		// Convert to string array, and check for XML.
		String[] stringList = getCommaDelimitedStrings(text);
		// XML pieces are fed one by one as formatted expressions; otherwise the pieces are joined
		// back with plain commas, so "a<comma_indicator>b" becomes "a,b".
		if(containsXML(stringList)){
			d2.setFormattedExpression(stringList[0], null);
			for(int i=1;i<stringList.length;i++) {
				d2.appendFormattedExpressionSeparatedByComma(stringList[i], null);
			}
		}else{// Assemble the comma delimited string, and send to the D2Widget.
			String commaDelimitedString = "";  // String containing comma statements.
			for(int i=0;i<stringList.length-1;i++) { // Append comma statements together.
				commaDelimitedString += stringList[i] + ",";
			}
			commaDelimitedString += stringList[stringList.length-1];  // Append final statement.
			d2.setExpression(commaDelimitedString,0,0, text);
		}
		if(height == -1) {
			D2EditorSize d2s = d2.getOptimalWidgetSize();
			if(width == -1) {
				width = d2s.getSize().width;
				height = d2s.getSize().height;
			} else {
				d2.resize(width, 0);
				d2s = d2.getOptimalWidgetSize();
				height = d2s.getSize().height;
			}
		}
		d2.resize(width, height);
	}
	
	// Returns true only if every string starts with "<" and parses as XML.
	private static final String XML_START_INDICATOR="<";
	/**
	 * An empty piece fails the "<" check, so one empty segment makes the whole list non-XML.
	 */
	private static boolean containsXML(String[] stringList){
		for(String s:stringList){
			if(!s.trim().startsWith(XML_START_INDICATOR)){
				return false;
			}
			try {
				// The parse result is discarded; only whether it throws matters.
				synchronized (NavigatorSupport.class) {
					getDocumentBuilder().parse(new InputSource(new StringReader(s.trim())));
				}
			} catch (Exception e) {
				return false;
			}		
		}
		return true;
	}
	
	/**
	 * Returns a single-element array when no indicator is present, so callers can always read
	 * index 0. Null text throws here.
	 */
	private static String[] getCommaDelimitedStrings(String text) {
		if(text.contains("<comma_indicator>")) {
			return text.split("<comma_indicator>"); // Split by comma_indicator.
		} else {
			String[] output = new String[1];
			output[0] = text;
			return output;
		}
	}
	
	/**
	 * Builder and factory are cached statically and used under the class lock; if newDocumentBuilder
	 * fails, null is returned and containsXML reports false through its catch.
	 */
	private static DocumentBuilder getDocumentBuilder() {
		if(dbf == null) {
			dbf = DocumentBuilderFactory.newInstance();
			dbf.setValidating(false);
			// Keep external entities and DTDs from being loaded.
			try {
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
			dbf.setExpandEntityReferences(false);
		}
		if(db == null) {
			try {
				db = dbf.newDocumentBuilder();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
		}
		return db;
	}
	
	/**
	 * Defaults: font size 11, optimal size, default justification, text color 0. A null Boolean
	 * throws.
	 */
	public static Image renderAnyString(int executionContext, String text, Boolean rtfModeEnabled) {
		return renderAnyString(executionContext, text, rtfModeEnabled.booleanValue(), 11, -1, -1, IMathRenderer.DEFAULT_JUSTIFICATION, 0);
	}
	
	public static Image renderAnyString(int executionContext, String text, boolean rtfModeEnabled, int fontSize, int width, int height, Justification justification, int textColor) {
		int originalExecutionContext = ApplWrapper.getCurrentExecutionContextN();
		Image image = null; 
		try {
			if(executionContext > 0) {
				ApplWrapper.setCurrentExecutionContextN(executionContext);
			}
			image = renderImageWithD2EditorWidget(executionContext, text, rtfModeEnabled, fontSize, width, height, justification, textColor);
		} finally {
			if(executionContext > 0) { // Restore ExecutionContext if modified.
				ApplWrapper.setCurrentExecutionContextN(originalExecutionContext);
			}
		}
		return image;
	}

	public static void main(String[] args) {
		loadPhoenixLibrary();
		init("res\\", "C:\\test.log", "C:\\perferences");
		
		loadStaticGC();
	}
}
