/*
 * Shows a focusable panel containing one centered label whose icon and text describe the current
 * selection: a link, a file, a folder or a connected device. The constructors only store the
 * resource access, the selection and the mouse listeners. init builds the label, chooses its icon
 * and text by selection type through message and image lookups, and adds it at the top of the
 * panel. The panel's border signals focus: a highlight color while focused and none otherwise.
 */
package com.ti.et.myfilesws.previewpane.view;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.myfilesws.previewpane.controller.PreviewOpenFileMouseListener;
import com.ti.et.myfilesws.previewpane.controller.PreviewPopupMouseListener;
import com.ti.et.myfilesws.previewpane.utils.PreviewLabel;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

public class ImagePanel extends JPanel implements FocusListener
{
	private static final long serialVersionUID = 1033680689683619791L;
	private static final Logger LOG = Logger.getLogger(ImagePanel.class.getSimpleName());
	
	private ISelectable mSelectable;
	private PreviewLabel mImageLabel;
	private IResourceManagement mResourceManagement;	
    private PreviewOpenFileMouseListener mMouseListener;
    private PreviewPopupMouseListener mPopupListener;
    
    /**
     * Optional file shown in place of a folder entry; only the five-argument constructor sets it.
     */
    private IFile mCurrentFile;
	
    public ImagePanel (IResourceManagement resourceManagement, ISelectable selectable, PreviewOpenFileMouseListener mouseListener, PreviewPopupMouseListener popupListener)
    {
    	mSelectable = selectable;
    	mResourceManagement = resourceManagement;
    	mMouseListener = mouseListener;
    	mPopupListener = popupListener;
    	mImageLabel = new PreviewLabel(Font.PLAIN, 12);
    }
    
    /**
     * Leaves the popup listener null; init attaches it to the label only when it is set.
     */
    public ImagePanel (IResourceManagement resourceManagement, ISelectable selectable, PreviewOpenFileMouseListener mouseListener)
    {
    	mSelectable = selectable;
    	mResourceManagement = resourceManagement;
    	mMouseListener = mouseListener;
    	mImageLabel = new PreviewLabel(Font.PLAIN, 12);
		mImageLabel.addMouseListener(mMouseListener);
    }
    
	public ImagePanel (IResourceManagement resourceManagement, ISelectable selectable, PreviewOpenFileMouseListener mouseListener, PreviewPopupMouseListener popupListener, IFile currentFile)
    {
    	this(resourceManagement, selectable, mouseListener, popupListener);
    	mCurrentFile = currentFile;
    }
    
    /**
     * Must run after construction before the panel shows anything. It creates the displayed label
     * and wires it to the open-file listener and, when present, the popup listener, so clicks on
     * the icon reach both.
     */
    public void init()
    {
    	LOG.finer("Init imagePanelComponents");
        setOpaque(false);
        setLayout(new BorderLayout());
        setFocusable(true);
        
        addFocusListener(this);
        addMouseListener(mPopupListener);
        
        mImageLabel = new PreviewLabel(Font.PLAIN, 12) ;
        mImageLabel.addMouseListener(mMouseListener);
        if (mPopupListener != null)
            mImageLabel.addMouseListener(mPopupListener);

        // The label is not focusable, so focus and the focus border stay on the panel itself; the
        // text sits below the icon, and both are centered.
        mImageLabel.setFocusable(false);
        mImageLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
        mImageLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        mImageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // A null selection or an unknown type leaves the label without icon or text, though
        // layoutComponents still adds it.
        if(mSelectable != null)
        {
        	int type = mSelectable.getType();
        	switch(type)
        	{
        		case ISelectable.TYPE_LINK:
        		{
        			mImageLabel.setIcon(mResourceManagement.getImageIcon("preview.myLinks.image.file"));
                    mImageLabel.setText(mSelectable.getLink().getNameText());
        			break;
        		}
        		case ISelectable.TYPE_IFILE:
        		{
        			try
        			{
        				if(mSelectable.getIFile().isFile())
        				{
        					// Files that live on a handheld get one fixed static icon and message
        					// instead of a per-extension icon.
        					if(mSelectable.getIFile().getDevice().getDeviceType() == IDevice.HANDHELD_DEVICE)
                    		{
        						mImageLabel.setIcon(mResourceManagement.getImageIcon("preview.fileFromHH.StaticImage.icon"));
        						mImageLabel.setText(mResourceManagement.lookupMessage("preview.fileFromHH.StaticImage.text"));
                    		}
                    		else
                    		{
                    			String iconToLoad;
                    			// The per-extension icon key is "preview.unsupportedFile.icon"
                    			// plus the extension; when its message lookup returns "###", the
                    			// generic ".file" icon key is used instead.
                    			if(mResourceManagement.lookupMessage("preview.unsupportedFile.icon" + mSelectable.getIFile().getExtension()).equals("###"))
                    				iconToLoad = "preview.unsupportedFile.icon.file";
                    			else
                    				iconToLoad = "preview.unsupportedFile.icon" + mSelectable.getIFile().getExtension();
                    			
                    			mImageLabel.setIcon(mResourceManagement.getImageIcon(iconToLoad));
                                mImageLabel.setText(mSelectable.getIFile().getName());
                    		}
        				}
        				else
        				{
                            // For a non-file entry, mCurrentFile, when set, takes over the label
                            // with its own extension icon and name; otherwise the folder icon and
                            // the entry's name are shown.
                            if(mCurrentFile != null)
                            {
                                String iconToLoad;
                                if(mResourceManagement.lookupMessage("preview.unsupportedFile.icon" + mCurrentFile.getExtension()).equals("###"))
                                    iconToLoad = "preview.unsupportedFile.icon.file";
                                else
                                    iconToLoad = "preview.unsupportedFile.icon" + mCurrentFile.getExtension();

                                mImageLabel.setIcon(mResourceManagement.getImageIcon(iconToLoad));
                                mImageLabel.setText(mCurrentFile.getName());
                            }
                            else
                            {
                                mImageLabel.setIcon(mResourceManagement.getImageIcon("preview.unsupportedFile.icon.folder"));
                                mImageLabel.setText(mSelectable.getIFile().getName());
                            }
        				}
        			}
        			catch(FileManagementException e)
        			{
        				// A failure is logged, and the label keeps whatever icon or text was set
        				// before the exception.
        				LOG.log(Level.SEVERE, e.getMessage(), e);
        			}
        			break;
        		}
        		case ISelectable.TYPE_IDEVICE:
        		{
        			// The key is "preview.devicePreview" plus a keypad part, a model part and
        			// ".icon". Keypad type 4 with device code 31 gives
        			// "preview.devicePreview.touchPad.nonCAS.color.icon", and code 13 gives
        			// "preview.devicePreview.labCradle.icon" with no keypad part.
        			StringBuffer iconToSearch = new StringBuffer("preview.devicePreview");
        			int keypadType =  mSelectable.getIDevice().getDeviceInfo().getKeypadType();
        			byte deviceCode = (byte) mSelectable.getIDevice().getDeviceInfo().getDeviceCode();
        			
        			// Device code 13 is the lab cradle, which has no keypad variant
        			switch (keypadType) 
        			{
	        			case 1:
	        				if (deviceCode != 13) 
	        					iconToSearch.append(".clickPad");
	        				break;

	        			case 4:
	        				if (deviceCode != 13) 
	        					iconToSearch.append(".touchPad");
	        				break;
	        				
	        			// Unknown keypad types fall back to the click-pad variant.
	        			default:
	        				LOG.warning("Device Keypad unknown... setting as clickpad");
	        				if (deviceCode != 13) 
	        					iconToSearch.append(".clickPad");
	        				break;
        			}
        			
        			switch (deviceCode) 
        			{     
	        			case 13:
	        			{
	        				iconToSearch.append(".labCradle");
	        				break;
	        			}	
	        			case 14:
	        			{
	        				iconToSearch.append(".CAS");
	        				break;
	        			}	
	        			case 15:
	        			{
	        				iconToSearch.append(".CAS.color");
	        				break;
	        			}
	        			case 16:
	        			{
	        				iconToSearch.append(".CAS.cm");
	        				break;
	        			}
	        			case 30:
	        			{
	        				iconToSearch.append(".nonCAS");
	        				break;
	        			}	
	        			case 31:
	        			{
	        				iconToSearch.append(".nonCAS.color");
	        				break;
	        			}
	        			case 32:
	        			{
	        				iconToSearch.append(".nonCAS.cm");
	        				break;
	        			}
	
	        			// Unknown device codes fall back to the ".CAS" variant, so a complete key
	        			// is always formed.
	        			default:
	        			{
	        				LOG.warning("Device type unknown... setting as CAS");
	        				iconToSearch.append(".CAS");
	        				break;
						}
	        		}
        			iconToSearch.append(".icon");
	
	        		mImageLabel.setIcon(mResourceManagement.getImageIcon(iconToSearch.toString()));
	        		// An empty nickname falls back to the device's toString.
	        		mImageLabel.setText((mSelectable.getIDevice().getDeviceNickname().equals(""))? mSelectable.getIDevice().toString() : mSelectable.getIDevice().getDeviceNickname());
        			break;
        		}
        		default:
        			break;
        	}
        }
        layoutComponents();
    }
    
    private void layoutComponents()
    {
    	LOG.finer("Layout imagePanelComponents");
    	add(mImageLabel, BorderLayout.NORTH);
    }
	
    @Override
	public void focusGained(FocusEvent event)
	{
    	LOG.finer("FOCUS GAINED");
		this.setBorder(new LineBorder(UIManager.getColor("textHighlight")));
	}
	
    
	@Override
	public void focusLost(FocusEvent event)
	{
    	LOG.finer("FOCUS LOST");
		// Removes the border entirely, rather than drawing the gray one DetailsPanel uses.
		this.setBorder(null);
	}
}
