/*
 * Exports the current document as an HTML web page. The export dialog collects a page title and
 * top and bottom text. A save chooser then picks the target file, and the current document is
 * saved in that directory under the same base name. An HTML page that embeds the document through
 * an iframe template is written there and opened in the browser. The dialog is kept in a field so
 * the export step can read its values after the dialog closes.
 */
package com.ti.et.document.actions.controller.file;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.publisher.view.ExportDialog;
import com.ti.et.phoenix.resource.IResourceLoaderHelper;
import com.ti.et.phoenix.utils.CustomFileFilter;
import com.ti.et.phoenix.utils.FilePathValidator;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.TIFileChooser;
import com.ti.et.phoenix.utils.TemplateUtility;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class WebPageAction extends ExportAbstractAction {
    private static final long serialVersionUID = 1L;

    /**
     * Set anew by showExportDialog on every export; doExportAction reads the page title and texts
     * from it only after that call returned true.
     */
    private ExportDialog ed;

    public boolean isReady = false;

    public WebPageAction(final ADocumentApplication p_app, final String p_title) {
        super(p_app, p_title);
    }

    @Override
    protected void doExportAction() throws IOException {
        // Nothing else happens unless the user confirmed the export dialog.
        if (!showExportDialog())
            return;

        final JFrame frame = mApp.getMainFrame();
        final String parentDir = Application.getINSTANCE().getOpenSaveDirLocation();

        final TIFileChooser chooser =
                new TIFileChooser(parentDir, TIFileChooser.SAVE_DIALOG, PlatformManagement.isMac(), frame);

        // The chooser's file is compared against this value below and gets "." plus this value
        // appended, so the looked-up extension is used without a leading dot.
        final String extensionHtml = MessageUtils.lookupMessage("exportSaveDialog.fileFilter.Ext");
        final String descriptionHtml = MessageUtils.lookupMessage("exportSaveDialog.fileFilter.desc");

        chooser.addFilter(descriptionHtml, extensionHtml);

        final String title = MessageUtils.lookupMessage("webpage.saveDialog.title.text");
        chooser.setDialogTitle(title);

        // Offers the web page title as the suggested file name.
        chooser.setSelectedFile(new File(ed.getWebPageTitle()));

        // The response is checked only further down, so the extension and overwrite steps below
        // run before it is looked at.
        int response = chooser.showDialog(frame);
        File selectedFile = chooser.getSelectedFile();
        boolean extAdded = false;

        String ext = CustomFileFilter.getExtension(selectedFile);
        // A missing or different extension is appended rather than replaced, so "notes.txt"
        // becomes "notes.txt." plus the filter extension; extAdded records that this happened, for
        // the overwrite check.
        if (ext == null || !ext.equals(extensionHtml)) {
            LOG.log(Level.FINEST, "showFileSaveDialog The user changed the extension unexpectidly in chooser!");
            File newFile = null;
            newFile = new File(selectedFile.toString().concat(".").concat(extensionHtml));
            selectedFile = newFile;
            extAdded = true;
        }

        // Because && binds tighter than ||, this reads as (exists and not Mac) or (exists and Mac
        // and extAdded). On other platforms any existing file prompts; on Mac only a file whose
        // extension was appended here prompts.
        if (selectedFile.exists() && (selectedFile.exists() && !PlatformManagement.isMac())
                || (selectedFile.exists() && PlatformManagement.isMac() && extAdded)) {
            final String errorText = MessageUtils.formatMessage(
                    "documentSaveDialog.overwriteOption.text", Filename.truncate(selectedFile.getName(),
                            100, true));

            final int ret =
                    JOptionPane.showConfirmDialog(frame, MessageUtils.wordWrap(errorText), title,
                            JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

            // User does not want to replace the file...
            if (ret != JOptionPane.YES_OPTION) {
                LOG.log(Level.FINEST, "showFileSaveDialog user aborted replacement of the file!");
                return;
            }
        }

        if (selectedFile != null && response == JFileChooser.APPROVE_OPTION) {

            String selectedOutputDirectory = null;

            selectedOutputDirectory = chooser.getSelectedDirectory();

            // Base name of the chosen file, e.g. a path ending in "lesson" plus an extension gives
            // "lesson"; it names the saved document.
            final String fileName = getFileNameWithoutExtension(selectedFile.getAbsolutePath());

            // The document file is placed in the chosen directory under the same base name, with
            // the publish-view extension or the ordinary one depending on the document's view;
            // save(false) below writes it there.
            if(mApp.focusManager().getCurrentDocController().getDocument().isPublishView()){
                mApp.focusManager().getCurrentDocController().getDocument().setDocumentFile(new File(selectedOutputDirectory,fileName + "."
                        + MessageUtils.lookupMessage("documentOpenDialog.fileFilter.0003Ext")));
            }
            else{
                mApp.focusManager().getCurrentDocController().getDocument().setDocumentFile(new File (selectedOutputDirectory,fileName + "."
                        + MessageUtils.lookupMessage("documentOpenDialog.fileFilter.ext")));        
            }

            // save the current document
            mApp.focusManager().getCurrentDocController().getDocument().save(false);

            // create iframe
            final File tnxFile = mApp.focusManager().getCurrentDocController().getDocument().getDocumentFile();
            final IResourceLoaderHelper rlh = Application.getResourceLoader();
            // The iframe refers to the saved document only by its file name, not its path,
            // together with the player URLs and the size, scrolling and border settings taken from
            // messages.
            String iFrame =
                    new TemplateUtility(rlh.getResourceAsStream("templates/createiframe.html")).format(
                            PlatformManagement.getTiCreateIframeJavaScriptUrl(),
                            PlatformManagement.getTiPlayerUrl(), MessageUtils.lookupMessage("player.width"),
                                    MessageUtils.lookupMessage("player.height"),
                                    MessageUtils.lookupMessage("player.scrolling"),
                                    MessageUtils.lookupMessage("player.frameborder"), tnxFile.getName(), "gray")
                                    .toString();
            LOG.log(Level.INFO, "IFRAME TEMPLATE: {0}", iFrame); // NOPMD

            // Only newlines and tabs are converted, to line breaks and a run of non-breaking
            // spaces; all other typed text goes into the HTML unchanged.
            final String topText =
                    ed.getTopText().replaceAll("\n", "<br/>").replaceAll("\t", "&nbsp; &nbsp; &nbsp; &nbsp;");
            final String bottomText =
                    ed.getBottomText().replaceAll("\n", "<br/>").replaceAll("\t", "&nbsp; &nbsp; &nbsp; &nbsp;");

            // The page template receives the title, top text, iframe markup and bottom text in
            // that order.
            final String templateHtml =
                    new TemplateUtility(rlh.getResourceAsStream("templates/starterpage.html")).format(
                            ed.getWebPageTitle(), topText, iFrame, bottomText).toString();

            LOG.fine("Export webpage folder:" + selectedOutputDirectory);
            ext = CustomFileFilter.getExtension(selectedFile);
            if (ext == null) {
                selectedFile = new File(selectedFile.getAbsolutePath() + ".html");
                LOG.info("doWebPageAction: With extension " + selectedFile); // NOPMD
            }

            // This check runs after the document has already been saved, so a rejected path stops
            // only the page write and the browser launch.
            final FilePathValidator fpv = new FilePathValidator(selectedFile);
            if (!fpv.isPathLengthValid()) {
                doErrorMsg(selectedFile, "documentSaveDialog.fileNameTooLong.text");
                return;
            }

            writeFile(selectedFile, templateHtml);
            GuiUtils.showTNSPInBrowser(selectedFile.getAbsolutePath());
        }
    }

    /**
     * The answer is read right after setVisible, which relies on that call returning only once the
     * dialog has closed.
     */
    private boolean showExportDialog() {
        ed = new ExportDialog(mApp.getMainFrame(), true, "");
        ed.setVisible(true);
        final boolean answer = ed.getAnswer();
        LOG.finest("answer " + answer);
        return answer;
    }

    /**
     * Returns the last path component without its extension, or "" when it has none. For example,
     * "/out/page.tns" gives "page", while "page", ".profile" and "page." all give "".
     */
    public static String getFileNameWithoutExtension(final String fileName) {
        final File tmpFile = new File(fileName);

        /*
         * make sure it has an extension, check for the dot and make sure it is not the first or last character
         */
        tmpFile.getName();
        final int whereDot = tmpFile.getName().lastIndexOf('.');
        // The dot must come after index 0 and leave at least one character after it: for "a."
        // whereDot is 1 and length minus 2 is 0, so no extension is found.
        if (0 < whereDot && whereDot <= tmpFile.getName().length() - 2) {
            // strip extension
            return tmpFile.getName().substring(0, whereDot);
        }
        return "";
    }
}
