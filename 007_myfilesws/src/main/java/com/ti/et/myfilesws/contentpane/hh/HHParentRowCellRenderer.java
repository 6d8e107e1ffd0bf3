/*
 * Draws each cell of the handheld table. The column is found by comparing the table's header text
 * with localized names looked up once in the constructor. Name cells show a device nickname or
 * file name with an icon and tooltip. Battery cells show a percentage, a red critical label or
 * "--". Size cells show either a single KB size or available/total MB, in red when close to full.
 * OS cells are right-aligned text. Headers that match none of these fall through to the default
 * rendering.
 */
package com.ti.et.myfilesws.contentpane.hh;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.computer.MyLabelUI;

import java.awt.Color;
import java.awt.Component;
import java.text.NumberFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The Class HHParentRowCellRenderer.
 */
@SuppressWarnings
({
    "boxing"
})
class HHParentRowCellRenderer extends DefaultTableCellRenderer
{
    
    /** The Constant LOG. */
    protected static final Logger LOG = Logger.getLogger(HHParentRowCellRenderer.class.getSimpleName());
    
    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;
    
    /** The my files application instance. */
    private MyFilesApplication mApp;

    // Header names used to match columns. These must equal the strings the rows return from
    // getColumnName.
    private String hhName;

    private String hhSize;

    private String hhParentBatteryLion;

    private String hhParentBatteryAAA;
    
    private String hhParentOsVersion;

    private String hhParentName;

    private String hhParentSize;

    // Localized labels for storage states. Size cells turn red when their text equals one of
    // these.
    private String fullStr;

    private String closeToFullStr;

    private String closeToFullDescStr;

    private String criticalBatteryStr;

    private String MBStr;

    private String KBStr;

    /**
     * Instantiates a new hH parent row cell renderer.
     * 
     * @param app
     *            the app
     */
    public HHParentRowCellRenderer( MyFilesApplication app )
    {
        mApp = app;

        hhName = mApp.getResourceManager().lookupMessage("ContentPane.hh.columnName.name"); 
        hhSize = mApp.getResourceManager().lookupMessage("ContentPane.hh.columnName.size"); 
        hhParentName = mApp.getResourceManager().lookupMessage("ContentPane.hhParent.columnName.name"); 
        hhParentBatteryLion = mApp.getResourceManager().lookupMessage("ContentPane.hhParent.columnName.batteryLion"); 
        hhParentBatteryAAA = mApp.getResourceManager().lookupMessage("ContentPane.hhParent.columnName.batteryAAA"); 
        hhParentSize = mApp.getResourceManager().lookupMessage("ContentPane.hhParent.columnName.size"); 
        hhParentOsVersion = mApp.getResourceManager().lookupMessage("ContentPane.hhParent.columnName.osVersion");
        
        MBStr = mApp.getResourceManager().lookupMessage("ContentPane.hhParent.storage.MB");
        KBStr = mApp.getResourceManager().lookupMessage("ContentPane.hhParent.storage.KB");
        fullStr = mApp.getResourceManager().lookupMessage("ContentPane.hhParent.storage.full"); 
        closeToFullStr = mApp.getResourceManager().lookupMessage("ContentPane.hhParent.storage.closeToFull.text");
        closeToFullDescStr = mApp.getResourceManager().lookupMessage("ContentPane.hhParent.storage.closeToFull.desc");
        criticalBatteryStr = mApp.getResourceManager().lookupMessage("ContentPane.hhParent.battery.critical");
    }

    /**
     * Gets the table cell renderer component.
     * 
     * @param table
     *            the table
     * @param value
     *            the value
     * @param isSelected
     *            the is selected
     * @param hasFocus
     *            the has focus
     * @param row
     *            the row
     * @param column
     *            the column
     * @return the table cell renderer component
     */
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                    int row, int column )
    {

        // The label is shared by every cell, so the icon and tooltip left by the previous cell are
        // cleared first.
        JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        label.setIcon(null);
        label.setToolTipText(null);
        if ( !isSelected )
        {
            label.setForeground(Color.BLACK);
        }
        
        String strLabel = "";

        // For null values, the label keeps what the superclass set, with no icon or tooltip.
        if ( value == null )
        {
            return label;
        }

        if(table.getColumnName(column).equals(hhName) || table.getColumnName(column).equalsIgnoreCase(hhParentName) )
        {
            IFile file = (IFile) value;
            
            // make sure the label uses MyLabelUI
            if(!(label.getUI() instanceof MyLabelUI)) label.setUI(new MyLabelUI());
            
            label.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            
          
            try {
                // Compares by identity, so only the same root object is drawn as the device.
                if(file.getDevice().getRoot() == file) {
                    
                    label.setIcon(mApp.getResourceManager().createImageIcon("myHandheld16.png"));
                    // An empty nickname falls back to the device's toString.
                    label.setText(file.getDevice().getDeviceNickname().equals("") ? file.getDevice().toString() : file.getDevice().getDeviceNickname());
                    StringBuilder sb = new StringBuilder();
                    sb.append(file.getDevice().getDeviceInfo().getDeviceName())
                      .append(" ")
                      .append(file.getDevice().getDeviceInfo().getElectronicID());
                    label.setToolTipText(sb.toString());
                } else {
                    label.setIcon(file.getIcon());
                    label.setToolTipText(file.getFullPath());
                    label.setText(file.getDisplayName());
                }
            } catch (FileManagementException e) {
                // On failure, the label keeps whatever icon and text were set before the
                // exception.
                LOG.log(Level.SEVERE, "File Management Exception", e);
            }
            label.setHorizontalAlignment(SwingConstants.LEFT);
            
            return label;
        }
        
        if(table.getColumnName(column).equals(hhParentBatteryLion) || table.getColumnName(column).equals(hhParentBatteryAAA))
        {
            // Example: 57 gives "57%", 150 is capped at "100%", 0 to 2 gives the red critical
            // label, and any negative value such as -1 stays "--".
            int val = (Integer) value;
            strLabel = "--";
            if(val > 2)
            {
                if(val > 100)
                {
                    val = 100;
                }
                strLabel = formatPercentage(val,100);
            }
            else if(val >=0 && val <= 2)
            {
                strLabel = criticalBatteryStr;
                if(! isSelected )
                {
                    label.setForeground(Color.RED);
                }
            }
            label.setHorizontalAlignment(SwingConstants.CENTER);
            label.setText(strLabel);
            if(!strLabel.equals("--"))
            {
                label.setToolTipText(strLabel);
            }
            return label;
        }

        if( table.getColumnName(column).equals(hhSize) || table.getColumnName(column).equalsIgnoreCase(hhParentSize) )
        {
            // Header "hh" size columns holding a Long show one KB value. All other size values are
            // cast to the long[] pair built by HHParentRow.
            if(table.getColumnName(column).equals(hhSize) && value instanceof Long )
            {
                strLabel = formatFileSizeKB((Long)value);
            }
            else
            {
                long[] val = (long[])value;
                // A second slot of -1 means a file or folder row. Example: {2048, -1} shows "2"
                // followed by the KB label, and {-1, -1} shows an empty string.
                if ( val[1] == -1 )
                {
                    strLabel = formatFileSizeKB(val[0]);
                }
                else
                {
                    strLabel = formatStorageAndSizeMB(val[0], val[1]);
                    // set text color to red if the storage is full or nearly full
                    if ( (strLabel.equals(fullStr) || strLabel.equals(closeToFullStr)) && !isSelected )
                    {
                        label.setForeground(Color.RED);

                    }
                }
            }
            label.setHorizontalAlignment(SwingConstants.CENTER);
            label.setText(strLabel);
            
            // The close-to-full text gets its longer description as tooltip. An empty size gets no
            // tooltip.
            if(strLabel.equals(closeToFullStr))
            {
                label.setToolTipText(closeToFullDescStr);
            }
            else if(!strLabel.equals(""))
            {
                label.setToolTipText(strLabel);
            }
            return label;
        } 
        
        if(table.getColumnName(column).equals(hhParentOsVersion))
        {
            label.setHorizontalAlignment(SwingConstants.RIGHT);
            // The OS column expects a String. "--" marks missing data and gets no tooltip.
            strLabel = (String) value;
            label.setText(strLabel);
            if(!strLabel.equals("--"))
            {
                label.setToolTipText(strLabel);
            }
            return label;
        }
        
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        
    }

    /**
     * Format percentage.
     * 
     * @param integer
     *            the integer
     * @param maxValue
     *            the value that corresponds to 100%
     * @return the string
     */
    private String formatPercentage( Integer integer, Integer maxValue )
    {
        // Uses integer division before floor, so 57 of 100 gives 57. Grouping follows the default
        // locale.
        return new StringBuffer(NumberFormat.getInstance().format(Math.floor(integer * 100 / maxValue))).append("%").toString();
    }

    /**
     * Format file size kb.
     * 
     * @param filesize
     *            the size to format
     * @return the string
     */
    private String formatFileSizeKB( long filesize )
    {
        // Negative sizes, such as NOT_AVAILABLE, render as an empty string.
        if ( filesize < 0 )
        {
            return "";
        }
        // Rounds to whole units. Example: 1536 gives 1.5, which rounds to 2.
        return new StringBuffer(NumberFormat.getInstance().format(Math.round((double)filesize / (1024))))
                .append( " "+KBStr+" ").toString();
    }
    
    /**
     * Format storage available and total size in MB
     * 
     * @param storageSize
     *            the available space in kb.
     * @param totalSize
     *            the total memory in kb
     * @return the string
     */
    private String formatStorageAndSizeMB( long storageSize, long totalSize )
    {
        // Truncates to one decimal. Example: 3000 kB is 2.929 MB, which becomes 2.9, and 4096 kB
        // becomes 4.0, giving "2.9/4.0" plus the MB label.
        double storage = ((int) (storageSize / 1024. * 10)) / 10.;
        double total = ((int) (totalSize / 1024. * 10)) / 10.;

        // Less than 1.0 MB free, for example 512 kB giving 0.5, returns the close-to-full label
        // instead of numbers.
        if ( storage < 1.0 )
        {
            return closeToFullStr;
        }

        return storage + "/" + total + " "+MBStr;
    }

}
