/*
 * Lays out a horizontal status bar showing memory use, the connected device and a device-picker
 * button, and refreshes it whenever the app reports a status update. The constructor registers
 * with the PXConnectApp singleton and then calls updateStatus once, so values appear before the
 * first notification arrives. updateStatus sets the device text and the tools menu state right
 * away. Memory and battery values come from a query whose result is applied later on the event
 * thread.
 */
package com.ti.eps.pxconnect.gui;

import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.app.PXStatus;
import com.ti.eps.pxconnect.app.UpdateStatusListener;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.actionSupport.ACButton;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.eps.pxconnect.util.ResourceManagement;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ConnectionStatusPane extends JPanel implements UpdateStatusListener
{
    private BatteryIndicator mBatteryIndicator = null;
    private MemoryIndicator mMemoryIndicator = null;
    private ACButton mLaunchDevicePicker = null;
    /**
     * Supplies the device-picker action and receives the enabling and disabling of the tools menu
     * items; it must not be null.
     */
    private MainFrame mMainFrame = null;
    private  ConnectedDeviceIndicator mConnectedDevice = null;

    /**
     * Main Frame Constructor requires main frame for status settings
     */
    public ConnectionStatusPane(MainFrame mainFrame)
    {
        // Stored first, because the picker button and updateStatus both use it during
        // construction.
        mMainFrame = mainFrame;

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(Box.createHorizontalStrut(10));
        mBatteryIndicator = new BatteryIndicator();        
        add(Box.createHorizontalGlue());
        add(Box.createHorizontalStrut(5));
        add(new JLabel(ResourceManagement.getRes().getString( "ConnectionStatus.Memory" )));
        add(Box.createHorizontalStrut(5));
        mMemoryIndicator = new MemoryIndicator();
        add(mMemoryIndicator);
        add(Box.createHorizontalGlue());

        // Connect device indicaotr
        add(Box.createHorizontalStrut(5));
        add(new JLabel(ResourceManagement.getRes().getString("ConnectionStatus.ConnectedDeviceLabel")));
        add(Box.createHorizontalStrut(5));
        mConnectedDevice = new ConnectedDeviceIndicator();
        add(mConnectedDevice);
        add(Box.createHorizontalGlue());

        // Device picker button
        add(Box.createHorizontalStrut(5));
        ACAction selectDeviceAction = mMainFrame.getSelectDeviceAction();
        mLaunchDevicePicker = new ACButton( selectDeviceAction );
        add(mLaunchDevicePicker);
        add(Box.createHorizontalStrut(10));

        // Register for Update Status Notifications
        PXConnectApp.getInstance().addUpdateStatusListener( this);
        // The first refresh runs only after every indicator exists, because updateStatus writes to
        // them.
        updateStatus();
    }

    /**
     * Implement the UpdateSatusListener interface
     *  Updates memory, battery and connected device state of the status bar
     */
    public void updateStatus()
    {
        // The device info is filled on another thread; its values are applied on the event
        // thread once it has been filled.
        final DeviceInfo devInfo = new DeviceInfo ();
        // Read once, before the query starts, so both halves of updateStatus check the same device
        // object.
        final PXDevice connectedDevice = PXConnectApp.getInstance().connectedDevice();
        new CouldTakeAwhile(
            new Runnable() {
                public void run() {
                    PXConnectApp.getInstance().getDeviceInfo( devInfo, new PXStatus( ) );
                    SwingUtilities.invokeLater( new Runnable() {
                        public void run() {
                            // Checked again when the result is applied; if the device stopped
                            // responding during the query, the fetched values are dropped and the
                            // zero and unknown state stays.
                            if( !connectedDevice.isNonResponsive() )
                            {
                                setTotalMem((int) devInfo.getTotalMemoryKB());
                                // In-use memory is total minus available; for example, 1000 KB
                                // total and 400 KB available give 600 KB, cast to int.
                                setMemInUse((int)(devInfo.getTotalMemoryKB() - devInfo.getAvailableMemoryKB()));
                                setBatteryLevel( devInfo.getBatteryLevel() );
                            }
                        }
                    } );
                }
            }
        ).start();
        // Runs right after start without waiting for the query. A non-responsive device gets zero
        // memory in use, BATTERY_UNKNOWN and a "nothing connected" label, and the tools menu items
        // are disabled.
        if( connectedDevice.isNonResponsive() )
        {
            setMemInUse(0);
            setBatteryLevel( BatteryIndicator.BATTERY_UNKNOWN );
            mConnectedDevice.setText(ResourceManagement.getRes().getString("ConnectionStatus.NothingConnected"));
            mMainFrame.enableToolsMenuItems( false );
        }
        else
        {
            mMainFrame.enableToolsMenuItems( true );
            // The electronic ID becomes the device text; a null or empty ID puts the bar into
            // indeterminate mode.
            mConnectedDevice.setText(connectedDevice.getElectronicID());
        }
    }


    /**
     * Set the total memory
     */
    public void setTotalMem(int memInKB)
    {
        mMemoryIndicator.setTotalMem( memInKB );
    }

    /**
     * Set the Memory In Use..
     */
    public void setMemInUse( int memInKB )
    {
        mMemoryIndicator.setMemInUse( memInKB );
    }

    /**
     * Set the Battery Level
     */
    public void setBatteryLevel( int batteryLevel )
    {
        // Expects one of the BatteryIndicator BATTERY_ constants; other values are clamped to the
        // 0 to 3 range.
        mBatteryIndicator.setLevel( batteryLevel );
    }

    /**
     * Set the name of the connected device
     */
    public void setConnectedDevice(String device)
    {
        // Uses the same setText as updateStatus, so a null or empty name makes the bar
        // indeterminate.
        mConnectedDevice.setText(device);
    }

}
