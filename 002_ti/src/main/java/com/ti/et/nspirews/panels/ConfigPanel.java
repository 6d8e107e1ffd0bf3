/*
 * Builds the configuration side panel: a card layout that switches between a scrollable dashboard
 * of five collapsible gadgets (tool palette, configuration and three publish-view panels) and two
 * HTML message cards for "no document" and "no app". As a document listener, it removes the tool
 * palette when the focused document is outside page and scratch view, toggles the publish-view
 * gadgets on each document change, and shows the no-document card on close. Other code calls
 * showConfigPanel and showToolPanel to reveal gadgets in fixed dashboard slots. Each gadget's
 * collapsed state is read from user properties at construction and written back in shutdownPanel.
 */
package com.ti.et.nspirews.panels;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.gadget.PanelDashboard;
import com.ti.et.phoenix.gadget.PanelGadget;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.panel.GenericPanel;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.PublishViewMultimediaAppPanel;
import com.ti.et.phoenix.publisher.view.PublishViewNspireAppPanel;
import com.ti.et.phoenix.publisher.view.PublishViewPreviewPanel;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

/**
 * This is the main panel that holds the ToolPaletteManager and Configuration panels
 */
public class ConfigPanel extends GenericPanel implements DocumentListenerInterface{

	private static final long serialVersionUID = -7826682813919929445L;
	private static final Logger LOG = Logger.getLogger(ConfigPanel.class
			.getSimpleName());
		
	// dashboard names
	static final String DASHBOARD_NAME = "Framework:ConfigToolPalettePanel";
	/**
	 * Gadget names also serve as the user-property keys read by readUserStoredCollapseGadgetState
	 * for each gadget's saved collapsed state.
	 */
	static final String TOOLPALETTE_GADGET_NAME = "gadget.toolpalette";
	static final String CONFIG_GADGET_NAME = "gadget.configuration";
	static final String PV_NSPIRE_APPS_GADGET_NAME = "gadget.nspireObjects";
	static final String PV_NSPIRE_DOCS_GADGET_NAME = "gadget.nspireDocuments";
	static final String PV_NSPIRE_MULTIMEDIA_GADGET_NAME = "gadget.nspireMultimedia";
	
	// gadget positions within the dashboard
    public static final int TOOLPALETTE_GADGET_INDEX = 0;
    /**
     * Dashboard slots passed to showMyGadget; the three publish-view slots are used by
     * showPublishViewPanels, and showConfigPanel places the config gadget at 1 or 0 depending on
     * whether the tool palette gadget is present.
     */
    public static final int CONFIG_GADGET_INDEX = 1;
    public static final int PV_NSPIRE_APPS_GADGET_INDEX = 2;
    public static final int PV_NSPIRE_DOCS_GADGET_INDEX = 3;
    public static final int PV_NSPIRE_MULTIMEDIA_GADGET_INDEX = 4;
    
	// Card layout identifiers
	static final String NO_DOC_MSG = "NoMsg";
	/**
	 * Card keys for the two message panels; the dashboard card is keyed by DASHBOARD_NAME instead.
	 */
	static final String NO_APP_MSG = "NoApp";

    
	private NspireApplication mApp;
	private NspireFocusManager mFocusManager;
    /**
     * Assigned as a side effect of createToolPalettePanel and createConfigPanel, so the getters
     * return the same panels that became gadget contents.
     */
    private JPanel toolPalettePanel;
    private JPanel configurationPanel;
    private PublishViewNspireAppPanel nspirePanel;
    private PublishViewMultimediaAppPanel multimediaPanel;
    private PublishViewPreviewPanel previewPanel;
    private PanelDashboard dashboard;
    private JPanel msgPanelNoDoc;
    private JPanel msgPanelNoApp;
    /**
     * Gadgets returned by createGadget, kept so shutdownPanel can persist each collapsed state and
     * showToolPanel can retitle the tool palette gadget.
     */
    private PanelGadget toolpaletteGadgetFactory;
    private PanelGadget configGadgetFactory;
    private PanelGadget appsGadgetFactory;
    private PanelGadget nspireDocsGadgetFactory;
    private PanelGadget multimediaGadgetFactory;
    
	/**
     * Constructor creates the dashboard with its gadgets and the
     * message panels shown when no document or app is open.
     *
     * @param app
     */
    public ConfigPanel(NspireApplication app) {
        // Panel name, title and icon are all looked up from resource keys.
        super(app.getResourceManager().lookupMessage("app.panel.configuration.name"), 
              app.getResourceManager().lookupMessage("app.panel.configuration.title"),
              app.getResourceManager().getImageIcon("app.panel.configuration.icon"), app);
        mApp = app;

        mFocusManager = (NspireFocusManager)mApp.getFocusManager();
        // Subscribes this panel to the open, change and close callbacks implemented below.
        mFocusManager.getDocumentListenerIterator().addDocumentListenerInterface(this);
        
        // create user config dashboard with its gadgets
    	dashboard = new PanelDashboard(
    				mApp.getResourceManager(), 
    				DASHBOARD_NAME,
    				DASHBOARD_NAME);
        
        // create publish view panels
        nspirePanel = new PublishViewNspireAppPanel(app.getResourceManager());
        multimediaPanel = new PublishViewMultimediaAppPanel(app.getResourceManager());
        previewPanel = new PublishViewPreviewPanel(app);  
        
		// create toolpalette and config panels and activate the gadgets
		toolpaletteGadgetFactory = dashboard.createGadget(
				TOOLPALETTE_GADGET_NAME,
				createToolPalettePanel(), 
				false, 
				readUserStoredCollapseGadgetState(TOOLPALETTE_GADGET_NAME));
		configGadgetFactory = dashboard.createGadget(
				CONFIG_GADGET_NAME, 
				createConfigPanel(), 
				false, 
				readUserStoredCollapseGadgetState(CONFIG_GADGET_NAME));
		appsGadgetFactory = dashboard.createGadget(
				PV_NSPIRE_APPS_GADGET_NAME, 
				nspirePanel, 
				false, 
				readUserStoredCollapseGadgetState(PV_NSPIRE_APPS_GADGET_NAME));
		nspireDocsGadgetFactory = dashboard.createGadget(
				PV_NSPIRE_DOCS_GADGET_NAME, 
				previewPanel, 
				false, 
				readUserStoredCollapseGadgetState(PV_NSPIRE_DOCS_GADGET_NAME));
		multimediaGadgetFactory = dashboard.createGadget(
				PV_NSPIRE_MULTIMEDIA_GADGET_NAME, 
				multimediaPanel, 
				false, 
				readUserStoredCollapseGadgetState(PV_NSPIRE_MULTIMEDIA_GADGET_NAME));
		
		// create message panels
		msgPanelNoDoc = new JPanel();
		msgPanelNoApp = new JPanel();	
		createMsgPanel(msgPanelNoDoc, mApp.getResourceManager().lookupMessage("app.panel.pageSorter.noDocumentsOpened"));
		createMsgPanel(msgPanelNoApp, mApp.getResourceManager().lookupMessage("app.panel.configuration.noAppsOpened"));
		
		// create card layout for this panel
		setLayout(new CardLayout());
		add(new JScrollPane(dashboard), DASHBOARD_NAME);
		add(msgPanelNoDoc, NO_DOC_MSG);
		add(msgPanelNoApp, NO_APP_MSG);
		
		LOG.fine("Configuration panel has been created.");
    }

    /**
     * Create a text pane that displays the specified message
     * @param panel
     * @param message
     */
    private void createMsgPanel(JPanel panel, String message) {
    	// The HTML content type lets the resource message carry markup; the pane is made read-only
    	// so the user cannot edit it.
    	JTextPane opaqueText = new JTextPane();
    	opaqueText.setContentType("text/html");
	    opaqueText.setText(message);
	    opaqueText.setEditable(false);
	    panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
	    panel.add(opaqueText);
	}
    
    /**
     * Creates and initializes a new JPanel to be used as the
     * content of the toolpalette gadget.
     */
    private JPanel createToolPalettePanel() {
    	// Created empty and stored in the field; getToolPalettePanel hands out this same instance.
    	toolPalettePanel = new JPanel();
    	    	
        return toolPalettePanel;
    }
    
    /**
     * Creates and initializes a new JPanel to be used as the
     * content of the configuration gadget.
     */
    private JPanel createConfigPanel() {
    	configurationPanel = new JPanel();
        configurationPanel.setLayout(new BorderLayout());
        
		// Repaints the whole dashboard whenever the config panel gains focus.
		configurationPanel.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				dashboard.repaint();
			}
		});
        // A resize revalidates both the dashboard and the config panel so the gadget layout
        // follows the new size; a move only revalidates the dashboard.
        configurationPanel.addComponentListener(new ComponentAdapter() {         
            public void componentResized(ComponentEvent ce) {
            	dashboard.validate(); 
				configurationPanel.validate();
				configurationPanel.repaint();
            }
            public void componentMoved(ComponentEvent ce) {
            	dashboard.validate();
            }
        });
        
        return configurationPanel;
    }
    
    
    /**
     * Returns the panel to hold tools and buttons for a user
     * to work on
     * @return
     */
    public JPanel getToolPalettePanel() {
    	return toolPalettePanel;
    }

    /**
     * Returns the panel to hold details configuration for an application
     * once a user selects a widget type.
     * @return
     */
    public JPanel getConfigPanel() {
    	return configurationPanel;
    }
    
	public void documentOpened(DocumentOpenedEvent e) {}
	public void documentChanged(DocumentChangedEvent e) {
		// Uses the focus manager's current controller rather than the event's window to decide
		// about the tool palette.
		DocController currentDocController = mApp.focusManager().getCurrentDocController();
		
		// hide ToolPalette explicitly when neither in page view nor in scratch view
		if (currentDocController != null && !currentDocController.getDocumentMode().isInPageView() && !currentDocController.getDocumentMode().isInScratchView()) {
			mApp.getToolPanel().safeRemoveToolPalette();
		}
		
		// do publish view stuff
		if(e.getCurrentNspireWindow() != null) {
			// Publish-view gadgets follow the changed window's publish-view flag; a null window
			// leaves them as they are.
			showPublishViewPanels(e.getCurrentNspireWindow().isPublishView());
		}
	}
	public void documentClosed(DocumentClosedEvent e) {
		DocController wnd = mFocusManager.getCurrentDocController();
    	// Because && binds tighter than ||, the no-document card is shown when no windows remain,
    	// or when a controller is still focused and the event keeps the document component.
    	if (mApp.getWindowCount() == 0 || // in case of last document is being closed
    			wnd != null && e.keepingDocComp())
    	{
    		((CardLayout) getLayout()).show(this, NO_DOC_MSG);
    	}
	}

	public void showConfigPanel(boolean visible) {
    	// The early return needs both conditions; outside publish view the toolbar flag is never
    	// consulted.
    	if (PublishViewUtilities.isCurrentDocPublishView() && 
			!PublishViewUtilities.getAllowUpdateToolBarFlag()) {
    		// Do nothing while in publish view without toolbar updates allowed.
    		return;
    	}

		// Only showing switches the card; hiding leaves the current card and just hides the
		// gadget.
		if (visible) {
        	((CardLayout) getLayout()).show(this, DASHBOARD_NAME);
		}
		
		// Slot choice: with the tool palette gadget present the config gadget goes to position 1,
		// otherwise to 0, so the two never share a slot.
		if (dashboard.containsGadgetComponent(TOOLPALETTE_GADGET_NAME)) {
			// place the config gadget below the toolpalette
			dashboard.showMyGadget(CONFIG_GADGET_NAME, visible, 0, 1);				
		}
		else {
			// no toolpalette gadget, config gadget goes first
			dashboard.showMyGadget(CONFIG_GADGET_NAME, visible, 0, 0);
		}
	}

	public void showToolPanel(boolean visible) {
		// Hiding switches to the no-app card only when a document is focused and is not in publish
		// view; with no focused document the current card stays.
		if(visible) {
        	((CardLayout) getLayout()).show(this, DASHBOARD_NAME);
		} else {
			// outside publish view show the "no app" message while the tool panel is hidden
			if(mApp.focusManager().getCurrentDocController() != null && !mApp.focusManager().getCurrentDocController().isPublishView()) {
	        	((CardLayout) getLayout()).show(this, NO_APP_MSG);
			}
		}
		if(visible) {
			// Key built from the current widget type number, e.g. type 3 gives key widgetType.3;
			// setName runs on every show, only the log line depends on the title changing.
			String configPanelTitle = 
				mApp.getResourceManager().lookupMessage("widgetType." + ApplWrapper.getCurrentWidgetTypeN());
			if (!toolpaletteGadgetFactory.getName().equals(configPanelTitle))
				LOG.fine("Setting toolpalette title to Widget type:" + ApplWrapper.getCurrentWidgetTypeN() + " title:" + configPanelTitle);
			toolpaletteGadgetFactory.setName(configPanelTitle);
		}

		// The tool palette gadget always takes slot 0.
		dashboard.showMyGadget(TOOLPALETTE_GADGET_NAME, visible, 0, 0);
	}

	private void showPublishViewPanels(boolean visible)
    {
		// Make entire dashboard visible
		if (visible) {
        	((CardLayout) getLayout()).show(this, DASHBOARD_NAME);
		}

		// Each publish-view gadget has its own fixed slot, 2, 3 or 4, following the tool palette
		// and config slots 0 and 1.
		dashboard.showMyGadget(PV_NSPIRE_APPS_GADGET_NAME, visible, 0, PV_NSPIRE_APPS_GADGET_INDEX);
		dashboard.showMyGadget(PV_NSPIRE_DOCS_GADGET_NAME, visible, 0, PV_NSPIRE_DOCS_GADGET_INDEX);
		dashboard.showMyGadget(PV_NSPIRE_MULTIMEDIA_GADGET_NAME, visible, 0, PV_NSPIRE_MULTIMEDIA_GADGET_INDEX);
    }
    
    /**
     * Revalidates and repaints the nearest ConfigPanel that encloses comp; does nothing when comp
     * has no ConfigPanel ancestor.
     */
    public static void ConfigPanelValidate(JComponent comp)
    {
    	Container c = SwingUtilities.getAncestorOfClass(ConfigPanel.class, comp);
    	if (c != null)
    	{
    		c.validate();
    		c.repaint();
    	}
    }
    
    public Component getMultimediaPanel() {
    	return multimediaPanel;
    }
    
	private boolean readUserStoredCollapseGadgetState(String gadgetName) {
		// A missing property defaults to 0, so a gadget is expanded unless a positive value was
		// stored.
		int collapsed = UserPropertyManagement.getInteger(gadgetName, 0);
		return collapsed > 0;
	}

	private void storeUserStoredCollapseGadgetState(PanelGadget panelGadget) {
		// Stores 1 for collapsed and 0 for expanded, under the gadget's own key.
		UserPropertyManagement.setInteger(panelGadget.getKey(), panelGadget.isCollapsed() ? 1 : 0);
	}

    @Override
    public void shutdownPanel() {
    	// The superclass shutdown runs first, then the collapsed state of all five gadgets is
    	// saved.
    	super.shutdownPanel();
		storeUserStoredCollapseGadgetState(toolpaletteGadgetFactory);
		storeUserStoredCollapseGadgetState(configGadgetFactory);
		storeUserStoredCollapseGadgetState(appsGadgetFactory);
		storeUserStoredCollapseGadgetState(nspireDocsGadgetFactory);
		storeUserStoredCollapseGadgetState(multimediaGadgetFactory);
	}
}
