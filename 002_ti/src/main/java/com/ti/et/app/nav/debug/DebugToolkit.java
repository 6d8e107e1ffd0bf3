/*
 * Builds the Debug Toolkit dialog: a vertical toolbar of developer actions, a log-level selector,
 * a focus-tracking display and an option to create folders on connected devices. showToolkit makes
 * a new dialog each time, and createToolbar fills it. The static tf text field is shared with the
 * FocusTracking action, which writes the focused component's name into it. MakeDirsOnDevicesAction
 * works only outside a class session. It opens a modal path dialog whose button starts one
 * MakeDirsThread per connected node.
 */
package com.ti.et.app.nav.debug;

import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.classws.gui.wizards.HandheldFolderComboBox;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.phoenix.app.ProductConfig;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

/**
 * Dialog hosting various developer utilities
 */
public class DebugToolkit {

  private static final Logger log = Logger.getLogger(DebugToolkit.class.toString());

  /**
   * Replaced on each createToolbar call; the FocusTracking action made alongside it keeps its own
   * reference to the same field.
   */
  private static JTextField tf; // for component we have focus on...

  public static void showToolkit() {

    // Each call builds a new dialog, and DISPOSE_ON_CLOSE frees it when closed. Packing before
    // setLocationRelativeTo gives the real size needed for centring on the app frame.
    final JDialog dialog = new JDialog(NavCompLocator.getInstance().getAppUtils().getAppFrame(), "Debug Toolkit");
    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    dialog.getContentPane().add(createToolbar());
    dialog.pack();
    dialog.setLocationRelativeTo(dialog.getParent());
    dialog.setVisible(true);
  }

  private static JComponent createToolbar() {
    final JToolBar ret = new JToolBar(JToolBar.VERTICAL);
    ret.setFloatable(false);
    ret.setRollover(true);
    // With nonzero rows, GridLayout works out the columns from the component count: the 16
    // components added below give ceil(16/5) = 4 columns, and 17 with the laptop action also give
    // 4.
    ret.setLayout(new GridLayout(5, 1)); //rows, columns

    ret.add(new NetworkReliabilityTestAction());
    ret.add(new GarbageCollectAction());
    ret.add(new AddLogMessageAction());
    ret.add(AutoLoginPhoenixDeviceAction.getAction());
    ret.add(new AutoSendUnpromptedFiles());
    ret.add(new DBViewUtility());
    final JLabel debugLabel = new JLabel("Debug");
    // The index order (0 FINEST to 5 SEVERE) matters, because the stored consoleLogLevel property
    // is used as a numeric index below.
    final JComboBox levelComboBox =
        new JComboBox(new Level[] { Level.FINEST, Level.FINER, Level.FINE, Level.INFO, Level.WARNING, Level.SEVERE });
    levelComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        // The empty name gives the root logger, so the chosen level applies to every logger that
        // inherits its level.
        Logger parent = Logger.getLogger("");
        parent.setLevel((Level) levelComboBox.getSelectedItem());
        System.setProperty("consoleLogLevel", "" + Level.FINEST);
        System.setProperty("fileLogLevel", "" + Level.FINEST);
        log.info("Log level changed.");
      }
    });
    Integer curentLogLevel;
    try {
      // A missing or non-numeric property makes parseInt throw NumberFormatException, so index 0
      // (FINEST) is chosen. After the listener above has run, the property holds the text FINEST,
      // so a later toolkit also starts at index 0. A value such as "3" selects INFO.
      curentLogLevel = Integer.parseInt(System.getProperty("consoleLogLevel"));
    }
    catch (NumberFormatException e) {
      curentLogLevel = 0;
    }
    levelComboBox.setSelectedIndex(curentLogLevel);
    debugLabel.setLabelFor(levelComboBox);
    JPanel debugPanel = new JPanel();
    debugPanel.add(debugLabel);
    debugPanel.add(levelComboBox);
    ret.add(debugPanel);

    tf = new JTextField(15);
    ret.add(tf);
    // The button toggles tracking; tf shows the current focus owner's name while it is on.
    ret.add(new FocusTracking(tf));

    ret.add(new MakeDirsOnDevicesAction());

    ret.add(new OpenDataDirAction());
    ret.add(new SaveElectronicIDs());
    ret.add(new GetFileInfo4PathAction());
    ret.add(new GetScreenAction());
    ret.add(new GetNodesInfoAction());
    ret.add(new IdentifyNodeAction());
    
    // The network monitor action is offered only when ProductConfig reports laptops enabled.
    if (ProductConfig.isLaptopEnabled()){
    	  ret.add(new MonitorShinyNetworkAction());
    }

    return ret;
  }

  private static class FocusTracking extends AbstractAction {
    private static final long serialVersionUID = 1L;
    private PropertyChangeListener pl;
    private JTextField tf;

    private FocusTracking(JTextField tf) {
      super("Enable Focus Tracking");
      this.tf = tf;
    }

    public void actionPerformed(ActionEvent evt) {
      final KeyboardFocusManager focusManager =
          KeyboardFocusManager.getCurrentKeyboardFocusManager();
      // A null listener means tracking is off, so each click alternates between registering and
      // removing the same listener.
      if (pl == null) {
        pl = new PropertyChangeListener() {

          public void propertyChange(PropertyChangeEvent e) {
            String prop = e.getPropertyName();

            if ("focusOwner".equals(prop)) {
              // A null new owner gives "[unknown]"; an owner with no name falls back to its class
              // string.
              Component comp = (Component) e.getNewValue();
              String name = "[unknown]";
              if (comp != null) {
                name = comp.getName();
              }
              if (name == null) {
                name = comp.getClass().toString();
              }
              tf.setText(name);
            }

          }
        };
        focusManager.addPropertyChangeListener(pl);
        // "Name" is the Action.NAME key, so this relabels the toolbar button to show the next
        // toggle step.
        this.putValue("Name", "Disable Focus Tracking");
      } else {
        focusManager.removePropertyChangeListener(pl);
        this.pl = null;
        this.putValue("Name", "Enable Focus Tracking");
      }

    }

  }
  
  private static class MakeDirsOnDevicesAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    public MakeDirsOnDevicesAction() {
      super("Make Dirs on connected Devices");
    }

    public void actionPerformed(ActionEvent e) {
      final JFrame frame = NavCompLocator.getInstance().getAppUtils().getAppFrame();

      // Folders are created only when no class session is running; otherwise an information
      // message is shown.
      if (ClassSession.getCurrent() == null) {
        final JDialog dialog = new JDialog(frame);
        dialog.setTitle("Make Dirs on connected Devices");
        dialog.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.weightx = 1;
        gbc.weighty = 0.5;
        gbc.insets = new Insets(10, 10, 10, 10);
        gbc.fill = GridBagConstraints.BOTH;
        // The separator shown in the prompt comes from the supported files service, so the user
        // enters paths in that form.
        dialog.add(new JLabel("Please enter a path to create on the connected devices separated by  \" "
            + NavCompLocator.getInstance().getSuportedFilesService().getPathSeparator() + " \""), gbc);
        final JTextField textField = new JTextField();
        final JButton button = new JButton(new MakeDirsAction(textField));
        // The button starts disabled and is enabled by the key listener only once the text parses
        // into at least one folder name.
        button.setEnabled(false);
        textField.addKeyListener(new MyKeyListener(button));
        gbc.gridy = 1;
        gbc.gridx = 0;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        dialog.add(textField, gbc);

        gbc.gridy = 2;
        gbc.gridx = 0;
        gbc.weighty = 0.5;
        gbc.fill = GridBagConstraints.NONE;
        dialog.add(button, gbc);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.setLocationRelativeTo(frame);
        dialog.setModal(true);
        dialog.pack();
        dialog.setVisible(true);
      } else {
        JOptionPane.showMessageDialog(frame, "Please end the session to call this action...",
            "Can't call MakeDirsOnDevicesAction", JOptionPane.INFORMATION_MESSAGE);
      }
    }

    private class MyKeyListener implements KeyListener {
      private JButton button;

      public MyKeyListener(JButton button) {
        this.button = button;
      }

      public void keyPressed(KeyEvent e) {
      }

      public void keyReleased(KeyEvent e) {
      }

      public void keyTyped(KeyEvent e) {
        final String text = ((JTextField) e.getSource()).getText();
        boolean shouldEnableButton = false;
        // Blank text leaves the label as it is and disables the button. Otherwise the label shows
        // the parsed folder count, for example "Make 3 Dirs" for three names, and a count of 0
        // shows a warning dialog.
        if (text.trim().length() > 0) {
          final List<String> dirs = HandheldFolderComboBox.fileDirNames(text);
          final int dirsInPath = dirs.size();
          if (dirsInPath > 0) {
            shouldEnableButton = true;
          } else {
            JOptionPane.showMessageDialog(button.getParent(), "Please enter valid chars...", "Invalid chars in path",
                JOptionPane.WARNING_MESSAGE, null);
          }
          button.setText("Make " + dirsInPath + " Dirs");
        }
        button.setEnabled(shouldEnableButton);
      }
    }

    private class MakeDirsAction extends AbstractAction {
      private static final long serialVersionUID = 1L;

      private JTextField textField;

      public MakeDirsAction(JTextField textField) {
        super("Make 0 Dirs");
        this.textField = textField;
      }

      public void actionPerformed(ActionEvent e) {
        final JFrame frame = NavCompLocator.getInstance().getAppUtils().getAppFrame();
        final INodeID[] connectedDevices = NavCompLocator.getInstance().getCommProxy().getConnectedNodes();
        // With no connected nodes, an error is shown and nothing is created.
        if (connectedDevices.length == 0) {
          JOptionPane.showMessageDialog(frame, "There are no devices connected...",
              "Can't call MakeDirsOnDevicesAction", JOptionPane.ERROR_MESSAGE);
        } else {
          String text = textField.getText();
          // The path is converted to device form once, and that string is shared by every thread.
          text = HandheldFolderComboBox.toPathOnDevice(text);
          // One thread per device, so the dialog's event thread is not blocked while each device
          // creates its folders.
          for (INodeID deviceID : connectedDevices) {
            MakeDirsThread mdt = new MakeDirsThread(deviceID, text);
            mdt.start();
          }
        }

      }
    }
    
    private class MakeDirsThread extends Thread {
      private INodeID device;
      String path;
      
      public MakeDirsThread(final INodeID device, final String path) {
        this.device = device;
        this.path = path;
      }
      
      @Override
      public void run() {
        // Any exception from mkDirs is caught and dropped, so no per-device result reaches the
        // user.
        try {
          NavCompLocator.getInstance().getCommProxy().mkDirs(device, path);
        } catch (Exception e) {
        }
      }
    }
  }
  
}
