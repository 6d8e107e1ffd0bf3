/*
 * Offers one file-selection API over two back ends: an AWT FileDialog with a CustomFilenameFilter
 * when built for Mac, otherwise a TIJFileChooser. Exactly one of chooser and customFilenameFilter
 * is set for the object's life. Setters mostly store values in fields, and showDialog applies them
 * to the active back end each time it runs. On the Swing path the constructor walks the chooser's
 * components once to capture the file-name field, size the places bar, relabel the popup menu and
 * listen on every combo box. actionPerformed and focusGained then share isMediaAvailable to move
 * away from unreadable drives.
 */
package com.ti.eps.pxconnect.util;

import com.ti.eps.pxconnect.app.IPXConnectApp;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.screenCapture.ImageFilter;
import com.ti.eps.pxconnect.gui.screenCapture.ImagePreview;
import com.ti.eps.pxconnect.gui.screenCapture.Utils;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileView;

import sun.swing.FilePane;
import sun.swing.WindowsPlacesBar;

public class TIFileChooser implements ActionListener, FocusListener {
  /**
   * Built once when the class loads, so these labels use the locale current at that moment.
   * setStrings assigns them by position, so their order must match the order of the buttons in the
   * view submenu.
   */
  private static String[] SUBMENUSTRINGS = 
    { ResourceManagement.getString("FileChooser.PopupMenu.List"),
      ResourceManagement.getString("FileChooser.PopupMenu.Details") }; 
  /**
   * Assigned by position to the buttons of the chooser's top popup menu: first button View, second
   * Refresh, third New Folder.
   */
  private static String[] POPUPMENUSTRINGS =
    { ResourceManagement.getString("FileChooser.PopupMenu.View"), 
      ResourceManagement.getString("FileChooser.PopupMenu.Refresh"),
      ResourceManagement.getString("FileChooser.PopupMenu.NewFolder") };

  /**
   * On the FileDialog path this property is set to "false" before every show.
   */
  private static final String NAV_PACKAGES = "apple.awt.use-file-dialog-packages";
  
  public static final int OPEN_DIALOG = 0;
  public static final int SAVE_DIALOG = 1;
  /**
   * These hold 0 and 1, the same values as JFileChooser's approve and cancel results, so
   * showDialog can return either back end's result unchanged.
   */
  public static int APPROVE_OPTION = 0;
  public static int CANCEL_OPTION = 1;
  /**
   * Both lists are created on first use and store lowercased entries.
   */
  private ArrayList<String> extensions = null;
  private ArrayList<String> description = null;
  private boolean isMac;
  private boolean multiSelection;
  private boolean acceptAllFilter;
  /**
   * Set only on the FileDialog path. Every Mac branch below dereferences it without a null check.
   */
  private CustomFilenameFilter customFilenameFilter;
  /**
   * On the FileDialog path this is the only record of the selection. On the Swing path it is
   * pushed into the chooser before each show.
   */
  private File selectedFile;
  boolean f_setFileFilter = false;
  private int dialogType;
  private int file_selection_mode;
  private int mMnemonic = 0;
  private JFileChooser chooser;
  /**
   * Holds the last JTextField found in the chooser's component tree, or null if none was found.
   */
  private JTextField fileNameField = null;
  private String title;
  private String parentDir;
  private String macApproveButtonText = "";
  private String mTextButton = "";
  private String mToolTipText = "";
  /**
   * Cleared by actionPerformed after an unreadable drive is picked, and set again by the next
   * focusGained on a combo box.
   */
  private boolean isMediaAvailable = true;

  public TIFileChooser(String parentDir, int dialogType, boolean isMac) {

    this.parentDir = parentDir;
    this.dialogType = dialogType;
    this.isMac = isMac;
    // Runs before the chooser is built. The UIManager keys it sets are global and are read when a
    // Swing chooser UI is installed.
    localizeTIFileChooser();
    if (isMac) {
      customFilenameFilter = new CustomFilenameFilter();
    } else {
      chooser = new TIJFileChooser();
      // These walks run once on the tree as it stands now. Components the chooser adds later are
      // not relabelled or listened to.
      getFileNameField(chooser);
      buttonWidth(chooser);
      popup(chooser);
      recursiveAddComboBoxActionListener(this,this, chooser);
    }

  }

  private void localizeTIFileChooser() {
    // Only the first character of each mnemonic string is stored, as its int code. An empty string
    // here throws StringIndexOutOfBoundsException.
    UIManager.put("FileChooser.lookInLabelMnemonic", (int) ResourceManagement.getRes().getString(
        "FileChooser.lookInLabelMnemonic").charAt(0));
    UIManager.put("FileChooser.fileNameLabelMnemonic", (int) ResourceManagement.getRes().getString(
        "FileChooser.fileNameLabelMnemonic").charAt(0));
    UIManager.put("FileChooser.filesOfTypeLabelMnemonic", (int) ResourceManagement.getRes().getString(
        "FileChooser.filesOfTypeLabelMnemonic").charAt(0));

    UIManager.put("FileChooser.directoryOpenButtonText", ResourceManagement.getRes().getString("Prompt.Open.Text"));
    UIManager.put("FileChooser.directoryOpenButtonToolTipText", ResourceManagement.getRes().getString(
        "Prompt.Open.ToolTip"));
    UIManager.put("FileChooser.directoryOpenButtonMnemonic", (int) ResourceManagement.getRes().getString(
        "Prompt.Open.Mnemonic").charAt(0));
    UIManager.put("FileChooser.cancelButtonText", ResourceManagement.getRes().getString("Prompt.Cancel"));
    UIManager.put("FileChooser.cancelButtonToolTipText", ResourceManagement.getRes().getString(
        "Prompt.CancelToolTip"));
    UIManager.put("FileChooser.fileNameHeaderText", ResourceManagement.getRes()
        .getString("FileChooser.fileNameHeaderText"));
    UIManager.put("FileChooser.fileSizeHeaderText", ResourceManagement.getRes().getString(
        "FileChooser.fileSizeHeaderText"));
    UIManager.put("FileChooser.fileTypeHeaderText", ResourceManagement.getRes().getString(
        "FileChooser.fileTypeHeaderText"));
    UIManager.put("FileChooser.fileAttrHeaderText", ResourceManagement.getRes().getString(
        "FileChooser.fileAttrHeaderText"));
    UIManager.put("FileChooser.fileDateHeaderText", ResourceManagement.getRes().getString(
        "FileChooser.fileDateHeaderText"));

  }

  /**
   * Depth-first search that stops at the first FilePane, returning its component popup, or at the
   * first JMenu, returning that menu's popup.
   */
  private JPopupMenu findPopupMenu(JComponent comp) {
    if (null == comp) {
      return null;
    }
    if (comp instanceof FilePane) {
      return comp.getComponentPopupMenu();
        }
    else if (comp instanceof JMenu) {
      JMenu menu = (JMenu) comp;
      return menu.getPopupMenu();
        }
    Component[] children = comp.getComponents();
    JPopupMenu pm = null;
    for (int i = 0; i < children.length; i++) {
      if (children[i] instanceof JComponent) {
        pm = findPopupMenu((JComponent) children[i]);
        if (pm != null) {
          return pm;
                }
            }
        }
    return null;
    }
  /**
   * Only AbstractButton children are counted, so separators are skipped. With children button,
   * separator, button, the two buttons get strings[0] and strings[1]. The loop stops when either
   * the children or the strings run out.
   */
  private void setStrings(JPopupMenu pm, String[] strings) {
    if(pm == null){
      return;
    }
    int index= 0;
    int count = pm.getComponentCount();
    for (int i=0; i < count && index < strings.length; i++) {
      Object obj = pm.getComponent(i);
      if (obj instanceof AbstractButton ){
        AbstractButton ab = (AbstractButton)obj;
        ab.setText(strings[index]);
        index++;
      }
    }
    return;
  }
  /**
   * The first search reaches the FilePane's popup. The second searches inside that popup and
   * reaches the first JMenu's popup, the view submenu. A null from either search leaves that menu
   * unchanged.
   */
  public void popup(JComponent c) {
    JPopupMenu pm = null;
    pm = findPopupMenu(c);
    JPopupMenu pm2 = findPopupMenu(pm);
    setStrings(pm, POPUPMENUSTRINGS);
    setStrings(pm2, SUBMENUSTRINGS);
    return;
    }
  /**
   * For the first WindowsPlacesBar in the tree, the preferred width becomes 105 while the maximum
   * height is kept, and each button's maximum width is capped at 103. Every path returns null.
   */
  private JComponent buttonWidth(JComponent comp) {
    if (null == comp) {
      return null;
        }
    if (comp instanceof WindowsPlacesBar) {
      Dimension dim = comp.getMaximumSize();
      dim.width = 105;
      comp.setPreferredSize(null);
      comp.setPreferredSize(dim);
      int count = comp.getComponentCount();
      for (int i = 0; i < count; i++) {
        Object obj = comp.getComponent(i);
        if (obj instanceof AbstractButton) {
          AbstractButton jb = (AbstractButton) obj;
          Dimension di = jb.getMaximumSize();
          di.width = 103;
          jb.setMaximumSize(null);
          jb.setMaximumSize(di);
            }
            }
      }
    else {
      Component[] children = comp.getComponents();
      JComponent jc = null;
      for (int i = 0; i < children.length; i++) {
        if (children[i] instanceof JComponent) {
          jc = buttonWidth((JComponent) children[i]);
          if (jc != null) {
            return jc;
                }
            }
        }
    return null;
    }
    return null;
  }
  public JFileChooser getJFileChooser() {
    return chooser;
  }

  /**
   * On the FileDialog path only the description is passed on, and ff must not be null.
   */
  public void setFileFilter(FileFilter ff) {

    if (chooser != null) {
      chooser.setFileFilter(ff);
    }
    else {
      customFilenameFilter.setPreferedfilenameFilter(ff.getDescription());
    }

  }
  public void setFileView(FileView fv) {
    if (chooser != null) {
      chooser.setFileView(fv);
    }
  }

  public void setAccessory() {
    if (chooser != null) {
      chooser.setAccessory(new ImagePreview(chooser));
    }

  }

  public String getFileDescription() {
    if (chooser != null) {
      if(chooser.getFileFilter() == null)
        return null;
      return chooser.getFileFilter().getDescription();
    }
    else
      return customFilenameFilter.getDescription();
  }

  /**
   * Does not descend into a JTextField, but continues with its siblings, so a later text field
   * overwrites an earlier one.
   */
  private void getFileNameField(JComponent c) {
    if (chooser == null) {
      return;
    }
    int i = 0;
    int count = 0;
    count = c.getComponentCount();
    for (i = 0; i < count; i++) {
      Object obj = c.getComponent(i);
      if (obj instanceof JTextField) {
        fileNameField = (JTextField) obj;
      }
      else if (obj instanceof JComponent) {
        JComponent jc = (JComponent) obj;
        getFileNameField(jc);
      }
    }
    return;
  }

  public void setFileNameField(String str) {
    if (chooser == null) {
      return;
    }
    if (fileNameField != null) {
      fileNameField.setText(str); 
    }
  }
  
  public JTextField getFileNameField() {
    return fileNameField;
  }

  /**
   * Registers both listeners on every JComboBox in the tree without descending into the combo
   * boxes. The constructor passes this for both listeners, so combo changes reach actionPerformed
   * and focusGained.
   */
  public void recursiveAddComboBoxActionListener(ActionListener l, FocusListener lf, JComponent c) {
    if (c == null) {
      return;
    }
    int i = 0;
    int count = 0;
    count = c.getComponentCount();
    for (i = 0; i < count; i++) {
      Object obj = c.getComponent(i);
      if (obj instanceof JComboBox) {
        JComboBox cb = (JComboBox) obj;
        cb.addActionListener(l);
        cb.addFocusListener(lf);
      }
      else if (obj instanceof JComponent) {
        JComponent jc = (JComponent) obj;
        recursiveAddComboBoxActionListener(l, lf, jc);
      }
    }
    return;

  }
  public void setMultiSelectionEnabled(boolean enabled) {
    multiSelection = enabled;
  }

  public void setDialogTitle(String title) {
    this.title = title;
  }

  public void setFileSelectionMode(int mode) {
    this.file_selection_mode = mode;
  }

  public void setAcceptAllFileFilterUsed(boolean accept) {
    acceptAllFilter = accept;
  }

  /**
   * The FileDialog path adds a file type to the shared filename filter. The Swing path adds a
   * separate choosable filter.
   */
  public void addFilter(String description, String... extensions) { 
    if (chooser == null) {
      customFilenameFilter.addFileType(description, extensions);
    }
    else {
      CustomFileFilter cff = new CustomFileFilter(description, extensions);
      chooser.addChoosableFileFilter(cff);
    }
  }

  /**
   * On the FileDialog path, "gif" is matched with contains and the other extensions exactly. For
   * example, "tiff" adds type "*.tiff, *.tif" with ".tif" and ".tiff". An unknown extension adds
   * nothing.
   */
  public void addImageFileFilter(String extension) {
    if (chooser == null) {
      if (extension.contains("gif")) {
        customFilenameFilter.addFileType("*.gif", ".gif");
      }
      else if (extension.equals("jpeg") || extension.equals("jpg")) {
        customFilenameFilter.addFileType("*.jpg, *.jpeg", ".jpg", ".jpeg");
      }
      else if (extension.equals("tif") || extension.equals("tiff")) {
        customFilenameFilter.addFileType("*.tiff, *.tif", ".tif", ".tiff");
      }
      else if (extension.equals("png")) { 
        customFilenameFilter.addFileType("*.png", ".png");
      }
    }
    else {
      ImageFilter ff = new ImageFilter(extension);
      chooser.addChoosableFileFilter(ff);
    }
  }

  /**
   * Returns APPROVE_OPTION or CANCEL_OPTION on the FileDialog path. On the Swing path it returns
   * whatever JFileChooser.showDialog returns. An approved pick is kept in selectedFile.
   */
  public int showDialog(Frame frame) {
    int returnVal = CANCEL_OPTION;
    String filename = null;
    String directory = null;
    if (chooser == null) {
      String name;
      int mode = FileDialog.LOAD;
      if (dialogType == TIFileChooser.SAVE_DIALOG) {
        mode = FileDialog.SAVE;
        name = "Save Dialog";
      }
      else {
        name = "Open Dialog";
      }
      FileDialog fd = new FileDialog(frame, title, mode);
      fd.setName(name);
      fd.setDirectory(parentDir);
      // In files mode the filename filter is installed. In directories mode the Mac folder-picking
      // property is switched on instead.
      if (file_selection_mode != JFileChooser.DIRECTORIES_ONLY) {
        if (selectedFile != null) {
          // append the current filter's first extension when the name has none
          if (Utils.getExtension(selectedFile) == null) {
            // The current filter's first extension is appended, so a file "report" with ".png"
            // first becomes "report.png". The filter needs at least one extension.
            fd.setFile(selectedFile.getName()
                + customFilenameFilter.getExtensions(customFilenameFilter.getDescription())[0]);
          }
          else {
            fd.setFile(selectedFile.getName());
    }

        }// end if selected file is not null
        fd.setFilenameFilter(customFilenameFilter);
      }// end if not directory mode
      else {
        if (selectedFile != null) {
          fd.setFile(selectedFile.getName());
        }
        System.setProperty("apple.awt.fileDialogForDirectories", "true");
      }// end directory mode
      System.setProperty(NAV_PACKAGES, "false");
      // A FileDialog is modal, so this call blocks until the user closes it. The property reset
      // below therefore runs only after the choice is made.
      fd.setVisible(true);
      if (file_selection_mode == JFileChooser.DIRECTORIES_ONLY) {
        System.setProperty("apple.awt.fileDialogForDirectories", "false");
      }
      // getFile is null when the user cancels, which leaves returnVal at CANCEL_OPTION and
      // selectedFile unchanged.
      filename = fd.getFile();
      if (filename != null) {
        directory = fd.getDirectory();
        selectedFile = new File(directory + File.separator + filename);
        returnVal = APPROVE_OPTION;
      }
    }
    else {
      // parentDir must not be null here, because new File(null) throws NullPointerException.
      chooser.setCurrentDirectory(new File(parentDir));
      // The stored settings are pushed on every show, so setters called between shows take effect
      // on the next one. Multi-selection is always off on this path.
      chooser.setMultiSelectionEnabled(false);
      chooser.setDialogTitle(title);
      chooser.setAcceptAllFileFilterUsed(acceptAllFilter);
      chooser.setFileSelectionMode(file_selection_mode);
      chooser.setSelectedFile(selectedFile);
      if (dialogType == TIFileChooser.OPEN_DIALOG) {
        chooser.setName("OpenDialog");
      }
      else {
        chooser.setName("SaveDialog");
      }
      // mTextButton is the approve-button text and stays "" unless setApproveButtonText was
      // called.
      returnVal = chooser.showDialog(frame, mTextButton);
      if (returnVal == JFileChooser.APPROVE_OPTION) {
        selectedFile = chooser.getSelectedFile();
      }

    } // end else

    return returnVal;

  }

  public void addExtension(String extension) {
    if (extensions == null) {
      extensions = new ArrayList<String>();
    }
    // Stored lowercased, so "PNG" and "png" become the same entry.
    extensions.add(extension.toLowerCase());
  }

  public void addDescription(String desc) {
    if (description == null) {
      description = new ArrayList<String>();
    }
    description.add(desc.toLowerCase());
  }

  public File getSelectedFile() {
    if (chooser == null) {
      return selectedFile;
    }
    // On the Swing path the chooser's own selection is returned, which may differ from
    // selectedFile if the user changed it in the dialog.
    return chooser.getSelectedFile();
  }

  public File getCurrentDirectory() {
    if (chooser != null) {
      return chooser.getCurrentDirectory();
    }
    else {
      // The FileDialog path does not track a current directory.
      return null;
    }
  }

  public void setSelectedFile(File selectedFile) {
    if (chooser != null) {
      chooser.setSelectedFile(selectedFile);
    }
    // Kept in the field on both paths, so the FileDialog path can preselect it on the next show.
    this.selectedFile = selectedFile;

  }

  public void setApproveButtonText(String str) {
    mTextButton = str;
    if (chooser != null) {
      chooser.setApproveButtonText(str);
    }
    else
      macApproveButtonText = str;
    

  }

  public void setApproveButtonToolTip(String toolTipText) {
    mToolTipText = toolTipText;
    if (chooser != null) {
      chooser.setApproveButtonToolTipText(toolTipText);
    }
  }

  public void setApproveButtonMnemonic(int mnemonic) {
    mMnemonic = mnemonic;
    if (chooser != null) {
      chooser.setApproveButtonMnemonic(mnemonic);
    }
  }
  
  // Reports an error and resets the directory when an unreadable drive is chosen in a combo box.
@Override
public void actionPerformed(ActionEvent e) {
	// Acts only when a combo box selects a File that is a drive and cannot be read. Listeners are
	// registered only on the Swing path, so chooser is set here.
	String cmd = e.getActionCommand();
	if ("comboBoxChanged".equals(cmd)) {
		Object obj = e.getSource();
		if (obj instanceof JComboBox) {
			JComboBox cb = (JComboBox) obj;
			obj = cb.getSelectedItem();
			if (obj instanceof File) {
				File file = (File) obj;
				JFileChooser jfc = chooser;
				if (jfc.getFileSystemView().isDrive(file)) {
					if (!file.canRead()) {
						IPXConnectApp app = PXConnectApp.getInstance();
						IUserInfoAndPrompt infoAndPrompt = app
								.getUserInfoAndPrompt();
						String errorMessage = null;
						// The message key depends on the dialog type: Open shows a
						// cannot-access-folder error and Save shows a cannot-save error.
						switch (dialogType) {
						case OPEN_DIALOG:
							errorMessage = "Error.CantAccessHostFolder";

							break;
						case SAVE_DIALOG:
							errorMessage = "Error.CantSaveToLocation";
							break;
						default:
							break;
						}
						infoAndPrompt.displayError(ResourceManagement.getRes()
								.getString(errorMessage));
						// JFileChooser treats a null directory as the user's default directory.
						jfc.setCurrentDirectory(null);
						jfc.repaint();
						// Marks that the next combo-box focus must reset the directory again.
						isMediaAvailable = false;
					}

				}
			}
		}

	}
}
// Resets the directory again when a combo box regains focus after an unreadable drive was chosen.
@Override
public void focusGained(FocusEvent e) {

	Object obj = e.getSource();
	if ((obj instanceof JComboBox)) {
		// Runs only once per failed drive pick, because the flag is set back to true right after
		// the reset.
		if (!isMediaAvailable) {
			chooser.setCurrentDirectory(null);
			isMediaAvailable = true;
		}
	}
}
	/**
	 * Nothing is needed on focus loss. The method exists because FocusListener requires it.
	 */
	@Override
	public void focusLost(FocusEvent e) {
	}
}
