package com.ti.et.phoenix.utilities.view;

import com.ti.et.phoenix.gui.NotifiableComponent;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.twodeditor.J2DEditor;
import com.ti.et.phoenix.twodeditor.MathTemplateEvent;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/** this creates the push buttons in the Math Templates Catalog. This is also used as part of the mathFloatingForm.
 */
public class PopupButton extends CatalogButton {

    private J2DEditor editorOwner;

    private MathFloatingEditorManager manager;
    
    private static final long serialVersionUID = -8767069439782464182L;

    /** This is the constructor used for the Popup menu. Determines where in the grid this is located.
     * @param aIndex - index of where added
     * @param aType - type of the grid
     * @param aName - name
     * @param aStringID - strings resource id
     * @param aModuleID - the int associated with the module (for frac, integ, etc)
     * @param aWizard - 1 if wizard, 0 otherwise
     * @param aParent - parent panel
     * @param fontSize - fontSize
     * @param editor - the editor receiving the commands
     * @param mng - manager notified of the focused button
     */
    public PopupButton( int aIndex, GridLayoutPanel.GridType aType, String aName, int aStringID, int aModuleID, int aWizard, GridLayoutPanel aParent, int fontSize, J2DEditor editor, MathFloatingEditorManager mng){
        super( aIndex, aType, aName, aStringID, aModuleID, aWizard, aParent, fontSize);
        this.manager = mng;
        editorOwner = editor;
        this.addFocusListener(new FocusListener() {

            public void focusLost(FocusEvent e) {
            }

            public void focusGained(FocusEvent e) {
                manager.setCurrentFocusedButton(PopupButton.this);
               // This cast requires that the button's parent is a CatalogToolbar. Scrolling to the
               // button keeps a keyboard-focused button visible in the toolbar.
               CatalogToolbar aToolbar = (CatalogToolbar) PopupButton.this.getParent();
               aToolbar.scrollToItem(PopupButton.this);
            }

        });
    }

    /**
     * sends a command to 2DWidget that adds some math or performs some action. 
     */
    @Override
    public void sendCommand()
    {
        int viewType = 0;
        int itemId = 0;
        int wizardFlag = 0;
        boolean sendCommand = false;
        
        // The wizard flag is 1 only when useWizard is exactly 1; any other value sends 0.
        if( 1 == useWizard)
        {
            wizardFlag = 1;
        }
        // The current native execution context is saved and switched to the editor's, so the
        // catalog event acts on this editor. It is restored at the end of the method.
        int cashedExecContext = ApplWrapper.getCurrentExecutionContextN();
        ApplWrapper.setCurrentExecutionContextN(editorOwner.getExecutionContextId());
        
        // Tree items map All, Math and Units to view types 0, 1 and 2. Any other tree type sends
        // no command but still repaints.
        if( Gadget_Type.TREE_TYPE == gadgetType){
            // Checks to see what tree the click is coming from
            switch(treeType){
            case All:
                viewType = 0;
                itemId = stringID;
                sendCommand = true;
                break;
            case Math:
                viewType = 1;
                itemId = stringID;
                sendCommand = true;
                break;
            case Units:
                viewType = 2;
                itemId = stringID;
                sendCommand = true;
                break;
            default:
                sendCommand = false;
                break;
            }				

            if( true == sendCommand)
            {
                if( null != mParent )
                {
                    // The button is recorded as the parent's last focused item before the command
                    // is sent.
                    mParent.setLastFocused(this);
                }			
                MathTemplateEvent evt = new MathTemplateEvent(itemId, 11);
                editorOwner.getD2widget().Widget_catalogEventN(evt, viewType, itemId, wizardFlag);      
                // The notifiable parent is told about the change only when the editor has one;
                // contentsChanged runs either way.
                if (editorOwner.getNotifiableParent() != null) {
                    NotifiableComponent comp = new NotifiableComponent() {
                        public Object getNotificationData() {
                            return new Integer(85011);
                        }
                        public JComponent getComponent() {
                            return editorOwner;
                        }
                    };
                    editorOwner.getNotifiableParent().notifyChange(comp);
                }
                editorOwner.contentsChanged();
            }			

        }
        else 
        {
            // Checks to see what grid the click is coming from
            switch(gridType){

            case Math_Templates:
                viewType = 4;
                itemId = stringID;
                if( null != mParent ){
                    mParent.setLastFocused(this);
                }
                MathTemplateEvent evt = new MathTemplateEvent(itemId, 11);
                editorOwner.getD2widget().Widget_catalogEventN(evt, viewType, itemId, wizardFlag);
                if (editorOwner.getNotifiableParent() != null) {
                    NotifiableComponent comp = new NotifiableComponent() {
                        public Object getNotificationData() {
                            return new Integer(85011);
                        }
                        public JComponent getComponent() {
                            return editorOwner;
                        }
                    };
                    editorOwner.getNotifiableParent().notifyChange(comp);
                }
                editorOwner.contentsChanged();
                break;

            // General symbols go through processEvent with event code 13 instead of the catalog
            // event call, so the wizard flag plays no part for them.
            case General_Symbols:
                viewType = 3;
                itemId = stringID;
                if( null != mParent ){
                    mParent.setLastFocused(this);
                }
                evt = new MathTemplateEvent(itemId, 13);
                editorOwner.getD2widget().processEvent( evt);
                if (editorOwner.getNotifiableParent() != null) {
                    NotifiableComponent comp = new NotifiableComponent() {
                        public Object getNotificationData() {
                            return new Integer(85011);
                        }
                        public JComponent getComponent() {
                            return editorOwner;
                        }
                    };
                    editorOwner.getNotifiableParent().notifyChange(comp);
                }
                editorOwner.contentsChanged();
                break;
            default: 
                break;
            }
        }

        // The repaint runs on every path, including when no command was sent.
        editorOwner.repaint();           

        ApplWrapper.setCurrentExecutionContextN(cashedExecContext);
    }

    /** If the mouse button is released on this button, the button will be focused and the tooltip description displayed. 
     * If its a double click, the command will be sent to d2widget (sendCommand)
     * @param e - mouse event
     */
    @Override
    public void mouseReleased( MouseEvent e)
    {
        // Only the left button acts. A single click focuses the button and shows its tooltip in
        // the help box; a double click also sends the command.
        int numClicks = e.getClickCount();
        if (SwingUtilities.isLeftMouseButton(e)) {

            requestFocus();
            if( null != mParent )
            {
                mParent.updateHelpBox(getToolTipText());
                mParent.setLastFocused(this);
            }		
            if( 2 == numClicks)
            {
                sendCommand();
            }
        }
    }

    @Override
    public void keyPressed(KeyEvent e)
    {
        int aKey = e.getKeyCode();
        CatalogToolbar aToolbar;
        switch( aKey )
        {
        // Codes 224 to 227 are the keypad arrow keys (VK_KP_UP, VK_KP_DOWN, VK_KP_LEFT,
        // VK_KP_RIGHT) and are handled like the plain arrows. Left and Right are not consumed,
        // while Up and Down are.
        case KeyEvent.VK_LEFT:
        case 226:
            aToolbar = (CatalogToolbar) this.getParent();
            aToolbar.actionLeftKey(mIndex);
            break;
        case KeyEvent.VK_RIGHT:
        case 227:
            aToolbar = (CatalogToolbar) this.getParent();
            aToolbar.actionRightKey(mIndex);
            break;
        case KeyEvent.VK_UP:
        case 224:
            aToolbar = (CatalogToolbar) this.getParent();
            aToolbar.actionUpKey(mIndex);
            e.consume();
            break;
        case KeyEvent.VK_DOWN:
        case 225:
            aToolbar = (CatalogToolbar) this.getParent();
            aToolbar.actionDownKey(mIndex);
            e.consume();
            break;
        case KeyEvent.VK_TAB:
        	// Tab is consumed only when there is a parent panel to move focus to the wizard;
        	// without one, normal traversal applies.
        	if(mParent != null)
        	{
        		e.consume();
	            mParent.focusWizard();
        	}
            break;
        // Enter sends the command at once, unlike the mouse, which needs a double click.
        case KeyEvent.VK_ENTER:
            this.requestFocus();
            if (null != mParent) {
                mParent.setLastFocused(this);
            }
            this.sendCommand();
            break;
        default: 	
            break;
        }	
    }
}
