/*
 * Builds and runs a modal prompt that asks whether to upgrade a piece of software and, except for
 * computer-software updates, whether to install it and where to save a copy of the download. The
 * constructor lays out the icon, message, option panel, shared settings panel and buttons in a
 * grid, and the inner action classes write the shared fields selecetedFile, isInstallOSSelected
 * and needToCheckForOverwritePermission while the dialog is open. getSelectedFile shows the
 * dialog, polls until it reports done, and returns selecetedFile: a save path, a
 * temporary-directory path, the downloads-folder path, or null when the user cancels, closes the
 * window or unchecks both options.
 */
package com.ti.et.utils.upgrade.gui;

import com.ti.et.utils.upgrade.DefaultUpgradeHandler;
import com.ti.et.utils.upgrade.UpgradeAPI;
import com.ti.et.utils.upgrade.actions.UpgradeAction;
import com.ti.et.utils.upgrade.util.PlatformManagement;
import com.ti.et.utils.upgrade.util.ResourceManagement;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
 * creates a dialog with the appropriate informative messages and actions that
 * let the user navigate in the upgrade process
 */
public class UpgradePromptDialog {
  /**
   * Generated serial version number
   */
  private static final long serialVersionUID     = 1L;

  /**
   * Inner padding of 3 pixels on each side, combined with a gray line to frame the read-only path
   * field.
   */
  private static final Border EMPTY_BORDER2 = BorderFactory.createEmptyBorder(3, 3, 3, 3);
  
  private static final Border EMPTY_BORDER_WITH_LINE = BorderFactory.createCompoundBorder(new LineBorder(Color.gray), EMPTY_BORDER2);
  
  /**
   * Fixed preferred width; the height below is only a minimum that a tall icon can raise.
   */
  private static final int DIALOG_WIDTH = 480;
  
  private static final int DIALOG_HEIGHT = 290;
  
  /**
   * reference to the upgrade handler
   */
  private DefaultUpgradeHandler handler;

  /**
   * the default button
   */
  private JButton               defaultButton;

  /**
   * the path to where the user may save the file
   */
  private JTextField            path;

  /**
   * the selected file to be able to save the result
   */
  private File                  selecetedFile;

  /**
   * the dialog
   */
  private UpgradeDialog         dialog;

  /**
   * flag to indicate whether the user checked for install the OS
   */
  private boolean               isInstallOSSelected;

  /**
   * flag to indicate whether the user will need to be asked to check for
   * overwriting or not
   */
  private boolean               needToCheckForOverwritePermission;

  /**
   * Constructor
   * 
   * @param handler
   */
  public UpgradePromptDialog(DefaultUpgradeHandler handler) {
    dialog = new UpgradeDialog(handler.getParentFrame());
    this.handler = handler;
    // Initialised before getCenterPanel and the actions run, which read it.
    this.needToCheckForOverwritePermission = true;

    String type = handler.getUpgradeableSoftware().getType();
    JPanel content = new JPanel(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    // The title comes from the same "uptodate.title." key family that UptoDateDialog uses,
    // suffixed with the software type.
    dialog.setTitle(ResourceManagement.getString("uptodate.title." + type));

    Object[] args = { handler.getUpgradeableSoftware().getSoftwareName(), handler.getUpgradeableSoftware().getVersionInServer() };
    JLabel text = new JLabel(ResourceManagement.formatMessage("upgrade.text." + type, args));
    
    ImageIcon icon = handler.getUpgradeableSoftware().getIcon();
    if (null == icon){
      icon = ResourceManagement.getIcon("blank.png");
    }
    JLabel iconLabel = new JLabel(icon);

    // icon and horizontal strut 15 pixels
    {
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.weightx = 0.0;
      // Spanning 9 rows lets the icon and the strut sit beside all of column 2's rows 0 through 8.
      gbc.gridheight = 9;
      gbc.anchor = GridBagConstraints.LINE_START;
      gbc.fill = GridBagConstraints.NONE;
      content.add(iconLabel, gbc);

      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.weightx = 0.0;
      gbc.gridheight = 9;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.fill = GridBagConstraints.NONE;
      content.add(Box.createHorizontalStrut(15), gbc);
    }

    // top vertical strut 5 pixels
    gbc.gridx = 2;
    gbc.gridy = 0;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.NONE;
    content.add(Box.createVerticalStrut(5), gbc);

    // warning text
    {
      gbc.gridx = 2;
      gbc.gridy = 1;
      gbc.weightx = 0.9;
      gbc.weighty = 0.3;
      gbc.anchor = GridBagConstraints.LINE_START;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      content.add(text, gbc);
    }

    // vertical strut 10 pixels
    {
      gbc.gridx = 2;
      gbc.gridy = 2;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.weighty = 0.0;
      gbc.fill = GridBagConstraints.NONE;
      content.add(Box.createVerticalStrut(10), gbc);
    }

    // center panel
    {
      // Besides building the panel, this call sets path, selecetedFile and isInstallOSSelected for
      // the non-computer case.
      JPanel centerPanel = getCenterPanel();
      gbc.gridx = 2;
      gbc.gridy = 3;
      gbc.weighty = 0.05;
      gbc.anchor = GridBagConstraints.LINE_START;
      gbc.fill = GridBagConstraints.BOTH;
      content.add(centerPanel, gbc);
    }

    // vertical strut 10 pixels
    {
      gbc.gridx = 2;
      gbc.gridy = 4;
      gbc.weighty = 0.0;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.fill = GridBagConstraints.NONE;
      content.add(Box.createVerticalStrut(10), gbc);
    }

    // settings panel
    gbc.gridx = 2;
    gbc.gridy = 5;
    gbc.anchor = GridBagConstraints.LINE_START;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    content.add(SettingsPanel.getInstance(), gbc);

    // vertical strut 10 pixels
    {
      gbc.gridx = 2;
      gbc.gridy = 6;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.fill = GridBagConstraints.NONE;
      content.add(Box.createVerticalStrut(10), gbc);
    }

    // Buttons panel
    {
      // This call also assigns defaultButton, so it must run before the setDefaultButton call
      // below.
      JPanel buttonsPanel = getButtonsPanel();
      gbc.gridx = 2;
      gbc.gridy = 7;
      gbc.anchor = GridBagConstraints.LINE_END;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      content.add(buttonsPanel, gbc);
    }

    // vertical strut 10 pixels
    {
      gbc.gridx = 2;
      gbc.gridy = 8;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.fill = GridBagConstraints.BOTH;
      content.add(Box.createVerticalStrut(10), gbc);
    }

    // blank area
    {
      gbc.gridx = 3;
      gbc.gridy = 0;
      gbc.gridheight = 9;
      // Column 3 takes 0.1 of spare width against 0.9 for the text column, leaving a small right
      // margin.
      gbc.weightx = 0.1;
      gbc.anchor = GridBagConstraints.LINE_END;
      gbc.fill = GridBagConstraints.NONE;
      content.add(Box.createHorizontalStrut(0), gbc);
    }

    dialog.getContentPane().add(content);
    dialog.setLocationRelativeTo(handler.getParentFrame());
    dialog.getRootPane().setDefaultButton(defaultButton);
    // Uses the fixed height unless the icon is taller: a 100-pixel icon keeps 290, while a
    // 320-pixel icon gives 320 + 10 = 330.
    int height = DIALOG_HEIGHT >= (int)iconLabel.getPreferredSize().getHeight() ? DIALOG_HEIGHT: (int)iconLabel.getPreferredSize().getHeight() + 10;
    dialog.setPreferredSize(new Dimension(DIALOG_WIDTH, height));
    
    dialog.setModal(true);
    dialog.setResizable(false);
    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    // The listener clears the result when the title-bar close is used, so that close reads as a
    // cancel.
    dialog.addWindowListener(new DialogWindowListerner());
  }

  /**
   * creates a panel with the correct buttons
   * 
   * @return
   */
  private JPanel getButtonsPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    panel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

    String type = handler.getUpgradeableSoftware().getType();

    JButton updateButton = new JButton(new UpdateAction(type));
    JButton cancelButton = new JButton(new CloseAction());

    // Mac places Cancel before Update, other platforms put Update first; the glue added first
    // pushes both buttons to the trailing edge.
    JButton firstButton = PlatformManagement.isMac() ? cancelButton : updateButton;

    JButton secondButton = PlatformManagement.isMac() ? updateButton : cancelButton;

    panel.add(Box.createHorizontalGlue());
    panel.add(firstButton);
    panel.add(Box.createHorizontalStrut(5));
    panel.add(secondButton);

    // Update stays the Enter-key button on every platform, whatever its position.
    defaultButton = updateButton;

    return panel;
  }

  /**
   * Creates the center panel where user may selected to save the file somewhere
   * 
   * @return
   */
  private JPanel getCenterPanel() {
    JPanel panel = new JPanel();

    // Computer-software updates get only a text line; no path field or checkboxes exist in that
    // case.
    boolean isComputerSoftwareUpdate = handler.isComputerSoftwareUpdate();

    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    
    if (isComputerSoftwareUpdate) {
      // computer software update path
      panel.add(Box.createVerticalStrut(15));
      panel.add(new JLabel(ResourceManagement.getString("upgrade.text.continue")));
      panel.add(Box.createVerticalStrut(15));
    } else {
      // OS and tools update
      File downloadsFolder = handler.getDownloadsFolder();
      // The initial result is the server's download file name inside the handler's downloads
      // folder.
      selecetedFile = new File(downloadsFolder, handler.getUpgradeableSoftware().getUpgradeServerInfo().getDownloadInfo().getFileName());
      path = new JTextField(selecetedFile.getAbsolutePath());
      JButton browseButton = new JButton(new BrowseAction());
      path.setBorder(EMPTY_BORDER_WITH_LINE);
      // Not editable, so only BrowseAction can change the path text.
      path.setEditable(false);
      path.setColumns(27);
      path.setHorizontalAlignment(JTextField.LEFT);
      
      JCheckBox installOSCheckBox = new JCheckBox(new InstallOSCheckBoxAction());
      installOSCheckBox.setAlignmentX(JComponent.LEFT_ALIGNMENT);
      
      JCheckBox saveOSCopyCheckBox = new JCheckBox(new SaveOSCopyCheckBoxAction(path, browseButton));
      saveOSCopyCheckBox.setAlignmentX(JComponent.LEFT_ALIGNMENT);
      
      installOSCheckBox.setSelected(true);
      // setSelected fires no ActionEvent, so the checkbox action never runs here and the field has
      // to be set by hand to match.
      isInstallOSSelected = true;
      // Starting checked leaves path and the browse button enabled, which UpdateAction reads as
      // "save a copy".
      saveOSCopyCheckBox.setSelected(true);

      panel.add(installOSCheckBox);
      panel.add(Box.createVerticalStrut(5));
      panel.add(saveOSCopyCheckBox);
      panel.add(Box.createVerticalStrut(5));

      // creates the panel for browse
      JPanel browsePanel = new JPanel();
      browsePanel.setLayout(new BoxLayout(browsePanel, BoxLayout.X_AXIS));
      browsePanel.add(path);
      browsePanel.add(Box.createHorizontalStrut(5));
      browsePanel.add(browseButton);
      browsePanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
      panel.add(browsePanel);
    }
    return panel;
  }
  
  /**
   * @return the selected file
   */
  public File getSelectedFile() {
    //show the modal dialog
    Runnable task = new Runnable() {
      public void run() {
        dialog.pack();
        dialog.setLocationRelativeTo(handler.getParentFrame());
        dialog.setVisible(true);
      }
    };
    // Shows the dialog through GUIUtils; this thread then waits below instead of relying on the
    // modal call returning.
    GUIUtils.run(task);    
    
    // Polls every 10 ms until the dialog reports done; an interrupt is printed and the wait
    // continues.
    while (!dialog.isDone()) {
      try {
        Thread.sleep(10);
      }
      catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    
    // Holds whatever the last action or window event stored; null means cancelled, closed or
    // nothing chosen.
    return this.selecetedFile;
  }

  /**
   * The Action to perform when the user clicks the update/accept button
   */
  private class UpdateAction extends UpgradeAction {

    /**
     * Generated serial version number
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     * 
     * @param type
     *          The type of the upgradable software
     */
    public UpdateAction(String type) {
      super("upgrade.continue." + type);
    }

    /**
     * Picks the result from the options: an enabled path field means save to its text; otherwise
     * install only means the temporary directory plus the server file name; neither gives null.
     * Computer updates always use the downloads folder. If the chosen save file exists and the
     * user refuses to overwrite, the dialog stays open with selecetedFile already set to that
     * path.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
      boolean continueProcess = true;
      
      if (!handler.isComputerSoftwareUpdate()) {
        // OS and Tools Updates
        if (path.isEnabled()){
          // save a copy was checked
          selecetedFile = new File(path.getText());
          if (selecetedFile.exists()) {
            if (needToCheckForOverwritePermission){
              if(!SaveAsDialog.acceptOverWrite(dialog, selecetedFile.getName())){
                // Keeps the dialog open so the user can browse to another location or cancel.
                continueProcess = false;
              }
            }
          }
        } else if (isInstallOSSelected){
          selecetedFile = new File(PlatformManagement.getTmpDir(), handler.getUpgradeableSoftware().getUpgradeServerInfo().getDownloadInfo().getFileName());
        }else {
          selecetedFile = null;
        }
      } else {
        // computer update
        File downloadsFolder = handler.getDownloadsFolder();
        selecetedFile = new File(downloadsFolder, handler.getUpgradeableSoftware().getUpgradeServerInfo().getDownloadInfo().getFileName());
      }
      if (continueProcess){
        dialog.dispose();
      }
    }

  }

  /**
   * The Action to perform when the user presses the cancel/close button
   */
  private class CloseAction extends UpgradeAction {
    /**
     * Generated serial version number
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     */
    public CloseAction() {
      super("upgrade.close");
    }

    /**
     * Null result tells getSelectedFile's caller that the user cancelled.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
      selecetedFile = null;
      dialog.dispose();
    }
  }

  private class InstallOSCheckBoxAction extends UpgradeAction {
    /**
     * Generated serial version number
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     */
    public InstallOSCheckBoxAction() {
      super("upgrade.installoscheckbox", true);
    }

    /**
     * Records the checkbox state for UpdateAction and reports it to UpgradeAPI.notifyComplete; a
     * non-checkbox source reports true and leaves the field unchanged.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
      boolean flag = true; 
      if (e.getSource() instanceof JCheckBox) {
        flag = ((JCheckBox) e.getSource()).isSelected(); 
        isInstallOSSelected = flag;
      }
      UpgradeAPI.notifyComplete(flag);
    }
  }
  
  private class SaveOSCopyCheckBoxAction extends UpgradeAction {
    /**
     * Generated serial version number
     */
    private static final long serialVersionUID = 1L;
    
    private JButton browseButton;
    
    private JTextField path;
    
    /**
     * Constructor
     * 
     * @param path
     * @param browseButton
     */
    public SaveOSCopyCheckBoxAction(JTextField path, JButton browseButton) {
      super("upgrade.savecopycheckbox", true);
      this.browseButton = browseButton;
      this.path = path;
    }
    
    /**
     * Enabling or disabling the path field is how the "save a copy" choice reaches UpdateAction,
     * which tests path.isEnabled().
     */
    @Override
    public void actionPerformed(ActionEvent e) {
      boolean flag = true; 
      if (e.getSource() instanceof JCheckBox) {
        flag = ((JCheckBox) e.getSource()).isSelected(); 
      }
      this.browseButton.setEnabled(flag);
      this.path.setEnabled(flag);
    }
  }
  

  /**
   * The action to open a save dialog before saving the new operating system
   * version
   */
  private class BrowseAction extends UpgradeAction {
    /**
     * Generated serial version number
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     */
    public BrowseAction() {
      super("upgrade.browse");
    }

    /**
     * Opens the save dialog at the current path. A chosen file replaces the path and turns off the
     * overwrite prompt in UpdateAction. A cancelled choice keeps the old path in absolute form and
     * turns the prompt back on.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
      String filePath = path.getText();
      File file = new File(filePath);

      SaveAsDialog saveAsDialog = new SaveAsDialog(dialog, file, PlatformManagement.isMac());
      
      File selectedFile = saveAsDialog.getSelectedFile();
      String newPath = file.getAbsolutePath();
      if (null != selectedFile) {
        newPath = selectedFile.getAbsolutePath();
        needToCheckForOverwritePermission = false;
      } else {
        needToCheckForOverwritePermission = true;
      }
      path.setText(newPath);
    }

  }
  
  /**
   * Let the dialog know if the user closed the window using the close button
   */
  private class DialogWindowListerner implements WindowListener {

    public void windowActivated(WindowEvent e) {

    }

    public void windowClosed(WindowEvent e) {

    }

    /**
     * Runs before DISPOSE_ON_CLOSE disposes the dialog, so a title-bar close gives null just as
     * Cancel does.
     */
    public void windowClosing(WindowEvent e) {
      selecetedFile = null;

    }

    public void windowDeactivated(WindowEvent e) {

    }

    public void windowDeiconified(WindowEvent e) {

    }

    public void windowIconified(WindowEvent e) {

    }

    public void windowOpened(WindowEvent e) {

    }
    
  }
}
