/*
 * Fills the generic preview layout for a connected handheld: an ImagePanel with the device picture
 * in the center and, on the east side, a DetailsPanel listing device information.
 * initDetailsAreaComponents builds label keys and display values in matching order from the
 * inherited mIDevice. layoutComponents places the panels that the init methods create, so it needs
 * them to have run first.
 */
package com.ti.et.myfilesws.previewpane.view;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.myfilesws.previewpane.GenericPreview;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This class display a iDevice in the preview panel
 */
public class DevicePreview extends GenericPreview
{
    private static final long serialVersionUID = 1L;
    private JPanel mRightPane;
    private DetailsPanel mDetailsPanel;
    private ImagePanel mImagePanel;

    private static final Logger LOG = Logger.getLogger("DevicePreview");
    private static int PREVIEW_MINIMUN_WIDTH = 500;
    private static int PREVIEW_MINIMUN_HEIGHT = 350;

    /**
     * Constructor
     * @param app MyFiles applicaton instance
     * @param parent parent scroll pane
	 * @param selectable ISelectable instance
     */
    public DevicePreview(MyFilesApplication app, JScrollPane parent, ISelectable selectable)
    {
    	super(app, parent, selectable);
    }

    @Override
    public List<String> initActions()
    {
        List<String> actions = new ArrayList<String>();
        actions.add("action.myfiles.identifySelected");
        actions.add("action.captureSelectedHandheld");
        return actions;
    }

    @Override
    public void initDescriptionAreaComponents()
    {
        // Devices have no description area
    }

    @Override
    public void initDetailsAreaComponents()
    {
        mRightPane = new JPanel(new BorderLayout());
        mRightPane.setBackground(Color.white);

        // Each key becomes a "preview.details.<key>.text" lookup in DetailsPanel; this order must
        // match the values added below, one value per key.
        List<String> mDetailsLabels = new ArrayList<String>();
        mDetailsLabels.add("handHeldType");
        mDetailsLabels.add("productID");
        mDetailsLabels.add("boot1");
        mDetailsLabels.add("boot2");

        mDetailsLabels.add("operatingSystem");
        mDetailsLabels.add("availableSpace");

        mDetailsLabels.add("batteryLiion");
        mDetailsLabels.add("batteryAAA");

        List<String> mDetailsValues = new ArrayList<String>();

        mDetailsValues.add(mIDevice.getDeviceInfo().getDeviceName());
        mDetailsValues.add(String.valueOf(mIDevice.getDeviceInfo().getElectronicID()));
        mDetailsValues.add(String.valueOf(mIDevice.getDeviceInfo().getBoot1StringVersion()));
        mDetailsValues.add(String.valueOf(mIDevice.getDeviceInfo().getBoot2StringVersion()));
        mDetailsValues.add(String.valueOf(mIDevice.getDeviceInfo().getStringVersion(true)));

        // Converts KB to MB truncated to one decimal: 5000 KB gives 5000/1024 = 4.88, times 10 is
        // 48.8, cast to 48, divided by 10 is 4.8.
        double storage = (int) (mIDevice.getDeviceInfo().getAvailableMemoryKB() / 1024.0 * 10.0) / 10.0;
        double total = (int) (mIDevice.getDeviceInfo().getTotalMemoryKB() / 1024.0 * 10.0) / 10.0;

        // Under 1 MB free, for example 900 KB, which becomes 0.8, shows the near-full message
        // instead of the "available/total MB" text.
        if(storage < 1)
        {
            mDetailsValues.add(mResourceManagement.lookupMessage("ContentPane.hhParent.storage.closeToFull.text"));
        }
        else
        {
            String storageValue = storage+"/"+total+" "+mResourceManagement.lookupMessage("ContentPane.hhParent.storage.MB");
            mDetailsValues.add(storageValue);
        }

        // Battery
        int rechargeableBattery = mIDevice.getDeviceInfo().getRechargeableBatteryCapacity();

        // A negative reading is shown as "--", and a reading from 0 to 100 gets a percent sign, so
        // 75 becomes "75%".
        mDetailsValues.add(String.valueOf((rechargeableBattery > 100) ? 100 : (rechargeableBattery < 0) ? "--" : rechargeableBattery+"%"));

        int aaaBattery = mIDevice.getDeviceInfo().getBatteryLevel();

        mDetailsValues.add(String.valueOf((aaaBattery > 100) ? 100 : (aaaBattery < 0) ? "--" : aaaBattery+"%"));

        // The title comes from the "preview.deviceInfoPanel.name" message; the inherited popup
        // listener and focus manager are passed through to the table.
        mDetailsPanel = new DetailsPanel(mResourceManagement, mDetailsLabels, mDetailsValues, mResourceManagement.lookupMessage("preview.deviceInfoPanel.name"), mPopupListener, mPreviewFocusManager);
        mRightPane.add(mDetailsPanel, BorderLayout.PAGE_START);
    }
    
	@Override
	public void initPreviewImageComponents()
	{
		mImagePanel = new ImagePanel(mResourceManagement, mSelectable, mMouseListener, mPopupListener);
        mImagePanel.init();
	}

    @Override
    public void layoutComponents()
    {
        // Image in the center and details on the east; validate lays out the newly added children.
        add(mNorthPanel, BorderLayout.PAGE_START);
        add(mImagePanel, BorderLayout.CENTER);
        add(mRightPane, BorderLayout.EAST);
        validate();
    }

    @Override
    public void resizePreview()
    {
        super.resizePreview();
        validate();
    }

    @Override
    public void setMinimunSize()
    {
        setMinimumSize(new Dimension(PREVIEW_MINIMUN_WIDTH, PREVIEW_MINIMUN_HEIGHT));
    }

    @Override
    public Object getSelection()
    {
        // The selection is the device itself rather than a file.
        return mIDevice;
    }
}
