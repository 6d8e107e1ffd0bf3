/*
 * Turns mouse drags over the touchpad keys into pointer moves. handleSwipe takes each mouse
 * event's screen coordinates, compares them with the previous sample, scales the difference, moves
 * the pointer through the keys handler and sends an EV_DRAG_MOVE event for the new position.
 * stopSwiping resets the previous sample to (0,0), which handleSwipe reads as no previous sample;
 * handleSwipe relies on stopSwiping having run at least once, because mCurrentCoordinates starts
 * unset. highlightSwipe sets the mSwiping flag and lights the keys listed in touchpadArea.
 */
package com.ti.et.phoenix.smartview.controller.pointer;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.EventClass;
import com.ti.et.phoenix.smartview.KeysHandling;
import com.ti.et.phoenix.smartview.TINspireKey;
import com.ti.et.phoenix.smartview.controller.ACSVGButton;

import java.awt.Point;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import org.w3c.dom.events.MouseEvent;

public class EmulatorSwipingController {
    private static final Logger LOG = Logger.getLogger("EmulatorSwipingController");

    private boolean mSwiping;

    private KeysHandling mKeysHandler;

    /**
     * The latest mouse sample, in screen coordinates.
     */
    private Point mNewCoordinates;

    /**
     * The previous mouse sample; (0,0) means there is no sample yet.
     */
    private Point mCurrentCoordinates;

    // speed multiplier
    private static double SPEED_FACTOR = 1;

    /**
     * These key ids are lit and activated together as the touchpad; ids the keys handler can't
     * resolve to a button are skipped.
     */
    String[] touchpadArea = { "KEY-TOUCHPAD", "KEY-LEFT-LEFT-PREVPAGE",
            "KEY-RIGHT-RIGHT-NEXTPAGE", "KEY-UP-UP-VIEWUP",
            "KEY-DOWN-DOWN-VIEWDOWN", "KEY-CENTERCLICK",
            "KEY-BORDER_TOUCHPAD"
            };

    public EmulatorSwipingController(KeysHandling keysHandler) {
        this.mKeysHandler = keysHandler;
    }

    public boolean isSwiping() {
        return mSwiping;
    }

    public void highlightTouchpadArea() {
        ACSVGButton button = null;
        for (String key : touchpadArea) {
            button = getButton(key);
            if (button != null)
                button.highlightButton("darkBLUE");
        }

        LOG.finest("Highlighting touchpad area");
    }

    public void updateActivateTouchpad() {
        ACSVGButton button = null;
        for (String key : touchpadArea) {
            button = getButton(key);
            if (button != null)
                button.updateActivateButton("darkBLUE");
        }

        LOG.finest("Activate touchpad area");
    }

    /**
     * Returns null when the key id is unknown or has no button.
     */
    public ACSVGButton getButton(String keyId) {
        ACSVGButton button = null;
        TINspireKey key = mKeysHandler.findTINspireKey(keyId);
        if (key != null) {
            button = mKeysHandler.getButton(key);
        }
        return button;

    }

    public Point movePointer(int execContext) {
        
        //calculate the distance  if distance is > given value then increase speed
        int totalMovement = 0;
        // This is the distance between samples, truncated to int. From (10,10) to (14,13) it is 5,
        // which keeps factor 1. To (16,18) it is 10, so factor 2 doubles the move to (12,16).
        // SPEED_FACTOR is static, so every instance shares the last value set.
        totalMovement = (int) Math.sqrt(Math.pow((mCurrentCoordinates.x - mNewCoordinates.x),2.0) + Math.pow((mCurrentCoordinates.y- mNewCoordinates.y),2.0));
        if (totalMovement > 5) {
            SPEED_FACTOR = 2;    
        }  else {
            SPEED_FACTOR = 1;
        }
        
        // calculate the distance
        int movementX = (int) ((mNewCoordinates.x - mCurrentCoordinates.x) * SPEED_FACTOR);
        int movementY = (int) ((mNewCoordinates.y - mCurrentCoordinates.y) * SPEED_FACTOR);

        // get current mouse position
        Point position = mKeysHandler.getMousePosition(execContext);
        // Coordinates are clamped at 0 from below only, with no upper bound here. If the keys
        // handler has no position, nothing moves and null is returned.
        if (position != null) {
            position.x = (int) position.getX() + movementX;
            position.y = (int) position.getY() + movementY;
            if (position.x < 0)
                position.x = 0;
            if (position.y < 0)
                position.y = 0;
            mKeysHandler.setMousePosition(execContext, position);
        }

        // position is null when getMousePosition returned null, as the block above allows.
        if (position != null)
            LOG.finest("Moving pointer.   New position: " +position.toString());
        
        return position;
    }

    public void notifyMovement(final int execContext, final EventClass ec) {

        // On the event dispatch thread the event is processed at once; from any other thread it is
        // queued with invokeLater.
        if(SwingUtilities.isEventDispatchThread()) {
            ApplWrapper.ProcessEvent(execContext, ec);
        }else {
            final int fExecContext = execContext;
            final EventClass fEc   = ec;
            
            // process event on UI thread
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    ApplWrapper.ProcessEvent(fExecContext, fEc);
                }  
            });
        }

        ApplWrapper.InvalPointer(execContext);

        LOG.finest("Send event to common code: " +ec.getWhat());
    }

    public void swipePointer() {
        //get current execution context
        int execContext = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController().getExecContext().getId();

        // move pointer and get new mouse position
        Point position = movePointer(execContext);
        // With no position, no event is sent.
        if (position == null)
            return;

        // send event to common code
        notifyMovement(execContext, new EventClass(EventClass.EV_DRAG_MOVE, position.x, position.y, 0, (int) System.currentTimeMillis()));
    }

    public void handleSwipe(String keyId, MouseEvent event) {
        if (mKeysHandler.isSwipeKey(keyId)) {
            mNewCoordinates = new Point(event.getScreenX(), event.getScreenY());

            // For a first sample the previous point is set to the new one, so the first move has
            // zero distance and the pointer stays put.
            if (mCurrentCoordinates.equals(new Point(0, 0)))
                mCurrentCoordinates = mNewCoordinates;
            
            // move pointer
            swipePointer();
            // change current coordinates
            mCurrentCoordinates = new Point(event.getScreenX(), event.getScreenY()); 
        }
    }

    public void highlightSwipe(String keyId, MouseEvent event) {
        if (mKeysHandler.isSwipeKey(keyId)) {
            // if another key is highlighted remove highlighting
            if (mKeysHandler.isNavPadKey(keyId) && !mKeysHandler.isSwipeKey(mKeysHandler.getLastButtonHighlighted().getKeyId())) {
                mKeysHandler.getLastButtonHighlighted().updateDeActivateButton();

            }
            // highlight touchpad area
            highlightTouchpadArea();

            mSwiping = true;
        } else {
            // Any key that isn't a swipe key clears the flag; only this method and stopSwiping
            // change it.
            mSwiping = false;
        }
    }

    public void stopSwiping() {
        // change current coordinates
    	mCurrentCoordinates = new Point(0, 0);

        mSwiping = false;
    }
}
