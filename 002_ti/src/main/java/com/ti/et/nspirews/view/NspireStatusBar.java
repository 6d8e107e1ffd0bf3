/*
 * Builds the Nspire workspace status bar from a fixed set of items and keeps its slider area in
 * step with the focused document. The constructor creates the items, adds them to the bar, then
 * subscribes to document and document-mode events from the application's focus manager. The
 * boldness and scale sliders share one CardLayout panel, so only one is visible at a time. The
 * user's saved view picks the first card, and each later mode or document change switches it
 * through updateSlider. unregisterListeners removes this bar's subscriptions along with those of
 * several items.
 */
package com.ti.et.nspirews.view;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentMode;
import com.ti.et.phoenix.document.controller.DocumentModeChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentModeListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentModeListenerIterator;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.statusBar.AppStatusBar;
import com.ti.et.phoenix.statusBar.ApplicationStateBarItem;
import com.ti.et.phoenix.statusBar.BoldnessSliderStatusBarItem;
import com.ti.et.phoenix.statusBar.ClassLoginStatusBarItem;
import com.ti.et.phoenix.statusBar.DocumentViewChooserStatusBarItem;
import com.ti.et.phoenix.statusBar.ProblemAndPageNumberStatusBarItem;
import com.ti.et.phoenix.statusBar.ScaleSliderStatusBarItem;
import com.ti.et.phoenix.statusBar.SettingsStatusBarItem;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.CardLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class NspireStatusBar extends AppStatusBar implements DocumentModeListenerInterface, DocumentListenerInterface {
    private static final long serialVersionUID = -6111496076737268281L;

    static {
        // Runs once when the class loads, so on macOS the empty border is registered under this
        // key before any instance builds its items.
        if (PlatformManagement.isMac()) {
            UIManager.put("StatusBarItem.border", BorderFactory.createEmptyBorder());
        }
    }

    private ApplicationStateBarItem appStatusItem;
    private DocumentViewChooserStatusBarItem documentViewItem;
    private ProblemAndPageNumberStatusBarItem problemPageNumberItem;
    private ScaleSliderStatusBarItem scaleSliderItem;
    private BoldnessSliderStatusBarItem boldnessSliderItem;
    private SettingsStatusBarItem settingsItem;
	private ClassLoginStatusBarItem classLoginItem;
    private JPanel slidersPanel;
    
    /**
     * Card names for the two sliders in slidersPanel; show() must use the same strings that were
     * given to add().
     */
    private final String BOLD_STRING = "BOLD";
    private final String SCALE_STRING = "SCALE";

    private NspireApplication mApp;
    /**
     * Kept from the constructor so unregisterListeners removes this bar from the same
     * mode-listener iterator it was added to.
     */
    private DocumentModeListenerIterator mDocumentModeListenerIterator;

    public NspireStatusBar(NspireApplication app) {
        mApp = app;
        mDocumentModeListenerIterator = mApp.focusManager().getDocumentModeListenerIterator();

        // Items must exist before addComponents adds them, and slidersPanel must exist before
        // registerListeners lets events reach updateSlider.
        initStatusBarItems();
        addComponents();
        registerListeners();
        setOpaque(false);
    }

    public void registerListeners() {
        mApp.focusManager().getDocumentListenerIterator().addDocumentListenerInterface(this);
        mDocumentModeListenerIterator.addDocumentModeListenerInterface(this);
    }

    /**
     * Asks the application-state, page-number, view-chooser and scale-slider items to drop their
     * listeners, then removes this bar from both iterators it joined in registerListeners.
     */
    public void unregisterListeners() {
        appStatusItem.unregisterListeners();
        problemPageNumberItem.unregisterListeners();
        documentViewItem.unregisterListeners();
        scaleSliderItem.unregisterListeners();

        mDocumentModeListenerIterator.removeDocumentModeListenerInterface(this);
        mApp.focusManager().getDocumentListenerIterator().removeDocumentListenerInterface(this);
    }

    private void addComponents() {
        add(appStatusItem, "vary");
        // classLoginItem is created only in the student edition, so the same check guards adding
        // it; in other editions it stays null.
        if (ProductConfig.isStudentEdition())
        	add(classLoginItem, "flexible");
        add(problemPageNumberItem, "flexible");
        add(settingsItem, "flexible");
        add(documentViewItem, "flexible");
        add(slidersPanel, "flexible");
    }

    private void initStatusBarItems() {        
        appStatusItem = new ApplicationStateBarItem(mApp);
        problemPageNumberItem = new ProblemAndPageNumberStatusBarItem(mApp);
        settingsItem = new SettingsStatusBarItem(mApp);
        if (ProductConfig.isStudentEdition())
        	classLoginItem = new ClassLoginStatusBarItem(mApp);
        documentViewItem = new DocumentViewChooserStatusBarItem(mApp);
        scaleSliderItem = new ScaleSliderStatusBarItem(mApp);
        boldnessSliderItem = new BoldnessSliderStatusBarItem(mApp);

        // CardLayout shows one child at a time, so the boldness and scale sliders take a single
        // slot in the bar.
        slidersPanel = new JPanel(new CardLayout());
        slidersPanel.add(boldnessSliderItem, BOLD_STRING);
        slidersPanel.add(scaleSliderItem, SCALE_STRING);
        
        // The saved "view" property only sets the starting card; the first mode or document event
        // replaces that choice through updateSlider.
        String view = UserPropertyManagement.getUserProperty("view");
        CardLayout cl = (CardLayout)(slidersPanel.getLayout());
        // default is scale; the "normal" view shows the boldness slider
        if (view != null && view.equals("normal"))
            cl.show(slidersPanel, BOLD_STRING);
        else
            cl.show(slidersPanel, SCALE_STRING);
    }

    /**
     * @return the appStatusItem
     */
    public ApplicationStateBarItem getAppStatusItem() {
        return appStatusItem;
    }

    /**
     * @return the documentViewItem
     */
    public DocumentViewChooserStatusBarItem getDocumentViewItem() {
        return documentViewItem;
    }

    /**
     * @return the problemPageNumberItem
     */
    public ProblemAndPageNumberStatusBarItem getProblemPageNumberItem() {
        return problemPageNumberItem;
    }

    /**
     * @return the scaleSliderItem
     */
    public ScaleSliderStatusBarItem getScaleSliderItem() {
        return scaleSliderItem;
    }
    
    public SettingsStatusBarItem getSettingsItem() {
    	return settingsItem;
    }
    
    /**
     * Returns null unless the product is the student edition.
     */
    public ClassLoginStatusBarItem getClassLoginItem() {
    	return classLoginItem;
    }

    /**
     * Device mode shows the scale slider and any other mode shows the boldness slider, so a
     * document leaving device mode flips the card from SCALE to BOLD.
     */
    private void updateSlider(DocumentMode mode) {
        CardLayout cl = (CardLayout)(slidersPanel.getLayout());
        if (mode.isDeviceMode())
            cl.show(slidersPanel, SCALE_STRING);
        else
            cl.show(slidersPanel, BOLD_STRING);
    }

    public void documentModeChanged(DocumentModeChangedEvent e) {
        updateSlider(e.getDocumentMode());
    }

    public void documentChanged(DocumentChangedEvent e) {
        // Do not update anything on documentChanged if currentNspireWindow is null
        if (e.getCurrentNspireWindow() != null)
            updateSlider(e.getCurrentNspireWindow().getDocumentMode());
    }

    /**
     * No action on open or close; the slider is refreshed from documentChanged and
     * documentModeChanged instead.
     */
    public void documentOpened(DocumentOpenedEvent e) {
    }

    public void documentClosed(DocumentClosedEvent e) {
    }
}
