package com.ti.et.nspirews.panels;

import com.jidesoft.pane.FloorTabbedPane;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.panel.GenericPanel;
import com.ti.et.phoenix.utilities.view.AllCatalogGadget;
import com.ti.et.phoenix.utilities.view.ConversionUnitsGadget;
import com.ti.et.phoenix.utilities.view.GeneralSymbolsGadget;
import com.ti.et.phoenix.utilities.view.MathOperatorsGadget;
import com.ti.et.phoenix.utilities.view.MathTemplatesGadget;
import com.ti.et.phoenix.utilities.view.MyLibrariesGadget;
import com.ti.et.phoenix.utils.MessageUtils;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTextPane;

/**
 * Tabbed utility gadgets. When the current document cannot take insertions, the tabs are swapped
 * for a "no documents" message.
 */
public class UtilitiesPanel extends GenericPanel implements DocumentListenerInterface {

	private static final long serialVersionUID = 8108606247365794698L;


	private FloorTabbedPane cPanes;
	private IDocumentApplication mApp;
	
//*************************************************************************//
	// Gadget Type enum.
	//*************************************************************************//
	public enum GadgetType {
		Tree, Grid
	}

	public UtilitiesPanel(IDocumentApplication app) {
		super(app.getResourceManager().lookupMessage("app.panel.utilities.name"),
				app.getResourceManager().lookupMessage("app.panel.utilities.title"), 
				app.getResourceManager().getImageIcon("app.panel.utilities.icon"), app);
		mApp = app;

		// Must be set before populateUtilities(), which registers this panel as a document
		// listener through it.
		mFocusManager = mApp.focusManager();
		//Populate Panel.
		populateUtilities();
	}
	private JPanel msgPanel;
	/**
	 * Starts false because the tab pane is the first thing added.
	 */
	private Boolean displayingMsg = false;
	private IDocFocusManager mFocusManager;

//*************************************************************************//
	// Initialize the Panel with Gadgets.
	//*************************************************************************//
	private void populateUtilities() {
		setAutoscrolls(false);
		setFocusable(true);
		cPanes = new FloorTabbedPane();

		// Add tab for Math Templates Gadget.
		Icon icon = mApp.getResourceManager().getImageIcon("utilities.templates.icon");
		String text = mApp.getResourceManager().lookupMessage("utilities.templates.title");
		cPanes.addTab(text, icon, new MathTemplatesGadget(), text);

		// Add tab for General Symbols Gadget.
		icon = mApp.getResourceManager().getImageIcon("utilities.symbols.icon");
		text = mApp.getResourceManager().lookupMessage("utilities.symbols.title");
		cPanes.addTab(text, icon, new GeneralSymbolsGadget(), text);

		// Add tab for Catalog Gadget.
		icon = mApp.getResourceManager().getImageIcon("utilities.catalog.icon");
		text = mApp.getResourceManager().lookupMessage("utilities.catalog.title");
		 cPanes.addTab(text, icon, new AllCatalogGadget(), text);

		// Add tab for Math Operators Gadget.
		icon = mApp.getResourceManager().getImageIcon("utilities.mathOperators.icon");
		text = mApp.getResourceManager().lookupMessage("utilities.mathOperators.title");
		cPanes.addTab(text, icon, new MathOperatorsGadget(), text);

		// The conversion tab exists only when CAS is enabled, so tab count and tab positions vary
		// by product.
		if (true == ProductConfig.isCASEnabled()) {
			 // Add tab for Conversion Gadget.
			icon = mApp.getResourceManager().getImageIcon("utilities.conversions.icon");
			text = mApp.getResourceManager().lookupMessage("utilities.conversions.title");
			cPanes.addTab(text, icon, new ConversionUnitsGadget(), text);
		}
		// Add tab for My Libraries Gadget.
		icon = mApp.getResourceManager().getImageIcon("utilities.libraries.icon");
		text = mApp.getResourceManager().lookupMessage("utilities.libraries.title");
		// Kept in a local variable because it also listens for focus on the tab pane.
		MyLibrariesGadget mLibraries = new MyLibrariesGadget();
		cPanes.addTab(text, icon, mLibraries, text);
		add(cPanes);

		// Built once and reused each time the message replaces the tabs.
		msgPanel = new JPanel();
		JTextPane opaqueText = new JTextPane();
		opaqueText.setContentType("text/html");
		opaqueText.setText(MessageUtils.lookupMessage("app.panel.pageSorter.noDocumentsOpened"));	
		opaqueText.setEditable(false);
		msgPanel.add(opaqueText);
		msgPanel.setLayout(new BoxLayout(msgPanel,BoxLayout.Y_AXIS));
		mFocusManager.getDocumentListenerIterator().addDocumentListenerInterface(this);
		cPanes.addFocusListener(mLibraries);
        	

	}

	/**
	 * Switch the display so that the tabs are visible.
	 * This should only be called when the active doument can use the panel.
	 */
	public void showTabs(){
		// Rebuilds only when the message is showing, so repeated calls do not remove and re-add
		// the tabs.
		if (displayingMsg==true){
			displayingMsg=false;
			removeAll();
			add(cPanes);
			repaint();
		}
	}

	/**
	 * Switch the display so that a message is visible.
	 * This should only be called when the site/window is visible but the panel may not be visible.
	 */
	public void showMsgPanel(){
		// Unlike showTabs, this always rebuilds, even when the message is already showing.
		displayingMsg=true;
		removeAll();
		add(msgPanel);
		repaint();
	}

	@Override
	/**
	 * A document has been opened or created
	 */
	public void documentOpened(DocumentOpenedEvent e) {
		
	}

	@Override
	/**
	 * Just changed which document is being viewed.  (The document may or may not have been modified.)
	 */
	public void documentChanged(DocumentChangedEvent e) {
		DocController mWnd = e.getCurrentNspireWindow();
		// Tabs need a current window whose view accepts insertion and is not in document browser
		// view. A null window shows the message.
		if (mWnd != null && mWnd.isDocumentViewInsertable() && !mWnd.getDocumentMode().isInDocBrowserView()) {
			showTabs();
		} else {
			showMsgPanel();
		}
	}

	@Override
	/**
	 * A document has been closed or saved as.
	 */
	public void documentClosed(DocumentClosedEvent e) {

		DocController mWnd = e.getCurrentNspireWindow();

		// When no windows remain, the check stops before mWnd is used. Otherwise mWnd must be
		// non-null. Closing never brings the tabs back; only documentChanged does.
		if ((mApp.getWindowCount() == 0 || !mWnd.isDocumentViewInsertable())) {
			showMsgPanel();
		}
	}
}
