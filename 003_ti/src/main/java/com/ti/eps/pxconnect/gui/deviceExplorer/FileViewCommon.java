package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceHierarchyException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.app.PXFile;
import com.ti.eps.pxconnect.app.PXStatus;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.ext.gui.OpenProcessing;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.eps.pxconnect.gui.util.ListCellEditor;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.lb.LessonBundleAPI;
import com.ti.et.lb.LessonBundleWindow;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.TableCellEditor;

/**
 * Mouse handling, rename editing and folder creation shared by the file views, all acting through
 * the IFileView given to the constructor.
 */
public class FileViewCommon {
  protected IFileView mFileView = null;
  protected FileViewMouseAdapter mFileViewMouseAdapter = null;
  protected FileViewCellEditor mFileViewCellEditor = null;
  protected IPXFile mCreatedFolder = null;
  protected boolean isOpenFileEnabled = true;
  
  public FileViewCommon(IFileView fileView) {
    super();
    this.mFileView = fileView;
    this.mFileViewMouseAdapter = new FileViewMouseAdapter();
    this.mFileViewCellEditor = new FileViewCellEditor();
  }
  
  public FileViewMouseAdapter getFileViewMouseAdapter() {
    return this.mFileViewMouseAdapter;
  }
  
  public FileViewCellEditor getFileViewCellEditor() {
    return this.mFileViewCellEditor;
  }
  
  public void enableOpenFile( boolean isOpenFileEnabled ){
    this.isOpenFileEnabled = isOpenFileEnabled;
  }
  
  public synchronized void createFolder() throws DeviceHierarchyException {
    final IPXFile parent = this.mFileView.getFolderNode().getFile();
    // Cleared first so a failed creation never leaves the previous folder to be selected and
    // renamed.
    this.mCreatedFolder = null;
    
    // On a device without nested folder support, new folders may only be created at the device
    // root.
    if (parent.getDevice() instanceof PXDevice && !((PXDevice)parent.getDevice()).isNestedFoldersSupported()) {
      if (parent instanceof PXFile && !parent.equals(parent.getDevice().getRoot())) {
        throw new DeviceHierarchyException("Error.DeviceHierarchyRule");
      }
    }

    final PXStatus status = new PXStatus();
    
    new CouldTakeAwhile(new Runnable() {
      
      @Override
      public void run() {
        mCreatedFolder = PXConnectApp.getInstance().mkUniqueChildDir(parent, ResourceManagement.getRes().getString("CreateFolder.NewFolderName"),status);                                              
      }
    }).start();
    
    
    // The status is read as soon as start() returns, so only errors reported by then are shown.
    if (status.errorOccured()) {
      PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getRes().getString(status.getError()));
      PXConnectApp.getInstance().updateStatus();
    } else {
      this.mFileView.getFileBrowser().refresh();
      // Invoke later so that focus and select will not occur until after the maintable redraws itself
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          mFileView.selectFile(mCreatedFolder);
          mFileView.rename();
        }
      });
    }
  }
  
  public synchronized void createLessonBundle() throws DeviceHierarchyException {
    //TODO - Throw if device does not support creating lesson bundles
    final IPXFile parent = this.mFileView.getFolderNode().getFile();
    // Cleared so a failed creation does not select and rename an older folder.
    this.mCreatedFolder = null;


    final PXStatus status = new PXStatus();
    
    new CouldTakeAwhile(new Runnable() {
      
      @Override
      public void run() {
        mCreatedFolder = PXConnectApp.getInstance().mkUniqueLessonBundle(parent, ResourceManagement.getRes().getString("LessonBundle.NewBundleName"),status);                                              
      }
    }).start();
    
    
    if (status.errorOccured()) {
      PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getRes().getString(status.getError()));
      PXConnectApp.getInstance().updateStatus();
    } else {
      this.mFileView.getFileBrowser().refresh();
      // Invoke later so that focus and select will not occur until after the maintable redraws itself
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          mFileView.selectFile(mCreatedFolder);
          mFileView.rename();
        }
      });
    }
  }
  
  class FileViewMouseAdapter extends MouseAdapter {
    /**
     * The file selected at the last press; a press on the same file inside the active view arms a
     * slow-click rename.
     */
    IPXFile mFile = null;
    Timer mTimer = null;
    boolean mDoRenameOnNextClick = false;

    public FileViewMouseAdapter() {
      super();
    }
    
    @Override
    public void mousePressed(MouseEvent e) {

    	// Any open flyout is hidden at the start of every press.
    	LessonBundleAPI.hideFlyout();

      // On Mac the popup trigger comes with the press, while on other platforms it comes with the
      // release.
      if(e.isPopupTrigger() && PlatformManagement.isMac() ){
      	mFileView.fireCurrentPanelChanged();
        mFileView.getComponentPopupMenu().show((Component)e.getSource(), e.getX(), e.getY());
      }
      
      IPXFile[] curFiles = mFileView.getSelectedFiles();
      // With a multiple selection only the first selected file is tracked.
      IPXFile curFile = (curFiles.length > 0) ? curFiles[0] : null;
      mDoRenameOnNextClick = false;
      // If the same file was clicked on, it was previously selected, and it wasn't selected because
      // the user clicked on a different file browser, don't select the file (allow it to stay
      // selected), but set the click to rename the file.  If the same file was clicked on, it
      // wasn't previously selected but the context is in a different file browser, set the click
      // to select the file. 
      if (mFile == curFile && mFileView.isViewSelected()) {
        // A second press on the same file cancels any pending delayed rename, since this may be a
        // double click.
        if (null != mTimer) {
          mTimer.stop();
          mTimer = null;
        }
        // If the user clicked on the same file and if the section under the cell editor,
        // just ignore the key press
        if (mFileView.isEditing()) {
          mDoRenameOnNextClick = false;
        } else {
          // Wait and see if a second click occurs immediately.  If it doesn't, rename the
          // file that was selected
          mDoRenameOnNextClick = true;
        }
      } else {
        mFile = curFile;
      }
      
      super.mousePressed(e);
    }
    
    @Override
    public void mouseReleased(MouseEvent e) {
      if(e.isPopupTrigger() && !PlatformManagement.isMac() ){
       
        mFileView.getComponentPopupMenu().show((Component)e.getSource(), e.getX(), e.getY());
      }
      
      super.mouseReleased(e);
    }
    
    @Override
    public void mouseClicked(MouseEvent e) {      

    	LessonBundleAPI.hideFlyout();

      super.mouseClicked(e);
      
    	// This matches only a plain left click; any added modifier means no flyout.
    	switch (e.getModifiers()) {  	
	    	case InputEvent.BUTTON1_MASK:
	    		if ( mFile != null && 
	    				 mFile.isBundle() && 
	    				 mFileView != null &&
	    				 mFileView instanceof FileTable) {
	    			
	    			// Don't allow brain flyout when we're editing (renaming) a brain.
	    			if ( ! mFileView.isEditing() ) {	    			
	    				LessonBundleAPI.showFlyout((FileTable)mFileView,mFile);
		    		}
	    		}
	    		break;	    		
	    	default:
	    		break;
    	}

    	// A double click opens the file: a bundle opens its window, a folder is entered and a file
    	// is opened.
    	if (e.getClickCount() == 2) {
    		
    		LessonBundleAPI.hideFlyout();
    		
        try {
          if (null != mTimer) {
            mTimer.stop();
            mTimer = null;
          }
          if (mFile == null) {
            // Nothing was double-clicked
          } else if (mFile.isBundle()) {
        	
        	  // If the brain exists in the file system then open and show the lesson bundle (brain)
        	  // window.
        	  if ( mFile.doesExist() ) {
        		  LessonBundleWindow lbw = LessonBundleWindow.createLessonBundleWindow(mFile);
        		  lbw.setVisible(true);
        		  
        		  // Forget the opened file and hide whatever flyout is showing.
        		  mFile = null;
        		  LessonBundleAPI.hideFlyoutRegardless(e.toString());
        	  
        	  // The brain no longer exists in the file system, so refresh the view to drop it.
        	  } else {
        		  mFileView.refresh();
        	  }
          } else if (mFile.isFolder()) {
            mFileView.getTreePanel().selectFolderInCurrentFolder(mFile);
            mFile = null;
          } else if (mFile.isFile() && isOpenFileEnabled) {
        	  
        	  // When the external API is initialized, opening goes through its processing;
        	  // otherwise the file opens directly.
        	  if( PXConnectExternalAPI.getInstance().wasInitialized() ){
        		  OpenProcessing.getInstance().doOpenProcessing( new IPXFile[]{ mFile } );
        	  }
        	  else{
        		  mFile.openTIFile();
        	  }
          } 
        } catch (DeviceException e1) {
        }
      } else if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON1 && ((e.getModifiers() & (InputEvent.CTRL_MASK | InputEvent.META_MASK | InputEvent.SHIFT_MASK)) == 0) &&
                 mDoRenameOnNextClick) {
        mTimer = new Timer(500, new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            mTimer.stop();
            mFileView.rename();
          }
        });
        mTimer.setRepeats(false);
        mTimer.start();
      }
      // Each click uses up the armed rename, so only the click right after a qualifying press can
      // start it.
      mDoRenameOnNextClick = false;
    }
  }
  
  /**
   * Rename editor shared by the table and list views, committed with Enter and opened by a triple
   * click.
   */
  class FileViewCellEditor extends AbstractCellEditor implements TableCellEditor, ListCellEditor {
    private static final long serialVersionUID = 1L;
    JTextField mComponent = new JTextField();
    IPXFile mCurrentFile = null;
    String mOrigFilename = "";
    
    public FileViewCellEditor() {
      super();
      
      mComponent.addKeyListener(new KeyAdapter() {
        @Override
        public void keyPressed(KeyEvent e) {
          super.keyPressed(e);
          // If the enter key was hit, then stop editing the cell. Otherwise, send the input to the cell editor.
          if (e.getKeyCode() == KeyEvent.VK_ENTER)
            stopCellEditing();
        }
      });
    }
    
    protected Component getCommonCellEditorComponent(Object value) {
      // The value must be an IPXFile, otherwise the cast throws.
      mCurrentFile = (IPXFile) value;
      mOrigFilename = mCurrentFile.getRenameablePortionOfName();
      mComponent.setText(mOrigFilename);
      
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          mComponent.requestFocus();
          mComponent.select(0,mOrigFilename.length());
        }
      });
      
      return mComponent;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, final Object value, boolean isSelected,
                                                int rowIndex, int vColIndex) {
      return getCommonCellEditorComponent(value);
    }

    @Override
    public Component getListCellEditorComponent(JList list, final Object value, boolean isSelected,
                                                int index) {
      return getCommonCellEditorComponent(value);
    }
    
    @Override
    public boolean isCellEditable(EventObject evt) {
      if (evt instanceof MouseEvent) {
        MouseEvent mouseEvent = (MouseEvent)evt;
        return mouseEvent.getClickCount() == 3;
      }
      return false;
    }

    @Override
    public Object getCellEditorValue() {
      final String mNewFilename = mComponent.getText();
      
      if (!mOrigFilename.equals(mNewFilename)) {
        final PXStatus status = new PXStatus();
        new CouldTakeAwhile(new Runnable() {
          @Override
          public void run() {
            PXConnectApp.getInstance().renameFile(mCurrentFile,mNewFilename,status);
          }
        }).start();
        // The status is read right after start() returns, so only errors reported by then are
        // shown; the view is refreshed either way.
        if (status.errorOccured()) {
          PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getRes().getString(status.getError()));       
        }
        mFileView.getFileBrowser().refresh();
        PXConnectApp.getInstance().updateStatus();
      }
      
      // The file object is returned, so the name column keeps holding an IPXFile after editing.
      return mCurrentFile;
    }

  }
}
