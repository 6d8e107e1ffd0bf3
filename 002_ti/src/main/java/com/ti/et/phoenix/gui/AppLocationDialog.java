/*
 * Asks the user, in a modal dialog, where the application's documents folder should live, and
 * records the choice. The constructor builds a separate JDialog held in mDialog, with a path field
 * prefilled from the platform documents folder, a Change button that opens a directory chooser,
 * and an OK button; showDialog must be called afterwards to display it. OK checks the path through
 * the NspireFolderManager, sets the applications documents folder, has the manager validate it and
 * gather files to relocate, then saves the folder and first-run user properties.
 */
package com.ti.et.phoenix.gui;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.NspireFolderManager;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class AppLocationDialog extends JDialog
{
   private static final long serialVersionUID = 1L;

   private static final Logger LOG = Logger.getLogger(AppLocationDialog.class.getSimpleName());

   /**
    * All the widgets live in this inner dialog rather than in this JDialog itself; showDialog and
    * the listeners show, hide and dispose mDialog.
    */
   private JDialog mDialog;

   private JTextField textField;

   private JButton okButton, changeButton;

   private JLabel chooseLocLabel, defaultLocLabel;

   /**
    * Last folder accepted from the chooser, starting as the documents folder; the Change button's
    * cancel branch restores the field text from it.
    */
   private File defaultPath;

   private NspireFolderManager mNspireFolderManager;

   public AppLocationDialog(NspireFolderManager folderManager)
   {
      mNspireFolderManager = folderManager;
      initDialog();
   }


   /**
    * Only builds the components; sizing, placement and display happen later in showDialog.
    */
   public void initDialog()
   {
      
      mDialog = new JDialog();

      mDialog.setName(MessageUtils.lookupMessage("NspireFolderDialog._locationDialog"));
      mDialog.setModal(true);
      mDialog.setTitle(MessageUtils.lookupMessage("NspireFolderDialog.title"));
      mDialog.setMinimumSize(new Dimension (400, 180));

      chooseLocLabel = new JLabel(MessageUtils.lookupMessage("NspireFolderDialog.chooseLocLabel"));
      chooseLocLabel.setName(MessageUtils.lookupMessage("NspireFolderDialog._chooseLocationLabel"));

      defaultLocLabel = new JLabel(MessageUtils.lookupMessage("NspireFolderDialog.defaultLocLabel"));
      defaultLocLabel.setName(MessageUtils.lookupMessage("NspireFolderDialog._defaultLocationLabel"));

      initTextField();
      initChangeButton();
      initOkButton();

      dialogUI();

   }


   public void showDialog()
   {
      // The window's close button is ignored, so the dialog can only be left through an OK press
      // with a valid folder; because it is modal, setVisible blocks until then.
      mDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
      mDialog.pack();
      mDialog.setLocationRelativeTo(mDialog.getParent());
      mDialog.setResizable(false);
      okButton.requestFocusInWindow();
      mDialog.getRootPane().setDefaultButton(okButton);
      mDialog.setVisible(true);
   }


   private void initTextField()
   {
      textField = new JTextField();
      textField.setPreferredSize(new Dimension(250, 20));
      textField.setMaximumSize(new Dimension(250, 20));
      textField.setMinimumSize(new Dimension(250, 20));
      textField.setAutoscrolls(true);
      textField.setFocusable(true);
      textField.setEditable(true);

      textField.setName(MessageUtils.lookupMessage("NspireFolderDialog._pathTextField"));

      // The documents folder serves as both the initial text and the initial defaultPath, so
      // cancelling the chooser before any choice restores it.
      String documentsPath = PlatformManagement.getDocumentsFolder();
      defaultPath = new File (documentsPath);
      textField.setText(documentsPath);

   }


   private void initChangeButton()
   {
      changeButton = new JButton(MessageUtils.lookupMessage("NspireFolderDialog.changeButton"));
      changeButton.addActionListener(new ActionListener () {

         public void actionPerformed(ActionEvent e)
         {
            try
            {
               JFileChooser fc = new JFileChooser();
               fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

               int returnVal = fc.showOpenDialog(mDialog);

               // A cancelled chooser puts back the last chosen or default folder, discarding
               // anything typed into the field since then.
               if (returnVal == JFileChooser.APPROVE_OPTION)
               {
                  defaultPath = fc.getSelectedFile();
                  textField.setText(defaultPath.toString());
               }
               else
               {
                  textField.setText(defaultPath.toString());
               }

            }
            catch (Exception e1)
            {
               LOG.severe("Exception when processing change Button: " + e1.getMessage());
            }

         }
      });

      changeButton.setName(MessageUtils.lookupMessage("NspireFolderDialog._changeButton"));

   }


   private void initOkButton()
   {
      okButton = new JButton(MessageUtils.lookupMessage("NspireFolderDialog.okButton"));

      okButton.addActionListener(new ActionListener ()
      {

         public void actionPerformed(ActionEvent e)
         {
            try
            {
               String path = textField.getText();

               // An empty or null field does nothing, and the dialog stays open.
               if ((path != null) && !(path.equals("")))
               {
                  File nspirePath = new File(path);

                  // For a folder the manager rejects, the error is reported and the modal dialog
                  // keeps showing so the user can choose again.
                  if (!mNspireFolderManager.isFolderValid(nspirePath))
                  {
                     mNspireFolderManager.showInnaccesibleError(nspirePath.getPath());
                     mDialog.setVisible(true);
                  }
                  else
                  {
                     mDialog.setVisible(false);
                     mDialog.dispose();

                     String tmpNspireFolder = nspirePath.getPath();
                     // Example: on a non-Mac system, C:\Docs\ loses its trailing separator and
                     // becomes C:\Docs, so appending a separator and the
                     // documentSaveDialog.startupDir name does not double the separator. The path
                     // is non-empty here, so taking the last character is safe.
                     String lastChar = tmpNspireFolder.substring(tmpNspireFolder.length() - 1,
                        tmpNspireFolder.length());

                     if (!PlatformManagement.isMac() && (lastChar.equals(File.separator)))
                     {
                        tmpNspireFolder = (nspirePath.getPath()).substring(0,
                           (nspirePath.getPath()).length() - 1);
                     }

                     String appPath = tmpNspireFolder + File.separatorChar
                        + MessageUtils.lookupMessage("documentSaveDialog.startupDir");

                     PlatformManagement.setApplicationsDocumentsFolder(appPath);
                     // Order matters: the applications folder is set before the manager validates
                     // it and collects files to relocate, and the stored folder is read back only
                     // after that.
                     mNspireFolderManager.validateApplicationsFolder();
                     mNspireFolderManager.getFilesToRelocate();

                     String tmpDocsFolder = PlatformManagement.getApplicationDocumentsFolder();
                     // The last character of the returned folder string is dropped before it is
                     // saved as nspireFolderPath.
                     tmpDocsFolder = tmpDocsFolder.substring(0, (tmpDocsFolder.length() - 1));

                     UserPropertyManagement.setUserProperty("nspireFolderPath", tmpDocsFolder);
                     UserPropertyManagement.setUserProperty("firstTime", "false");

                     // Only outside debug mode are the current version text and the manager's
                     // installation date also saved.
                     if (!Application.isDebug())
                     {
                        UserPropertyManagement.setUserProperty("version", MessageUtils
                           .lookupMessage("version"));

                        Long installationDate = mNspireFolderManager.getInstallationDate();

                        UserPropertyManagement.setUserProperty("installed", installationDate
                           .toString());
                     }
                  }
               }
            }
            catch (Exception e1)
            {
               // Any exception ends the handler here and is only logged, so properties written
               // before the failure stay written.
               LOG.severe("Exception when processing OK button: " + e1.getMessage());
            }
         }
      });

      okButton.setName(MessageUtils.lookupMessage("NspireFolderDialog._okButton"));

   }


   /**
    * Stacks the labels, the field-and-Change row and the OK button in one column; the gridy values
    * 0, 3, 4 and 6 only set their order, because empty rows take no space.
    */
   private void dialogUI()
   {

      Container contentPane = mDialog.getContentPane();
      contentPane.setLayout(new GridBagLayout());
      contentPane.setName(MessageUtils.lookupMessage("NspireFolderDialog._contentPane"));

      GridBagConstraints con = new GridBagConstraints();

      Box box1 = Box.createHorizontalBox();
      box1.add(textField);
      box1.add(Box.createHorizontalStrut(5));
      box1.add(changeButton);
      box1.setName(MessageUtils.lookupMessage("NspireFolderDialog._box1"));

      con.insets = new Insets(10, 10, 25, 10);
      con.anchor = GridBagConstraints.LINE_START;
      con.gridx = 0;
      con.gridy = 0;

      contentPane.add(chooseLocLabel, con);

      con.insets = new Insets(0, 25, 0, 0);
      con.anchor = GridBagConstraints.LINE_START;
      con.gridx = 0;
      con.gridy = 3;

      contentPane.add(defaultLocLabel, con);

      con.insets = new Insets(5, 25, 25, 25);
      con.anchor = GridBagConstraints.LINE_START;
      con.gridx = 0;
      con.gridy = 4;

      contentPane.add(box1, con);

      con.insets = new Insets(0, 0, 20, 0);
      con.anchor = GridBagConstraints.CENTER;
      con.gridx = 0;
      con.gridy = 6;

      contentPane.add(okButton, con);

   }

}
