/*
 * Shows a preview of a web activity file: its HTML description in an editor pane, a table of the
 * files it contains, a details panel of its metadata, a save button and an options menu. When the
 * file has no activity metadata, an error message panel is shown in their place. The metadata
 * field is set by initDescriptionAreaComponents and read by initDetailsAreaComponents and
 * layoutComponents, so it must be set before either of them runs. Table selection is shared
 * through the static WebFileTable.selectedFileIndexes, which getSelection rewrites on each call.
 * The enableActions flag is cleared when listing the contained files fails, and it then drives the
 * save button and the enabled state of the open and send actions.
 */
package com.ti.et.myfilesws.previewpane.web;

import com.jidesoft.swing.JideSwingUtilities;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.file.SendToClassAction;
import com.ti.et.myfilesws.controller.MyFilesSelectionInterface;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.myfilesws.previewpane.GenericPreview;
import com.ti.et.myfilesws.previewpane.controller.PreviewFocusManager;
import com.ti.et.myfilesws.previewpane.controller.PreviewOpenFileMouseListener;
import com.ti.et.myfilesws.previewpane.controller.PreviewPopupMouseListener;
import com.ti.et.myfilesws.previewpane.utils.PreviewTitleLabel;
import com.ti.et.myfilesws.previewpane.view.DetailsPanel;
import com.ti.et.myfilesws.previewpane.view.PreviewMsgPanel;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.web.file.ActivityMetadata;
import com.ti.et.web.file.IWebFile;
import com.ti.et.web.utils.DateFormatUtil;
import com.ti.et.web.utils.WebUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Also renders column 0 of its own file table and supplies the current selection through
 * getSelection.
 */
public class WebPreview extends GenericPreview implements TableCellRenderer, MyFilesSelectionInterface
{
	private IActionManager mActionManager;
	public MyFilesApplication mMyFilesApplication;

	private JEditorPane mCenterPanel;

	private WebFileTable webFileTable;
	private WebFileTableModel webFileTableModel;
	/**
	 * The previewed web file, cast from the selectable at construction; both metadata and the file
	 * list come from it.
	 */
	private IWebFile mWebFile;
	private DetailsPanel mDetailsPanel;

	private static final long serialVersionUID = 4205527434179648407L;
	private MyFilesFocusManager mFocusManager;

	/**
	 * Contents listed from mWebFile, sorted when present; null means the listing failed.
	 */
	private IFile[] mFiles;
	private static Logger LOG = Logger.getLogger(Application.class.getSimpleName());
	
	private JMenu mOptionsMenu;
	private JMenuItem mOptionsMenuItem;
	private List<String> webPreviewActions;
	
	private List<String> metadataLabels;
	private List<String> metadataValues;
	/**
	 * Assigned in initDescriptionAreaComponents; it stays null until that method runs.
	 */
	private ActivityMetadata metadata;
	private PreviewMsgPanel mPreviewMsgPanel;
	private JPanel mTablePanel;
	
	private static int PREVIEW_MINIMUN_WIDTH = 650;
	private static int PREVIEW_MINIMUN_HEIGHT = 400;
	
	/**
	 * Set when a preview button or menu item is pressed, so the next getSelection returns the
	 * whole web file instead of table rows and then clears the flag.
	 */
	private boolean previewControlPressed = false;
	private JButton saveButton = null;
	private WebFilesPanel filePanel;
	/**
	 * Cleared only when the file listing returns null; it then disables the save button and the
	 * actions named in updateActionState.
	 */
	private boolean enableActions = true; 

	private Send2ClassFromWebPreview send2ClassFromWebPreviewAction;
	
	private static final String SAVE_ACTION = "action.myfiles.saveSelected";
	private static final String DETAILS_TITLE = "preview.details.title.text";
	private static final String FILES_TITLE = "preview.webFilesPanel.text";
	private static final String SAVE_ACTIVITY = "web.preview.actions.saveActivity.text";
	private static final String SAVE_WEB_TITLE = "web.preview.actions.save.text";
	private static final String OPEN_TOOLTIP = "web.preview.actions.openToolTip.text";
	private static final String SEND_TO_HH_WEB_TITLE = "web.preview.actions.sendToHH.text";
	private static final String CONNECTIVITY_ERROR = "Web.Error.Connectivity.text";
	private static final String PREVIEW_ERROR = "web.preview.message.error.text";

	/**
	 * The selectable must hold an IWebFile, or the cast throws ClassCastException; mCenterPanel
	 * stays null until the description area is built.
	 */
	public WebPreview(MyFilesApplication app, JScrollPane parent, ISelectable selectable)
	{
		super(app, parent, selectable);
		mWebFile = (IWebFile) selectable.getIFile();
		mMyFilesApplication = app;
		mActionManager = mMyFilesApplication.getActionManager();
		mFocusManager = (MyFilesFocusManager) mApp.getFocusManager();
		mSelectable = selectable;
		mCenterPanel = null;
	}
	
	/**
	 * Builds a new list on each call; its order is the menu order, and "separator" entries become
	 * separators in enableMenuItem. For example, on the host computer in a non-teacher edition it
	 * yields open, separator, copy, separator.
	 */
	@Override
	public List<String> initActions()
	{
		// Initialize the actions
		SUPPORTED_ACTIONS = new ArrayList<String>();
		if (useOpenSelected)
		{
			SUPPORTED_ACTIONS.add("action.myfiles.openSelected");
		}
		else
		{
			// Adding Open Activity action to action list
			SUPPORTED_ACTIONS.add("web.preview.actions.openActivity");
		}
		SUPPORTED_ACTIONS.add("separator");
		// Save is offered only for devices other than the host computer.
		if(mIDevice.getDeviceType() != IDevice.HOST_COMPUTER)
		{
			// Adding Save Activity action
			SUPPORTED_ACTIONS.add(SAVE_ACTION);
			SUPPORTED_ACTIONS.add("separator");
		}

		// Adding Copy action
		SUPPORTED_ACTIONS.add("action.myfiles.copy");
		SUPPORTED_ACTIONS.add("separator");
		
		// Adding Send to HH Web action to action list
		if((ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition() )&& ! ProductConfig.isLaptopEnabled())
		{
			SUPPORTED_ACTIONS.add("web.preview.actions.sendToHH");
		}	
	    return SUPPORTED_ACTIONS;
	}
	
	/**
	 * Read only by initActions, so it must be set before that runs to change which open action
	 * appears.
	 */
	private boolean useOpenSelected = false;
	public void useOpenSelectedAction(boolean useOpen)
	{
		useOpenSelected = useOpen;
	}
	
	/**
	 * This method returns the MyFiles Application ActionManager
	 * @return The MyFiles Application ActionManager
	 */
	public IActionManager getMyFilesActionManager()
	{
		return mActionManager;
	}

	/**
	 * This method initializes the components
	 */
	@Override
	public void init()
	{
		// layoutComponents reads mCenterPanel and mTablePanel, so it relies on the components
		// existing first; updateActionState runs last so it can apply enableActions.
		mPreviewFocusManager = new PreviewFocusManager(mApp);
		setLayout(new BorderLayout(5,5));
		setBorder(new EmptyBorder(0, 0, 0, 20));
		setMinimunSize();
		
		/** The mouse listener is used to open preview, text preview and popup */
		mMouseListener = new PreviewOpenFileMouseListener(mApp, this, mSelectable);
		mPopupListener = new PreviewPopupMouseListener(mMyfilesFocusManager, this);

		createComponents();
		layoutComponents();
		addListeners();
		updateActionState();
	}

	/**
	 * Builds the editor only when the file carries activity metadata; otherwise mCenterPanel stays
	 * null and layoutComponents shows the error panel.
	 */
	@Override
	public void initDescriptionAreaComponents()
	{
		metadata = mWebFile.getActivityMetadata();
		if(metadata.isActivityMetadata())
		{
			final String html = metadata.getDescription();
			mCenterPanel = new JEditorPane();
			mCenterPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, SystemColor.white));
			mCenterPanel.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE );
			mCenterPanel.setFont( (new JLabel()).getFont() );
			JideSwingUtilities.setTextComponentTransparent(mCenterPanel);
			mCenterPanel.setPreferredSize(new Dimension(300,300));
			// The content is set later on the event thread; the content type is set before setText
			// so the description is parsed as HTML and not shown as plain text.
			SwingUtilities.invokeLater(new Runnable() 
	        {
	            public void run() 
	            {
	                mCenterPanel.setContentType("text/html");
	                mCenterPanel.setText("<div style=\"padding:0px 7px 0px 7px;\">" + html + "</div>");
	            }
	        });
			mCenterPanel.setEditable(false);

			mCenterPanel.addMouseListener(mPopupListener);
			addMouseListenerToComponent(mCenterPanel);
			// Swaps the white border for the highlight color while the description has focus.
			mCenterPanel.addFocusListener(new FocusListener()
			{
				public void focusLost(FocusEvent e)
				{
					mCenterPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, SystemColor.white));
				}
				public void focusGained(FocusEvent e)
				{
					mCenterPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, UIManager.getColor("textHighlight")));
				}
			});
		}
		
	}

	/**
	 * This method initializes the Details Area Components
	 */
	@Override
	public void initDetailsAreaComponents()
	{
		LOG.fine("Initializing Web Preview Components");	
		
		// Keeps the list instance current at this moment; enableMenuItem below assigns a new list
		// to SUPPORTED_ACTIONS, and this field is not updated with it.
		webPreviewActions = SUPPORTED_ACTIONS;
		
		// Clears the shared static selection so row indexes from an earlier preview are not reused
		// here.
		WebFileTable.selectedFileIndexes = null;
		
		// A null result leads to enableActions being cleared below instead of a sort.
		mFiles = mWebFile.listFiles(false,new ProgressObserverAdapter() );   
		
		if(metadata.isActivityMetadata())
		{
			mFileNameLabel.setToolTipText(mWebFile.getFullPath());
			addMouseListenerToComponent(mFileNameLabel);
			
			// File SORT
			if (mFiles != null) Arrays.sort(mFiles);
			else enableActions = false;

			// Runs after enableActions has been settled, because it rebuilds the action list and
			// options menu.
			enableMenuItem();
			
	        webFileTableModel = new WebFileTableModel(mFiles);
			webFileTable = new WebFileTable(webFileTableModel,mMyFilesApplication,mIfile,this);
			webFileTable.setGridColor(Color.WHITE);
			webFileTable.setRowHeight(20);
			Dimension dimm = new Dimension(16,1);
			// 16 pixels between columns and 1 between rows.
			webFileTable.setIntercellSpacing(new Dimension(dimm));
			webFileTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			webFileTable.setTableHeader(null);
			webFileTable.addMouseListener(mPopupListener);
			saveButton = new JButton(mResourceManagement.lookupMessage(SAVE_ACTIVITY));
			saveButton.setToolTipText(mResourceManagement.lookupMessage(SAVE_ACTIVITY));
			addMouseListenerToComponent(saveButton);
			// Pressing this button sets previewControlPressed through the listener added above, so
			// the save action's getSelection returns the whole web file rather than the selected
			// rows.
			saveButton.addActionListener(mApp.getActionManager().getAction(SAVE_ACTION));
			saveButton.setEnabled(enableActions);
			mNorthPanel.add(saveButton);
			
			// Column 0 is drawn by getTableCellRendererComponent in this class.
			TableColumn tc=webFileTable.getColumnModel().getColumn(0);
			tc.setCellRenderer(this);
			
			// Fills metadataLabels and metadataValues, which DetailsPanel takes next; the returned
			// list is not used here.
			getMetadataValues();
			
			mDetailsPanel = new DetailsPanel(mResourceManagement,this.metadataLabels, this.metadataValues, 
					mResourceManagement.lookupMessage(DETAILS_TITLE),
					mPopupListener, mPreviewFocusManager);
			filePanel =  new WebFilesPanel(webFileTable,mResourceManagement.lookupMessage(FILES_TITLE));
			addMouseListenerToComponent(filePanel);
			
			mTablePanel = new JPanel();
			mTablePanel.setLayout(new BoxLayout(mTablePanel, BoxLayout.Y_AXIS));
			mTablePanel.add(filePanel);
			mTablePanel.add(Box.createVerticalStrut(5));
			mTablePanel.add(mDetailsPanel);
			mTablePanel.addMouseListener(mPopupListener);
			
			//Matching the preferred width of Save Activity button and Table Panel
			int width=Math.max(mTablePanel.getPreferredSize().width, saveButton .getPreferredSize().width);
			mTablePanel.setPreferredSize(new Dimension(width,mTablePanel.getPreferredSize().height));
			saveButton .setPreferredSize(new Dimension(width, saveButton.getPreferredSize().height));
			LOG.fine("Web Preview Initialization Done");
		}
	}

	/**
	 * Pressing a button or menu item marks a preview control press and makes this preview the
	 * focused component. A single click focuses the preview unless it lands on the title label,
	 * and a double click opens the whole web file. Releasing the mouse on a menu returns focus to
	 * the file table.
	 */
	private void addMouseListenerToComponent(final JComponent component)
	{
		component.addMouseListener(new MouseListener()
		{
			public void mouseReleased(MouseEvent e)
			{
				if (component instanceof JMenu)
					webFileTable.requestFocus();
			}
			public void mousePressed(MouseEvent e){
				if (component instanceof JButton)
				{
					WebPreview.this.previewControlPressed = true;
					WebPreview.this.mFocusManager.setCurrentFocusedComponent(WebPreview.this);
				}
				else if (component instanceof JMenu)
				{
				}
				else if (component instanceof JMenuItem)
				{
					WebPreview.this.previewControlPressed = true;
					WebPreview.this.mFocusManager.setCurrentFocusedComponent(WebPreview.this);
				}
			}
			public void mouseExited(MouseEvent e){}
			public void mouseEntered(MouseEvent e){}
			public void mouseClicked(MouseEvent e){
				if (e.getClickCount()==1 && !(component instanceof PreviewTitleLabel))
					WebPreview.this.requestFocus();
				
				if (e.getClickCount()==2){
					mApp.openFiles(new IFile[]{mWebFile});
				}
			}
		});
	}
	
	@Override
	public void initPreviewImageComponents()
	{
	}

	public JPanel getFilePanel(){
		return filePanel;
	}
	
	public JEditorPane getCenterPanel(){
		return mCenterPanel;
	}
	public JPanel getTablePanel(){
		return mTablePanel;
	}
	public JPanel getMainMenuBar(){
		return mNorthPanel;
	}
	
	public PreviewMsgPanel getPreviewMsgPanel(){
		return mPreviewMsgPanel;
	}
	
	public void setOptionsMenuItem(JMenuItem item){
		this.mOptionsMenuItem = item;
	}
	
	public JMenu getOptionsMenu(){
		return this.mOptionsMenu;
	}
	
	public JMenuItem getOptionsMenuItem(){
		return this.mOptionsMenuItem;
	}
	
	public List<String> getActions(){
		return webPreviewActions;
	}
	
	public IResourceManagement getResourceManagement(){
		return mResourceManagement;
	}
	
	public MyFilesApplication getMyFilesApplication(){
		return mMyFilesApplication;
	}
	
	/**
	 * Builds a new options menu from a fresh initActions list, matching "separator" without regard
	 * to case; mOptionsMenuItem ends up holding the last item added.
	 */
	private void enableMenuItem()
	{
		mOptionsMenu = new JMenu();
	    List<String> actionList = this.initActions();
	    for(String action : actionList)
	    {
	    	if(!action.equalsIgnoreCase("Separator"))
	    	{
	    		mOptionsMenuItem = new JMenuItem(mActionManager.getAction(action));
	    		mOptionsMenu.add(mOptionsMenuItem);
	    	}
	    	else
	    	{
	    		mOptionsMenu.addSeparator();
	    	}
	        
	    }
	    this.addMouseListenerToComponent(mOptionsMenu);
	}
	
	/**
	 * Required names come first in their given order, then optional names in alphabetical order;
	 * filterMetadata appends each label and its value together, so both lists share indexes.
	 */
	private List<String> getMetadataValues()
	{
		metadataValues = new ArrayList<String>();
		metadataLabels = new ArrayList<String>();
		IWebFile webFile = (IWebFile)mSelectable.getIFile();
		ActivityMetadata metadata = webFile.getActivityMetadata();
		
		if(metadata.isActivityMetadata())
		{
			String[] required = metadata.getRequiredMetadataNames();
			String[] optional = metadata.getOptionalMetadataNames();
			Map<String, Object> metadataMap = metadata.getMetadataMap();
			// This sorts the array returned by the metadata object in place.
			Arrays.sort(optional);
			filterMetadata(metadataMap, required);
			filterMetadata(metadataMap, optional);		
			
		}
		
		return  this.metadataValues;
	}
	
	/**
	 * Skips Description, Subject, Topic and Category, and adds one label and one value for every
	 * other name. A List value whose text is "[a, b]" becomes "a, b", but the brackets are
	 * stripped only when "]" is the last character. DatePosted and Size must be Long values: the
	 * first is formatted as a date and the second converted to kilobytes. Source shows the name of
	 * the web file's parent.
	 */
	public void filterMetadata(Map<String, Object> metadataMap , String[] metadataNames)
	{
		for(String name : metadataNames)
		{
			String info = "";
			if(!(name.equals("Description")) && !(name.equals("Subject")) && !(name.equals("Topic")) && !(name.equals("Category"))){
				metadataLabels.add(name);
				if(metadataMap.get(name) instanceof List)
				{
					info = (metadataMap.get(name)).toString();
					if(info.substring(0, 1).equals("["))
					{
						int lastIndex = info.lastIndexOf("]");
						if((lastIndex + 1) == info.length())
							info = info.substring(1, lastIndex);
					}
					
					metadataValues.add(info);
				}
				else if(name.equals("DatePosted"))//convert the long datePosted to a standard date
				{
					String date = DateFormatUtil.formatDate(((Long)metadataMap.get(name)));
					metadataValues.add(date);
				}
				else if(name.equals("Size"))//convert the long size to kbs
				{
					long size = ((Long)metadataMap.get(name)).longValue();
					metadataValues.add(String.valueOf(WebUtil.convertToKb(size)));
				}
				else if (name.equals("Source")) 
				{			
					metadataValues.add(mWebFile.getParent().getName());
				}
				else{
					metadataValues.add((metadataMap.get(name)).toString());
				}
			}
		}
	}
	
	/**
	 * With metadata, the scroll pane takes over the editor's 300x300 preferred size, and the
	 * editor's own size is cleared so it is sized from its content inside the scroll pane. Without
	 * metadata, only the error panel is added and the tree UI is refreshed.
	 */
	@Override
	public void layoutComponents()
	{
		if(metadata.isActivityMetadata())
		{
			JScrollPane centerScrollPane = new JScrollPane(mCenterPanel);
			centerScrollPane.setPreferredSize(mCenterPanel.getPreferredSize());
			mCenterPanel.setPreferredSize(null);
			add(centerScrollPane, BorderLayout.CENTER);
			add(getMainMenuBar(),BorderLayout.NORTH);
			add(mTablePanel,BorderLayout.EAST);
			invalidate();
		}
		else{
			createPreviewMsgPanel(PREVIEW_ERROR);
			add(mPreviewMsgPanel);
			SwingUtilities.updateComponentTreeUI(this);
		}
	}
	
	/**
	 * The key is passed to PreviewMsgPanel with the resource manager. On focus the panel
	 * highlights this preview's border and registers the preview as the focused component.
	 */
	public void createPreviewMsgPanel(String error)
	{
		mPreviewMsgPanel = new PreviewMsgPanel(error,
				mApp.getResourceManager());

		mPreviewMsgPanel.addFocusListener(new FocusListener()
		{
			public void focusGained(FocusEvent e)
			{
				
				LOG.finer("focus gained on msg panel!");
				
				setBorder(new LineBorder(UIManager.getColor("textHighlight")));
				mMyfilesFocusManager.setCurrentFocusedComponent(WebPreview.this);
			}
			public void focusLost(FocusEvent e)
			{
				setBorder(null);
			}
		});
		
	}
	
	@Override
	public void shutDownPreview()
	{
		return;
	}
	/**
	 * Registers with the focus manager and highlights the parent scroll pane's border, and
	 * focusLost restores the control color.
	 */
	@Override
	public void focusGained(FocusEvent e){
		mFocusManager.setCurrentFocusedComponent(this);
		mParent.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, UIManager.getColor("textHighlight")));
	}
	@Override
	public void focusLost(FocusEvent e){
		mParent.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, UIManager.getColor("control")));
	}

	/**
	 * The model stores a JLabel in each cell, so the renderer restyles that label and returns it
	 * instead of creating a new one. Selected colors are taken from a new JList so they match the
	 * list selection in the current look and feel.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)  
	{  
		JLabel lbl=(JLabel)table.getValueAt(row, column);  
		lbl.setOpaque(true);  
		JList list = new JList();
		if(isSelected) 
		{  
			lbl.setBackground(list.getSelectionBackground());  
			lbl.setForeground(list.getSelectionForeground());  
		}   
		else 
		{  
			lbl.setBackground(UIManager.getColor("textHighlightText"));  
			lbl.setForeground(UIManager.getColor("textText"));  
		}   
		return lbl;  
	}
	
	/**
	 * Reapplies the disabled state first when the file listing failed. Items are then matched to
	 * actions by identity: open gets a tooltip and the preview mouse listener, save gets
	 * web-specific text, send to handheld gets a tooltip, and the generic send-to-class action is
	 * replaced.
	 */
	@Override
	public JPopupMenu getItemPopup(java.awt.event.MouseEvent evt) 
	{
		if (!enableActions) updateActionState();
		JPopupMenu menu = super.getItemPopup(evt);
		for (int i = 0; i < menu.getComponents().length; i++) 
		{
			if (menu.getComponent(i) instanceof JMenuItem) 
			{
				JMenuItem menuItem = (JMenuItem)menu.getComponent(i);
				
				if (menuItem.getAction() == mApp.getActionManager().getAction("web.preview.actions.openActivity"))
				{
					menuItem.setToolTipText(mResourceManagement.lookupMessage(OPEN_TOOLTIP));
					addMouseListenerToComponent(menuItem);
				}
				
				if (menuItem.getAction() == mApp.getActionManager().getAction(SAVE_ACTION))
				{
					menuItem.setText(mResourceManagement.lookupMessage(SAVE_WEB_TITLE));
					menuItem.setToolTipText(mResourceManagement.lookupMessage(SAVE_WEB_TITLE));
				}
				
				if (menuItem.getAction() == mApp.getActionManager().getAction("web.preview.actions.sendToHH"))
				{
					menuItem.setToolTipText(mResourceManagement.lookupMessage(SEND_TO_HH_WEB_TITLE));
				}
				else
				{
					SendToClassAction s2ca = (SendToClassAction)mApp.getActionManager().getAction("action.myfiles.sendToClass");
					if(menuItem.getAction() == s2ca){
						menuItem.setAction(send2ClassFromWebPreviewAction);
					}
				}
				
			
			}
		}
		return menu;
	}

	protected JTable getPreviewItemsTable() {
		return webFileTable;
	}
	
	/**
	 * For example, with rows 0 and 2 selected and no control pressed, it returns model files 0 and
	 * 2 and focuses the table. Right after the save button is pressed, it clears the shared
	 * indexes and the flag and returns only mWebFile.
	 */
	@Override
	public Object[] getSelection()
	{
		if (previewControlPressed)
		{
			WebFileTable.selectedFileIndexes = null;
			previewControlPressed = false;
		}
		else
			WebFileTable.selectedFileIndexes = webFileTable != null ? webFileTable.getSelectedRows() : null;
		
		if (WebFileTable.selectedFileIndexes != null && WebFileTable.selectedFileIndexes.length > 0)
		{
			IFile[] files = new IFile[WebFileTable.selectedFileIndexes.length];
			for (int i = 0; i < files.length; i++)
			{
				files[i] = webFileTableModel.getFile(WebFileTable.selectedFileIndexes[i]);
			}
			webFileTable.requestFocus();
			return files;
		}
		else
		{
			this.requestFocus();
			return new IFile[]{mWebFile};
		}
	}
	
	/**
	 * Assumes the metadata layout was built, because it removes the editor's enclosing scroll
	 * pane, the table panel and the menu bar before showing the connectivity message.
	 */
	public void createNoConnectivityPanel()
	{
		remove(mTablePanel);
		remove(mNorthPanel);
		remove(SwingUtilities.getAncestorOfClass(JScrollPane.class, mCenterPanel));
		createPreviewMsgPanel(CONNECTIVITY_ERROR);
		add(mPreviewMsgPanel);
		SwingUtilities.updateComponentTreeUI(this);
	}
	
	/**
	 * This method sets the minimum size of this preview.
	 */
	@Override
	public void setMinimunSize()
	{
		this.setMinimumSize(new Dimension(WebPreview.PREVIEW_MINIMUN_WIDTH, WebPreview.PREVIEW_MINIMUN_HEIGHT));
	}
	
	/**
	 * Enables or disables the open and send-to-handheld actions together, following enableActions;
	 * the two arrays are paired by index.
	 */
	public void updateActionState()
	{
		String[] disableActionWebPreview = { 
				"web.preview.actions.openActivity",
				"web.preview.actions.sendToHH",
				};
		boolean [] enableKeys = new boolean[disableActionWebPreview.length];
		for (int i = 0; i < disableActionWebPreview.length; i++)
		{
			enableKeys[i] = enableActions;
		}
		
		mActionManager.updateActions(disableActionWebPreview, enableKeys);
	}
	
}
