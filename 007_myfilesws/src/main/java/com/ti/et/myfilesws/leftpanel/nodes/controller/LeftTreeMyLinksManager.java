/*
 * Builds the links section of the left tree from two sources: link entries in the resource strings
 * and a per-user properties file. getMyLinksList chooses or merges these sources and records how
 * many links the strings define. getWebMyLinksList and getShortcutMyLinksList split that list by
 * whether a link's path is a supported document type, and populateNode inserts only the
 * non-document links as tree nodes. openLink applies the same test to open a path either as a
 * document or through the desktop URL opener. The static lists are shared by every instance and
 * replaced on each getMyLinksList call.
 */
package com.ti.et.myfilesws.leftpanel.nodes.controller;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.ext.gui.OpenProcessing;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.et.myfilesws.contentpane.myLinks.MyLink;
import com.ti.et.myfilesws.leftpanel.LeftViewer;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.phoenix.utils.DesktopUtils;
import com.ti.et.phoenix.utils.UserPropertyManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Represents the controller of the 'My Links' section.
 * 
 */
public class LeftTreeMyLinksManager implements ILeftTreeSectionManager {
    
    /**
     * Logger for this class.
     */
    private final static Logger LOG = Logger.getLogger("MyLinksManager");
    
    /**
     * An instance of the {@link LeftViewer}.
     */
    private LeftViewer mLeftViewer;

    /**
     * The node that represents the 'My Links' section to populate.
     */
    private LeftTreeNode mMyLinksNode;
    
    /**
     * An instance of {@link IResourceManagement}.
     */
    private IResourceManagement mResourceManagement;

    /**
     * Constructs an instance of this class.
     */
    public LeftTreeMyLinksManager(LeftViewer leftViewer, LeftTreeNode treeNode) {
        // The constructor does not populate the section; populateNode or refreshNode must be
        // called for nodes to appear.
        this.mLeftViewer = leftViewer;
        this.mResourceManagement = this.mLeftViewer.getResourceManagement();
        this.mMyLinksNode = treeNode;
    }
    
    /**
     * links and userLinks are static and reassigned by every getMyLinksList call, so all instances
     * see the last loaded values.
     */
    static List<MyLink> links = null;
    static List<MyLink> defaultLinks = null;
    static List<MyLink> userLinks = null;
    /**
     * Number of links defined in the strings file; it is refreshed by each getMyLinksList call and
     * returned by getDefaultLinkSize.
     */
    private static int defaultLinksNum = 0;

    public LeftTreeNode getTreeNode(){
        return mMyLinksNode;
    }
    
    /**
     * {@inheritDoc}
     */
    public void populateNode() {
        // Only non-document links become tree nodes; document links are left to
        // getShortcutMyLinksList callers.
        List<MyLink> myLinks = getWebMyLinksList();
        if (myLinks != null) {
                for (MyLink myLink : myLinks) {
                        LeftTreeNode child = new LeftTreeNode(myLink,
                                        LeftTreeNode.TYPE_MY_LINKS_NODE);
                        mLeftViewer.insertNode(child, this.mMyLinksNode);
                }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void refreshNode() {
        // Children are removed directly from the node rather than through the viewer, and
        // updateTree runs at the end, after the rebuild and expansion.
        this.mMyLinksNode.removeAllChildren();
        populateNode();
        mLeftViewer.expandNode(this.mMyLinksNode);
        mLeftViewer.updateTree();
    }

        /**
         * The file sits in the user data folder, and whether it exists decides which source
         * getMyLinksList uses.
         */
        public File getMyLinksPropertyFile() {
            return new File(UserPropertyManagement.getUserDataPath()
                    + File.separator
                    + "contentPanelMyLinks.properties");
        }

        public List<MyLink> getMyLinksList(){
            String linksToChangeProperty = UserPropertyManagement.getUserProperty("linksToChange");
            // The strings-file links are loaded here only to be counted, so on some paths they are
            // read twice.
            defaultLinksNum = loadMyLinksFromStringsFile().size();
            File file = getMyLinksPropertyFile();
            
            // With no saved file, the result is only the links defined in the strings file.
            if(!file.exists()){
                links = loadMyLinksFromStringsFile();
                return links;
            }else{
                links = loadMyLinksFromPropertiesFile(file);
                // Only an exact "false" keeps the saved list unchanged; a missing property or any
                // other value triggers the merge below.
                if(null != linksToChangeProperty && linksToChangeProperty.equals("false")){
                    return links;
                }else{
                    // Example: the saved list holds defaults A and B and a user link C; the result
                    // is the current strings-file links followed by C, so defaults always come
                    // from the strings and user links keep their saved order.
                    userLinks = new ArrayList<MyLink>();

                    for(int i = 0; i < links.size(); i++){
                        if(!links.get(i).isDefaultLink()){
                            userLinks.add(links.get(i));
                        }
                    }
                    links = loadMyLinksFromStringsFile();
                    links.addAll(userLinks);
                    return links;
                }
               
            }
                
        }
        
        public List<MyLink> getWebMyLinksList(){
            List<MyLink> mylinks = getMyLinksList();
            List<MyLink> webLinks =  new ArrayList<MyLink>();
            if (mylinks != null) {
                for (int i=0; i<mylinks.size(); i++) {
                   // Each path is turned into a file URI string before the document-type test.
                   String file = new File(mylinks.get(i).getPath()).toURI().toString();
                   if(!SupportedFileTypes.isDocumentFileType(file))
                     webLinks.add(mylinks.get(i));
                }
            }
            return webLinks;
        }
        
        public List<MyLink> getShortcutMyLinksList(){
            List<MyLink> mylinks = getMyLinksList();
            List<MyLink> fileLinks =  new ArrayList<MyLink>();
            if (mylinks != null) {
                for (int i=0; i<mylinks.size(); i++) {
                   // This is the complement of the web split: only paths that pass the
                   // document-type test are kept.
                   String file = new File(mylinks.get(i).getPath()).toURI().toString();
                   if(SupportedFileTypes.isDocumentFileType(file))
                     fileLinks.add(mylinks.get(i));
                }
            }
            return fileLinks;
        }
        
    /**
     * Load the default MyLinks defined in the strings file.
     * 
     * 
     * @return a {@link List} with the {@link MyLink}s.
     */
    protected List<MyLink> loadMyLinksFromStringsFile(){
            List<MyLink> result = new ArrayList<MyLink>();
            boolean isDefault = false;
            String isDefaultStr = null;
            String linkTitle = null;
            String linkLink = null;        
            
            int max = 0;
            try {
                    // A missing or non-numeric max is logged and leaves max at 0, so no links are
                    // produced.
                    max = Integer.valueOf(mResourceManagement.lookupMessage("section.myLinks.max"));
            } catch (Exception e) {
                    LOG.log(Level.SEVERE, null , e);
            }

            for(int i = 0; i < max; i++){
                    linkTitle = mResourceManagement.lookupMessage("section.myLinks." +i +".title");
                    linkLink = mResourceManagement.lookupMessage("section.myLinks." +i +".link");
                    isDefaultStr = mResourceManagement.lookupMessage("section.myLinks."
                                    +i
                                    +".default");
                    // Only the exact string "yes" marks a link as default.
                    isDefault = (isDefaultStr != null && isDefaultStr.equals("yes")) ? true : false;
                    MyLink link = new MyLink(linkTitle, linkLink, isDefault);
                    result.add(link);
            }

            return result;
        }

    /**
     * Read the MyLinks list from a given property file.
     */
    protected List<MyLink> loadMyLinksFromPropertiesFile(File file) {
        List<MyLink> result = new ArrayList<MyLink>();
        try {
            Properties linkProperties = new Properties();
            linkProperties.load(new FileInputStream(file));
            
            int max = 0;
            try {
                // A missing or unparsable section.max is logged rather than thrown and yields an
                // empty list.
                max = Integer.valueOf(linkProperties.getProperty("section.max"));
            } catch (Exception e) {
                LOG.log(Level.SEVERE, null , "Unable to get max value from properties file" + e );
            }
            for (int i = 0; i < max; i++) {
                String defaultStatus = linkProperties.getProperty("section." +i +".type");
                // parseBoolean is true only for "true", ignoring case, so a missing type makes the
                // entry a user link.
                boolean defStatus = Boolean.parseBoolean(defaultStatus); 
                MyLink link = new MyLink(linkProperties.getProperty("section."+i+".title"),
                                linkProperties.getProperty("section."+i+".link"),
                                defStatus);
                result.add(link);
            }

        } catch (IOException ex) {
            // After a read failure, whatever links were gathered so far, possibly none, are
            // returned.
            LOG.log(Level.SEVERE, null , "Unable to load properties file" + ex);
        }
        return result;
    }
    
    
    public void openLink(String path) {
        String file = new File(path).toURI().toString();
        // Uses the same document test as the list split: documents go to open processing as a
        // single host file, and anything else goes to the desktop URL opener.
        if(SupportedFileTypes.isDocumentFileType(file)){
            OpenProcessing.getInstance().doOpenProcessing(new IPXFile[] {new PXHostFile(path)});
        }else{
            DesktopUtils.openURL(path);
        }
    }

    /**
     * Returns 0 until getMyLinksList has run at least once.
     */
    public int getDefaultLinkSize() {
            return defaultLinksNum;
        }
}
