/*
 * Shows a modal notice that the named software needs no upgrade, with the shared settings panel
 * and an OK button. The constructor builds a grid whose columns 0 and 2 hold 15-pixel side margins
 * and whose column 1 stacks the message, the settings panel and OK, with struts between them.
 * setVisible shows the dialog through GUIUtils and then blocks the calling thread by polling the
 * dialog until it reports done; OK or the window close disposes it.
 */
package com.ti.et.utils.upgrade.gui;

import com.ti.et.utils.upgrade.DefaultUpgradeHandler;
import com.ti.et.utils.upgrade.actions.UpgradeAction;
import com.ti.et.utils.upgrade.util.ResourceManagement;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * The upgrade dialog that tells the user that nothing will be upgraded
 */
public class UptoDateDialog {
  
  /**
   * Generated serial version number
   */
  private static final long serialVersionUID = 1L;
  
  /**
   * The internal dialog
   */
  private UpgradeDialog dialog;
  
  /**
   * The parent frame of this dialog
   */
  private JFrame parentFrame;
  
  /**
   * Constructor
   * 
   * @param handler the handler
   */
  public UptoDateDialog(DefaultUpgradeHandler handler) {
    parentFrame = handler.getParentFrame();
    dialog = new UpgradeDialog(parentFrame);

    JPanel content = new JPanel(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();

    String type = handler.getUpgradeableSoftware().getType();

    dialog.setTitle(ResourceManagement.getString("uptodate.title." + type));

    // Column 0 holds the left margin strut.
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.BOTH;;
    content.add(Box.createHorizontalStrut(15), gbc);
    
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.BOTH;;
    content.add(Box.createVerticalStrut(15), gbc);
    
    // gridx is left at 1, so rows 1 to 6 all go into the centre column.
    gbc.gridy = 1;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.NONE;;

    String name = handler.getUpgradeableSoftware().getSoftwareName();
    Object[] args = { name };
    // Uses the look-and-feel's standard information icon beside the message.
    Icon icon = UIManager.getIcon("OptionPane.informationIcon");
    JLabel label = new JLabel(ResourceManagement.formatMessage("uptodate.text." + type, args), icon, JLabel.LEFT);

    content.add(label, gbc);
    
    gbc.gridy = 2;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.BOTH;;
    content.add(Box.createVerticalStrut(10), gbc);
    
    gbc.gridy = 3;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.BOTH;;
    // The same singleton settings panel the upgrade prompt shows.
    content.add(SettingsPanel.getInstance(), gbc);

    gbc.gridy = 4;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.BOTH;;
    content.add(Box.createVerticalStrut(10), gbc);

    gbc.gridy = 5;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.NONE;
    JButton ok = new JButton(new OKAction());
    
    content.add(ok, gbc);

    gbc.gridy = 6;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.BOTH;;
    content.add(Box.createVerticalStrut(15), gbc);

    // Column 2 holds the right margin, mirroring column 0.
    gbc.gridx = 2;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.BOTH;;
    content.add(Box.createHorizontalStrut(15), gbc);

    // Enter closes the dialog through OK.
    dialog.getRootPane().setDefaultButton(ok);
    dialog.getContentPane().add(content);
    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    dialog.setResizable(false);
    
    dialog.setModal(true);
  }  
  
  /**
   * Shows or hides the dialog depending on the parameter
   * @param b
   */
  public void setVisible(final boolean b) {
    //show the modal dialog
    Runnable task = new Runnable() {
      public void run() {
        // Guards against a missing dialog before positioning, packing and showing it with the
        // requested visibility.
        if (null != dialog) {
          dialog.setLocationRelativeTo(parentFrame);
          dialog.pack();
          dialog.setVisible(b);
        }
      }
    };
    GUIUtils.run(task);    
    
    // Waits for isDone whatever b is, checking every 10 ms; an interrupt is printed and waiting
    // resumes.
    while (!dialog.isDone()) {
      try {
        Thread.sleep(10);
      }
      catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }
  
  /**
   * The OK button
   */
  private class OKAction extends UpgradeAction {
    /**
     * Generated serial version number
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     */
    public OKAction() {
      super("uptodate.ok");
    }

    /**
     * Disposing is the only step; nothing else records the user's choice.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
      dialog.dispose();
    }
  }
}
