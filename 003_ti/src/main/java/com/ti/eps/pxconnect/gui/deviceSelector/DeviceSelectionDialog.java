package com.ti.eps.pxconnect.gui.deviceSelector;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.util.TIButton;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.TIAppResources;
import com.ti.eps.util.MarginBox;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * Dialog that presents PXConnect device(s)
 * info for selecting a single device.
 */
public class DeviceSelectionDialog extends JDialog implements WindowListener {
  static final TIAppResources RES = ResourceManagement.getRes();

  /**
   * The resource keys share this prefix, so any renamed key must also change in the resource
   * bundle.
   */
  static final String RESBASE = "StreamSelectionDialog";
  static final String RES_USBNAME = RESBASE + ".silverlink";
  static final String RES_USBFULLNAME = RESBASE + ".silverlink_fullname";
  static final String RES_EXPLANATION = RESBASE + ".explanation";
  static final String RES_SEARCHING = RESBASE + ".searching";
  static final String RES_TITLE = RESBASE + ".title";
  static final String RES_SELECT = RESBASE + ".select";
  static final String RES_SELECT_MN = RESBASE + ".select.mnemonic";
  static final String RES_REFRESH = RESBASE + ".refresh";
  static final String RES_REFRESH_MN = RESBASE + ".refresh.mnemonic";
  static final String RES_CANCEL = RESBASE + ".cancel";
  static final String RES_CANCEL_MN = RESBASE + ".cancel.mnemonic";
  static final String RES_COL = RESBASE + ".column";
  static final String RES_COL_IPADDRESS = RESBASE + ".column.ipaddress";
  static final String RES_COL_DEVICENAME = RESBASE + ".column.devicename";
  /**
   * Column order here must match the order of each row array in populateListModel: name first,
   * then address.
   */
  static final String COL_NAMES[] = { RES.getString(RES_COL_DEVICENAME), RES.getString(RES_COL_IPADDRESS) };
  static final int MARGIN = 10;
  static final int INITIAL_WIDTH = 400;
  static final int INITIAL_HEIGHT = 300;

  /** The table model is not editable. */
  class NonEditableTableMode extends DefaultTableModel {
    public NonEditableTableMode(Object[] columnNames, int rowCount) {
      super(columnNames, rowCount);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
      return false;
    }
  }

  /** Data model for streams. */
  private DefaultTableModel m_modelStreams = new NonEditableTableMode(COL_NAMES, 0);

  /** View for streams data. */
  private JTable m_tableStreams = new JTable(m_modelStreams);

  /** Shows search progress. */
  private JProgressBar m_prgbar = new JProgressBar();

  /** Explanation label. */
  private JLabel m_explanation = null;

  private JLabel m_searchingLabel = null;

  private PXDevice m_devices[];

  public PXDevice getChosenDevice() {
    return m_chosenDevice;
  }

  private PXDevice m_chosenDevice;

  private TIButton mRefreshButton = null;
  private TIButton mSelectButton = null;
  private TIButton mCancelButton = null;

  private Thread mThread = null;

  private boolean mHasBeenCancelled = false;

  public DeviceSelectionDialog(Frame parent) {
    super(parent);

    String TITLE = RES.getString(RES_TITLE);

    Container pane = getContentPane();
    pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));

    // The builder methods set m_searchingLabel, m_explanation and the buttons, so they must run
    // before enumDevices.
    pane.add(makeDataPane());
    pane.add(makeProgressPanel());
    pane.add(makeExplanationPanel());
    pane.add(makeButtonPanel());

    pack();
    // Replaces the size from pack() with a fixed starting size of 400 by 300.
    setSize(INITIAL_WIDTH, INITIAL_HEIGHT);
    setTitle(TITLE);

    setLocationRelativeTo(parent);

    // The window only closes through windowClosing, which sends it through the Cancel path, so a
    // running search finishes before the dialog hides.
    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

    addWindowListener(this);

    // Modal, so setVisible(true) blocks the caller until close() hides the dialog.
    setModal(true);
  }


  /**
   * Turn on a search for all streams available.
   * <br><br>Display will be updated immediately, but device enumeration
   * is done in a separate thread to keep the UI responsive.
   */
  public void enumDevices() {
    // update control states
    mRefreshButton.setEnabled(false);
    // Select stays disabled while m_devices is being replaced, so acceptSelectedDevice cannot
    // index an array that no longer matches the table rows.
    mSelectButton.setEnabled(false);

    m_prgbar.setIndeterminate(true);
    m_explanation.setVisible(false);
    m_searchingLabel.setVisible(true);

    // clear list model
    m_modelStreams.setRowCount(0);
    m_prgbar.setValue(0);
    m_prgbar.setMinimum(0);
    m_prgbar.setMaximum(1);

    // Create all the devices objects and keep the list
    mThread = new Thread() {
      @Override
      public void run() {
        m_devices = PXConnectApp.getInstance().enumerateConnectedDevices();
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            // Runs on the event thread, so the table, progress bar and buttons are only touched
            // there; m_devices must be set before this runs, since it reads the length.
            m_prgbar.setIndeterminate(false);
            m_prgbar.setMaximum(m_devices.length);
            populateListModel();
            mRefreshButton.setEnabled(true);
            mSelectButton.setEnabled(true);
          }
        });
      }
    };
    mThread.start();
  }

  /**
   * @see java.awt.Window#dispose()
   */
  @Override
  public void dispose() {
    super.dispose();
  }

  JComponent makeDataPane() {
    m_tableStreams.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    m_tableStreams.setShowGrid(false);
    m_tableStreams.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    m_tableStreams.setColumnSelectionAllowed(false);
    m_tableStreams.setRowSelectionAllowed(true);
    m_tableStreams.getTableHeader().setReorderingAllowed(false);
    m_tableStreams.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        super.mouseClicked(e);
        // A double click on a row accepts it, just like pressing Select.
        if (e.getClickCount() > 1) {
          acceptSelectedDevice();
        }
      }
    });

    JScrollPane scrlpane = new JScrollPane(m_tableStreams);
    scrlpane.getViewport().setBackground(m_tableStreams.getBackground());

    return MarginBox.createMarginBox(scrlpane, MARGIN);
  }

  private void close() {
    setVisible(false);
  }

  private JComponent makeProgressPanel() {
    String SEARCHING = RES.getString(RES_SEARCHING);

    Box panel = Box.createHorizontalBox();
    m_searchingLabel = new JLabel(SEARCHING);
    panel.add(m_searchingLabel);
    panel.add(Box.createHorizontalGlue());
    panel.add(m_prgbar);

    return MarginBox.createHMarginBox(panel, MARGIN);
  }

  private JComponent makeExplanationPanel() {
    String EXPLANATION = RES.getString(RES_EXPLANATION);

    Box panel = Box.createHorizontalBox();
    m_explanation = new JLabel(EXPLANATION, SwingConstants.LEFT);
    m_explanation.setAlignmentX(1.0f);
    panel.setAlignmentX(1.0f);
    panel.add(m_explanation);

    return MarginBox.createMarginBox(panel, MARGIN);
  }

  private JComponent makeButtonPanel() {
    String SELECT = RES.getString(RES_SELECT);
    String SELECT_MN = RES.getString(RES_SELECT_MN);
    String REFRESH = RES.getString(RES_REFRESH);
    String REFRESH_MN = RES.getString(RES_REFRESH_MN);
    String CANCEL = RES.getString(RES_CANCEL);
    String CANCEL_MN = RES.getString(RES_CANCEL_MN);

    Box panel = Box.createHorizontalBox();

    mRefreshButton = new TIButton(REFRESH);
    // Only the first character of each mnemonic string is used, so the string must not be empty.
    mRefreshButton.setMnemonic(REFRESH_MN.charAt(0));
    mRefreshButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        enumDevices();
      }
    });
    panel.add(mRefreshButton);
    panel.add(Box.createHorizontalGlue());
    mSelectButton = new TIButton(SELECT);
    mSelectButton.setMnemonic(SELECT_MN.charAt(0));
    mSelectButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        acceptSelectedDevice();
      }
    });
    panel.add(mSelectButton);

    mCancelButton = new TIButton(CANCEL);
    mCancelButton.setMnemonic(CANCEL_MN.charAt(0));
    mCancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        mHasBeenCancelled = true;

        // cancel the current operation, if any
        if (null != PXConnectApp.getInstance().getCurrentOperationStatus())
          PXConnectApp.getInstance().getCurrentOperationStatus().cancel();

        m_prgbar.setIndeterminate(true);
        mCancelButton.setEnabled(false);
        m_searchingLabel.setVisible(false);
        mCancelButton.setText(ResourceManagement.getRes().getString("Prompt.Cancelling"));
        new Thread() {
          @Override
          public void run() {
            // we need to block until the search operation is complete
            // otherwise the child dialogs will get closed while threads
            // within them are still running

            if (null != mThread) {
              // Waits on a background thread, not the event thread, so the event queue can still
              // run the invokeLater that ends enumeration. If mThread is still null, no search has
              // started and the dialog closes at once.
              while (mThread.isAlive()) {
                try {
                  sleep(250);
                } catch (InterruptedException e) {
                  // no-op
                }
              }
            }

            // Hiding the modal dialog returns control to the caller of setVisible(true);
            // getChosenDevice then gives null unless a device was accepted first.
            close();
          }
        }.start();
      }
    });
    panel.add(mCancelButton);

    return MarginBox.createMarginBox(panel, MARGIN);
  }

  private void acceptSelectedDevice() {
    int idxSel = m_tableStreams.getSelectedRow();
    // A double click on empty space or Select with nothing chosen leaves m_chosenDevice unchanged.
    if (idxSel < 0) {
      return;
    }

    // Table rows are added in m_devices order and the table cannot be sorted or edited, so the
    // selected row index is also the array index.
    m_chosenDevice = m_devices[idxSel];
    m_chosenDevice.clearNonResponsive();
    close();
  }

  /**
   * With no devices, the progress bar is set to 1 of 1 so it shows as complete instead of empty,
   * and the explanation label appears.
   */
  synchronized void populateListModel() {
    m_prgbar.setMaximum(m_devices.length);

    // The progress value starts at 0 from enumDevices and goes up once per row, so it ends at
    // m_devices.length.
    for (int idx = 0; idx < m_devices.length; idx++) {
      // get physical addr
      String address = m_devices[idx].getElectronicID();
      String name = m_devices[idx].getDeviceInfo().getDeviceName();

      // update list model
      m_modelStreams.addRow(new String[] { name, address });

      // update progress bar
      m_prgbar.setValue(m_prgbar.getValue() + 1);
    }

    // select first entry
    ListSelectionModel selModel = m_tableStreams.getSelectionModel();
    selModel.clearSelection();
    if (m_devices.length > 0) {
      m_explanation.setVisible(false);
      // Selects the first row, so Select or Enter works at once when at least one device is found.
      selModel.addSelectionInterval(0, 0);
    } else {
      m_explanation.setVisible(true);
      m_prgbar.setMaximum(1);
      m_prgbar.setValue(1);
    }

    // update label
    m_searchingLabel.setVisible(false);
  }



  /*
   * WindowListener implementation
   *
   * Main purpose of this is to track the X button to handle
   * (and block) the X button the same way we do for Cancel.
   */

  /** Invoked in response to AWTEvent.WINDOW_CLOSING
   * Window close - Cancel.
   *  <br>Will cancel the scan (if active) and close the window.
   *  <br>Inhibits closing until scan (if active) can be shut down.
   */
  public void windowClosing(WindowEvent e) {
    // The flag keeps a second close click from starting another cancel thread; it is also set when
    // Cancel itself is pressed, so the close button does nothing after that.
    if (!mHasBeenCancelled) {
      mHasBeenCancelled = true;
      mCancelButton.doClick();
    }
  }

  /** Invoked in response to AWTEvent.WINDOW_OPENED
   * Ignored - this event is not handled.
   */
  public void windowOpened(WindowEvent e) {

  }

  /** Invoked in response to AWTEvent.WINDOW_CLOSED
   * Ignored - this event is not handled.
   * @see java.awt.Window#dispose()
   */
  public void windowClosed(WindowEvent e) {

  }

  /**
   * empty method to satisfying interface
   * implementation requirement.
   * @param e param is not tested
   */
  public void windowActivated(WindowEvent e) {

  }

  /**
   * empty method to satisfying interface
   * implementation requirement.
   * @param e param is not tested
   */
  public void windowDeactivated(WindowEvent e) {

  }

  /** Invoked in response to AWTEvent.WINDOW_ICONIFIED
   * Ignored - this event is not handled.
   */
  public void windowIconified(WindowEvent e) {

  }

  /** Invoked in response to AWTEvent.WINDOW_DEICONIFIED
   * Ignored - this event is not handled.
   */
  public void windowDeiconified(WindowEvent e) {

  }
}
