/*
 * Builds the file-browsing sub-application of a parent Application: the constructor sets up
 * resources, user preferences, the perspective, file management, focus and action managers, the
 * left tree, the transfer tool and lesson-bundle support, then listens for network interfaces.
 * File management starts with NullConnectivityAPI and is switched to NavnetConnectivityAPI when a
 * network interface reports a matching node type code. openFiles, sendToClass and
 * send2ConnectedHanhelds choose a path from the device type of the first file. Host files are used
 * where they are; web and handheld files are first copied through the shared
 * FileManagementUIWrapper into a fresh temporary host folder. willClose can veto closing while a
 * transfer is running, and didClose saves state.
 */
package com.ti.et.myfilesws;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.connectivity.NavnetConnectivityAPI;
import com.ti.eps.pxconnect.connectivity.NullConnectivityAPI;
import com.ti.eps.pxconnect.ext.gui.OpenProcessing;
import com.ti.et.document.actions.controller.file.SendToClassAction;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.NspireNetworkInterfaceAvailabilityListener;
import com.ti.et.fileConversion.exports.IFileConversion;
import com.ti.et.fileConversion.factory.FileConversionFactory;
import com.ti.et.fileConversion.implementation.FileConversionException;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IFileManagement;
import com.ti.et.fileManagement.exports.IStatus;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.fileManagement.implementation.HostFile;
import com.ti.et.fileManagement.implementation.Status;
import com.ti.et.framework.IPerspective;
import com.ti.et.framework.PerspectiveChangeListener;
import com.ti.et.lb.LessonBundleIntegration;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.factory.LessonBundlePXFactory;
import com.ti.et.lb.implementation.LessonBundleHostFile;
import com.ti.et.myfilesws.contentpane.ContentPaneManager;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.myfilesws.leftpanel.LeftViewer;
import com.ti.et.myfilesws.previewpane.GenericPreview;
import com.ti.et.myfilesws.previewpane.PreviewPaneManager;
import com.ti.et.myfilesws.view.FileManagementUIWrapper;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.myfilesws.view.MyFilesPerspective;
import com.ti.et.phoenix.app.AbstractApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.phoenix.app.view.SplashScreen;
import com.ti.et.platformManagement.implementation.PlatformManagementFactory;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.resourceManagement.factory.ResourceManagementFactory;
import com.ti.et.transferTool.implementation.TransferTool;
import com.ti.et.transfertool.TransferToolListener;
import com.ti.et.transfertool.TransferToolWrapper;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;
import com.ti.et.userPropertyManagement.implementation.UserPropertyManagementFactory;
import com.ti.et.web.file.IWebFile;
import com.ti.et.web.file.WebFile;
import com.ti.et.web.handler.WebConstants;
import com.ti.et.web.handler.WebHandler;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Listens both for perspective changes, to stop the heart beat timer, and for network interface
 * availability, to change the connectivity used by file management.
 */
public class MyFilesApplication extends AbstractApplication implements PerspectiveChangeListener, NspireNetworkInterfaceAvailabilityListener {
    
    /** Log **/
    private static final Logger LOG =  Logger.getLogger( MyFilesApplication.class.getSimpleName());
    
    /** Parent app **/
    private Application mParentApp;
    
    /** Action / Focus manager **/
    private MyFilesActionManager mActionManager;
    /**
     * Kept as the concrete type because the constructor hands it to LessonBundleIntegration
     * through a cast of getFocusManager, which returns this field.
     */
    private MyFilesFocusManager mFocusManager;
    
    /** Resource Manager **/
    public IResourceManagement resourceManagement;

    /** UserProperty Manager **/
    private static final String PREF_FILE_NAME = "MyFilesPreferences";     
    /**
     * Public, like resourceManagement, and also returned by getUserPropertyManager; it is backed
     * by the MyFilesPreferences file in the application preferences folder.
     */
    public IUserPropertyManagement userPropertyManagement;
    
    /** File Management **/
    private IFileManagement fileManagement;

    /** Left viewer **/
    private LeftViewer mLeftViewer;
    
    /** Perspective **/
    private MyFilesPerspective myPerspective;

    /**
     * The order of steps matters: the parent must be stored before any getMainFrame call, the
     * factory must be configured before file management is fetched, and all managers must exist
     * before actions are initialised and lesson bundles are configured.
     */
    public MyFilesApplication(Application parentApp) {
        LOG.info( "MyFilesApp is created!!!");
        setName( Application.MYFILES_APP);
        // getMainFrame delegates to this field, so it has to be set before the transfer tool and
        // UI wrapper are configured below.
        mParentApp = parentApp;
        
        // Set up user properties
        userPropertyManagement = UserPropertyManagementFactory.getUserPropertyManagement( ProductConfig.getAppPrefsFolder(), PREF_FILE_NAME, null);

        // Set up resource management
        resourceManagement = ResourceManagementFactory.getResourceManagement( "myfilesstrings", "/myfilesicons/");
        
        // Registered with the parent right after resources exist; getContentPaneManager and
        // getPreviewPaneManager later reach their managers through this perspective's working
        // area.
        myPerspective = new MyFilesPerspective( this );
        parentApp.registerPerspective( this, myPerspective );

        // Configure file management  
        FileManagementFactory.configureFactory( FileConversionFactory.getFileConversion(), resourceManagement,
                NullConnectivityAPI.getInstance(), WebHandler.instance);

        // Fetched only after configureFactory, so this instance starts with NullConnectivityAPI
        // until nspireNetworkInterfaceAvailable replaces it.
        fileManagement = FileManagementFactory.getFileManagement();

        // Configure focus / action managers
        mFocusManager = new MyFilesFocusManager( this );
        // Built before the left viewer and the transfer tool, but its actions are initialised only
        // once both exist.
        mActionManager = new MyFilesActionManager( this );

        // Configure the tree
        mLeftViewer = new LeftViewer( this );
        
        // Configure the transfer tool
        TransferTool.configure( getMainFrame(), ProductConfig.getAppPrefsFolder(), new TransferToolWrapper());
        // The state listener gets this application and the same singleton that getTransferTool
        // returns later.
        TransferTool.getInstance().addTransferToolChangeStateListener(new TransferToolListener( this, TransferTool.getInstance()));
       
        // Initialize actions
        getActionManager().initActions();
        
        // The wrapper singleton gets the same file management instance; the open and send methods
        // later use it to copy files into temporary folders.
        FileManagementUIWrapper.getInstance().configure( fileManagement,  getMainFrame(), resourceManagement,
                    PlatformManagementFactory.getInstance());

        // The cast holds because getFocusManager returns the MyFilesFocusManager created above.
        LessonBundleIntegration.configureLB( getResourceManager(), getMainFrame(), getMainFrame().getPerspectiveManager(),
                        getActionManager(), (MyFilesFocusManager) getFocusManager(), this);
          
        // Add listener for NspireNetworkInterface created
        parentApp.getNetwork().addNspireNetworkInterfaceAvailabilityListener( this);
        
    }
    
    /**
     * Overrides the method in NspireNetworkInterfaceAvailabilityListener.
     * Switches file management to the Navnet connectivity when one of the
     * supported node type codes is reported.
     */
    @Override
    public void nspireNetworkInterfaceAvailable(ICommProxy availableInstance) {
        
        // The codes come from the interface that just became available; each call checks them
        // again.
        byte supportedNodesCodes[] = availableInstance.getSupportedNodesTypeCodes();
         
        // The loop stops at the first matching code, so connectivity is set at most once per call;
        // if no code matches, the current connectivity stays in place.
        for ( byte code : supportedNodesCodes ) {
            if ( code == 30 ||
                 code == 14 ||
                 code == 31 ||
                 code == 15 ||
                 code == 32 ||
                 code == 16 ||
                 code == 13) {
                
                fileManagement.setConnectAPI( NavnetConnectivityAPI.getInstance());
                break;
            }
        }
    }
    /**
     * Left empty: a failed interface start leaves file management with the connectivity it already
     * had.
     */
    @Override
    public void nspireNetworkInterfaceInitException(byte[] supportedNodesTypeCodes, Throwable exceptionOcurred) {
    }
    
    /**
     * Always the singleton set up by TransferTool.configure in the constructor.
     */
    public TransferTool getTransferTool() {
        return TransferTool.getInstance();
    }
     
    public IFileManagement getFileManager() {
        return fileManagement;
    }

    public IUserPropertyManagement getUserPropertyManager() {
        return userPropertyManagement;
    }

    public IResourceManagement getResourceManager() {
        return resourceManagement;
    }

    public  IActionManager getActionManager() {
        return mActionManager;
    }

    public IFocusManager getFocusManager() {
        return mFocusManager;
    }

    @Override
    public MainFrame getMainFrame() {
        // Delegates to the parent, so this class and the parent share one main frame.
        return mParentApp.getMainFrame();
    }

    public Application getParentApp() {
        return mParentApp;
    }
    
    /**
     * Returns false for a null or empty array or an unknown device type. For host and handheld
     * files, the result comes only from the last file opened through openFileHelper; lesson
     * bundles leave it unchanged. The web path returns true unless an exception path changes it.
     */
    public boolean openFiles(IFile[] files) {
        boolean resultCode = true;
        
        if(files == null || files.length == 0 ){
            return false;
        }
        // All files of the collection come from the same source
        
        switch (files[0].getDevice().getDeviceType()) {
            case IDevice.HOST_COMPUTER:
            case IDevice.HANDHELD_DEVICE: {
                // Each lesson bundle opens in its own bundle window; every other file goes through
                // openFileHelper. For example, [bundle, a, b] opens one window, then a and then b,
                // and returns b's result.
                for(int i=0; i < files.length; i++)
                {                    
                    IFile iFile = files[i];                    
                    if(iFile instanceof ILessonBundleFile)
                    {
                        ILessonBundleFile lbfile = (ILessonBundleFile) iFile;
                        LessonBundlePXFactory.getInstance().getLessonBundleUI().showWindow(lbfile);
                    }
                    else
                    {
                        resultCode = openFileHelper(files[i]);
                    }
                }
                break;
            }

            case IDevice.WEB_SERVER: {
                try {
                    // Web files can't be opened in place, so they are copied into a fresh
                    // temporary folder and opened from there.
                    IFile tempSubFolder = WebFile.createTmpDir();
                    
                    FileManagementUIWrapper wrapper = FileManagementUIWrapper.getInstance();
                    // webStatus starts with no error. The listener added to the shared wrapper
                    // logs every error but records only the download-to-file key, so other errors
                    // don't stop the opening below.
                    final Status webStatus = new Status(null);
                    wrapper.addListener(new FileManagementUIWrapper.FileManagementUIWrapperListener(){
                        @Override                      
                        public void errorOccurred( IStatus status) {
                            MyFilesApplication.LOG.log(Level.SEVERE,"WEB ERROR" + status.getError());
                            if(status.getError().equals("Web.Error.Download.To.File.text")){
                                webStatus.setError(status.getError());
                            }
                        }
                    });
                    // The copy must finish before the check below, because the listener fills
                    // webStatus while copying.
                    wrapper.copyFiles( files,tempSubFolder);
                    // open the files only if there was no error or the download-to-file error
                    if(webStatus.getError() == null || webStatus.getError().equals("Web.Error.Download.To.File.text")){
                        for(int i = 0; i < files.length; i++){
                            // Each copy is found by joining the temp folder path, the separator
                            // and the original name; for example, folder /tmp/x and name lesson1
                            // give /tmp/x/lesson1.
                            IFile tempIFile = FileManagementFactory.hostFileFactory(tempSubFolder.getFullPath() + File.separator + files[i].getName());
                            
                            // A bundle is opened as a lesson bundle and a single file through
                            // openFileHelper; files of any other type are skipped without changing
                            // resultCode.
                            if(((IWebFile) files[i]).getWebFileType() == WebConstants.WEB_FILE_TYPE_BUNDLE )
                            {
                                // Only this web path passes true as the second argument of
                                // showWindow.
                                LessonBundlePXFactory.getInstance().getLessonBundleUI().showWindow((ILessonBundleFile) tempIFile, true);
                            }
                            else if (((IWebFile) files[i]).getWebFileType() == WebConstants.WEB_FILE_TYPE_FILE )
                            {
                                openFileHelper(tempIFile);
                            }                            
                        }
                    }
                } catch (FileManagementException e) {
                    // A copy or temp folder failure is only logged, and resultCode keeps its
                    // starting value of true.
                    LOG.log(Level.SEVERE,"File management exception ",e);
                }
                break;
            }

            default:
                 // Any device type other than host, handheld or web server opens nothing and
                 // returns false.
                 resultCode = false;
        }

        return resultCode;
    }
    
    /**
     * Returns true when the platform opens the file, when open processing succeeds, or when a
     * FileManagementException occurs. It returns false only when doOpenProcessing returns false.
     */
    private boolean openFileHelper(IFile file)
    {   
        try {
            // Unsupported or OS files are opened by the platform
            if ((!fileManagement.isFileSupported(file) || fileManagement.isNSpireOSFile(file))
                    && !(file instanceof HostFile && ((HostFile)file).isPublisherFile()))
            {
                // Files that file management can't handle, and OS files, go to the platform's
                // default opener; publisher host files are kept out of this branch and go to open
                // processing.
                PlatformManagementFactory.getInstance().open( new File( file.getFullPath()));
                return true;
            }
            else
            {                
                // The current preview is cleared only while this application's perspective is
                // showing, before the switch to the document perspective.
                if ( mParentApp.getMainFrame().getPerspectiveManager().getCurrentPerspectiveKey().equals(Application.MYFILES_APP) ){
                    getPreviewPaneManager().deleteCurrentPreview();
                }            
                mParentApp.getMainFrame().getPerspectiveManager().switchPerspective( Application.NSPIRE_APP);
                // The single file is wrapped in a one-element IPXFile array made by
                // createFromIFile.
                if ( OpenProcessing.getInstance().doOpenProcessing( new IPXFile[]{ file.createFromIFile()})) {
                    return true;
                }
            }
        } catch (FileManagementException e) {
            // The failure is logged, and true is returned, so callers see it the same way as a
            // successful open.
            LOG.log(Level.SEVERE, "HostFile exception", e);
            return true;
        }
        return false;
    }

    /**
     * Sends each file with its own SendToClassAction and returns true once the loop has run. A
     * null or empty array, or a device type without a case, returns false. On the host path, a
     * FileConversionException from convertFile reaches the caller; on the copy path, the general
     * catch logs it and returns false.
     */
    public boolean sendToClass(IFile[] files) throws FileConversionException {
        boolean result = false;
        
        IFileConversion fileConversion = FileConversionFactory.getFileConversion();

        if ( null != files && files.length > 0 ) {
            File[] ttFiles = null;
            switch (files[0].getDevice().getDeviceType()) {
                case IDevice.HOST_COMPUTER: {
                    ArrayList<File> arrayFiles = new ArrayList<File>();
                    for (int i = 0; i < files.length; i++) {
                        if (files[i] instanceof LessonBundleHostFile) {
                            // A lesson bundle is expanded into its supported files; for example, a
                            // bundle with three supported files plus one plain file gives four
                            // entries.
                            for (IFile f : ((LessonBundleHostFile) files[i]).listSupported()) {
                                arrayFiles.add(new File(f.getFullPath()));
                            }
                        } else { 
                            arrayFiles.add(new File(files[i].getFullPath()));
                        }
                    }       
                    ttFiles = new File[arrayFiles.size()];
                    ttFiles = arrayFiles.toArray(ttFiles);
                    if (null != ttFiles && files[0].getDevice().getDeviceType() != IDevice.WEB_SERVER) {
                        File file2Send;
                        // Each file is converted first when conversion supports it. It is then
                        // sent by running a new SendToClassAction directly with a null event.
                        for (File file : ttFiles) {
                            file2Send = file;
                            if (fileConversion.isConversionSupported( file)) {
                                file2Send = fileConversion.convertFile( file);
                            }
                            (new SendToClassAction( this, "", file2Send.getAbsolutePath())).actionPerformed( null);
                        }
                        result = true;
                    } else {
                        LOG.severe( "Unable to send selected files to class..." );
                    }
                    break;
                }
                case IDevice.WEB_SERVER: 
                case IDevice.HANDHELD_DEVICE: {
                    try {
                        // createTempFile reserves a unique name, delete removes that file, and
                        // mkdirs recreates the same path as a directory. If mkdirs fails, the
                        // method leaves with result still false.
                        File tempSubFolder = File.createTempFile("TINspire", ""); //$NON-NLS-1$ //$NON-NLS-2$
                        tempSubFolder.delete();
                        if ( tempSubFolder.mkdirs() ) {
                            FileManagementUIWrapper uiWrapper = FileManagementUIWrapper.getInstance();
                            uiWrapper.copyFiles( files,
                                    FileManagementFactory.hostFileFactory( tempSubFolder.getAbsolutePath()));
                            
                            // The temp folder is listed again instead of reusing the original
                            // names, so only what the copy produced is sent.
                            IFile[] tmpFiles = fileManagement.dirListing( FileManagementFactory.hostFileFactory( tempSubFolder.getAbsolutePath()), null);
                            ArrayList<File> arrayFiles = new ArrayList<File>();
                            for (int i = 0; i < tmpFiles.length; i++) {
                                // Bundles copied into the temp folder are expanded into their
                                // supported files, just as on the host path.
                                if (tmpFiles[i] instanceof LessonBundleHostFile) {
                                    for (IFile f : ((LessonBundleHostFile) tmpFiles[i]).listSupported()) {
                                        arrayFiles.add(new File(f.getFullPath()));
                                    }
                                } else {
                                    arrayFiles.add(new File(tmpFiles[i].getFullPath()));
                                }
                            }
                            ttFiles = new File[arrayFiles.size()];
                            ttFiles = arrayFiles.toArray(ttFiles);
                            if (null != ttFiles) {
                                File file2Send;
                                for (File file : ttFiles) {
                                    file2Send = file;
                                    if (fileConversion.isConversionSupported( file)) {
                                        file2Send = fileConversion.convertFile( file);
                                    }
                                    (new SendToClassAction( this, "", file2Send.getAbsolutePath())).actionPerformed( null);
                                }
                            } else {
                                LOG.severe( "Unable to send selected files to Class" );
                            }
                            result = true;
                        } else {
                            LOG.severe( "Unable to make temporary folder for sending files to handhelds" );
                            break;
                        }
                    } catch (Exception e) {
                        // Any exception from copying, listing or converting ends the method here
                        // with only its message logged.
                        LOG.severe( "Exception while trying to send files to class: " + e.getMessage() );
                        break;
                    }
                    break;
                }
            }
        }
        return result;
    }
    
    /**
     * Collects local paths and passes them to the transfer tool. Host files are passed as they
     * are; web and handheld files are copied into a temporary folder first.
     */
    public boolean send2ConnectedHanhelds(IFile[] files) {
        boolean result = false;

        if ( null != files && files.length > 0 ) {
            File[] ttFiles = null;
            switch (files[0].getDevice().getDeviceType()) {
                case IDevice.HOST_COMPUTER: {
                    ttFiles = new File[files.length];
                    for (int i = 0; i < files.length; i++) {
                        // Host paths are passed on directly, with no bundle expansion or
                        // conversion, unlike sendToClass.
                        ttFiles[i] = new File(files[i].getFullPath());
                    }
                    break;
                }
                case IDevice.WEB_SERVER: 
                case IDevice.HANDHELD_DEVICE: {
                    try {
                        File tempSubFolder = File.createTempFile("TINspire", ""); //$NON-NLS-1$ //$NON-NLS-2$
                        // The temporary-file-to-directory sequence is the same as in sendToClass;
                        // if it fails, ttFiles stays null and the method returns false.
                        tempSubFolder.delete();
                        if ( tempSubFolder.mkdirs() ) {
         
                            FileManagementUIWrapper uiWrapper = FileManagementUIWrapper.getInstance();
                            // An empty listener is registered on the shared wrapper before
                            // copying, so errors reported during this copy are not acted on here.
                            uiWrapper.addListener(new FileManagementUIWrapper.FileManagementUIWrapperListener() {
                                    @Override
                                    public void errorOccurred( IStatus status) {
                                    }   
                                });
                            
                            FileManagementUIWrapper.getInstance().copyFiles( files,
                                    FileManagementFactory.hostFileFactory( tempSubFolder.getAbsolutePath()));
                            
                            IFile[] tmpFiles = FileManagementFactory.hostFileFactory( tempSubFolder.getAbsolutePath()).listFiles( false, null);
                            // The copies are used only when the folder holds exactly as many
                            // entries as were selected; for example, three selected and two copied
                            // leaves ttFiles null.
                            if ( null != tmpFiles && tmpFiles.length == files.length ) {
                                ttFiles = new File[tmpFiles.length];
                                for (int i = 0; i < tmpFiles.length; i++) {
                                    ttFiles[i] = new File(tmpFiles[i].getFullPath());
                                }
                            }
                            result = true;
                        } else {
                            LOG.severe( "Unable to make temporary folder for sending files to handhelds" );
                            break;
                        }
                    } catch (Exception e) {
                        LOG.severe( "Exception while trying to send files to connected handhelds: " + e.getMessage() );
                        break;
                    }
                    break;
                }
            }

            if (null != ttFiles) {
                // In the classroom edition, the transfer tool is launched only when no class
                // session is current.
                if (ProductConfig.isClassroomEdition())
                {
                    try {
                        // The session class is looked up by name at runtime. Any lookup or
                        // invocation failure is caught below and logged, without launching the
                        // tool.
                        Class classSessionClass = Class.forName("com.ti.eps.nav.host.session.ClassSession");
                        Method getCurrentMthd = classSessionClass.getMethod("getCurrent");
                        Object[] args = null;
                        // getCurrent is invoked as a static method with a null target, and null
                        // arguments mean no arguments; a non-null return means a session exists.
                        boolean doesClassSessionExist = (getCurrentMthd.invoke(null, args) != null);

                        if (doesClassSessionExist)
                        {
                            // With a session present, an error dialog is shown instead of
                            // launching the tool.
                            JOptionPane
                                .showMessageDialog(
                                        getMainFrame(),
                                        resourceManagement.lookupMessage("dialog.launch.error.transfer.tool"), //$NON-NLS-1$
                                        resourceManagement.lookupMessage("LeftPanel.createShortcut.errorMessage.title"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
                        }
                        else
                        {
                            // Bundle windows are taken off top before the files are added and the
                            // tool is launched, and put back on top afterwards.
                            LessonBundleIntegration.setBundleWindowsOnTop( false);
                            getTransferTool().addFiles(ttFiles);
                            getTransferTool().launchTransferTool();
                            LessonBundleIntegration.setBundleWindowsOnTop( true);
                            result = true;
                        }
                    } 
                    catch (ClassNotFoundException e) {
                        LOG.log(Level.SEVERE,e.getMessage(),e);
                    } catch (SecurityException e) {
                        LOG.log(Level.SEVERE,e.getMessage(),e);
                    } catch (NoSuchMethodException e) {
                        LOG.log(Level.SEVERE,e.getMessage(),e);
                    } catch (IllegalArgumentException e) {
                        LOG.log(Level.SEVERE,e.getMessage(),e);
                    } catch (IllegalAccessException e) {
                        LOG.log(Level.SEVERE,e.getMessage(),e);
                    } catch (InvocationTargetException e) {
                        LOG.log(Level.SEVERE,e.getMessage(),e);
                    }
                }
                else
                {
                    // Same launch sequence as the classroom branch, without the session check.
                    LessonBundleIntegration.setBundleWindowsOnTop( false);
                    getTransferTool().addFiles(ttFiles);
                    getTransferTool().launchTransferTool();
                    LessonBundleIntegration.setBundleWindowsOnTop( true);
                    result = true;
                }
            } else {
                // Reached when a temp copy was incomplete or the device type had no case.
                LOG.severe( "Unable to send selected files to Transfer Tool..." );
            }
        }
        return result;        
    }

    public LeftViewer getLeftViewer() {
        return mLeftViewer;
    }

    public SplashScreen getSplashScreen() {
        return mParentApp.getSplashScreen();
    }

    /**
     * Returns false to keep the application open while the transfer tool is still sending, and
     * brings the tool forward; otherwise it shuts down a generic preview and allows closing.
     */
    public boolean willClose() {
        
        if ( getTransferTool().isTransferToolSending() ) {
            getTransferTool().launchTransferTool();
            return false;
        }
        
        JPanel preview = getPreviewPaneManager().getCurrentPane();
        // Only GenericPreview panes have a shutdown step; other preview panes are left as they
        // are.
        if (preview != null && preview instanceof GenericPreview) {
            ((GenericPreview)preview).shutDownPreview();
        }
        
        return true;
    }

    public ContentPaneManager getContentPaneManager() {
        // Content and preview pane managers live in the perspective's working area, so they are
        // reachable only after the constructor has created the perspective.
        return myPerspective.getWorkingArea().getContentPaneManager();
    }

    public PreviewPaneManager getPreviewPaneManager() {
        return myPerspective.getWorkingArea().getPreviewPaneManager();
    }

    /**
     * The left viewer is told first, then the content pane state is stored as a user property.
     */
    public void didClose() {
        mLeftViewer.willClose();
        // save content pane state
        getContentPaneManager().setUserPropertyContentPane();
    }

    /**
     * Called when the perspective changes; turns the heart beat timer off
     * when this perspective becomes active
     */
    @Override
    public void perspectiveChanged(String oldPerspective, String newPerspective) {
        // The timer is turned off only when this perspective becomes active; leaving it doesn't
        // turn the timer back on here.
        if ( newPerspective.equals( myPerspective.getKey()) ) {
            getParentApp().toggleHeartBeatTimer( false);
        }
    }

    public IPerspective getPerspective() {
        return myPerspective;
    }    
}
