package com.ti.eps.pxconnect.gui.screenCapture;

import com.ti.eps.pxconnect.util.PlatformManagement;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.datatransfer.Clipboard;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.border.CompoundBorder;

/**
 * Display a screenshot.
 *
 * Add mouse listeners so that when a user selects
 * (choses) a screenhot it is possible to inform
 * the sharedScreenShotWindow to show the enlarged image.
 *
 */
public class ScreenShot
    extends CalcScreen implements KeyListener {
    //the parent capture window
    ScreenShotWindow singleScreenCapture = null;
    /**
     * Shared by every instance.
     */
    private static boolean SHIFT = false;
    private static boolean MASK = false;
    static int index = 1;
    static final int SELECTED_BORDER_THICKNESS = 2;

    protected Clipboard clipboard = getToolkit().getSystemClipboard();
    
    public ScreenShot(BufferedImage bi) {
        super(bi);
    }

    public void setScreenShot(BufferedImage scr) {
        super.setScreenShot(scr);

        // Save m_screen without border.
        m_screen = BufferedImageUtil.copy(m_screen);
    }
    
    public void displayScreen() {
        super.displayScreen();

        Color color = Color.WHITE;
        // The red selection frame shows only when a parent window exists and is not in single
        // view; otherwise the frame stays white.
        if(f_selected && singleScreenCapture != null && !singleScreenCapture.f_single_view)
          color = Color.RED;
        CompoundBorder comp = new CompoundBorder(BorderFactory.createLineBorder(color),
        BorderFactory.createEmptyBorder(2, 2, 2, 2));
        setBorder(comp);
    }
    
    /**
     * Removing the border keeps a width of 1 but draws it white, so the rendered size does not
     * change between the two states.
     */
    public void noBorder(){
        setBorderWidth(1);    
        setBorderColor(Color.white);    
        repaint();    
    }

    
    public void addBorder(){
        setBorderWidth(1);    
        setBorderColor(Color.black);    
        repaint();    
    }

    /**
    * Invoked when an action occurs on the selected screenshot.
    * <p>
    * if a screen shot is selected and it is not this screen,
    * then de-select this; if this screen lies in a shift
    * selected range, then select it.
    */
    public void actionPerformed(ActionEvent e) {
        // Focus is taken first so arrow keys go to this screenshot after a selection event.
        requestFocusInWindow();
        super.actionPerformed(e);
       
        String cmd = e.getActionCommand();    
        // Shift-range selection only adds; a screenshot outside the range is not deselected here.
        if ("Shift Selected Screen Shot For ScreenShot".equals(cmd) && singleScreenCapture != null && singleScreenCapture.isScreenShotInSelectedRange(this)) {
          if(!f_selected){
              f_selected = true;    
          }
          displayScreen();
        }
     }
     
     /*
     * Clipboard transfer.
     */
    public void CopyToClipboard(){        
      if(singleScreenCapture != null){
        /* show the wait cursor while generating the image */
        singleScreenCapture.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        //Clipboard transfer
        if(singleScreenCapture.getSelectedScreenShots().length > 1 && !singleScreenCapture.IsSingleView()){
          ScreenShotArraySeletion imageSelection = createScreenShotArrayImageFromSelectedScreenShots();
            clipboard.setContents(imageSelection, imageSelection);
        }
        else{
            BufferedImage bi = renderScreen(m_screen);
            ImageSelection imageSelection = new ImageSelection(bi);
            clipboard.setContents(imageSelection, imageSelection);
        }
        // The wait cursor is restored after either branch.
        singleScreenCapture.setCursor(Cursor.getDefaultCursor());
      }
    }
    
    
    ScreenShotArraySeletion createScreenShotArrayImageFromSelectedScreenShots(){
        ScreenShot[] selectedScreenShots = singleScreenCapture.getSelectedScreenShots();
        int len = selectedScreenShots.length;
        BufferedImage[] selectedImg = new BufferedImage[len];
        for(int i = 0; i < len; i++){
            // The raw, unscaled images are used, so zoom and border do not affect multi-image
            // copies.
            selectedImg[i] = selectedScreenShots[i].getScreenShot();    
        }
        return new ScreenShotArraySeletion(selectedImg);
    }
     
    /* Overwrite this function to support drag multiple screenshots. */
    public void dragGestureRecognized(DragGestureEvent dragGestureEvent) {
      // A multi-image drag starts only from a selected screenshot; dragging an unselected one
      // still drags just itself.
      if(singleScreenCapture != null && !singleScreenCapture.IsSingleView() && f_selected && singleScreenCapture.getSelectedScreenShots().length > 1){
            ScreenShotArraySeletion imageSelection = createScreenShotArrayImageFromSelectedScreenShots();
            dragGestureEvent.startDrag(DragSource.DefaultCopyDrop, imageSelection, this);
      }
      else{
            super.dragGestureRecognized(dragGestureEvent); 
      }
    }


    
    public void keyPressed(KeyEvent e) {
        if(singleScreenCapture == null) return;
        
        if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
            singleScreenCapture.next();    
        }
        if (e.getKeyCode() == KeyEvent.VK_LEFT) {
            singleScreenCapture.prev();    
        }
        
        if (e.getKeyCode() == KeyEvent.VK_HOME) {
            singleScreenCapture.home();
        }
        if (e.getKeyCode() == KeyEvent.VK_END) {
            singleScreenCapture.end();
        }
        
        // Up, down and paging keys work only in the grid view; left, right, home and end work in
        // both views.
        if (!singleScreenCapture.IsSingleView()) {
            if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                singleScreenCapture.down();    
            }
            if (e.getKeyCode() == KeyEvent.VK_UP) {
                singleScreenCapture.up();    
            }
            if (e.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {
                singleScreenCapture.pgDown();    
            }
            if (e.getKeyCode() == KeyEvent.VK_PAGE_UP) {
                singleScreenCapture.pgUp();    
            }
            
        }
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    /**
     * The mouse click may have be used to drag the screenshot
     * and cancelled the selection, that is when ctrl
     * clicking we only want a selection, not a deselection.
     *
     * For the Mac the user has to make a selection. After selecting
     * then the user can add additional selections using CTRL selection.
     *
     * @param e MouseEvent
     */
    public void mousePressed(MouseEvent e) {
      
      // Single view ignores selection clicks.
      if(singleScreenCapture != null && singleScreenCapture.IsSingleView()) return;
      int modifiers = e.getModifiers();
      // On Mac, Command plays the part of Ctrl for toggling selection.
      int ctrlOrCommand = PlatformManagement.isMac() ? InputEvent.META_MASK : InputEvent.CTRL_MASK;
      if ((modifiers & ctrlOrCommand) != 0 && !e.isPopupTrigger()) {
          ctrlSelected();
      } else if (!PlatformManagement.isMac() && (modifiers & InputEvent.META_MASK) == InputEvent.META_MASK) {
          if(!f_selected)
            selected();
      } else if ((modifiers & InputEvent.SHIFT_MASK) != 0) {
          shiftSelected();
      }
      // The popup trigger is tested on press for Mac and on release elsewhere, matching where each
      // platform reports it.
      if(e.isPopupTrigger() && PlatformManagement.isMac())
          getComponentPopupMenu().show(this, e.getX() + 2, e.getY());
    }

    /**
     * Selection is on mouse release except for the following conditions:
     * - PopupTrigger
     * - CTRL or SHIFT selected.
     * - Command selected on Mac.
     */
    public void mouseReleased(MouseEvent e) {
      super.mouseReleased(e);
      //a plain release selects this screenshot
      int modifiers = e.getModifiers();
      int ctrlOrCommand = PlatformManagement.isMac() ? InputEvent.META_MASK : InputEvent.CTRL_MASK;
      // A plain release selects; modified releases were already handled on press.
      if (!e.isPopupTrigger() && (modifiers & ctrlOrCommand) == 0
              && (modifiers & InputEvent.SHIFT_MASK) == 0) {
              selected();
      }
      if(e.isPopupTrigger() && !PlatformManagement.isMac())
          getComponentPopupMenu().show(this, e.getX() + 2, e.getY());
    }

    public void mouseClicked(MouseEvent e) {
      if(singleScreenCapture != null && singleScreenCapture.IsSingleView()) return;
      int modifiers = e.getModifiers();
      // On Mac, Ctrl-click also selects, since Ctrl-click there is often a context click.
      int ctrlOnMac = PlatformManagement.isMac() ? InputEvent.CTRL_MASK : 0;
      if (PlatformManagement.isMac()
              && (modifiers & InputEvent.META_MASK) == InputEvent.META_MASK && (modifiers & InputEvent.BUTTON1_MASK) == 0) {
          if(!f_selected)
              selected();   
      } else if((modifiers & ctrlOnMac) != 0 && !f_selected)
          selected();
    }

    /*
     * Add or Remove this selected screen shot from selected screen shot set. 
     */    
    public void ctrlSelected(){
        if(f_selected){
            // Deselecting the main selection first moves it to another selected screenshot; if
            // none remains, this one stays selected, so the set never becomes empty this way.
            if(equals(singleScreenCapture.getSelectedScreenShot())){
                ScreenShot ss = FindNextSelectedScreenShot(this);
                if(ss != null){
                    singleScreenCapture.setSelectedScreenShot(ss); 
                    ss.updateAddOrRemoveBorderBtnMenuBySelectedScreenShot();
                    if(singleScreenCapture != null)
                        singleScreenCapture.ctrlSelectedScreenShotSourceForCaptureWnd.fireActionPerformed(new ActionEvent(ss, 0, "Ctrl Selected Screen Shot For Capture Wnd"));
                    f_selected = false;  
                }
            }
            else{
                f_selected = false;     
            }
      }else{
            f_selected = true;
            // singleScreenCapture is used here before its null test, so this branch needs a parent
            // window.
            singleScreenCapture.setSelectedScreenShot(this); 
            updateAddOrRemoveBorderBtnMenuBySelectedScreenShot();
            if(singleScreenCapture != null)
                singleScreenCapture.ctrlSelectedScreenShotSourceForCaptureWnd.fireActionPerformed(new ActionEvent(this, 0, "Ctrl Selected Screen Shot For Capture Wnd"));
      }
      displayScreen();                             
    }
    
    /*
     * Find next selected screen shot, return null if it can't find any screen shot in standard selected screen shots list except this screen shot. 
     */    
    public ScreenShot FindNextSelectedScreenShot(ScreenShot current_selected_screenshot){
      ScreenShot[] sss = singleScreenCapture.getSelectedScreenShots();    
      // With only this screenshot selected there is no other to move to.
      if(sss.length == 1) return null;
      for(int i = 0; i < sss.length; i++){
        ScreenShot ss = sss[i];
        if(ss.equals(current_selected_screenshot)){
          // Picks the previous selected entry, wrapping to the last one when this is first.
          if(i > 0) return sss[i-1];
          else return sss[sss.length-1];
        }
      }
      return null;
    }

    public void shiftSelected() {
        if(singleScreenCapture != null)
            singleScreenCapture.shiftSelectedScreenShotSourceForCaptureWnd.fireActionPerformed(new ActionEvent(this, 0, "Shift Selected Screen Shot For Capture Wnd"));
    }

    /*
     * Mark this screen shot as selected and notify the capture window.  
     */    
    public void selected() {
        f_selected = true;
        if(singleScreenCapture == null) return;
        singleScreenCapture.setSelectedScreenShot(this); 
        singleScreenCapture.selectedScreenShotSource.fireActionPerformed(new ActionEvent(this, 0, "Selected Screen Shot"));
        updateAddOrRemoveBorderBtnMenuBySelectedScreenShot();
        displayScreen();                         
    }
    
    public void updateAddOrRemoveBorderBtnMenuBySelectedScreenShot() {
        Color c = m_colorBorder;

        // White, #ffffff, the color for screen shot background, update the remove border btn menu to enable status.
        if(c == Color.white || c == Color.WHITE ){
          if(singleScreenCapture != null)
            singleScreenCapture.toggleDisplayAddOrRemoveBorderBtnMenu(true);    
        }
        // Black, #000000, the color for screen shot after added border, update the add border btn menu to disable new border status.
        else if (c == Color.black || c == Color.BLACK){
          if(singleScreenCapture != null)
            singleScreenCapture.toggleDisplayAddOrRemoveBorderBtnMenu(false);    
        }

    }   
    
    public void setSingleScreenCapture(ScreenShotWindow ssc){
        // The window can be set only once; later calls are ignored, so listeners are never added
        // twice.
        if(singleScreenCapture == null){
            singleScreenCapture = ssc;   
            singleScreenCapture.selectedScreenShotSource.addActionListener(this);
            singleScreenCapture.shiftSelectedScreenShotSourceForScreenShot.addActionListener(this);
       }
    }

    public boolean isFocuseable() {
        return true;
    }
    
}
