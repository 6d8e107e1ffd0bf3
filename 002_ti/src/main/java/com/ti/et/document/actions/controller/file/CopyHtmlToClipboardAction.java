/*
 * Builds an HTML embed snippet for the current document, writes it to player.html in the user data
 * folder and puts it on the system clipboard. The snippet is filled from the createiframe.html
 * template with the player script URL, the player URL, the width, height, scrolling and frame
 * border messages, and the document's file name.
 */
package com.ti.et.document.actions.controller.file;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.resource.IResourceLoaderHelper;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.TemplateUtility;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.io.IOException;

public class CopyHtmlToClipboardAction extends ExportAbstractAction implements
        ClipboardOwner {

    private static final long serialVersionUID = 1L;

    public CopyHtmlToClipboardAction(ADocumentApplication app, String name) {
        super(app, name);

    }

    @Override
    protected void doExportAction() throws IOException {
        // The file comes from the focus manager's current document controller, not from this
        // action's window; if getDocumentFile returns null, tnxFile.getName below throws a
        // NullPointerException.
        File tnxFile = this.mApp.focusManager().getCurrentDocController()
                .getDocument().getDocumentFile();

        IResourceLoaderHelper rlh = Application.getResourceLoader();
        TemplateUtility tu = new TemplateUtility(
                rlh.getResourceAsStream("templates/createiframe.html"));

        String iFrame = tu.format(PlatformManagement.getTiCreateIframeJavaScriptUrl(),
                PlatformManagement.getTiPlayerUrl(), MessageUtils.lookupMessage("player.width"),
                MessageUtils.lookupMessage("player.height"), MessageUtils.lookupMessage("player.scrolling"),
                MessageUtils.lookupMessage("player.frameborder"),
                tnxFile.getName()).toString();

        LOG.info("iFrame Content  :" + iFrame);
        LOG.info("AppData folder  :" + UserPropertyManagement.getUserDataPath());

        File file = new File(UserPropertyManagement.getUserDataPath(),
                "player.html");

        // The file is written before the clipboard is set, so if writeFile throws, the clipboard
        // is left unchanged.
        writeFile(file, iFrame);
        setClipboardContents(iFrame);

    }

    public void setClipboardContents(String aString) {
        StringSelection stringSelection = new StringSelection(aString);
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // Passing this as the owner means AWT calls lostOwnership when another program replaces
        // the clipboard contents.
        clipboard.setContents(stringSelection, this);
    }

    /**
     * Left empty: nothing is released when clipboard ownership is lost.
     */
    public void lostOwnership(Clipboard clip, Transferable transferable) {
    }

}
