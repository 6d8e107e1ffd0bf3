/*
 * A read-only white text pane used as the emulator screen's message area that is also an editing
 * target. When it gains focus it registers itself with the focus manager and refreshes the Cut,
 * Copy, Paste and Delete menu states from the native command state. When focus is lost it drops
 * pending keypad input. Copy, cut, delete and paste are sent as key events to the native layer for
 * the current document's execution context.
 */
package com.ti.et.phoenix.smartview.view;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.app.controller.ADocumentActionManager;
import com.ti.et.phoenix.app.controller.EditableInterface;
import com.ti.et.phoenix.app.controller.InsertInterface;
import com.ti.et.phoenix.app.view.NspireKeyboardManager;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.jni.EventClass;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class NspireEmulatorScreen extends JTextPane implements FocusListener, EditableInterface, InsertInterface{
	private static final long serialVersionUID = 1L;
	private NspireApplication mApp;
	private NspireFocusManager mFocusManager;
	
	private static final Logger LOG = Logger.getLogger("NspireEmulatorScreen");

    public NspireEmulatorScreen(NspireApplication app) {
    	// initTextPane only sets Swing state, so it runs before mApp and mFocusManager are
    	// assigned.
    	initTextPane();		
		mApp = app;
		mFocusManager = (NspireFocusManager) app.focusManager();
    }

	private void initTextPane(){
		try{
			setBackground(Color.WHITE);
			setEditable(false);
			addFocusListener(this);
			LOG.finer("Init TextPane...done");
		} catch (Exception ex) {
			LOG.severe("Error initializing TextArea: " + ex.toString());
		}
	}
	
	public void setText(String text) {
		try {
			// A null text is ignored and the current content stays.
			if (text != null) {
				SimpleAttributeSet attributes = new SimpleAttributeSet();
				StyleConstants.setAlignment(attributes, StyleConstants.ALIGN_CENTER); // 1 centers the text
				StyledDocument doc = getStyledDocument();
				// All content is removed before inserting, so the text replaces rather than
				// appends; centering is applied to the paragraph that holds offset 0.
				doc.remove(0, doc.getLength());
				doc.insertString(0, text, attributes);
				doc.setParagraphAttributes(0, 0, attributes, false);
			}
	    } catch(BadLocationException e) {
			LOG.severe("Error setting text to TextArea: " + e.toString());
	    }
	}
	
	/*
	 * Focus Listener interface implementation
	 */
    public void focusGained(FocusEvent arg0) {
    	LOG.finer("focusGained");
    	// The listener is added only to this pane, so the event source is this component.
    	JComponent c=(JComponent)arg0.getComponent();
    	mFocusManager.setCurrentFocusedComponent(c);
    	updateMenuState();
    	LOG.finest("Focus Gained...");
	}

	public void focusLost(FocusEvent arg0) {
    	LOG.finer("focusLost");
    	// Clean the last pressed key every time the focus is lost
    	NspireKeyboardManager mKeyboard = mApp.getNspireKeyboardManager();
    	if(mKeyboard != null){
    		mKeyboard.cleanLastPressedKey();
    		mKeyboard.clearButtonQueue();  	
    	}

		LOG.finest("Focus lost...");
	}
	
    /**
     * The menu state comes from the native command checks, not from the is*Enabled methods below,
     * which return fixed values.
     */
    public void updateMenuState()
    {
         NspireActionManager actions = (NspireActionManager)mApp.getActionManager();

         Hashtable<String, Boolean> actionDict = new Hashtable<String, Boolean>();
         actionDict.put("action.Cut",
                                new Boolean(actions.isCmdEnabled(CommandClass.CMD_CUT)));
         actionDict.put("action.Copy",
                         new Boolean(actions.isCmdEnabled(CommandClass.CMD_COPY)));
         actionDict.put("action.Paste",
                         new Boolean(actions.isCmdEnabled(CommandClass.CMD_PASTE)));
         actionDict.put("action.Delete",
                         new Boolean(actions.isCmdEnabled(CommandClass.CMD_DELETE)));
         actions.updateActions(actionDict);

    }

    /*
     * Editable Interface implementation
     */
    public void doCopy() {
    	// Needs a current document controller; the millisecond clock is narrowed to int, so the
    	// timestamp wraps instead of growing without bound.
    	ApplWrapper.ProcessEvent(mFocusManager.getCurrentDocController().getExecContext().getId(), new EventClass(EventClass.EV_KEY_COPY, 0, 2, (int) System.currentTimeMillis()));
    }

    public void doCut() {
    	ApplWrapper.ProcessEvent(mFocusManager.getCurrentDocController().getExecContext().getId(), new EventClass(EventClass.EV_KEY_CUT, 0, 2, (int) System.currentTimeMillis()));
    }

    public void doDelete() {
    	ApplWrapper.ProcessEvent(mFocusManager.getCurrentDocController().getExecContext().getId(), new EventClass(EventClass.EV_KEY_DELETE, 0, 2, (int) System.currentTimeMillis()));
    }

    public void doPaste() {
    	ApplWrapper.ProcessEvent(mFocusManager.getCurrentDocController().getExecContext().getId(), new EventClass(EventClass.EV_KEY_PASTE, 0, 2, (int) System.currentTimeMillis()));
    }

    /**
     * Renaming does nothing here, matching isRenameEnabled returning false.
     */
    public void doRename() {
    	
    }

    /**
     * These fixed answers do not consult the native layer; updateMenuState supplies the real menu
     * states.
     */
    public boolean isCopyEnabled() {
    	return true;
    }

    public boolean isCutEnabled() {
    	return true;
    }

    public boolean isDeleteEnabled() {
		return true;
    }

    public boolean isPasteEnabled() {
    	return true;
    }

    public boolean isRenameEnabled() {
		return false;
    }

	public boolean isInsertImageEnabled() {
		// Unlike the fixed answers above, image insertion follows the native command state.
		return ((ADocumentActionManager)mApp.getActionManager()).isCmdEnabled(CommandClass.CMD_INSERT_IMAGE);
	}
}
