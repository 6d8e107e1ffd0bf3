/*
 * Handles the Open command: shows a multi-select file chooser and opens each chosen document,
 * converting fig and edc files to tns through the native FileConverter first when it supports
 * them. actionPerformed disables the menu bar, then either builds filters with
 * initFCSupportedFileTypes and runs showFCFileOpenDialog, or falls back to the plain single-filter
 * showFileOpenDialog. The converter dialog initializes FileConverter, queries which source types
 * it accepts and updates the shared readiness flags. It then routes every selected file through
 * doFCApproveAction, either to a direct open or to a convert, open and save step. Non-Mac
 * platforms use the CustomFileFilter fields and Mac the CustomFilenameFilter fields, and only the
 * current platform's set is built.
 */
package com.ti.et.document.actions.controller.file;

import com.ti.eps.fileConverter.FileConverter;
import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.document.controller.SaveDocumentHandler;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.utils.CustomFileFilter;
import com.ti.et.phoenix.utils.CustomFilenameFilter;
import com.ti.et.phoenix.utils.FilePathValidator;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.TIFileChooser;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Keeps filters, choosers and readiness flags as fields so that initFCSupportedFileTypes can
 * prepare them before showFCFileOpenDialog and doFCApproveAction read them.
 */
public class OpenDocumentAction extends NspireAbstractAction
{
    private static final long serialVersionUID = -2650792287245510569L;
    private final static Logger LOG = Logger.getLogger("OpenDocumentAction");
    /**
     * Selects the dialog path in actionPerformed: true uses the converter-aware dialog and false
     * uses the plain one. Within this class it is only ever assigned true, so only outside code
     * can select the plain path.
     */
    public boolean isFCReady = true;
    /**
     * Both start true, so initFCSupportedFileTypes builds the fig and edc filters on first use.
     * showFCFileOpenDialog overwrites them from the converter query when initialization succeeds,
     * and initFCSupportedFileTypes sets them false when filter text is absent. The values carry
     * over to later invocations.
     */
    public boolean isCabriFCReady = true;
    public boolean isEDCFCReady = true;
    /**
     * Filter pairs: the CustomFileFilter variant is added to the JFileChooser on non-Mac
     * platforms, and the CustomFilenameFilter variant is registered through
     * TIFileChooser.addFilter on Mac. filter holds the default document type, tnsp_ the 0003 type
     * and allApp_ the union of every enabled extension.
     */
    private CustomFileFilter tnsp_filter;
    private CustomFilenameFilter tnsp_filterMac;
    private CustomFileFilter allApp_filter;
    private CustomFilenameFilter allApp_filterMac;
    private CustomFileFilter filter;
    private CustomFilenameFilter filterMac;
    private CustomFileFilter cabriFilter;
    private CustomFilenameFilter cabriFilterMac;
    private CustomFileFilter edcFilter;
    private CustomFilenameFilter edcFilterMac;
    /**
     * Chooser for the plain path, while OpenFCTIChooser serves the converter path. Each is
     * recreated on every invocation.
     */
    private TIFileChooser chooser;
    private ADocumentApplication mApp;
    private TIFileChooser OpenFCTIChooser;
    
    public OpenDocumentAction(ADocumentApplication app, String text)
    {
        super(app, text);
        mApp = app;
        isFCReady = true;
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // When the modal manager reports the action consumed, the command returns at once without
        // touching the menu bar.
        if (NspireModalManager.consumeAction())
        {
            return;
        }
        // mWnd is inherited from NspireAbstractAction. When it is set, its execution context id is
        // used to dismiss handheld popups before any dialog appears.
        if (mWnd != null)
        {
            ApplWrapper.dismissPopupsInHandheld(mWnd.getExecContext().getId());
        }
        // The menu bar stays disabled while files are chosen, converted and opened. It is
        // re-enabled only after the chosen path returns.
        mApp.getPerspective().getMenuBar().setEnabled(false);
        if (isFCReady)
        {
            // Filters must exist before the dialog adds them. They are built from the readiness
            // flags as they stand from the previous run, and the converter is queried again inside
            // the dialog method.
            initFCSupportedFileTypes();
            showFCFileOpenDialog();
        }
        else
        {
            showFileOpenDialog();
        }
        mApp.getPerspective().getMenuBar().setEnabled(true);
    }
    
    private boolean isInputValid(String stringProp)
    {
        // A message lookup counts as present only when it is non-null, non-empty and not the
        // literal ###. For example, null, "" and "###" give false, while "tns" gives true.
        return stringProp != null && !stringProp.equalsIgnoreCase("") && !stringProp.equalsIgnoreCase("###");
    }
    
    /**
     * To open file converter friendly file types
     */
    private void showFCFileOpenDialog()
    {
        JFrame frame = mApp.getMainFrame();
        String parentDir = mApp.getParentApp().getOpenSaveDirLocation();
        // The new chooser starts in the last remembered open/save directory and is parented to the
        // main frame.
        OpenFCTIChooser = new TIFileChooser(parentDir, TIFileChooser.OPEN_DIALOG, PlatformManagement.isMac(), frame);
        // The title is set only for a valid lookup; otherwise the chooser keeps its own title.
        if (isInputValid(MessageUtils.lookupMessage("documentOpenDialog.title")))
        {
            OpenFCTIChooser.setDialogTitle(MessageUtils.lookupMessage("documentOpenDialog.title"));
        }
        // No accept-all filter is offered, so only the application filters added below can be
        // selected, and several files may be chosen at once.
        OpenFCTIChooser.setAcceptAllFileFilterUsed(false);
        OpenFCTIChooser.setMultiSelectionEnabled(true);
        // Initialize the converter.
        int res = -1;
        // Relative folders are appended directly to this path with no separator inserted.
        String installPath = UserPropertyManagement.getInstallPath();
        // On Mac the jar is looked for under Java/ext first and lib/ext second. The second attempt
        // runs whenever the first did not return 0, including when the first jar did not exist.
        // Non-Mac platforms initialize from lib\ext without an existence check.
        if (PlatformManagement.isMac())
        {
            File fc = new File(installPath.concat("Java/ext/appinterface.jar"));
            if (fc.exists())
            {
                res = FileConverter.CATInitialize(installPath.concat("Java/ext"));
            }
            if (res != 0)
            {
                /** appinterface.jar may be in another location */
                LOG.fine("FileConverter.CATInitialize using app bundle failed: " + res);
                fc = new File(installPath.concat("lib/ext/appinterface.jar"));
                if (fc.exists())
                {
                    res = FileConverter.CATInitialize(installPath.concat("lib/ext"));
                }
            }
        }
        else
        {
            res = FileConverter.CATInitialize(installPath.concat("lib\\ext"));
        }
        // Only a successful initialization refreshes the readiness flags. On failure they keep
        // their earlier values, including the defaults of true.
        if (res == 0)
        {
            LOG.fine("Loading file converter, initialize: Success!");
            // Query the file converter for the fig and edc types
            isCabriFCReady = (0 == FileConverter.CATQueryOne(".fig", 0));
            LOG.info("FIG -> TNS File converter ready:" + (isCabriFCReady));
            isEDCFCReady = (0 == FileConverter.CATQueryOne(".edc", 0));
            LOG.info("EDC -> TNS File converter ready:" + (isEDCFCReady));
        }
        else
        {
            LOG.severe("FileConverter.CATInitialize failed: " + res);
        }
        // Non-Mac: the filters built earlier are added to the underlying JFileChooser, with fig
        // and edc added only when ready, and the combined filter becomes the selected one.
        if (!PlatformManagement.isMac())
        {
            if (isCabriFCReady)
            {
                OpenFCTIChooser.getJFileChooser().addChoosableFileFilter(cabriFilter);
            }
            if (isEDCFCReady)
            {
                OpenFCTIChooser.getJFileChooser().addChoosableFileFilter(edcFilter);
            }
            OpenFCTIChooser.getJFileChooser().addChoosableFileFilter(tnsp_filter);
            OpenFCTIChooser.getJFileChooser().addChoosableFileFilter(filter);
            OpenFCTIChooser.getJFileChooser().addChoosableFileFilter(allApp_filter);
            OpenFCTIChooser.getJFileChooser().setFileFilter(allApp_filter);
        }
        else
        {
            // Mac: fig and edc extensions are appended to the default-type filter instead of
            // getting their own entries. The three filters are then registered by description and
            // extension list.
            if (isCabriFCReady)
            {
                filterMac.addFileType("", "fig");
            }
            if (isEDCFCReady)
            {
                filterMac.addFileType("", "edc");
            }
            OpenFCTIChooser.addFilter(tnsp_filterMac.getDefaultTypeDescription(), tnsp_filterMac.getExtensions());
            OpenFCTIChooser.addFilter(filterMac.getDefaultTypeDescription(), filterMac.getExtensions());
            OpenFCTIChooser.addFilter(allApp_filterMac.getDefaultTypeDescription(), allApp_filterMac.getExtensions());
        }
        // A return of 0 is treated as approval, matching JFileChooser.APPROVE_OPTION; any other
        // value opens nothing.
        int returnVal = OpenFCTIChooser.showManyFiltersDialog(frame);
        if (returnVal == 0)
        {
            // Iterate through all selected files and convert as necessary.
            File[] selectedFiles = OpenFCTIChooser.getSelectedFiles();
            // Each file is handled on its own, and doFCApproveAction catches its own exceptions,
            // so one failing file does not stop the others.
            for (File tmpFile : selectedFiles)
            {
                doFCApproveAction(tmpFile);
            }
        }
        // The directory is remembered whether or not the dialog was approved.
        mApp.getParentApp().setOpenSaveDirLocation(OpenFCTIChooser.getSelectedDirectory());
    }
    
    /**
     * Builds each filter from a localized extension and description pair and returns false only
     * when an exception is thrown. The extension strings are kept in locals so the combined filter
     * can be assembled at the end.
     */
    public boolean initFCSupportedFileTypes()
    {
        String extension = null;
        String description = null;
        String tnspExt = null;
        String tnsExt = null;
        String figExt = null;
        String edcExt = null;
        try
        {
            extension = MessageUtils.lookupMessage("documentOpenDialog.fileFilter.ext");
            description = MessageUtils.lookupMessage("documentOpenDialog.fileFilter.desc");
            if (this.isInputValid(extension) && this.isInputValid(description))
            {
                if (PlatformManagement.isMac())
                {
                    filterMac = new CustomFilenameFilter(extension, description);
                }
                else
                {
                    filter = new CustomFileFilter(description, extension);
                }
            }
            // tnsExt keeps the default-type extension even when its filter was not built. It is
            // validated again before it joins the combined filter.
            tnsExt = extension;
            extension = MessageUtils.lookupMessage("documentOpenDialog.fileFilter.0003Ext");
            description = MessageUtils.lookupMessage("documentOpenDialog.fileFilter.0003Desc");
            if (this.isInputValid(extension) && this.isInputValid(description))
            {
                if (PlatformManagement.isMac())
                {
                    tnsp_filterMac = new CustomFilenameFilter(description, extension);
                }
                else
                {
                    tnsp_filter = new CustomFileFilter(description, extension);
                }
            }
            tnspExt = extension;
            // fig and edc filters are built only while their flag is true. Absent text sets the
            // flag false, which also keeps that type out of the combined filter and out of routing
            // in doFCApproveAction.
            if (this.isCabriFCReady)
            {
                // -- Setup the Fig filter.
                extension = MessageUtils.lookupMessage("documentOpenDialog.fileFilter.0001Ext");
                description = MessageUtils.lookupMessage("documentOpenDialog.fileFilter.0001Desc");
                if (PlatformManagement.isMac())
                {
                    if (this.isInputValid(extension) && this.isInputValid(description))
                    {
                        cabriFilterMac = new CustomFilenameFilter(extension, description);
                    }
                    else
                    {
                        isCabriFCReady = false; // Disable converter
                    }
                }
                else
                { // Create a filter of some form
                    if (this.isInputValid(extension) && this.isInputValid(description))
                    {
                        cabriFilter = new CustomFileFilter(description, extension);
                    }
                    else
                    {
                        isCabriFCReady = false; // Disable converter
                    }
                }
                figExt = extension;
            }
            if (this.isEDCFCReady)
            {
                // -- Setup the EDC filter
                extension = MessageUtils.lookupMessage("documentOpenDialog.fileFilter.0002Ext");
                description = MessageUtils.lookupMessage("documentOpenDialog.fileFilter.0002Desc");
                if (PlatformManagement.isMac())
                {
                    if (this.isInputValid(extension) && this.isInputValid(description))
                    {
                        edcFilterMac = new CustomFilenameFilter(extension, description);
                    }
                    else
                    {
                        isEDCFCReady = false; // Disable converter
                    }
                }
                else
                { // Create a filter of some form
                    if (this.isInputValid(extension) && this.isInputValid(description))
                    {
                        edcFilter = new CustomFileFilter(description, extension);
                    }
                    else
                    {
                        isEDCFCReady = false; // Disable converter
                    }
                }
                edcExt = extension;
            }
            // Each extension joins the combined filter only when it is valid and, for fig and edc,
            // when its converter is still ready. For example, with tns and tnsp valid, fig
            // disabled and edc ready, the list is tns, tnsp, edc. With an invalid description, no
            // combined filter is built on this run.
            description = MessageUtils.lookupMessage("documentOpenDialog.fileFilter.allAppDesc");
            if (this.isInputValid(description))
            {
                ArrayList<String> allAppExt = new ArrayList<String>();
                if (this.isInputValid(tnsExt))
                {
                    allAppExt.add(tnsExt);
                }
                if (this.isInputValid(tnspExt))
                {
                    allAppExt.add(tnspExt);
                }
                if (this.isCabriFCReady && this.isInputValid(figExt))
                {
                    allAppExt.add(figExt);
                }
                if (this.isEDCFCReady && this.isInputValid(edcExt))
                {
                    allAppExt.add(edcExt);
                }
                if (PlatformManagement.isMac())
                {
                    allApp_filterMac = new CustomFilenameFilter(description, allAppExt.toArray(new String[allAppExt.size()]));
                }
                else
                {
                    allApp_filter = new CustomFileFilter(description, allAppExt.toArray(new String[allAppExt.size()]));
                }
            }
            return true;
        }
        catch (Exception e)
        {
            // Filters built before the exception stay in place. actionPerformed ignores this
            // result and shows the dialog anyway.
            LOG.warning("initFCSupportedFileTypes Exception:" + e.toString());
            return false;
        }
    }
    
    /**
     * @param selectedFile input file
     * @return true for success
     */
    private boolean doFCApproveAction(File selectedFile)
    {
        // Returns true only when a direct open reached openDocument. The fig and edc branches
        // report through their own dialogs and leave state false.
        boolean state = false;
        try
        {
            if (selectedFile == null)
            {
                LOG.log(Level.FINEST, "doFCApproveAction null required argument!");
                state = false;
                return state;
            }
            LOG.fine("Selected file was named:" + selectedFile.getName());
            String fileName = selectedFile.getName();
            // The extension is the text after the last dot, without the dot: "graph.v2.fig" gives
            // "fig" and "notes" gives "".
            String ext = ((fileName.lastIndexOf(".") == -1) ? "" : fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()));
            LOG.fine("Extension was:" + ext);
            // Checks run in order and the first match wins: default type, tnsp type, fig, edc,
            // then a fallback. On Mac the first two compare the fixed strings tns and tnsp
            // ignoring case, while fig and edc ask the Mac filter with the full file name.
            if (((!PlatformManagement.isMac()) && (filter.getExtensions().contains(ext)))
            || (PlatformManagement.isMac() && "tns".equalsIgnoreCase(ext)))
            {
                state = doLaunchTINspire(selectedFile);
            }
            else if (((!PlatformManagement.isMac()) && (tnsp_filter.getExtensions().contains(ext)))
            || (PlatformManagement.isMac() && "tnsp".equalsIgnoreCase(ext)))
            {
                state = doLaunchTINspire(selectedFile);
            }
            else if (isCabriFCReady && (((!PlatformManagement.isMac()) && (cabriFilter.getExtensions().contains(ext)))
            || (PlatformManagement.isMac() && (cabriFilterMac.accept(null, fileName)))))
            {
                doFigTns(selectedFile);
            }
            else if (isEDCFCReady && (((!PlatformManagement.isMac()) && (edcFilter.getExtensions().contains(ext)))
            || (PlatformManagement.isMac() && (edcFilterMac.accept(null, fileName)))))
            {
                doEdcTns(selectedFile);
            }
                    else
                    {
                        // if we get here, try handling the file the normal way
                        if (ext != null && !ext.isEmpty())
                        {
                            // An unmatched non-empty extension is only logged. The file is still
                            // handed to doLaunchTINspire below, and no error dialog is shown.
                            LOG.log(Level.FINEST, "doFCApproveAction unexpected extension!");
                            LOG.log(Level.FINEST, "Unsupported file type is found, but directed not to show error!");
                        }
                        else
                        {
                            // With no extension, the default-type extension is appended and that
                            // path is opened. For example, if the lookup gives tns, /docs/notes
                            // becomes /docs/notes.tns, so the open succeeds only if that file
                            // exists.
                            ext = MessageUtils.lookupMessage("documentOpenDialog.fileFilter.ext");
                            LOG.log(Level.FINEST, "doFCApproveAction Extension as null appending extension:" + ext);
                            String temp = selectedFile.getAbsolutePath() + "." + ext;
                            selectedFile = new File(temp);
                        }
                        state = doLaunchTINspire(selectedFile);
                    }
        }
        catch (Exception e)
        {
            // Any exception is logged at FINEST only and the method returns false.
            LOG.log(Level.FINEST, "doFCApproveAction Exception:", e);
            state = false;
        }
        return state;
    }
    
    private void doErrorMsg(File file, String errorEntryKey, String errorEntryTitle)
    {
        // With a file, the message key is formatted with the file name truncated to 100
        // characters; with null, the key is looked up as plain text. The text is word-wrapped and
        // shown in a modal error dialog titled from the second key.
        JFrame frame = mApp.getMainFrame();
        String errMsg = null;
        if (file != null)
        {
            errMsg = MessageUtils.formatMessage(errorEntryKey, Filename.truncate(file.getName(), 100, true));
        }
        else
        {
            errMsg = MessageUtils.lookupMessage(errorEntryKey);
        }
        JOptionPane.showMessageDialog(frame, MessageUtils.wordWrap(errMsg), MessageUtils.lookupMessage(errorEntryTitle),
                                      JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * Converts a Cabri fig file to tns and opens it
     *
     * @param selectedFile
     */
    private void doFigTns(File selectedFile)
    {
        // need to do the conversion here...
        if (selectedFile == null || !selectedFile.exists())
        {
            // A null or nonexistent source stops conversion after an error dialog.
            doErrorMsg(selectedFile, "documentOpenDialog.documentNonExistent.text", "documentOpenDialog.documentNonExistent.title.text");
            LOG.log(Level.FINEST, "User selected a file that does not actually exists:" + selectedFile.getName());
            return;
        }
        // -- Check for various file name limits
        FilePathValidator fpv = new FilePathValidator(selectedFile);
        // Name and path length limits are checked on the source before any output name is derived.
        // A failure reuses the save dialog's too-long message.
        if (fpv.isFileNameLengthValid() && fpv.isPathLengthValid())
        {
            // --- Do nothing [continue]
        }
        else
        {
            this.doErrorMsg(selectedFile, "documentSaveDialog.fileNameTooLong.text", "documentOpenDialog.title");
            return;
        }
        // Non-Mac only: this passes when the default-type filter has exactly one extension. Either
        // outcome only logs, and conversion continues.
        if (!PlatformManagement.isMac())
        {
            if (filter.getExtensions().size() > 0 && filter.getExtensions().size() < 2)
            {
                LOG.finer("doFigTns Converting Fig to :" + filter.getExtensions().toString());
            }
            else
            {
                LOG.warning("doFigTns found more than one extension for filter, need one and only one! ");
            }
        }
        File newTNSFile = null;
        // Output goes next to the source when that folder is writable; otherwise it goes into the
        // application documents folder under the same base name. getNextUniqueFilename supplies a
        // tns name there, and the fallback path joins folder and name by plain concatenation.
        if (Filename.isFolderWritable(selectedFile))
        {
            newTNSFile = Filename.getNextUniqueFilename(selectedFile, "tns");
            // A null name in the writable case aborts with the too-long message. In the other case
            // a null reaches the check below and ends in the failure dialog.
            if (newTNSFile == null)
            { // filename too long, or limits exceeded.
                this.doErrorMsg(selectedFile, "documentSaveDialog.fileNameTooLong.text", "documentOpenDialog.title");
                return;
            }
        }
        else
        { // user did not have write privileges on the folder
          // or target folder cannot be created
            LOG.warning("Folder is not writable:" + selectedFile.getParent() + "\nDefaulting to documents folder");
            newTNSFile = Filename.getNextUniqueFilename(new File(PlatformManagement.getApplicationDocumentsFolder() + selectedFile.getName()), "tns");
        }
        // res stays -1 when no output name was found, which leads to the failure dialog.
        int res = -1;
        // The wait cursor covers only the native conversion call, which runs on the calling
        // thread.
        mApp.getParentApp().setWaitCursor();
        if (newTNSFile != null)
        {
            res = FileConverter.CCConvertFile(selectedFile.getPath(), newTNSFile.getPath(),
                                              ".fig", ".tns"); // to tns
        }
        mApp.getParentApp().setDefaultCursor();
        // Evaluate result of the conversion
        if (res == 0 && newTNSFile != null && newTNSFile.exists())
        {
            // Success needs a result of 0 and an output file that actually exists. The new file is
            // then opened and immediately saved.
            LOG.fine("File Conversion success from:" + selectedFile.getName() + " -> " + newTNSFile.getAbsolutePath());
            openAndSaveDocument(newTNSFile);
        }
        else
        {
            // We failed, show dialog and return.
            JOptionPane.showMessageDialog(mApp.getMainFrame(),
                                          MessageUtils.wordWrap(MessageUtils.lookupMessage("app.error")
                                          + ":" + res + "\n"
                                          + MessageUtils.lookupMessage("documentOpenDialog.error.genericFileConversion")
                                          + Filename.truncate(selectedFile.getName(), 100, true)),
                                          MessageUtils.lookupMessage("documentOpenDialog.title"),
                                          JOptionPane.ERROR_MESSAGE);
            // The dialog above shows the raw result code, the generic conversion text and the
            // truncated source name. The log keeps the full source path.
            LOG.severe("File Conversion failed:" + res + " from:" + selectedFile.getAbsolutePath());
        }
    }
    
    /**
     * @param aFile
     * @return true for success
     */
    private boolean doLaunchTINspire(File aFile)
    {
        // If here the file is just a tns, tnsp file. Or whatever we already support..
        // So just do our normal file load.
        boolean state = false;
        try
        {
            // state becomes true once openDocument returns without an exception; its boolean
            // result is not checked.
            if (aFile.exists())
            { // -- Existence check complete
                mApp.openDocument(aFile);
                state = true;
            }
            else
            { // A non existent file was selected (should not happen)
                doErrorMsg(aFile, "documentOpenDialog.documentNonExistent.text", "documentOpenDialog.documentNonExistent.title.text");
                LOG.log(Level.FINEST, "User selected a file that does not actually exists:" + aFile.getName());
            }
        }
        catch (Exception e)
        {
            // Exceptions are logged at FINEST and swallowed, leaving state false.
            LOG.log(Level.FINEST, "doLaunchTINspire Exception:", e);
        }
        return state;
    }
    
    /**
     * Converts an EDC file to tns and opens it
     *
     * @param selectedFile
     */
    private void doEdcTns(File selectedFile)
    {
        // need to do the conversion here...
        if (selectedFile == null || !selectedFile.exists())
        {
            // Validation, output naming and cursor handling mirror doFigTns. This method differs
            // in the source type passed to the converter and in how the error text is chosen.
            doErrorMsg(selectedFile, "documentOpenDialog.documentNonExistent.text", "documentOpenDialog.documentNonExistent.title.text");
            LOG.log(Level.FINEST, "User selected a file that does not actually exists:" + selectedFile.getName());
            return;
        }
        // -- Check for various file name limits
        FilePathValidator fpv = new FilePathValidator(selectedFile);
        if (fpv.isFileNameLengthValid() && fpv.isPathLengthValid())
        {
            // --- Do nothing [continue]
        }
        else
        {
            this.doErrorMsg(selectedFile, "documentSaveDialog.fileNameTooLong.text", "documentOpenDialog.title");
            return;
        }
        if (!PlatformManagement.isMac())
        {
            if (filter.getExtensions().size() > 0 && filter.getExtensions().size() < 2)
            {
                LOG.fine("doEdcTns Converting EDC to :" + filter.getExtensions().toString());
            }
            else
            {
                LOG.warning("doEDCTns found more than one extension for filter, need one and only one! ");
            }
        }
        File newTNSFile = null;
        if (Filename.isFolderWritable(selectedFile))
        {
            newTNSFile = Filename.getNextUniqueFilename(selectedFile, "tns");
            if (newTNSFile == null)
            { // filename too long, or limits exceeded.
                this.doErrorMsg(selectedFile, "documentSaveDialog.fileNameTooLong.text", "documentOpenDialog.title");
                return;
            }
        }
        else
        { // user did not have write privileges on the folder
          // or target folder cannot be created
            LOG.warning("Folder is not writable:" + selectedFile.getParent() + "\nDefaulting to documents folder");
            newTNSFile = Filename.getNextUniqueFilename(new File(PlatformManagement.getApplicationDocumentsFolder() + selectedFile.getName()), "tns");
        }
        int res = -1;
        // Attempt the conversion
        mApp.getParentApp().setWaitCursor();
        if (newTNSFile != null)
        {
            // Converts from .edc to .tns, and the returned code selects the error text below.
            res = FileConverter.CCConvertFile(selectedFile.getPath(),
                                              newTNSFile.getPath(), ".edc", ".tns");
        }
        mApp.getParentApp().setDefaultCursor();
        // Evaluate results.
        if (res == 0 && newTNSFile != null && newTNSFile.exists())
        {
            LOG.fine("File Conversion success from:" + selectedFile.getAbsolutePath() + " -> " + newTNSFile.getAbsolutePath());
            openAndSaveDocument(newTNSFile);
        }
        else
        { // We failed, show dialog and return.
            String errMsg = "";
            // Codes 4 and 5 select the exceeded-limits message; every other result, including -1,
            // gets the generic message. For example, res 5 shows the app.error label with 5 in
            // brackets, then the limits text, then the truncated file name.
            switch (res)
            {
                case 4:
                case 5:
                    errMsg = MessageUtils.lookupMessage("documentOpenDialog.error.fileConversion.exceededLimits");
                    break;
                default:
                    errMsg = MessageUtils.lookupMessage("documentOpenDialog.error.genericFileConversion");
                    break;
            }
            JOptionPane.showMessageDialog(mApp.getMainFrame(),
                                          MessageUtils.wordWrap("[" + MessageUtils.lookupMessage("app.error")
                                          + ":" + res + "]\n"
                                          + errMsg
                                          + "\n" + Filename.truncate(selectedFile.getName(), 100, true)),
                                          MessageUtils.lookupMessage("documentOpenDialog.title"),
                                          JOptionPane.ERROR_MESSAGE);
            LOG.severe("File Conversion failed:" + res + " from:" + selectedFile.getAbsolutePath());
        }
    }
    
    /**
     * Opens a converted document and saves it right away.
     *
     * @param file
     */
    private void openAndSaveDocument(final File file)
    {
        // Saving happens only when openDocument reports success and the application maps the file
        // back to a Document. Otherwise the converted file stays as the converter wrote it.
        boolean openedFine = mApp.openDocument(file);
        if (openedFine)
        {
            LOG.finest("Saving file: " + file.getAbsoluteFile().getName() + ". Since it was converted saving view");
            Document doc = mApp.getDocumentForFile(file);
            if (doc != null)
            {
                // A new SaveDocumentHandler for the opened document writes it back right away.
                SaveDocumentHandler saveDocHandler = new SaveDocumentHandler(doc);
                saveDocHandler.saveDocument();
            }
        }
    }
    
    /**
     * Does the display of the filedialog
     */
    private void showFileOpenDialog()
    {
        JFrame frame = mApp.getMainFrame();
        String parentDir = mApp.getParentApp().getOpenSaveDirLocation();
        // Plain path: one default-type filter plus the accept-all filter, so any file can be
        // picked and is then checked by name below.
        chooser = new TIFileChooser(parentDir, TIFileChooser.OPEN_DIALOG, PlatformManagement.isMac());
        chooser.setMultiSelectionEnabled(true);
        chooser.setDialogTitle(MessageUtils.lookupMessage("documentOpenDialog.title"));
        String extension = MessageUtils.lookupMessage("documentOpenDialog.fileFilter.ext");
        String description = MessageUtils.lookupMessage("documentOpenDialog.fileFilter.desc");
        chooser.addFilter(description, extension);
        chooser.setAcceptAllFileFilterUsed(true);
        // 0 is treated as approval, as in the converter dialog. Here the directory is remembered
        // only on approval.
        int returnVal = chooser.showDialog(frame);
        if (returnVal == 0)
        {
            JOptionPane pane;
            JDialog dialog;
            File[] selectedFiles = chooser.getSelectedFiles();
            for (File loadFrom : selectedFiles)
            {
                // The name must end with the default extension, compared in lower case; for
                // example, "A.TNS" passes when the extension is tns. The first mismatch shows an
                // error and break ends the loop, so later files are skipped while earlier ones
                // were already opened.
                if (!loadFrom.getName().toLowerCase().endsWith(extension.toLowerCase()))
                {
                    String errMsg = MessageUtils.formatMessage("documentOpenDialog.error.fileSelection", Filename.truncate(loadFrom.getName(), 100, true));
                    pane = new JOptionPane(MessageUtils.wordWrap(errMsg), JOptionPane.ERROR_MESSAGE);
                    dialog = pane.createDialog(frame, MessageUtils.lookupMessage("documentOpenDialog.title"));
                    // A null reference component centers the dialog on the screen rather than on
                    // the frame.
                    dialog.setLocationRelativeTo(null);
                    dialog.setVisible(true);
                    break;
                }
                else
                { // Check for existence (should always be true)
                    if (loadFrom.exists())
                    {
                        // The boolean returned by openDocument is not checked on this path.
                        mApp.openDocument(loadFrom);
                    }
                    else
                    { // A non existent file was selected (should not happen)
                        doErrorMsg(loadFrom, "documentOpenDialog.documentNonExistent.text", "documentOpenDialog.documentNonExistent.title.text");
                    }
                }
            }
            mApp.getParentApp().setOpenSaveDirLocation(chooser.getSelectedDirectory());
        }
    }
}
