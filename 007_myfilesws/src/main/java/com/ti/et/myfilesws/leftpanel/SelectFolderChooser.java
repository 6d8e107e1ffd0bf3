/*
 * Lets the user pick a directory for the create-shortcut dialog. The constructor first configures
 * the chooser and then shows it at once, so building an instance opens the chooser. On approval,
 * the chosen path is written back through the dialog's setPathText. Title and button text are
 * looked up in the application's resource messages.
 */
package com.ti.et.myfilesws.leftpanel;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.TIFileChooser;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

public class SelectFolderChooser {

  private JFileChooser mChooser;
  private String mPath;
  private JFrame mFrame;
  private CreateShortcutDialog mDialog;
  private MyFilesApplication mApp;
  private IResourceManagement mResourceManagement;

  public SelectFolderChooser(MyFilesApplication app, CreateShortcutDialog dialog, String path) {
    mApp = app;
    mResourceManagement = mApp.getResourceManager();
    mFrame = mApp.getMainFrame();
    mPath = path;
    mDialog = dialog;
    init();
    // init must run before this call, because showDialog relies on mChooser having been created.
    showDialog();
  }

  public void showDialog() {
    try {
      int rVal = 0;
      if (mChooser != null) {
        rVal = mChooser.showDialog(mFrame, mChooser.getApproveButtonText());
      }
      if (rVal == TIFileChooser.APPROVE_OPTION) {
        File selectedFolder = mChooser.getSelectedFile();
        // On Mac, a selected folder that does not exist but has the same name as its parent is
        // mapped to that parent. For example, /Users/a/Docs/Docs becomes /Users/a/Docs. If the
        // names differ, the dialog's path text is left unchanged.
        if (!selectedFolder.exists() && PlatformManagement.isMac()) {
          String nameSelectedFolder = selectedFolder.getName();
          File fatherFolder = new File(selectedFolder.getParent());
          if (fatherFolder.getName().equals(nameSelectedFolder)) {
            mDialog.setPathText(fatherFolder.getPath());
          }
        } else {
          mDialog.setPathText(mChooser.getSelectedFile().getPath());
        }
      }
    } catch (RuntimeException e) {
      e.printStackTrace();
    }
  }

  private void init() {
    String mLibraryFolderString;
    // mPath must not be null. An empty path or one that does not exist falls back to the platform
    // documents folder.
    if (mPath.equals("") || !new File(mPath).exists()) {
      mPath = PlatformManagement.getDocumentsFolder();
    }
    File mLibraryFolder = new File(mPath);
    mLibraryFolderString = null;
    // The chooser opens on the folder above the given path, so the given folder appears as a
    // selectable entry. For example, C:\a\b opens in C:\a. A root path has no parent, so it opens
    // on itself.
    if (mLibraryFolder.getParent() != null) {
      mLibraryFolderString = mLibraryFolder.getParent();
    } else {
      mLibraryFolderString = mLibraryFolder.getPath();
    }

    mChooser = new JFileChooser(mLibraryFolderString);
    mChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    mChooser.setCurrentDirectory(new File(mLibraryFolderString));
    String stringProp =
        mResourceManagement.lookupMessage("LeftPanel.folderChooser.title");
    mChooser.setDialogTitle(stringProp);
    stringProp =
        mResourceManagement.lookupMessage("LeftPanel.folderChooser.selectButton.text");
    mChooser.setApproveButtonText(stringProp);
    mChooser.setMultiSelectionEnabled(false);
  }

}
