/*
 * Action that opens a guidebook download page in the default browser. The link is picked from the
 * link constants by product edition and the CAS setting. The default link is used when the chosen
 * constant is null or empty, or when the lookup throws. A failed launch shows an error dialog over
 * the main frame and logs the exception.
 */
package com.ti.et.app.actions.controller;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.utils.upgrade.util.LinksConstants;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Guidebook Action launches the guidebook download site in a web browser.
 * 
 */
public class DownloadGuidebookAction extends MasterBaseAbstractAction {
    private static final long serialVersionUID = 1L;

    private static final Logger LOG = Logger.getLogger(DownloadGuidebookAction.class.getSimpleName());

    private static final String DEFAULT_guideBookLink = "http://education.vendor.example";

    public DownloadGuidebookAction(Application app, String resourceKey) {
        super(app.getResourceManager(), resourceKey);
    }

    /**
     * getLocalizedLinkConstant method to get URI for desired URI
     * 
     * @return String containing the selected URL
     */
    private String getLocalizedLinkConstant() {
        String link = null;

        try {

            // Classroom and teacher editions both lead to the teacher-edition links, and only the
            // CAS flag tells them apart. Example: a teacher edition with CAS gets
            // TI_NSPIRE_CAS_TE_GUIDEBOOKS. Any other edition without CAS gets
            // TI_NSPIRE_GUIDEBOOKS.
            if (ProductConfig.isClassroomEdition()) {
                if (ProductConfig.isCASEnabled()) {
                    link = LinksConstants.TI_NSPIRE_CAS_TE_GUIDEBOOKS;
                } else {
                    link = LinksConstants.TI_NSPIRE_TE_GUIDEBOOKS;
                }
            } else if (ProductConfig.isTeacherEdition()) {
                if (ProductConfig.isCASEnabled()) {
                    link = LinksConstants.TI_NSPIRE_CAS_TE_GUIDEBOOKS;
                } else {
                    link = LinksConstants.TI_NSPIRE_TE_GUIDEBOOKS;
                }
            } else {
                if (ProductConfig.isCASEnabled()) {
                    link = LinksConstants.TI_NSPIRE_CAS_GUIDEBOOKS;
                } else {
                    link = LinksConstants.TI_NSPIRE_GUIDEBOOKS;
                }
            }

            // The case-insensitive compare with "" only matches an empty string, so a link made
            // only of spaces is not replaced.
            if ((link == null) || link.equalsIgnoreCase("")) {
                link = DEFAULT_guideBookLink;
                LOG.log(Level.WARNING, "getLocalizedLinkConstant LinksConstants returned null or blank, using default!");
            }
        } catch (Exception e) {
            // Any exception from the edition checks or the link constants falls back to the
            // default link instead of failing the action.
            LOG.log(Level.FINEST, "getLocalizedLinkConstant Exception:", e);
            link = DEFAULT_guideBookLink;
            LOG.log(Level.WARNING, "getLocalizedLinkConstant using default:" + DEFAULT_guideBookLink);
        }

        LOG.log(Level.FINEST, "getLocalizedLinkConstant LinksConstants.TI_REGISTER_ALL_APPS returned:" + link);
        return link;
    }

    /**
     * doErrorMsg method helper to display errors
     * 
     * @param error
     */
    private void doErrorMsg(String error) {
        // Uses the shared application instance, because the constructor does not keep the one it
        // was given.
        JFrame frame = Application.getINSTANCE().getMainFrame();
        // Shows the given text word-wrapped as is; only the title is looked up from resources,
        // under "app.error".
        JOptionPane.showMessageDialog(frame, MessageUtils.wordWrap(error), MessageUtils.lookupMessage("app.error"),
                JOptionPane.ERROR_MESSAGE);
    }

    public void actionPerformed(ActionEvent event) {
        try {
            GuiUtils.launchDefaultBrowser(getLocalizedLinkConstant());
            LOG.log(Level.WARNING, "Launched Browser!");
        } catch (Exception ioe) {
            doErrorMsg("guiUtils.launchDefaultBrowser");
            LOG.log(Level.FINEST, "actionPerformed Exception:", ioe);
        }
    }

}
