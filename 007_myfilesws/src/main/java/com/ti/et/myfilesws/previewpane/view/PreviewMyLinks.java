/*
 * Previews a link entry. A title row shows the link name next to a launch button that opens the
 * link's path with DesktopUtils.openURL. Below it, an image panel sits in the center and a details
 * panel with the name and address sits on the right. The init methods build these parts, and
 * layoutComponents places them, so they must run first. resizePreview also fits the launch
 * button's width to the right-hand panel.
 */
package com.ti.et.myfilesws.previewpane.view;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.myfilesws.previewpane.GenericPreview;
import com.ti.et.myfilesws.previewpane.utils.PreviewTitleLabel;
import com.ti.et.phoenix.utils.DesktopUtils;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * This class will be a kind of "preview" panel to show the link details
 * (name, url address, icon, etc.)
 */
public class PreviewMyLinks extends GenericPreview {

	private static final long serialVersionUID = 1L;
	private IResourceManagement resourceManagement;
	private DetailsPanel mDetailsPanel;
	private ISelectable selectable;
	private JPanel mRightPane;
	private ImagePanel mImagePanel;
	private static final Logger LOG = Logger.getLogger("PreviewMyLinks");
	private static int PREVIEW_MINIMUN_WIDTH = 400;
	private static int PREVIEW_MINIMUN_HEIGHT = 300;
	/**
	 * Public so that code outside this class can reach the button. Its size is changed in
	 * resizePreview.
	 */
	public JButton launchButton = new JButton();

	public PreviewMyLinks(MyFilesApplication mApp, JScrollPane parent, ISelectable mSelectable) {
		
		super(mApp, parent, mSelectable);
		selectable = mSelectable;
		resourceManagement = mApp.getResourceManager();		
	}
	
	@Override
	public List<String> initActions() {
		
		// Links have no action list here, so this returns null, not an empty list.
		return null;
	}
	
	@Override
	public void initDescriptionAreaComponents() {

	}

	@Override
	public void initDetailsAreaComponents() {
		LOG.finer("init info area components");

		mRightPane = new JPanel(new BorderLayout());
		mRightPane.setOpaque(false);

		// details panel
				
		List<String> mDetailsLabels = new ArrayList<String>();

		// Labels and values are matched by position: the name first, then the address.
		mDetailsLabels.add("nameOfFile");

		mDetailsLabels.add("linkAddressName");
		
		

		List<String> mDetailsValues = new ArrayList<String>(); 

		mDetailsValues.add(selectable.getLink().getNameText());
		

	
			mDetailsValues.add(selectable.getLink().getPath());
			
		
		
		
		
		mDetailsPanel = new DetailsPanel(mResourceManagement,mDetailsLabels, mDetailsValues, mResourceManagement.lookupMessage("preview.detailsPanel.name"),mPopupListener,mPreviewFocusManager);
		mRightPane.add(mDetailsPanel,BorderLayout.PAGE_START);

	}

	@Override
	public void initPreviewImageComponents() {
		LOG.finer("init preview image componets");		

		// Uses the ImagePanel constructor that takes no IFile, since a link has no file behind it.
		mImagePanel = new ImagePanel (mResourceManagement, mSelectable, mMouseListener, mPopupListener);
			
		mImagePanel.init();	
			
	}

	@Override
	public void layoutComponents() {
		
		add(mNorthPanel, BorderLayout.NORTH);
		add(mImagePanel, BorderLayout.CENTER);
		add(mRightPane, BorderLayout.EAST);
		validate();
	}
	
	@Override
	public void resizePreview() {

		super.resizePreview();
		try {
			// Makes the launch button as wide as the details column. If this runs before the
			// panels exist, the NullPointerException is logged at finer level and resizing goes
			// on.
			launchButton.setPreferredSize(new Dimension(mRightPane.getPreferredSize().width,launchButton.getPreferredSize().height));
		
		} catch (NullPointerException ex) {
			LOG.finer("trying to resize preview with null components");
		}
		validate();
	}

	@Override
	public void shutDownPreview() {
	}

	@Override
	public void initMenuBarComponents() {
		
		// Replaces the base title row with one that shows the link's name and adds the launch
		// button at the line end.
		mNorthPanel = new JPanel();
		mNorthPanel.setOpaque(false);
		mNorthPanel.setLayout(new BorderLayout());
		
		mFileNameLabel = new PreviewTitleLabel(selectable.getLink().getNameText());
		
		mFileNameLabel.setHorizontalAlignment(SwingConstants.LEFT);
		mFileNameLabel.addMouseListener(mMouseListener);
		mFileNameLabel.addMouseListener(mPopupListener);
		mFileNameLabel.setFocusable(true);
		mFileNameLabel.setToolTipText(mFileName);
		
		launchButton.setName(resourceManagement.lookupMessage("preview.button.name"));
		
		launchButton.setText(resourceManagement.lookupMessage("preview.button.text"));
		
		launchButton.setToolTipText(resourceManagement.lookupMessage("preview.button.text"));
		launchButton.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent ae) {
				
					// Opens the link's path each time the button is pressed, with no check of the
					// path.
					DesktopUtils.openURL(selectable.getLink().getPath());
				
				
			}
			
		});
		
		mNorthPanel.add(mFileNameLabel,BorderLayout.CENTER);
		mNorthPanel.add(launchButton,BorderLayout.LINE_END);
	}
	
	@Override
	public void setMinimunSize() {

		// Uses a fixed minimum size, with no adjustment for the preferred sizes of the components.
		setMinimumSize(new Dimension (PREVIEW_MINIMUN_WIDTH, PREVIEW_MINIMUN_HEIGHT));		
	}
	
}
