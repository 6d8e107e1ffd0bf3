/*
 * Shows modal Swing dialogs and hands back their results as plain ints or a DialogObject, through
 * static methods suited to callers in the native layer. The two confirm helpers wrap JOptionPane
 * and turn any Throwable into -1. show3BtnMsg builds one to three buttons from the texts it is
 * given and maps the clicked position back to caller-supplied button ids. The spinner dialogs
 * build a private modal InputDialog with one spinner per value and block in showDialog until OK or
 * Cancel disposes it. getArrayValues then reads the int array out of the returned object. Dialogs
 * get the main frame as parent only while a document controller has focus.
 */
package com.ti.et.phoenix.jni;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

public class DialogManager {
  public static native void DM_Init();

  /**
   * Wraps JOptionPane.showConfirmDialog() to show the save confirmation dialog.
   * @return the chosen option, or -1 on failure
   */

  public static int saveConfirmDialog() {
    // -1 is also JOptionPane.CLOSED_OPTION, so a dialog closed without a choice and a thrown
    // failure look the same to the caller.
    int result = -1;

    try {
      result = JOptionPane.showConfirmDialog(
          null,
          MessageUtils.wordWrap(MessageUtils.lookupMessage("windowClosing.promptToSave")),
          MessageUtils.lookupMessage("documentSaveDialog.title"),
          JOptionPane.YES_NO_CANCEL_OPTION
      );
    }
    catch (Throwable e) {
      e.printStackTrace();

      result = -1;
    }

    return result;
  }

  public static int deleteProblemConfirmDialog() {
    int result = -1;

    try {
      result = JOptionPane.showConfirmDialog(
          null,
          MessageUtils.wordWrap(MessageUtils.lookupMessage("problemDelete.promptToDelete")),
          MessageUtils.lookupMessage("problemDelete.title"),
          JOptionPane.OK_CANCEL_OPTION
      );
    }
    catch (Throwable e) {
      e.printStackTrace();

      result = -1;
    }

    return result;
  }

  public static int pasteConflictConfirmDialog(){
	  int result = -1;

	    try {
	      result = JOptionPane.showConfirmDialog(
	          null,
	          MessageUtils.wordWrap(MessageUtils.lookupMessage("There is a conflict with the existing variables in symbol table. Do you want to replace?")),
	          MessageUtils.lookupMessage("Paste Conflict"),
	          JOptionPane.YES_NO_CANCEL_OPTION
	      );
	    }
	    catch (Throwable e) {
	      e.printStackTrace();

	      result = -1;
	    }

	    return result;
  }
  
  /**
   * Returns one of the caller's button ids, not a JOptionPane index. Example: texts "Yes", "No",
   * "" with ids 7, 8, -1 show two buttons; clicking "No" gives NO_OPTION (1) and returns 8, while
   * closing the window gives -1 and falls to btnId3, returning -1.
   */
  public static int show3BtnMsg(String title, String msg, String btnTxt1, int btnId1,
      String btnTxt2, int btnId2, String btnTxt3, int btnId3) {
    int result = 2;
    
    JFrame frame = null;
    // Parent the dialog to the main frame only while a document is open.
    final DocController wnd = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();
    if (wnd != null) frame = Application.getINSTANCE().getMainFrame();
    
    try {
      int optionType = JOptionPane.YES_NO_OPTION;
      Object[] options;
      Object defaultOption;

      // A third button is offered only when its text is non-empty and its id is not -1. Otherwise
      // the second button is checked the same way, and the first button is always shown.
      if (btnTxt3 != null && !"".equals(btnTxt3) && btnId3 != -1) {
        optionType = JOptionPane.YES_NO_CANCEL_OPTION;
        options = new Object[3];
        options[0] = btnTxt1;
        options[1] = btnTxt2;
        options[2] = btnTxt3;
        // The last offered button is the initially selected one.
        defaultOption = options[2];
      }
      else if (btnTxt2 != null && !"".equals(btnTxt2) && btnId2 != -1) {
        optionType = JOptionPane.YES_NO_OPTION;
        options = new Object[2];
        options[0] = btnTxt1;
        options[1] = btnTxt2;
        defaultOption = options[1];
      }
      else {
        options = new Object[1];
        options[0] = btnTxt1;
        defaultOption = options[0];
      }

      // Returns the index of the clicked entry in options (0, 1 or 2), which lines up with
      // YES_OPTION, NO_OPTION and CANCEL_OPTION, or -1 when the window is closed.
      result = JOptionPane.showOptionDialog(
          frame,
          MessageUtils.wordWrap(msg),
          title,
          optionType,
          JOptionPane.INFORMATION_MESSAGE,
          null,
          options,
          defaultOption
      );
    }
    catch (Throwable e) {
      e.printStackTrace();

      // A failure lands in the default branch below and yields btnId3.
      result = JOptionPane.CANCEL_OPTION;
    }

    // Index 0 maps to btnId1 and 1 to btnId2; anything else, including a closed window, maps to
    // btnId3, even when only one or two buttons were shown.
    switch (result) {
      case JOptionPane.YES_OPTION:
        result = btnId1;
        break;

      case JOptionPane.NO_OPTION:
        result = btnId2;
        break;

      default:
        result = btnId3;
    }

    // Runs after the dialog has closed and gives focus back to the card viewer of the controller
    // captured before the dialog opened.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if (wnd != null) wnd.getCardViewer().requestFocus();
      }
    });
    
    return result;
  }
  
  
  /**
   * Returns null when the user cancels or closes the window, because only the OK handler creates
   * the DialogObject.
   */
  public static DialogObject showSpinnerDialog(String title, String msg, String label, int initialVal, int startRange, int endRange) {
    JFrame frame = null;
    final DocController mWnd = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();
    if (mWnd != null) frame = Application.getINSTANCE().getMainFrame();
    
    InputDialog inputDialog = new InputDialog(frame, title, msg);
    inputDialog.setName("GenericInputDialog");
    inputDialog.addSpinner(label, initialVal, startRange, endRange);
    DialogObject dialogObj = inputDialog.showDialog();

    return dialogObj;
  }

  /**
   * The returned values follow the order the spinners were added, so index 0 is label1's value and
   * index 1 is label2's.
   */
  public static DialogObject show2SpinnerDialog(String title, String msg, 
      String label1, int initialVal1, int startRange1, int endRange1,
      String label2, int initialVal2, int startRange2, int endRange2) {
    JFrame frame = null;
    final DocController mWnd = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();
    if (mWnd != null) frame = Application.getINSTANCE().getMainFrame();
    
    InputDialog inputDialog = new InputDialog(frame, title, msg);
    inputDialog.setName("Generic2SpinnerDialog");
    inputDialog.addSpinner(label1, initialVal1, startRange1, endRange1);
    inputDialog.addSpinner(label2, initialVal2, startRange2, endRange2);
    
    DialogObject dialogObj = inputDialog.showDialog();

    return dialogObj;
  }

  
  /**
   * Throws NullPointerException for a cancelled dialog, since the spinner methods then return
   * null.
   */
  public static int[] getArrayValues(DialogObject obj) {

    return obj.getValues();
  }
  
  
  private static class InputDialog extends JDialog 
  {
    private static final long serialVersionUID = 7641599806895934138L;

    /**
     * Stays null unless OK is pressed, which showDialog passes straight back.
     */
    private DialogObject mDialogObject;
    /**
     * Kept in the order addSpinner was called; that order sets the index of each value in the
     * result.
     */
    private Vector<JSpinner> mSpinners;
    private Box mSpinnerBox;

    public InputDialog(JFrame owner, String title, String message) 
    {
      super(owner);
      
      // init runs before mSpinners is assigned. This works only because the OK listener reads
      // mSpinners when clicked, not when it is built.
      init(title, message);
      mSpinners = new Vector<JSpinner>();

    }
    
    private void init(String title, String message) 
    {
      Box box = Box.createHorizontalBox();
      
      JButton okButton = new JButton(MessageUtils.lookupMessage("inputDialog.okButton"));
      okButton.setName("inputDialog.okButton");
      
      okButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          
          int[] values = new int[mSpinners.size()];
          int j = 0;
          
          for (Iterator i = mSpinners.iterator(); i.hasNext();) {
            JSpinner spinner = (JSpinner) i.next();
            // The cast holds because a SpinnerNumberModel built from int arguments holds Integer
            // values.
            values[j++] = ((Integer) spinner.getValue()).intValue();
          }
          
          mDialogObject = new DialogObject(values);
          
          dispose();
        }
      });
      
      JButton cancelButton = new JButton(MessageUtils.lookupMessage("inputDialog.cancelButton"));
      cancelButton.setName("inputDialog.cancelButton");
      
      cancelButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          dispose();
        }
      });
      
      box.add(Box.createHorizontalGlue());
      box.add(okButton);
      box.add(cancelButton);
      
      // Modal, so setVisible(true) in showDialog blocks until one of the buttons calls dispose.
      setModal(true);
      setTitle(title);
      setResizable(false);
      setLayout(new BorderLayout());
      
      mSpinnerBox = Box.createVerticalBox();
      mSpinnerBox.setName("inputDialog.inputBox");

      // A null message leaves the spinner area without a titled frame.
      if (null != message) {
        mSpinnerBox.setBorder(BorderFactory.createTitledBorder(message));
      } else {
        mSpinnerBox.setBorder(BorderFactory.createEmptyBorder());
      }
      
      add(mSpinnerBox);
      add(box, BorderLayout.SOUTH);
    }
    
    public void addSpinner(String labelName, int initialVal, int startRange, int endRange) 
    {
      Box box = Box.createHorizontalBox();
      
      // Steps by 1. SpinnerNumberModel throws IllegalArgumentException when initialVal lies
      // outside startRange..endRange.
      SpinnerModel model = new SpinnerNumberModel(initialVal, startRange, endRange, 1);
      JSpinner spinner = new JSpinner(model);
      
      box.add(Box.createHorizontalStrut(10));
      box.add(new JLabel(labelName));
      box.add(Box.createHorizontalStrut(10));
      box.add(spinner);
      box.add(Box.createHorizontalStrut(10));
      
      mSpinners.add(spinner);
      mSpinnerBox.add(box);
      mSpinnerBox.add(Box.createVerticalStrut(20));
    }

    public DialogObject showDialog() 
    {
      // pack must come first so that getSize reflects the content. Example: on a 1920x1080 screen
      // a 300x200 dialog is placed at (810, 440).
      pack();
      
      setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - getSize().width / 2,
                  Toolkit.getDefaultToolkit().getScreenSize().height / 2 - getSize().height / 2);
                  
      setVisible(true);

      return mDialogObject;
    }
 } 
}
