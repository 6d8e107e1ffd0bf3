/*
 * Binds one document held in native code, keyed by the exec context id of its DocController, to
 * the desktop UI. The initDocWithFile overloads, initDocWithTnspFile and createEmptyDocWithName
 * create, open or register the native document, then record the backing File and the document
 * settings, and for documents from disk sync the name and folder back to native code. Between
 * loading and closing, the class tracks the active problem and page for the card stack viewer,
 * caches the read-only state it pushes through ApplWrapper, and sends saves either to a handheld
 * or to SaveDocumentHandler. close asks shouldClose first, then applies any pending read-only
 * change, frees publish-view resources, shuts down the viewer and finalizes the native document,
 * in that order.
 */
package com.ti.et.phoenix.document.model;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.clink.NspireSaveable;
import com.ti.et.phoenix.clink.SaveToHandheld;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentErrorHandler;
import com.ti.et.phoenix.document.controller.SaveDocumentHandler;
import com.ti.et.phoenix.document.controller.StudentQPDocController;
import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.document.view.TIDocumentDesktopViewer;
import com.ti.et.phoenix.exceptions.BadDocumentException;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.pagesorter.view.ACardStackViewer;
import com.ti.et.phoenix.pagesorter.view.CardStackViewer;
import com.ti.et.phoenix.publisher.model.DocumentDesktopView;
import com.ti.et.phoenix.publisher.model.FileUtilities;
import com.ti.et.phoenix.publisher.model.PublishViewProgressDialog;
import com.ti.et.phoenix.publisher.model.ZipPublisherHandler;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;
import com.ti.et.phoenix.publisher.view.PublisherViewDirHandler;
import com.ti.et.phoenix.publisher.view.PublisherViewSerializer;
import com.ti.et.phoenix.settings.Settings;
import com.ti.et.phoenix.utils.CustomFileFilter;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class Document
{
    private static final Logger LOG = Logger.getLogger("Document");

    /**
     * Gives access to the parent application, main frame, perspective manager and resource manager
     * for titles, prompts and perspective switches.
     */
    protected IDocumentApplication mApp;

    /**
     * Active problem and page start at 1. setProblemIdAndPageId compares against them to skip
     * navigation, and getRelativePageId counts from them.
     */
    private int activeProblemId = 1;
    private int activeCardId = 1;
    /**
     * Last card sent by goToPVCard or noVisibleGoToPVCard; 0 until one is sent, and
     * resetOldCardnumber sets it back to 0 so the next request is sent again.
     */
    private int oldCardNumber = 0;

    /**
     * Null when the document was constructed in publish view, and again after closeHelper;
     * getProblemName then returns an empty string.
     */
    protected ACardStackViewer cardStackViewer;
    private TIDocumentDesktopViewer mCardViewer;

    /**
     * Its exec context id is passed as the first argument of every native and ApplWrapper call in
     * this class.
     */
    protected DocController mWnd;

    /**
     * When it reports associated, save goes to the handheld and getFilePath returns the handheld
     * folder and file name instead of a local path.
     */
    private NspireSaveable mNspireSaveable;

    /**
     * isReadOnly is the state last applied, and willBeReadOnly is the state close should apply;
     * close saves only when the two differ.
     */
    private boolean isReadOnly = false;
    private boolean willBeReadOnly = false;
    private DocumentErrorHandler docErrorHandler;
    /**
     * close reads 1 as the user choosing to save the read-only change and 2 as choosing not to
     * save; any other value still applies and saves a pending change.
     */
    public int saveAndClose = 0;
    private boolean isReview = false;
    /**
     * close touches the read-only state only when this is true.
     */
    public boolean userModifiedReadOnlyFlag = false;

    public final int READONLY_TRUE = 1;
    public final int READONLY_FALSE = 0;
    public final int WILLBEREADONLY_TRUE = 1;
    public final int WILLBEREADONLY_FALSE = 0;
    /**
     * Status code the native open, new and unzip calls return on success; any other value is
     * treated as an error code.
     */
    public final int TI_OPEN_SUCCESS = 0;

    /**
     * Means no explicit desktop view: initDocWithFile then creates a blank document with
     * newDocumentN instead of newDocumentSetViewN.
     */
    public static final int DEFAULT_VIEW = -1;

    /**
     * The card stack viewer is built only outside publish view. Settings start as the system
     * settings until an init method replaces them with the native document's settings.
     */
    public Document(IDocumentApplication app, DocController wnd, boolean review)
    {
        isReview = review;
        mNspireSaveable = new NspireSaveable();
        mApp = app;
        mWnd = wnd;
        mCardViewer = mWnd.getCardViewer();
        if (mWnd.getDocumentDesktopView().getCurrentDocDesktopView() != DocumentDesktopView.PUBLISH_VIEW)
        {
            cardStackViewer = new CardStackViewer(mApp, this);
        }
        mDocumentSettings = Settings.getSystemSettings();
        docErrorHandler = new DocumentErrorHandler();
    }

    public void initDocWithFile(File fileToLoad, boolean initFile, boolean previewWS, boolean isReadOnlyMode) throws BadDocumentException
    {
        initDocWithFile(fileToLoad, initFile, previewWS, isReadOnlyMode, DEFAULT_VIEW);
    }

    /**
     * With initFile true a native document is opened from fileToLoad or, for a null file, created
     * blank; with initFile false the document already in the exec context is only registered. Any
     * non-success code ends in an exception before the file, settings or read-only state are
     * touched.
     */
    public void initDocWithFile(File fileToLoad, boolean initFile, boolean previewWS, boolean isReadOnlyMode, int docDesktopView) throws BadDocumentException
    {
        int ret = 0;
        // A null file marks the document blank, which later decides its path and whether names are
        // synced to native code.
        if (fileToLoad == null)
        {
            blankDoc = true;
        }
        else
        {
            blankDoc = false;
        }

        if (initFile)
        {
            if (fileToLoad != null)
            {
                if (!previewWS)
                {
                    // The minor-version check runs only for a real open, not for a preview.
                    docErrorHandler.checkMinorVersion(this, fileToLoad);
                }

                // Opening an existing file always enters device mode before the native open.
                mWnd.getDocumentMode().setDeviceMode(true);

                // The viewer's card size is truncated to int and passed as the native width and
                // height, together with the viewer's graphics context; previewWS goes in as the
                // last native argument.
                ret = openDocumentN(mWnd.getExecContext().getId(), (int) mCardViewer.getDocCardSize().getWidth(),
                    (int) mCardViewer.getDocCardSize().getHeight(), mCardViewer.graphicsContext().getGC(), fileToLoad.getAbsolutePath(),
                    previewWS);

            }
            else
            {
                if (docDesktopView == DEFAULT_VIEW)
                {
                    ret = newDocumentN(mWnd.getExecContext().getId(), (int) mCardViewer.getDocCardSize().getWidth(),
                        (int) mCardViewer.getDocCardSize().getHeight(), mCardViewer.graphicsContext().getGC(), mWnd.getDocumentMode()
                            .isDeviceMode());
                }
                else
                {
                    // We forcefully set mode to classic mode and after creating document of classic mode we set the view
                    if (mWnd.getDocumentDesktopView().getCurrentDocDesktopView() == DocumentDesktopView.PUBLISH_VIEW)
                    {
                        mWnd.getDocumentMode().switchViewMode(false);
                    }
                    // Creates the blank document already switched to the requested desktop view,
                    // in whatever device mode is current after the optional switch above.
                    ret = newDocumentSetViewN(mWnd.getExecContext().getId(), (int) mCardViewer.getDocCardSize().getWidth(),
                        (int) mCardViewer.getDocCardSize().getHeight(), mCardViewer.graphicsContext().getGC(), mWnd.getDocumentMode().isDeviceMode(),
                        docDesktopView);
                }

            }
            // In preview mode the handler's result is thrown directly; otherwise checkError
            // reports the code and a BadDocumentException follows. Either way the method ends
            // here.
            if (ret != TI_OPEN_SUCCESS)
            {
                LOG.severe("Error: Could not open document");
                if (previewWS)
                {
                    throw docErrorHandler.checkError(this, ret, previewWS);
                }
                else
                {
                    checkError(ret);
                }
                throw new BadDocumentException("ApplWrapper OpenDocument or NewDocument Failed.");
            }
        }
        else
        {
            // Used when the native document already exists; blankDoc still follows fileToLoad, so
            // a null file gets the untitled path below.
            registerDocumentN(mWnd.getExecContext().getId(), mCardViewer.graphicsContext().getGC());
        }

        String file = "";
        if (blankDoc)
        {
            // With no document file yet, getDocumentTitle builds the untitled title and caches it,
            // so the blank path is the documents folder plus that title, a dot and the extension
            // looked up for the current view.
            file = PlatformManagement.getApplicationDocumentsFolder() + getDocumentFileName();
        }
        else
        {
            file = fileToLoad.getAbsolutePath();
        }

        mDocumentFile = new File(file);
        // From here on the settings come from the native document rather than the system.
        mDocumentSettings = ApplWrapper.GetDocumentSettings(mWnd.getExecContext().getId());

        if (!blankDoc)
        {
            // Only a document loaded from disk has its name and folder pushed to native code.
            syncDocDirectoryAndNameN(getDocumentFileName(), getCurrDocPath());
        }

        // Read-only ends up true if either the native document or the caller asks for it.
        updateReadOnlyFlag(isReadOnlyMode);
    }

    public void checkError(int error)
    {
        docErrorHandler.checkError(this, error);
    }

    /**
     * True while the document has no saved file; isSavedFile and setSavedFile read and write its
     * negation.
     */
    boolean blankDoc = true;

    private File mDocumentFile;
    private Settings mDocumentSettings;

    public void initDocWithFile(File fileToLoad, boolean initFile, boolean previewWS) throws BadDocumentException
    {
        initDocWithFile(fileToLoad, initFile, previewWS, false);
    }

    /**
     * Opens a tnsp archive: a worker thread unzips it into the publish-view temp directory and
     * rebuilds the publish view from Publisher.xml while a progress dialog shows, then the tns
     * file inside the archive is opened natively in publish view. The document file afterwards is
     * the tnsp itself, not the inner tns.
     */
    public void initDocWithTnspFile(File tnspFileToLoad) throws BadDocumentException
    {
        String progress_str = MessageUtils.lookupMessage("publishView.progressBar.progress.text");
        String waiting_str = MessageUtils.lookupMessage("publishView.progressBar.waiting.text");
        // Passed to the progress dialog; on success the worker calls progressUpdate twice, after
        // unzipping and after deserializing.
        final int TWO_ITERATIONS = 2;

        if (tnspFileToLoad != null)
        {
            // Final copies let the anonymous Runnable capture the file, panel and temp directory
            // handler.
            final File finalTnspFileToLoad = tnspFileToLoad;

            final PublishViewPanel currentPublisherViewInstance = mWnd.getPublishViewPanel();
            final PublisherViewDirHandler tempDirHandler = currentPublisherViewInstance.getPublisherViewTempDir();

            IApplication mainApp = Application.getINSTANCE();
            final PublishViewProgressDialog progressDialog = new PublishViewProgressDialog(mainApp.getParentApp().getMainFrame(), progress_str, waiting_str, TWO_ITERATIONS, true);
            // Unzips the tnsp into the publish-view temp directory, then rebuilds the publish view
            // from Publisher.xml. Only the failure branches set a process status, so a successful
            // run leaves the dialog's status as it was; the caller reads it after the wait loop.
            Runnable runner = new Runnable()
            {
                public void run()
                {
                    int ret = 0;
                    // Marks the panel as opening a tnsp before the unzip begins.
                    currentPublisherViewInstance.setOnTnspOpenningProcess(true);
                    ret = ZipPublisherHandler.TI_UnzipFile(finalTnspFileToLoad.getAbsolutePath(), tempDirHandler.getAbsolutePath(),
                        progressDialog);//tnsp to file
                    // A failed unzip stores its own error code in the dialog, marks it done and
                    // hides it, so the waiting loop below ends and reports that code.
                    if (ret != TI_OPEN_SUCCESS)
                    {
                        progressDialog.setProcessStatus(ret);
                        progressDialog.setDone(true);
                        progressDialog.setVisible(false);
                    }
                    else
                    {
                        progressDialog.progressUpdate();
                        //  "unzippedPath/Publisher.xml"
                        String xmlFilePath = tempDirHandler.getAbsolutePath() + File.separator + "Publisher.xml";
                        String publisherXml = FileUtilities.fileToString(new File(xmlFilePath));

                        PublisherViewSerializer deserializerHandler = new PublisherViewSerializer();
                        // A Publisher.xml that cannot be read or does not parse fails the open as a
                        // format error.
                        if (publisherXml == null || deserializerHandler.deserialize(mWnd.getPublishViewPanel(), publisherXml) == null)
                        {
                            progressDialog.setProcessStatus(DocumentErrorHandler.TI_DS_FORMAT_ERROR);
                            progressDialog.setDone(true);
                            progressDialog.setVisible(false);
                            return;
                        }
                        progressDialog.progressUpdate();

                        // The opening flag is cleared only on success; on a failure it stays
                        // true.
                        currentPublisherViewInstance.setOnTnspOpenningProcess(false);
                        // The Publisher.xml file is removed only after it has been deserialized
                        // into the panel.
                        tempDirHandler.deletePublishViewXmlFile();
                        progressDialog.finishProgress();
                    }
                }
            };
            // The worker is started before the dialog is shown, so it can update and hide the
            // dialog from its own thread.
            new Thread(runner).start();
            progressDialog.setVisible(true); // Modality 

            // Busy-waits until the worker marks the dialog done or the user cancels; the status is
            // read only after that.
            while (!progressDialog.isDone() && !progressDialog.isCancelled())
            {}; // Wait for the thread to finish its job.

            // On success the worker never sets a status, so this is whatever the dialog already
            // held.
            int ret = progressDialog.getProcessStatus();

            // Any failure deletes the unzipped temp directory before reporting the code and
            // throwing.
            if (ret != TI_OPEN_SUCCESS)
            {
                tempDirHandler.delete();//Do not leave files along in directories
                LOG.severe("Error: Could not open the tnsp file.");
                checkError(ret);
                throw new BadDocumentException("ApplWrapper OpenDocument or NewDocument Failed.");
            }
            // The tns name is found in the temp directory, joined to that directory for the native
            // open, and stored on the handler.
            String tnsName = tempDirHandler.getTnsNameFromTempDir(); //  tnsp=tns+xml+images
            String tnsFilePath = tempDirHandler.getAbsolutePath() + File.separator + tnsName;
            tempDirHandler.setTnsFileName(tnsName);

            // The publish-view opening flag is raised only for the duration of this native open.
            PublishViewWrapper.setOpeningPVFlag(true);
            ret = openDocumentN(mWnd.getExecContext().getId(), (int) mCardViewer.getDocCardSize().getWidth(),
                (int) mCardViewer.getDocCardSize().getHeight(), mCardViewer.graphicsContext().getGC(), tnsFilePath, false);
            PublishViewWrapper.setOpeningPVFlag(false);

            // A failed open of the inner tns also deletes the temp directory before reporting and
            // throwing.
            if (ret != TI_OPEN_SUCCESS)
            {
                tempDirHandler.delete();//Do not leave files along in directories
                LOG.severe("Error: Could not open tns document inside tnsp file");
                checkError(ret);
                throw new BadDocumentException("ApplWrapper OpenDocument or NewDocument Failed.");
            }

            // Native desktop view 1 is set, then the panel's components are built from the opened
            // tns, z-order is reset, and the UI leaves device mode and switches view mode with
            // false.
            setDesktopViewN(mWnd.getExecContext().getId(), 1);
            mWnd.getPublishViewPanel().getNspireComponentList().setComponentsUsingListNTnsFile();
            mWnd.getPublishViewPanel().getPagePanel().setOriginalZOrderForAllItems();
            mWnd.getDocumentMode().setDeviceMode(false);
            mWnd.getDocumentMode().switchViewMode(false);

            mWnd.getMediator().notifyBoldnessChange();
        }

        // Final state for a tnsp: not blank, file is the archive path, settings from the native
        // document, names synced.
        blankDoc = false;
        mDocumentFile = new File(tnspFileToLoad.getAbsolutePath());
        mDocumentSettings = ApplWrapper.GetDocumentSettings(mWnd.getExecContext().getId());
        syncDocDirectoryAndNameN(getDocumentFileName(), getCurrDocPath());
    }

    /**
     * 
     * @param fileToLoad
     *            The file to load into a new document
     * @param width
     *            the width to open the document with
     * @param height
     *            the height to open the document with
     */
    public void initDocWithFile(File fileToLoad, int width, int height) throws BadDocumentException
    {
        int ret = 0;

        if (fileToLoad != null)
        {

            mWnd.getDocumentMode().setDeviceMode(false);

            ret = openDocumentN(mWnd.getExecContext().getId(), width, height, 0, fileToLoad.getAbsolutePath(), false);
        }

        if (ret != TI_OPEN_SUCCESS)
        {
            // Here the error is reported before logging, then the exception is thrown.
            checkError(ret);
            LOG.severe("Error: Could not open document");
            throw new BadDocumentException("ApplWrapper OpenDocument or NewDocument Failed.");
        }

        String file = "";
        file = fileToLoad.getAbsolutePath();

        mDocumentFile = new File(file);
    }

    public boolean isReview()
    {
        return isReview;
    }

    /**
     * Both flags become false only when the native read-only mode is 0 and the caller passes
     * false; native 0 with true, or any non-zero native mode, sets both true. Since both flags
     * match afterwards, close has no change to save until one is altered.
     */
    public void updateReadOnlyFlag(boolean isReadOnlyMode)
    {
        if ((ApplWrapper.GetReadOnlyMode(mWnd.getExecContext().getId()) == 0) && isReadOnlyMode == false)
        {
            isReadOnly = false;
            willBeReadOnly = false;
        }
        else
        {
            isReadOnly = true;
            willBeReadOnly = true;
        }
    }

    public DocController getWnd()
    {
        return mWnd;
    }

    public TIDocumentDesktopViewer getCardViewer()
    {
        return mCardViewer;
    }

    public void setCardViewer(CardViewer cardViewer)
    {
        this.mCardViewer = cardViewer;
    }

    /**
     * Returns the tree node's user object as text for problemIndex, or an empty string when there
     * is no viewer or no such node.
     */
    public String getProblemName(int problemIndex)
    {
        if (cardStackViewer != null)
        {
            DefaultMutableTreeNode node = cardStackViewer.getDocumentNode(problemIndex);
            if (node != null)
            {
                return node.getUserObject().toString();
            }
            else
            {
                return "";
            }
        }
        return "";
    }

    public int getProblemId()
    {
        return activeProblemId;
    }

    public void setProblemId(int problemId)
    {
        activeProblemId = problemId;
    }

    public void setPageId(int pageId)
    {
        activeCardId = pageId;
    }

    /**
     * set the new problem Id and card Id
     * before set the value check if its different from the old one to avoid 
     * going to the same page and refresh it!
     * 
     * @param problemId
     * @param pageId
     */
    public void setProblemIdAndPageId(int problemId, int pageId)
    {

        // setProblemId and setPageId only store values; this method alone also moves the viewer,
        // and only when one of the ids changed.
        if (activeCardId != pageId || activeProblemId != problemId)
        {
            activeProblemId = problemId;
            activeCardId = pageId;
            cardStackViewer.gotoCard(problemId, pageId);
        }
    }

    public ACardStackViewer getCardStackViewer()
    {
        return cardStackViewer;
    }

    public Settings getDocumentSettings()
    {
        return mDocumentSettings;
    }

    public void setDocumentSettings(Settings words)
    {
        this.mDocumentSettings = words;
    }

    /**
     * Cached title; kept across calls while there is no document file so the untitled name stays
     * stable.
     */
    private String mDocumentTitle = null;

    /**
     * With a document file the title is recomputed from it on every call. Without one, the
     * untitled counter is asked only while no title is cached.
     */
    public String getDocumentTitle()
    {
        if (null != mDocumentFile)
        {
            mDocumentTitle = CustomFileFilter.getName(mDocumentFile);
        }
        else if (null == mDocumentTitle)
        {
            // we only reset the untitled document title when a user actually
            // hits save, rather than every time a new action happens on an
            // untitled document
            mDocumentTitle = MessageUtils.lookupMessage("untitledDocument") + mApp.getParentApp().getNextUntitledDocNumber();
        }
        return mDocumentTitle;
    }

    /**
     * Builds an untitled name from the counter without caching it in the title field.
     */
    public String getNextUntitledDocumentName()
    {
        return MessageUtils.lookupMessage("untitledDocument") + mApp.getParentApp().getNextUntitledDocNumber();
    }

    // This method returns the document name with its extension
    public String getDocumentFileName()
    {
        // Publish view and the other views look up different extension keys, so the same title
        // gets a different file name in each view.
        if (mWnd.getDocumentDesktopView().getCurrentDocDesktopView() == DocumentDesktopView.PUBLISH_VIEW)
        {
            return (getDocumentTitle() + "." + MessageUtils.lookupMessage("documentOpenDialog.fileFilter.0003Ext"));
        }
        else
        {
            return (getDocumentTitle() + "." + MessageUtils.lookupMessage("documentOpenDialog.fileFilter.ext"));
        }
    }

    public void setDocumentFile(File document)
    {
        mDocumentFile = document;
    }

    public File getDocumentFile()
    {
        return mDocumentFile;
    }

    public void lockFile(File fl)
    {
    }

    public void unlockFile()
    {
    }

    /**
     * @return true if the document has unsaved changes
     */
    public boolean isDirty()
    {
        // Reads the native DOC_HAS_CHANGED property for object 0 of this exec context; only the
        // value 1 counts as dirty.
        int dirty = ApplWrapper.GetIntegerProperty(mWnd.getExecContext().getId(), 0, DocProperty.DOC_HAS_CHANGED);
        return (dirty == 1);
    }

    public void setDirty(boolean dirty)
    {
        ApplWrapper.SetIntegerProperty(mWnd.getExecContext().getId(), 0, (dirty ? 1 : 0), 0);
    }

    public boolean isSavedFile()
    {
        return !blankDoc;
    }

    public void setSavedFile(boolean saved)
    {
        blankDoc = !saved;
    }

    public boolean save()
    {
        return save(true);
    }

    /**
     * Three paths: a clean document that still exists on disk, saved with the dialog requested,
     * succeeds at once with no write; a handheld-associated document is written to the handheld;
     * anything else goes through SaveDocumentHandler. A clean document saved with isShowSaveDialog
     * false still goes through the handler.
     */
    public boolean save(boolean isShowSaveDialog)
    {
        boolean saved = false;
        if (!isDirty() && isShowSaveDialog && !checkForNonExistingDoc())
        {
            saved = true;
        }
        else if (mNspireSaveable.isAssociated()) //to TI- Handheld save
        {
            saved = SaveToHandheld.doSaveToHandheld(this);

        }
        else
        {
            SaveDocumentHandler saveDocHandler = new SaveDocumentHandler(this);
            saveDocHandler.setShowFileSaveDialog(isShowSaveDialog);
            saved = saveDocHandler.saveDocument();
        }

        // Only a successful save clears blankDoc; the document component is refreshed either way.
        if (saved)
        {
            setSavedFile(true);
        }
        mWnd.updateDocComponent();

        return saved;
    }

    public boolean isDocFromHandheld()
    {
        return mNspireSaveable.isAssociated();
    }

    public NspireSaveable getNspireSaveable()
    {
        return mNspireSaveable;
    }

    /**
     * When the new saveable is unassociated and the old one still holds a document, the old one is
     * detached and the document file cleared, so later paths no longer point at the handheld copy.
     */
    public void setNspireSaveable(NspireSaveable nspireSaveable)
    {
        if (!nspireSaveable.isAssociated() && mNspireSaveable != null && mNspireSaveable.getDocument() != null)
        {
            mNspireSaveable.setDocument(null);
            setDocumentFile(null);
        }
        this.mNspireSaveable = nspireSaveable;
    }

    public native void syncDocDirectoryAndNameN(String docName, String docPath);

    /**
     * The temp path becomes the document file before the native save, then name and folder are
     * synced to native code.
     */
    public void saveToHandheld(String tempPathToSaveTo)
    {
        blankDoc = false;
        setDocumentFile(new File(tempPathToSaveTo));

        saveDocumentN(mWnd.getExecContext().getId(), getDocumentFile().getAbsolutePath());
        syncDocDirectoryAndNameN(getDocumentFileName(), getCurrDocPath());
    }

    /**
     * Runs shouldClose first and does nothing else when it returns false. Example: saveAndClose 1,
     * isReadOnly false, willBeReadOnly true saves once in the first block, after which both flags
     * match and the else-if finds nothing to do; with saveAndClose 0 the same change is saved once
     * by the else-if instead.
     */
    public boolean close()
    {
        boolean shouldClose = shouldClose();
        if (shouldClose)
        {
            // User changed the read-only setting
            if (userModifiedReadOnlyFlag)
            {
                // Save if user has elected to Save
                if (saveAndClose == 1 && getWillBeReadOnly() != isReadOnly())
                {
                    setReadOnly(willBeReadOnly);

                    SaveDocumentHandler saveDocHandler = new SaveDocumentHandler(this);
                    saveDocHandler.saveDocToCommonCode();
                }

                if (saveAndClose == 2)// user presses not save otherwise
                {
                    LOG.fine("User selected No action for read only save");
                }
                else if (getWillBeReadOnly() != isReadOnly())// do not change readonly attr by just opening.
                {
                    setReadOnly(willBeReadOnly);

                    SaveDocumentHandler saveDocHandler = new SaveDocumentHandler(this);
                    saveDocHandler.saveDocToCommonCode();
                }
            }

            // In publish view the panel's directory handler and images are released before the
            // viewer shuts down.
            if (isPublishView())
            {
                final PublishViewPanel currentPublisherViewInstance = mWnd.getPublishViewPanel();
                if (currentPublisherViewInstance != null)
                {
                    currentPublisherViewInstance.deletePublisherViewDirHandler();
                    currentPublisherViewInstance.freeImages();
                }
            }

            // closeHelper runs before deactivation and native finalization; an exception from
            // those two is logged and does not change the returned result.
            closeHelper();
            try
            {
                mWnd.deactivate();
                finalizeDocumentN(mWnd.getExecContext().getId());
            }
            catch (Exception e)
            {
                LOG.severe(e.getMessage());
                e.printStackTrace();
            }
        }
        return shouldClose;
    }

    private boolean checkForNonExistingDoc()
    {
        // A null document file gives false. This is true for a saved document that is missing
        // on disk in the Nspire perspective.
        return (getDocumentFile() != null && !getDocumentFile().exists()
            && mApp.getMainFrame().getPerspectiveManager().getCurrentPerspectiveKey()
                .equalsIgnoreCase(Application.NSPIRE_PERSPECTIVE) && !blankDoc);

    }

    /**
     * A student poll document closes only through dismissPoll. A clean document that exists on
     * disk closes at once. Otherwise the app switches to the Nspire perspective if needed, and the
     * save prompt decides.
     */
    public boolean shouldClose()
    {
        boolean shouldClose = false;

        if (getWnd().isStudentQP())
        {
            shouldClose = dismissPoll();
        }
        else if (!isDirty() && !checkForNonExistingDoc())
        {
            shouldClose = true; // not dirty
        }
        else
        //the document is dirty
        {
            if (!mApp.getMainFrame().getPerspectiveManager().getCurrentPerspectiveKey()
                .equalsIgnoreCase(Application.NSPIRE_PERSPECTIVE))
            {

                mApp.getMainFrame().getPerspectiveManager().switchPerspective(Application.NSPIRE_PERSPECTIVE);

            }

            //  the document is dirty
            SaveDocumentHandler saveDocHandler = new SaveDocumentHandler(this);
            shouldClose = saveDocHandler.askToSaveUponCloseAndSaveIfNecessary();

        }

        return shouldClose;
    }

    /**
     * An auto-closing poll is dismissed without asking; otherwise only the OK button of the
     * confirm dialog dismisses it. The cast relies on the isStudentQP check above.
     */
    private boolean dismissPoll()
    {
        boolean dismissPoll = false;
        DocController wnd = this.getWnd();
        if (wnd.isStudentQP())
        {
            if (((StudentQPDocController) wnd).isStudentQPAutoClosing())
            {
                dismissPoll = true;
            }
            else
            {
                String confirmLogoutTitle = mApp.getResourceManager().lookupMessage("dialog.dismiss.poll.text");
                String confirmLogoutMessage = mApp.getResourceManager().lookupMessage("dialog.dismiss.poll.desc");
                int answer = JOptionPane.showConfirmDialog(this.mApp.getMainFrame(), confirmLogoutMessage, confirmLogoutTitle,
                    JOptionPane.OK_CANCEL_OPTION);

                if (answer == JOptionPane.OK_OPTION)
                {
                    dismissPoll = true;
                }
            }
        }
        return dismissPoll;
    }

    /**
     * Shuts down and drops the card stack viewer, then installs a fresh saveable, which through
     * setNspireSaveable can also clear the document file.
     */
    public void closeHelper()
    {
        if (cardStackViewer != null)
        {
            cardStackViewer.shutdown();
            cardStackViewer = null;
        }
        setNspireSaveable(new NspireSaveable());
    }

    // Returns the handheld path for documents from a handheld; otherwise the local
    // absolute path, or only the file name when the document has not been saved yet.
    public String getFilePath()
    {
        String folderPath = "";
        if (isDocFromHandheld()) //Document saved in Handheld.
        {
            folderPath = mNspireSaveable.getHandheldFolderPath();
            // Ensures exactly one slash before the file name, so folder "/docs" and name "a.tns"
            // give "/docs/a.tns".
            if (!folderPath.endsWith("/"))
            {
                folderPath = folderPath + "/";
            }
            folderPath = folderPath + mNspireSaveable.getHandheldFilename();
        }
        else
        {
            if (getDocumentFile() != null)
            {
                if (isSavedFile())
                {
                    folderPath = getDocumentFile().getAbsolutePath();
                }
                else
                {
                    folderPath = getDocumentFile().getName();
                }
            }
            else
                folderPath = ""; //No saved-as for the active document.
        }

        return folderPath;
    }

    /** natives **/
    public native int saveDocumentN(int execContextId, String filePath);

    public native int openDocumentN(int execContextId, int width, int height, int gc, String filePath, boolean process_toolbox);

    public native int checkDocumentVersion(String filePath);

    public native int newDocumentN(int execContextId, int width, int height, int gc, boolean deviceMode);

    public native int newDocumentSetViewN(int execContextId, int width, int height, int gc, boolean deviceMode, int desktopView);

    public native int setDesktopViewN(int execContextId, int desktopView);

    /**
     * Signals to the native code that a particular document is being closed.
     */
    public native void finalizeDocumentN(int execContextId);

    /**
     * Identifies a document that already exists.
     */
    public native void registerDocumentN(int execContextId, int gc);

    /**
     * For a file under the application documents folder, returns its parent folder with a trailing
     * separator and with the documents folder prefix cut off; for a file elsewhere, returns the
     * absolute parent without a trailing separator. Example: documents folder "D/" and file
     * "D/sub/x.tns" give "D/sub/" cut by length 2 to "sub/".
     */
    public String getCurrDocPath()
    {
        String filepath = "";

        try
        {
            File f = this.getDocumentFile();
            if (f != null && f.exists())

            {
                String userDoc = PlatformManagement.getApplicationDocumentsFolder();
                if (f.getPath().startsWith(userDoc))
                {
                    filepath = (f.getAbsoluteFile().getParent() + File.separatorChar);
                    int idx = userDoc.length();
                    if (idx != -1)
                    {
                        filepath = filepath.substring(idx);
                        LOG.fine("Opened document is within My Emulator Documents\\" + filepath);
                    }
                }
                else
                {
                    filepath = f.getAbsoluteFile().getParent();
                    LOG.fine("Opened document is without emulator Documents: " + filepath);
                }
            }
            else
            {
                filepath = "";
                // A null or missing file gives an empty path, as does any runtime exception below.
                LOG.fine("unsaved file, returning empty string");
            }
        }
        catch (java.lang.RuntimeException e)
        {
            LOG.log(Level.SEVERE, "getCurrDocFilePath", e);
            filepath = "";
        }
        return filepath;

    }

    /**
     * Updates the cached flag and the native mode but leaves willBeReadOnly alone; close uses this
     * to commit the pending state.
     */
    public void setReadOnly(boolean readOnly)
    {
        isReadOnly = readOnly;//Cache actual state
        int READONLY_STATE = (readOnly ? READONLY_TRUE : READONLY_FALSE);
        ApplWrapper.SetReadOnlyMode(mWnd.getExecContext().getId(), READONLY_STATE);
    }

    public boolean isReadOnly()
    {
        return isReadOnly;
    }

    public boolean getWillBeReadOnly()
    {
        return willBeReadOnly;
    }

    /**
     * Also pushes the pending state to native code as 1 or 0.
     */
    public void setWillBeReadOnly(boolean willBeReadOnly)
    {
        this.willBeReadOnly = willBeReadOnly;
        int WILLBEREADONLY_STATE = (willBeReadOnly ? WILLBEREADONLY_TRUE : WILLBEREADONLY_FALSE);
        ApplWrapper.SetWillBeReadOnlyMode(mWnd.getExecContext().getId(), WILLBEREADONLY_STATE);
    }

    public int getNumberOfPages()
    {
        // The page count comes from the native DOC_CARD_COUNT property, not from the card stack
        // viewer.
        return DocProperty.getProperty(getWnd().getExecContext().getId(), DocProperty.DOC_CARD_COUNT);
    }

    public int getPageId()
    {
        return activeCardId;
    }

    /**
     * Converts the page within the active problem into a page number across the document by adding
     * the child counts of earlier problems under the viewer root. Example: problems of 3 and 2
     * pages, active problem 2, page 1 gives 1 + 3 = 4. Problem 1, or an id beyond the root's child
     * count, returns the page unchanged.
     */
    public int getRelativePageId()
    {
        int relativePageId = activeCardId;
        if (activeProblemId > 1 && activeProblemId <= (cardStackViewer.getRoot().getChildCount()))
        {
            for (int i = 1; i < activeProblemId; i++)
            {
                relativePageId += cardStackViewer.getRoot().getChildAt(i - 1).getChildCount();
            }
        }
        return relativePageId;
    }

    public int goToCard(int cardNumber)
    {
        return ApplWrapper.DoCommand(mWnd.getExecContext().getId(), CommandClass.CMD_GOTO_CARD, cardNumber);
    }

    public void resetOldCardnumber()
    {
        oldCardNumber = 0;
    }

    /**
     * Repeating the last card returns 0 without sending a command. This and noVisibleGoToPVCard
     * share oldCardNumber and differ only in the card-select flag they set before the native
     * command.
     */
    public int goToPVCard(int cardNumber)
    {
        if (oldCardNumber != cardNumber)
        {
            oldCardNumber = cardNumber;
            PublishViewUtilities.setAllowSelectCard(true);

            return ApplWrapper.DoCommand(mWnd.getExecContext().getId(), CommandClass.CMD_GOTO_PVCARD,
                cardNumber);
        }
        else
            return 0;
    }

    public int noVisibleGoToPVCard(int cardNumber)
    {
        if (oldCardNumber != cardNumber)
        {
            oldCardNumber = cardNumber;
            PublishViewUtilities.setAllowSelectCard(false);

            return ApplWrapper.DoCommand(mWnd.getExecContext().getId(), CommandClass.CMD_GOTO_PVCARD,
                cardNumber);
        }
        else
            return 0;
    }

    public String getAggregatedDataId()
    {
        return "";
    }

    public boolean isPublishView()
    {
        boolean result = false;

        if (mWnd.getDocumentDesktopView().getCurrentDocDesktopView() == DocumentDesktopView.PUBLISH_VIEW)
        {
            result = true;
        }
        return result;
    }

    /**
     * Creates a blank native document in the current device mode and names its file under the
     * documents folder. It leaves blankDoc unchanged and does not sync names to native code;
     * read-only is set only if the native document reports it.
     */
    public void createEmptyDocWithName(String name) throws BadDocumentException
    {
        int ret = newDocumentN(mWnd.getExecContext().getId(), (int) mCardViewer.getDocCardSize().getWidth(),
            (int) mCardViewer.getDocCardSize().getHeight(), mCardViewer.graphicsContext().getGC(), mWnd.getDocumentMode().isDeviceMode());
        if (ret != TI_OPEN_SUCCESS)
        {
            LOG.severe("Error: Could not open document");
            docErrorHandler.checkError(this, ret);
            throw new BadDocumentException("ApplWrapper OpenDocument or NewDocument Failed.");
        }

        String file = PlatformManagement.getApplicationDocumentsFolder() + name;
        mDocumentFile = new File(file);
        mDocumentSettings = ApplWrapper.GetDocumentSettings(mWnd.getExecContext().getId());
        updateReadOnlyFlag(false);
    }

    public native void clearActionStackN();

    public void clearActionStack()
    {
        clearActionStackN();
    }
}
