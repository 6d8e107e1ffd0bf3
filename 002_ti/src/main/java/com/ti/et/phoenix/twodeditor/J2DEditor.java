/*
 * Wraps a native two-dimensional expression editor widget in a Swing component, so the widget can
 * be laid out, painted and driven by keyboard and mouse. AWT key, mouse and focus events are
 * turned into native event objects and passed to the widget's processEvent. Painting routes
 * drawing through a GrContext that targets the current Graphics. Most calls into the widget first
 * switch ApplWrapper's current execution context to this editor's and restore the previous one
 * afterwards. After content changes, autoSize sets the preferred size from the expression's
 * geometry. Read-only editors get no input listeners and no blink timer.
 */
package com.ti.et.phoenix.twodeditor;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.controller.EditableInterface;
import com.ti.et.phoenix.gui.NotifiableComponent;
import com.ti.et.phoenix.gui.NotifiableInterface;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.Catalog2dtemplatesResIds;
import com.ti.et.phoenix.jni.GrContext;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class J2DEditor extends JComponent
implements EditableInterface, ComponentListener{
	private static final long serialVersionUID = 1L;

	private static final Logger LOG = Logger.getLogger(J2DEditor.class.getSimpleName());

	/**
	 * Execution context that the widget runs in. When 0 is passed to the constructor, init creates
	 * a new context and stores it here, so later calls reuse it.
	 */
	protected int myExecutionContext;


	// cursor blink interval in ms
	private int timer_interval = 250;
	/**
	 * Caret blink timer, created only for editable editors. It is started on focus gain and
	 * stopped on focus loss, and each tick raises the blink flag.
	 */
	private Timer myTimer;
	private static final int DEFAULT_RENDERED_FONT_SIZE = 10;
	/**
	 * Static, so all editor instances share one last-seen mouse position, written by every mouse
	 * handler before it builds its native event.
	 */
	private static int  MouseX = 0,MouseY = 0;

	/**
	 * Set by the timer tick and consumed, then cleared, by the next paintComponent, which turns it
	 * into one BlinkEvent.
	 */
	protected boolean blink;

	private boolean isReadOnly;
	private boolean isRtfMath;


	
	private GrContext gr;
	private D2EditorWidget d2widget;
	private D2EditorSettings mSettings;
	
	/**
	 * Graphics context handle from GrContext, passed to the widget's constructor.
	 */
	int myGC;
	
	private NotifiableInterface mNotifiebleParent;
	private JComponent mUIParent;
	private boolean textInserted;
	private boolean isColorEnabled;
	private boolean areImagesEnabled;
	
	/**
	 * One static temporary Graphics shared by all instances, used as the drawing target before any
	 * real paint; paintComponent swaps in the real Graphics each time.
	 */
	private static Graphics GraphicsTmp = GrContext.createTempGraphics();

	private J2DEditorKeyAdapter keyListener;
	private J2DEditorFocusListener focusListener;
	private J2DEditorMouseAdapter mouseListener;
	private J2DEditorMouseMotionAdapter mouseMotionListener;
	
	/**
	 * Flags are stored before init runs because init reads isRtfMath, isReadOnly, isColorEnabled
	 * and areImagesEnabled when it builds the widget and its settings.
	 */
	public J2DEditor(boolean rtfmath, int executionContext, boolean readOnly, boolean enableImages,
			boolean enableColor)
	{		
		isReadOnly = readOnly;
		isRtfMath = rtfmath;
		myExecutionContext = executionContext;
		isColorEnabled = enableColor;
		areImagesEnabled = enableImages;
		init();
		addComponentListener(this);

	}

	public int getExecutionContextId(){
		return myExecutionContext;
	}
	/**
	 * The timer is stopped before the widget is deleted, because a tick calls repaint and painting
	 * uses d2widget. After this runs d2widget is null, so the instance must not be painted or
	 * called again.
	 */
	public void destroy(){
		removeAll();
		removeListeners();
		if (myTimer != null) {
			myTimer.stop();
		}
		d2widget.delete();
		d2widget = null;
		myTimer = null;
		gr = null;
		mSettings = null;
		mNotifiebleParent = null;
		mUIParent = null;
	}
	
	/**
	 * Listeners exist only for editable editors, so only that branch detaches them; the component
	 * listener added in the constructor is also removed only in that branch.
	 */
	private void removeListeners()
	{
		if(!isReadOnly){
			if (keyListener != null) {
				removeKeyListener(keyListener);
			}
			if (focusListener != null) {
				removeFocusListener(focusListener);
			}
			if (mouseListener != null) {
				removeMouseListener(mouseListener);
			}
			if (mouseMotionListener != null) {
				removeMouseMotionListener(mouseMotionListener);
			}
			removeComponentListener(this);
			keyListener = null;
			focusListener = null;
			mouseListener = null;
			mouseMotionListener = null;
		}
	}
	
	private void addListeners()
	{
		if(!isReadOnly){
			keyListener = new J2DEditorKeyAdapter();
			focusListener = new J2DEditorFocusListener();
			mouseListener = new J2DEditorMouseAdapter(this);
			mouseMotionListener = new J2DEditorMouseMotionAdapter();
			addKeyListener(keyListener);
			addFocusListener(focusListener);
			addMouseListener(mouseListener);
			addMouseMotionListener(mouseMotionListener);
		}
	}
	
	/**
	 * Saves the caller's execution context, then switches to this editor's context, creating one
	 * when none was given, and restores the caller's context at the end. Widget creation and the
	 * settings setup therefore all happen inside this editor's context.
	 */
	private void init(){
		
		int originalExecutionContext = ApplWrapper.getCurrentExecutionContextN();

		if(myExecutionContext != 0){
			ApplWrapper.setCurrentExecutionContextN(myExecutionContext);
		}else{
			myExecutionContext = ApplWrapper.createExecutionContext(0);
			ApplWrapper.setCurrentExecutionContextN(myExecutionContext);
		}


		gr = new GrContext(0);
		gr.setGraphics(GraphicsTmp);
		myGC = gr.getGC();
		
		// The widget takes int flags, so the booleans become 1 or 0. For example, read-only rtf
		// math gives (1, 1).
		d2widget = new D2EditorWidget(null,(isRtfMath==true?1:0),(isReadOnly==true?1:0),myGC);

		// Create the cursor blink timer.
		if(!isReadOnly){

			createTimer();
			setFocusable(true);
		}


		addListeners();

		
		d2widget.setFontSize(DEFAULT_RENDERED_FONT_SIZE);
		
		mSettings = d2widget.getSettings();
		
		setTransparency(true);
		setDefaultSettings();
		
		ApplWrapper.setCurrentExecutionContextN(originalExecutionContext);
		
	}

	/**
	 * Strips alpha from white: getRGB() is 0xFFFFFFFF, toHexString gives "ffffffff", substring(2)
	 * leaves "ffffff", and decode yields 0xFFFFFF (16777215). Dropping two characters assumes an
	 * eight-digit hex string, which holds whenever the alpha byte is FF.
	 */
	private void setDefaultSettings(){
		String rgb = Integer.toHexString(Color.WHITE.getRGB());
		rgb = rgb.substring(2, rgb.length());
		int value = Integer.decode("0x" + rgb);
		mSettings.D2Editor_setBackGround(value);
		mSettings.D2Editor_enableColorN(isColorEnabled);
		mSettings.D2Editor_enableImages(areImagesEnabled);
		mSettings.D2Editor_setMarginN(5,0);
		// The edited copy is written back so the widget applies the background, color, image and
		// margin values.
		d2widget.setSettings(mSettings);
	}
	/**
	 * Loads plain text into the widget inside this editor's context. The widget is then made
	 * selectable (1) unless read-only (0), and resized to the new content.
	 */
	public void setExpression(String expression){
		int originalExecutionContext = ApplWrapper.getCurrentExecutionContextN();
		ApplWrapper.setCurrentExecutionContextN(myExecutionContext);

		// The expression string is passed in both the first and last arguments, with 0 for the two
		// middle ones.
		d2widget.setExpression(expression,0,0,expression);
		setSelectable(isReadOnly?0:1);
		autoSize();	
		ApplWrapper.setCurrentExecutionContextN(originalExecutionContext);
	}
	
	public String getExpression() {
		return d2widget.getExpression();
	}
	
	public D2EditorWidget getD2widget() {
		return d2widget;
	}
	
	/**
	 * Same sequence as setExpression, but the widget receives a formatted form together with the
	 * full expression.
	 */
	public void setFormattedExpression(String expression, String fullExpression) {
		int originalExecutionContext = ApplWrapper.getCurrentExecutionContextN();
		ApplWrapper.setCurrentExecutionContextN(myExecutionContext);
		d2widget.D2Editor_setFormattedExpressionN(expression, fullExpression);
		setSelectable(isReadOnly?0:1);
		autoSize();	
		ApplWrapper.setCurrentExecutionContextN(originalExecutionContext);
	}
	
	public String getFormattedExpression() {
		return d2widget.getFormattedExpression();
	}
	public void setSelectable(int inFocus){
		d2widget.setSelectable(inFocus);
	}
	public void setTransparency(boolean b){
		d2widget.setTransparency(b);
	}

	private void createTimer() {
		myTimer = new Timer(timer_interval, new TimerAction());
	}

	/**
	 * Sets the preferred size from the rendered expression and
	 * revalidates the UI parent, if any.
	 */

	private void autoSize()	{
		setPreferredSize(getJ2DEditorPreferredSize());
		if(mUIParent != null){
			// Parent validation is deferred onto the event queue, so it runs after the current
			// event has finished instead of inside it.
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					mUIParent.validate();
				}
			});
		}
		invalidate();
		repaint();
	}

	
	/**
	 * Simple Action listener.
	 */
	private class TimerAction implements ActionListener
	{
		/**
		 * Only raises the flag and requests a repaint; the blink itself is sent to the widget
		 * during paintComponent, while a real Graphics is bound.
		 */
		public void actionPerformed(ActionEvent e) {
			blink = true;
			repaint();
		}
	}

	@Override
	protected void paintComponent(Graphics g){
		super.paintComponent(g);
		int originalExecutionContext = ApplWrapper.getCurrentExecutionContextN();
		ApplWrapper.setCurrentExecutionContextN(myExecutionContext);

		// The widget is resized to the current bounds on every paint, so its layout matches the
		// component even when no resize event has arrived.
		d2widget.resize(getWidth(), getHeight());

		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);


		// Binds this paint call's Graphics to the native context, so the widget's drawing goes
		// into it, clipped to the component bounds.
		gr.setGraphics(g2);
		gr.setClipRect(0, 0, getWidth(), getHeight(), 1);
			/*Process blinking event*/
		NativeEvent event;
		// The blink is processed before the paint event, so the caret state is toggled before the
		// frame is drawn. Each native event is deleted right after processing.
		if(!isReadOnly && blink){

			event = new BlinkEvent(gr.getGC());
			d2widget.processEvent(event);
			event.delete();
			blink = false;
		}
		/*Process paint event*/
		event = new PaintEvent(gr.getGC(),(int)getVisibleRect().getX(),(int)getVisibleRect().getY(),
				(int)getVisibleRect().getWidth(), (int)getVisibleRect().getHeight());
		d2widget.processEvent(event);
		event.delete();
		
		ApplWrapper.setCurrentExecutionContextN(originalExecutionContext);

	}
	
	private class J2DEditorKeyAdapter extends KeyAdapter
	{
		@Override
		public void keyPressed(KeyEvent ke) {
			// Packed modifier value from the static getModifiers: 2 for the command key, plus 1
			// for Shift, 8 for Alt and 32 for AltGr.
			int modifier 		= getModifiers(ke);
			int keyCode 		= ke.getKeyCode();			
			int eventClassType 	= 0;
			
			int keyChar 		= (int)ke.getKeyChar();
			/*
			 * Workaround for special keys 
			 */
			boolean alreadyHandled = false;
			int originalExecutionContext = ApplWrapper.getCurrentExecutionContextN();
			ApplWrapper.setCurrentExecutionContextN(myExecutionContext);
			
			// Special keys get a nonzero class type; these numbers equal the AWT VK_ values of the
			// same keys (for example, Backspace is 8 and Left is 37). Any other key keeps type 0
			// and reaches the widget through its keyChar.
			switch(keyCode){
			case KeyEvent.VK_BACK_SPACE: 	eventClassType = 8; break;
			case KeyEvent.VK_ESCAPE: 	eventClassType = 27;break;
			case KeyEvent.VK_PAGE_UP: 	eventClassType = 33;break;
			case KeyEvent.VK_PAGE_DOWN: 	eventClassType = 34;break;
			case KeyEvent.VK_END: 	eventClassType = 35;break;
			case KeyEvent.VK_HOME: 	eventClassType = 36;break;
			case KeyEvent.VK_LEFT: 	eventClassType = 37;break;
			case KeyEvent.VK_UP: 	eventClassType = 38;break;
			case KeyEvent.VK_RIGHT: 	eventClassType = 39;break;
			case KeyEvent.VK_DOWN: 	eventClassType = 40;break;
			// Delete is mapped only with no modifiers. Shift+Delete, for example, has modifier 1,
			// so it stays type 0.
			case KeyEvent.VK_DELETE: if( modifier == 0 ) eventClassType = 127; break;

			// Modifier keys pressed alone and the function keys are swallowed and never reach the
			// widget.
			case KeyEvent.VK_SHIFT://MODIFIER_KEY
			case KeyEvent.VK_CONTROL://MODIFIER_KEY
			case KeyEvent.VK_ALT://MODIFIER_KEY
			case KeyEvent.VK_F1:
			case KeyEvent.VK_F2:
			case KeyEvent.VK_F3:
			case KeyEvent.VK_F4:
			case KeyEvent.VK_F5:
			case KeyEvent.VK_F6:
			case KeyEvent.VK_F7:
			case KeyEvent.VK_F8:
			case KeyEvent.VK_F9:
			case KeyEvent.VK_F10:
			case KeyEvent.VK_F11:
			case KeyEvent.VK_F12:
			case KeyEvent.VK_META:
			case KeyEvent.VK_ALT_GRAPH:
				alreadyHandled = true;
				break;
				default: break;
			}
			// Shortcuts fire only when modifier is exactly 2, meaning the command key with no
			// Shift or Alt; Ctrl+Shift+Z gives 3 and is not mapped. A, T, Y and Z map to their
			// letter positions 1, 20, 25 and 26.
			if( modifier > 0){
				switch(keyCode){
				case KeyEvent.VK_A: 	if( modifier == 2 ) 		eventClassType = 1; break;
				// C, V and X are not forwarded as keys; in the code shown, the widget gets cut,
				// copy and paste only through doCut, doCopy and doPaste.
				case KeyEvent.VK_C: 	if( modifier == 2 ) 		alreadyHandled = true; break;
				
				case KeyEvent.VK_M: 
					if( modifier == 2 ) {
						d2widget.InsertMathExpressionBox();
						alreadyHandled = true;
					}
					break;
				case KeyEvent.VK_V: if( modifier == 2 ) 		alreadyHandled = true; break;				 					
				case KeyEvent.VK_T: 	if( modifier == 2 ) 		eventClassType = 20; break;				 					
				case KeyEvent.VK_X: 	if( modifier == 2 ) 		alreadyHandled = true; break;				 					
				case KeyEvent.VK_Y: 	if( modifier == 2 ) 		eventClassType = 25; break;				 					
				case KeyEvent.VK_Z: 	if( modifier == 2 ) 		eventClassType = 26; break;				
				case KeyEvent.VK_SLASH: // '/' inserts a fraction
					if(modifier == 2){
						d2widget.processEvent(new InsertFraction());
						alreadyHandled = true;
					}
					break;
				default: break;
				}
			}

			if (!alreadyHandled) {
				// The long event time is narrowed to int, so only its low 32 bits reach the
				// widget.
				J2DEditorKeyEventClass event = new J2DEditorKeyEventClass(eventClassType, keyChar, modifier, (int)ke.getWhen());
				d2widget.processEvent(new KeyTypedEvent(event));
			}

			// Enter is forwarded first and then triggers a refresh of the widget's expression.
			if( keyCode == KeyEvent.VK_ENTER){
				refreshExpression();
			}
			
			// The layout is resized after every key, since any edit can change the expression's
			// geometry.
			autoSize();
			ApplWrapper.setCurrentExecutionContextN(originalExecutionContext);

		}
	}
	
	private class J2DEditorFocusListener implements FocusListener
	{
		public void focusGained(FocusEvent e)
		{
			if(!isReadOnly)
				myTimer.start();
			
			// The editor registers itself with the application's focus manager as the currently
			// focused component, and then the widget is told it has focus.
			Application.getINSTANCE().getApp().getFocusManager().setCurrentFocusedComponent(J2DEditor.this);
			
			int originalExecutionContext = ApplWrapper.getCurrentExecutionContextN();
			ApplWrapper.setCurrentExecutionContextN(myExecutionContext);
			d2widget.processEvent(new GetFocusEvent());
			ApplWrapper.setCurrentExecutionContextN(originalExecutionContext);


		}	

		public void focusLost(FocusEvent e)
		{
			if(!isReadOnly && myTimer != null)
				myTimer.stop();
			int originalExecutionContext = ApplWrapper.getCurrentExecutionContextN();
			ApplWrapper.setCurrentExecutionContextN(myExecutionContext);
			d2widget.processEvent(new LoseFocusEvent());
			// Rtf math editors refresh their expression when editing ends by losing focus.
			if( isRtfMath ) refreshExpression();
			autoSize();
			ApplWrapper.setCurrentExecutionContextN(originalExecutionContext);

		}
	}
	
	private class J2DEditorMouseAdapter extends MouseAdapter
	{
		/**
		 * Outer editor reference, used to request focus on a press.
		 */
		private J2DEditor instance;
		
		public J2DEditorMouseAdapter(J2DEditor j2dEditor) {
			instance = j2dEditor;
		}

		@Override
		public void mouseEntered(MouseEvent e) {}

		@Override
		public void mouseExited(MouseEvent e) {}

		@Override
		public void mousePressed(MouseEvent e)
		{
			// Taking focus on a press triggers focusGained, which starts the caret timer before
			// the press reaches the widget.
			instance.requestFocusInWindow();
			int originalExecutionContext = ApplWrapper.getCurrentExecutionContextN();
			ApplWrapper.setCurrentExecutionContextN(myExecutionContext);
			
			MouseX = e.getX();
			MouseY = e.getY();
			int modifiers = getModifiers(e);
			int mousePressedEvent = MouseEvent.MOUSE_PRESSED;

			// Unlike release, drag and move, the press event also carries the GC handle.
			MousePressEvent myMousePressEvent = new MousePressEvent(mousePressedEvent,
					MouseX,										
					MouseY,
					modifiers,
					(int)e.getWhen(),gr.getGC());

			d2widget.processEvent(myMousePressEvent);	

			// The context is restored before autoSize, so resizing and layout run in the caller's
			// context.
			ApplWrapper.setCurrentExecutionContextN(originalExecutionContext);
			autoSize();	

		}

		@Override
		public void mouseReleased(MouseEvent e)
		{
			int originalExecutionContext = ApplWrapper.getCurrentExecutionContextN();
			ApplWrapper.setCurrentExecutionContextN(myExecutionContext);

			MouseX = e.getX();
			MouseY = e.getY();

			int modifiers = getModifiers(e);
			int mouseReleasedEvent = MouseEvent.MOUSE_RELEASED;

			MouseReleaseEvent myMouseReleaseEvent = new MouseReleaseEvent(mouseReleasedEvent,
					MouseX,										
					MouseY,
					modifiers,
					(int)e.getWhen());

			d2widget.processEvent(myMouseReleaseEvent);	

			ApplWrapper.setCurrentExecutionContextN(originalExecutionContext);
			autoSize();	
			repaint();
		}

		/**
		 * Same encoding as the outer static getModifiers. For example, Ctrl+Shift on a non-Mac
		 * gives 2+1=3, Alt alone gives 8, and Ctrl+Alt gives 10.
		 */
		public int getModifiers(InputEvent ke)
		{
			int modifier = 0;

			// On a Mac the Meta (Command) key plays the role of Ctrl.
			int  mask = PlatformManagement.isMac() ? 	InputEvent.META_MASK 	: 
				InputEvent.CTRL_MASK; 
			if( ( ke.getModifiers() & mask) != 0 ) 							
				modifier = 	2;
			if( ( ke.getModifiers() & InputEvent.SHIFT_MASK)!=0 ) 			modifier++;
			if( ( ke.getModifiers() & InputEvent.ALT_MASK) != 0) 			modifier += 8;
			if( (ke.getModifiers() & InputEvent.ALT_GRAPH_MASK) != 0) 	modifier += 32;
			return modifier;
		}
	}
	/**
	 * Forwards drags and plain moves to the widget, each followed by a resize and a repaint.
	 */
	private class J2DEditorMouseMotionAdapter extends MouseMotionAdapter
	{
		@Override
		public void mouseDragged(MouseEvent e)
		{
			MouseX = e.getX();
			MouseY = e.getY();

			int originalExecutionContext = ApplWrapper.getCurrentExecutionContextN();
			ApplWrapper.setCurrentExecutionContextN(myExecutionContext);
			int mouseDraggedEvent = MouseEvent.MOUSE_DRAGGED;

			MouseDragEvent myMouseDragEvent = new MouseDragEvent(mouseDraggedEvent,
					MouseX,										
					MouseY,
					(int)e.getWhen());	
			d2widget.processEvent(myMouseDragEvent);	

			ApplWrapper.setCurrentExecutionContextN(originalExecutionContext);
			autoSize();	
			repaint();
		}

		@Override
		public void mouseMoved(MouseEvent e)
		{
			MouseX = e.getX();
			MouseY = e.getY();

			int originalExecutionContext = ApplWrapper.getCurrentExecutionContextN();
			ApplWrapper.setCurrentExecutionContextN(myExecutionContext);
						
			int mouseMovedEvent = MouseEvent.MOUSE_MOVED;
			
			MouseMoveEvent myMouseMovedEvent = new MouseMoveEvent(mouseMovedEvent,
								MouseX,										
								MouseY,
								(int)e.getWhen());
			d2widget.processEvent(myMouseMovedEvent);
						
			ApplWrapper.setCurrentExecutionContextN(originalExecutionContext);
			autoSize();	
			repaint();
		}
	}
	
	/**
	 * Insert Math Expressions from Catalog2dtemplatesResIds
	 */
	public void InsertMathPallette(int index){ 

		int originalExecutionContext = ApplWrapper.getCurrentExecutionContextN();
		ApplWrapper.setCurrentExecutionContextN(myExecutionContext);
		int index_cursor;

		switch(index){
		case 1		: 	index_cursor = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS[0][0];	break;
		case 2		:	index_cursor = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS[1][0]; 	break;
		case 3		:	index_cursor = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS[2][0]; 	break;
		case 4		:	index_cursor = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS[3][0]; 	break;
		case 5		:	index_cursor = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS[4][0]; 	break;
		case 6		:	index_cursor = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS[5][0];	break;
		case 7		:	index_cursor = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS[6][0];	break;
		case 8		:	index_cursor = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS[7][0];	break;
		case 9		:	index_cursor = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS[8][0];	break;
		case 10		:	index_cursor = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS[9][0];	break;
		case 11		:	index_cursor = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS[10][0];	break;
		case 12		:	index_cursor = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS[11][0];	break;
		case 13		:	index_cursor = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS[12][0];	break;
		case 14		:	index_cursor = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS[13][0];	break;
		case 15		:	index_cursor = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS[14][0];	break;
		case 16		:	index_cursor = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS[15][0];	break;
		case 17		:	index_cursor = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS[16][0];	break;
		case 18		:	index_cursor = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS[17][0];	break;
		case 19		:	index_cursor = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS[18][0];	break;
		case 20		: 	index_cursor = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS[19][0]; break;
		case 21     :   index_cursor = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS[20][0]; break;
		case 22     : 	index_cursor = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS[21][0]; break;
		case 23     :   index_cursor = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS[22][0]; break;
		case 24     :   index_cursor = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS[23][0]; break;

		default		:	index_cursor = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS[24][0];
		}

		d2widget.processEvent(new MathTemplateEvent(index_cursor,11));

		ApplWrapper.setCurrentExecutionContextN(originalExecutionContext);
	}	
	
	/**
	 * A null settings object is ignored, and the widget keeps its current settings.
	 */
	public void setSettings(D2EditorSettings settings) {
		if (settings != null) {
			d2widget.setSettings(settings);
		}
	}
	
	
	
	public NotifiableInterface getNotifiableParent() {
		return mNotifiebleParent;
	}
	public void setNotifiableParent(NotifiableInterface notifiable) {
		mNotifiebleParent = notifiable;
	}
	
	
	
	

	/**
	 * @return the textInserted
	 */
	public boolean isTextInserted() {
		return textInserted;
	}
	/**
	 * @param textInserted the textInserted to set
	 */
	public void setTextInserted(boolean textInserted) {
		this.textInserted = textInserted;
	}
	/**
	 * Re-runs autoSize after content was changed from outside the key and mouse paths.
	 */
	public void contentsChanged() {
		autoSize();
	}
	
	/**
	 * Runs the cut natively, then, only when a notifiable parent is set, reports the change with
	 * notification data 85011 and resizes. With no parent, no resize happens here.
	 */
	public void doCut() {
		int originalExecutionContext = ApplWrapper.getCurrentExecutionContextN();
		ApplWrapper.setCurrentExecutionContextN(myExecutionContext);
		CutEvent evt = new CutEvent();
		d2widget.processEvent(evt);
		ApplWrapper.setCurrentExecutionContextN(originalExecutionContext);
		
		if (mNotifiebleParent != null) {
			NotifiableComponent comp = new NotifiableComponent() {
				
				@Override
				public Object getNotificationData() {
					return new Integer(85011);
				}
				
				@Override
				public JComponent getComponent() {
					return J2DEditor.this;
				}
			};
			mNotifiebleParent.notifyChange(comp);
			contentsChanged();
		}
	}
	/**
	 * Copy leaves the content unchanged, so unlike cut and paste it sends no notification and does
	 * not resize.
	 */
	public void doCopy() {
		int originalExecutionContext = ApplWrapper.getCurrentExecutionContextN();
		ApplWrapper.setCurrentExecutionContextN(myExecutionContext);
		CopyEvent evt = new CopyEvent();
		d2widget.processEvent(evt);
		ApplWrapper.setCurrentExecutionContextN(originalExecutionContext);
	}
	
	/**
	 * Same flow as doCut: native paste, then change notification and resize only when a parent is
	 * registered.
	 */
	public void doPaste() {
		int originalExecutionContext = ApplWrapper.getCurrentExecutionContextN();
		ApplWrapper.setCurrentExecutionContextN(myExecutionContext);
		PasteEvent evt = new PasteEvent();
		d2widget.processEvent(evt);
		ApplWrapper.setCurrentExecutionContextN(originalExecutionContext);
		
		if (mNotifiebleParent != null) {
			NotifiableComponent comp = new NotifiableComponent() {
				
				@Override
				public Object getNotificationData() {
					return new Integer(85011);
				}
				
				@Override
				public JComponent getComponent() {
					return J2DEditor.this;
				}
			};
			mNotifiebleParent.notifyChange(comp);
			contentsChanged();
		}
	}
	/**
	 * Rename and delete are no-ops, matching isRenameEnabled and isDeleteEnabled, which return
	 * false.
	 */
	public void doRename() {
		
	}
	public void doDelete() {
		
	}
	
	
	
	/**
	 * Cut, copy and paste are all enabled exactly when the editor is editable.
	 */
	public boolean isCutEnabled() {
		return (!isReadOnly);
	}
	
	public boolean isCopyEnabled() {
		return (!isReadOnly);
	}
	
	public boolean isPasteEnabled() {
		return (!isReadOnly);
	}
	
	public boolean isRenameEnabled() {
		return false;
	}
	
	public boolean isDeleteEnabled() {
		return false;
	}
	
	
	
	/**
	 * Static form used by the key adapter. The bits are added independently, so
	 * Ctrl+Shift+Alt+AltGr on a non-Mac gives 2+1+8+32=43.
	 */
	public static int getModifiers(InputEvent ke)
	{
		int modifier = 0;

		int  mask = PlatformManagement.isMac() ? 	InputEvent.META_MASK 	: 
			InputEvent.CTRL_MASK; 
		if( ( ke.getModifiers() & mask) != 0 ) 							
			modifier = 	2;
		if( ( ke.getModifiers() & InputEvent.SHIFT_MASK)!=0 ) 			modifier++;
		if( ( ke.getModifiers() & InputEvent.ALT_MASK) != 0) 			modifier += 8;
		if( (ke.getModifiers() & InputEvent.ALT_GRAPH_MASK) != 0) 	modifier += 32;
		return modifier;
	}
	
	/**
	 * Called directly without switching the execution context, unlike most widget calls in this
	 * class.
	 */
	public void refreshExpression(){
		d2widget.refreshExpression();	
	}
	
	public void componentHidden(ComponentEvent arg0) {
		
	}
	public void componentMoved(ComponentEvent arg0) {
		
	}
	/**
	 * Keeps the widget in step with the new bounds and recomputes the preferred size from the
	 * expression's geometry.
	 */
	public void componentResized(ComponentEvent arg0) {
		
		d2widget.resize(getWidth(), getHeight());

		setPreferredSize(getJ2DEditorPreferredSize());
		
		invalidate();
		repaint();
			
	}

	/**
	 * With a 200x40 expression inside a scroll pane whose vertical bar is visible and 15 pixels
	 * wide, the result is 200x55. Otherwise the expression size is returned as it is.
	 */
	private Dimension getJ2DEditorPreferredSize() {
		/* Size of the expression geometry rather than the component size,
		 * plus room for a visible vertical scroll bar.*/
		
		Dimension size = d2widget.getExpressionSize().getSize();
		// Aliases size, so with no scroll pane or no visible bar the widget's dimension is
		// returned unchanged.
		Dimension psize = size;
		Container ancestorOfClass = SwingUtilities.getAncestorOfClass(JScrollPane.class, this);
		if(ancestorOfClass instanceof JScrollPane){
			if(((JScrollPane)ancestorOfClass).getVerticalScrollBar().isVisible()){
				psize = new Dimension(size.width, size.height + ((JScrollPane)ancestorOfClass).getVerticalScrollBar().getWidth());
			}
		}
		return psize;
	}
	public void componentShown(ComponentEvent arg0) {
		
	}

	/**
	 * The component set here is validated by autoSize on the event queue after each resize.
	 */
	public void setUIParent(JComponent mUIParent) {
		this.mUIParent = mUIParent;
	}
	public JComponent getUIParent() {
		return mUIParent;
	}
}
