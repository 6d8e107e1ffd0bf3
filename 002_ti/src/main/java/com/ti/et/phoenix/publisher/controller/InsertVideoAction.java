/*
 * Lets the user pick a video file and inserts it as a player component onto a Publish View page,
 * then records the insertion through PublishViewWrapper. The constructor sets up one file chooser
 * that is reused by every call to actionPerformed, so its filters and parent folder carry over
 * between uses. actionPerformed restores the last-used folder from user properties and shows the
 * chooser while the menu bar is disabled. It then checks the extension, builds a PublishViewVideo
 * and places it with PublishViewUtilities. Finally it passes the returned sheet, point, problem
 * number, size, z-order and page index to an InsertPublishViewVideoObject. isInsertVideoEnabled
 * tells callers when the action may run.
 */
package com.ti.et.phoenix.publisher.controller;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.model.InsertPublishViewImageObject;
import com.ti.et.phoenix.publisher.model.InsertPublishViewVideoObject;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.DrawPanel;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublishViewImage;
import com.ti.et.phoenix.publisher.view.PublishViewPage;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;
import com.ti.et.phoenix.publisher.view.PublishViewVideo;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.TIFileChooser;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.logging.Logger;

import javax.media.CannotRealizeException;
import javax.media.NoPlayerException;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * This class represent the insert Video Action
 * 
 */
public class InsertVideoAction extends NspireAbstractAction {
    /**
     * <dl>
     * <dt>serialVersionUID
     * <dd>the serial Version UID
     * </dl>
     */
    private static final long serialVersionUID = 1L;
   
    /**
     * static logger.
     */
    private static final Logger LOG = Logger.getLogger("InsertVideoAction");

    /**
     * TIFileChooser chooser.
     */
    private TIFileChooser chooser;

    /**
     * Constructor.
     * @param app ADocumentApplication
     * @param actionName action name
     */
    public InsertVideoAction(ADocumentApplication app, String actionName) {
        super(app, actionName); 
        // The chooser opens in the application's open/save location; whether the platform is Mac
        // is passed to the chooser as well.
        chooser = new TIFileChooser(mApp.getParentApp().getOpenSaveDirLocation(), TIFileChooser.OPEN_DIALOG, PlatformManagement.isMac());
        // Only files can be chosen; directories cannot be approved.
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setDialogTitle(MessageUtils.lookupMessage("action.insertVideo.dialog.title"));
        chooser.setApproveButtonText(MessageUtils.lookupMessage("action.insertVideo.dialog.approveText"));
        chooser.setApproveButtonToolTip(MessageUtils.lookupMessage("action.insertVideo.dialog.approveTooltip"));
        chooser.setMultiSelectionEnabled(false);
        // With the accept-all filter off, only the filters added by initFilters are offered.
        chooser.setAcceptAllFileFilterUsed(false);
        this.initFilters();
    }

    /**
     * Video insertion requires a Publish View document, video support,
     * and no card viewer having the focus.
     */
    public boolean isInsertVideoEnabled() {
    	// All three checks must pass; a focused CardViewer disables insertion even when the
    	// current document is in Publish View.
    	if(PublishViewUtilities.isCurrentDocPublishView() && PublishViewVideo.isVideoEnabled() && !(mApp.getFocusManager().getCurrentFocusedComponent() instanceof CardViewer)) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * @see com.ti.et.nspirews.actions.controller.NspireAbstractAction#actionPerformed(ActionEvent)
     **/
    @Override
    public void actionPerformed(ActionEvent event) {
        if(PublishViewUtilities.isCurrentDocPublishView()){
            PublishViewPanel publishViewPanel = mWnd.getPublishViewPanel();
            PagePanel pagePanel = publishViewPanel.getPagePanel();
            
            //get user property
            IUserPropertyManagement property = Application.getINSTANCE().getApp().getUserPropertyManager();
            String path = property.getUserProperty("publishView.video.lastFolder");
            // On first use no folder has been stored yet, so the chooser falls back to the
            // platform's videos folder.
            path = (path == null) ? PlatformManagement.getVideosFolder() : path;
            chooser.setParentDir(path);
            
                // The menu bar stays disabled only while the chooser is open, so no menu action
                // can run during the selection.
                mApp.getPerspective().getMenuBar().setEnabled(false);
                int choise = this.showDialog();
                mApp.getPerspective().getMenuBar().setEnabled(true);
                //compute the insertion of the video
                if (choise == JFileChooser.APPROVE_OPTION) {
                	// Multi-selection is turned off in the constructor, so this is the single
                	// chosen file.
                	File videoFile = chooser.getSelectedFile();
                	//check if the extension is supported
					if (PublishViewVideo.isVideo(videoFile.getName())) {
						//set the last path of the file
						property.setUserProperty("publishView.video.lastFolder", chooser.getSelectedDirectory());
						PublishViewVideo publishViewVideo = null;
	        			PublishViewImage publishViewImage = null;
		        		// Each of the three creation failures is only logged and leaves
		        		// publishViewVideo null. In that case the image branch below returns
		        		// before anything is placed or recorded.
		        		try {                    		
		        			publishViewVideo = new PublishViewVideo(videoFile, mWnd.getPublishViewPanel().getPublisherViewTempDir());
		        		} catch (NoPlayerException ex) {
		        			LOG.severe("error creating video.\n"+ ex);
	        			} catch (CannotRealizeException ex) {
	        			    LOG.severe("error creating video.\n"+ ex);
	        			} catch (IOException ex){	
    	        			LOG.severe("error creating video.\n" + ex);
	        			}

		                // Obtain the return information
		            	PublishViewUtilities.ReturnInfo result = null;
		                if(publishViewVideo!=null) {
		                    // This call places the video and returns the sheet, point, problem
		                    // number and sheet-added flag that every later step uses.
		                    result = PublishViewUtilities.insertionFromNoContext(publishViewVideo);
		                    publishViewVideo.setBackground(Color.BLACK);
		                    publishViewVideo.setLayout(new BorderLayout());

		                    // The player's visual component fills the center, and the control
		                    // panel goes below it only when the player supplies one.
		                    publishViewVideo.add(publishViewVideo.getVisualComponent(), BorderLayout.CENTER);
		                    if(publishViewVideo.getControlPanel()!=null) {
		                        publishViewVideo.add(publishViewVideo.getControlPanel(), BorderLayout.SOUTH);
		                    }
		                } else {
		                    if(publishViewImage==null) {
		                        return;
		                    }
		                    result = PublishViewUtilities.insertionFromNoContext(publishViewImage);
		                }

		                // The returned sheet number is 1-based, so sheet 1 maps to index 0 of the
		                // report pages list.
		                PublishViewPage publishViewPage = pagePanel.getReportPages().get(result.getReturnSheet()-1);
		                DrawPanel drawPanel = publishViewPage.getDrawPanel();
		                // The layered pane is revalidated so that it lays out the component added
		                // by the insertion.
		                drawPanel.getLayeredPane().revalidate();

		                PublishViewComponent PVComp = null;

		                if(publishViewVideo!=null) {
		                	// The z-order is taken from the video's parent wrapper in the layered
		                	// pane, not from the video itself.
		                	int myZorder = drawPanel.getLayeredPane().getComponentZOrder(
		                			publishViewVideo.getParent());
		                    if (publishViewVideo.getParent() instanceof PublishViewComponent) {
		                        PVComp = (PublishViewComponent) publishViewVideo.getParent();
		                        // The wrapper is tagged with the problem it was inserted into, and
		                        // that number is recorded in the action below.
		                        PVComp.setProblemNumber(result.getReturnProblemToInsert());
		                    }
		                    
	                        // The action record stores the player's URL rather than the chosen
	                        // File.
	                        URL myURL = publishViewVideo.getUrlPlayer();
		                    
		                    // The size comes from the video, while the page index comes from its
		                    // wrapper component.
		                    InsertPublishViewVideoObject insPod = new InsertPublishViewVideoObject(
		                    		result.getReturnProblemToInsert(), result.getReturnSheet(), 
		                			result.getReturnPoint(), publishViewVideo.getSize(), 
		                            myZorder, PVComp.getIndexInPage(), myURL, result.isSheetAdded());
		                    
		                    // Registers the finished insertion with the wrapper so that it becomes
		                    // a recorded action.
		                    PublishViewWrapper.AddPVSimpleGenericAction(insPod);

		                } else if (publishViewImage!=null) {
		                	int myZorder = drawPanel.getLayeredPane().getComponentZOrder(publishViewImage.getParent());
		                    if (publishViewImage.getParent() instanceof PublishViewComponent) {
		                        PVComp = (PublishViewComponent) publishViewImage.getParent();
		                        PVComp.setProblemNumber(result.getReturnProblemToInsert());
		                    }
		                    // Register the image insertion
		                    PublishViewWrapper.AddPVSimpleGenericAction(
		                    		new InsertPublishViewImageObject(result.getReturnProblemToInsert(), result.getReturnSheet(), result.getReturnPoint(),
		                        publishViewImage.getSize(), myZorder, PVComp.getIndexInPage(), publishViewImage.getImageUndoPath(), 
		                        result.isSheetAdded()));
		                }
		                // Activate the problem within the Content Manager for Publish View
		                PublishViewUtilities.activateProblemForPublishView();
					
					}	else {
						// The extension check failed: the user sees a message, nothing is inserted
						// and the last folder is not saved.
						JOptionPane.showMessageDialog(mApp.getMainFrame(), 
								MessageUtils.lookupMessage("insertVideodialog.notSupportedVideo"));
					}  
                }

        }
    }
    
    private int showDialog() {
        // The dialog is parented to the main frame, and the JFileChooser option constant, such as
        // APPROVE_OPTION, is returned to actionPerformed.
        return chooser.showDialog(Application.getINSTANCE().getMainFrame());
    }
    
    /**
     * method initFilters.
     */
    public void initFilters() {
    	// Two filters are registered, one labelled "*.flv" and one with PublishViewVideo's
    	// description; both match the flv extension.
    	chooser.addFilter("*.flv", "flv");
        chooser.addFilter(PublishViewVideo.videos_dsc, ".flv");        
    }
}
