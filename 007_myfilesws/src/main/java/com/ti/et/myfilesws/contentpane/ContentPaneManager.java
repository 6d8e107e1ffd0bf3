/*
 * Routes each left-panel selection to one of five content panels (computer files, handheld,
 * handheld parent, links, web) and shows the chosen panel in the working area. The constructor
 * registers for perspective and left-panel selection events. init must then be called before any
 * selection arrives, because switching uses the panels it creates. The manager also relays
 * content-pane selection and error events, stamping each with the current left-panel selection. It
 * stores each panel's column widths, sort state and column visibility as user properties, and
 * refreshes the current file table on entering the "myfiles" perspective.
 */
package com.ti.et.myfilesws.contentpane;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.framework.PerspectiveChangeListener;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.base.BaseContentPanel;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.myfilesws.contentpane.computer.ComputerContentPanel;
import com.ti.et.myfilesws.contentpane.hh.HHContentPane;
import com.ti.et.myfilesws.contentpane.hh.HHParentContentPane;
import com.ti.et.myfilesws.contentpane.myLinks.MyLinksContentPanel;
import com.ti.et.myfilesws.contentpane.web.WebContentPanel;
import com.ti.et.myfilesws.leftpanel.controller.LeftPanelSelectionChangedEvent;
import com.ti.et.myfilesws.leftpanel.controller.LeftPanelSelectionListener;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.myfilesws.view.MyFilesWorkingArea;

import java.util.logging.Logger;

public class ContentPaneManager implements LeftPanelSelectionListener, PerspectiveChangeListener {

    private static final Logger LOG = Logger.getLogger("ContentPaneManager");

    private MyFilesApplication mApp;

    private MyFilesWorkingArea myFilesWorkingArea;

    private BaseContentPanel currentContentPane;
    private MyFilesContentPane myFilesContentPane;
    private ContentPaneSelectionIterator contentPaneSelectionIterator;
    private ContentPaneErrorIterator mContentPaneErrorIterator;
    private ISelectable leftPaneSelectedItem;
    private ComputerContentPanel myComputerContentPane;
    private MyLinksContentPanel myLinksContentPanel;
    private MyFilesFocusManager mFocusManager;
    private HHContentPane myHHContentPane;
    private HHParentContentPane myHHParentContentPane;
    private WebContentPanel myWebContentPanel;
    /**
     * Last selection shown in the computer panel, compared by IFile reference to skip
     * repopulating.
     */
    private ISelectable computerSelectable;
    /**
     * Last non-parent device selection shown in the handheld panel, compared by IDevice reference.
     */
    private ISelectable hhSelectable;
    /**
     * Indexes 1 to 5 used by getContentPane and by the settings loop in
     * setUserPropertyContentPane.
     */
    public static final int ComputerCP = 1;
    public static final int HandheldCP = 2;
    public static final int HandheldParentCP = 3;
    public static final int MyLinksCP = 4;
    public static final int WebCP = 5;
    /**
     * Counts consecutive file selections; any other selection type resets it to zero. Once it
     * reaches 2, the computer panel is repopulated even for the same file.
     */
    private int reSelectCounter = 0;

    public ContentPaneManager(MyFilesApplication myApp, MyFilesWorkingArea myFilesWorkingArea) {
        mApp = myApp;
        mApp.getMainFrame().getPerspectiveManager().addPerspectiveChangeListener(this);
        this.myFilesWorkingArea = myFilesWorkingArea;
        contentPaneSelectionIterator = new ContentPaneSelectionIterator();
        mContentPaneErrorIterator = new ContentPaneErrorIterator();
        // The application's focus manager must be a MyFilesFocusManager, or this cast throws
        // ClassCastException.
        mFocusManager = (MyFilesFocusManager)mApp.getFocusManager();
        mFocusManager.getLeftPanelSelectionIterator().addLeftPanelSelectionListener(this);
    }

    public void init() {
        createContentPanes();
        initContentPanes();
    }

    private void createContentPanes() {

        myFilesContentPane = new MyFilesContentPane(this);

        myComputerContentPane = new ComputerContentPanel(mApp, this);

        myHHContentPane = new HHContentPane(mApp,this);
        myHHParentContentPane = new HHParentContentPane(mApp,this);

        myLinksContentPanel = new MyLinksContentPanel(mApp,this);

        myWebContentPanel = new WebContentPanel(mApp,this);

    }

    private void initContentPanes() {

        myFilesContentPane.init(this);

        myWebContentPanel.init(this);

        myComputerContentPane.init(this);

        myHHContentPane.init(this);

        myLinksContentPanel.init(this);

        // The computer panel is the current pane until the first selection arrives.
        currentContentPane = myComputerContentPane;
    }

    // LEFT PANEL SELECTION LISTENER
    public void leftPanelSelectionChanged(LeftPanelSelectionChangedEvent e) {      // Left Panel Listener

        ISelectable selectable = e.getSelectable();

        // Stored before switching, so any notification raised while a panel populates carries the
        // new selection.
        leftPaneSelectedItem = selectable;

        switchContentPane(selectable);

    }

    public ISelectable getCurrentSelectable()
    {
        return leftPaneSelectedItem;
    }

    private void switchContentPane(ISelectable selectable) {
        // A type matching no case leaves the current pane unchanged, but that pane is still
        // re-shown and its preview updated.
        switch (selectable.getType()) {

            case ISelectable.TYPE_IFILE:
                reSelectCounter++;

                // Parent file nodes never repopulate. Example: after a link, selecting file A
                // makes the counter 1 and populates because computerSelectable is null. Selecting
                // A again makes it 2, so the panel repopulates. From then on every file selection
                // repopulates until another type resets the counter.
                if (!selectable.isParent() && ((computerSelectable == null) || (computerSelectable.getIFile() != selectable.getIFile()) || reSelectCounter >= 2)) {
                        myComputerContentPane.populate(selectable);
                    }

                computerSelectable = selectable;
                // The table is updated even when populate was skipped.
                myComputerContentPane.updateTable();

                currentContentPane = myComputerContentPane;
                break;

            case ISelectable.TYPE_LINK:
                reSelectCounter = 0;
                // The links panel is populated only once; later selections only update its table.
                if (!myLinksContentPanel.isPopulated()) {
                    myLinksContentPanel.populate(selectable);

                }
                myLinksContentPanel.updateTable();
                currentContentPane = myLinksContentPanel;
                break;

            case ISelectable.TYPE_WEB_IFILE:
                reSelectCounter = 0;
                // The web panel is repopulated on every web selection.
                myWebContentPanel.populate(selectable);
                currentContentPane = myWebContentPanel;
                break;

            case ISelectable.TYPE_IDEVICE:
                reSelectCounter = 0;
                if (selectable.isParent()) {

                    // The parent handheld panel is populated only once.
                    if (!myHHParentContentPane.isPopulated()) {
                        myHHParentContentPane.populate(selectable);
                    }
                    myHHParentContentPane.updateTable();
                    currentContentPane = myHHParentContentPane;
                } else {
                    // The handheld panel repopulates only when the device reference differs from
                    // the last one shown.
                    if ((hhSelectable == null) || (hhSelectable.getIDevice()!= selectable.getIDevice())) {

                        myHHContentPane.populate(selectable);

                    }
                    hhSelectable = selectable;
                    myHHContentPane.updateTable();
                    currentContentPane = myHHContentPane;
                }
                break;
            default: break;
        }

        // The working area is switched first, so the preview update below acts on the pane now
        // visible.
        myFilesWorkingArea.changeContentPane(currentContentPane);

       // Update the preview pane for the content pane now shown
        currentContentPane.updatePreviewPane();

    }

    public BaseContentPanel getCurrentPane() {
        return currentContentPane;
    }

    // Content Pane Selection listener
    public void addContentPaneSelectionListener(ContentPaneSelectionListener listener) {
        contentPaneSelectionIterator.addContentPaneSelectionListener(listener);
    }

    public void removeContentPaneSelectionListener(ContentPaneSelectionListener listener) {
        contentPaneSelectionIterator.removeContentPaneSelectionListener(listener);
    }

    public void notifyContentPaneSelectionChanged(ContentPaneSelectionChangedEvent e) {
        // The owner is stamped before firing so listeners can tell which left-panel item the
        // selection belongs to.
        e.setLeftPaneOwner(leftPaneSelectedItem);
        contentPaneSelectionIterator.fireContentPaneSelectionListener(e);
        LOG.info("    Preview Pane Notifying... ");
    }

    // Content Pane Error listener

    public void addContentPaneErrorListener(ContentPaneErrorListener listener) {
        mContentPaneErrorIterator.addContentPaneErrorListener(listener);
    }

    public void removeContentPaneErrorListener(ContentPaneErrorListener listener) {
        mContentPaneErrorIterator.removeContentPaneErrorListener(listener);
    }

    public void notifyContentPaneErrorListener(ContentPaneErrorHandlerEvent e) {
        // The owner is stamped the same way before the error is delivered.
        e.setLeftPaneOwner(leftPaneSelectedItem);
        mContentPaneErrorIterator.fireContentPaneErrorListener(e);
        LOG.info("    Preview Pane Notifying Error... ");
    }

    public int getContentPaneCount() {
        // Fixed at 5 to match the index constants; the settings loop runs k from 1 to this value.
        return 5;
    }

    public BaseContentPanel getContentPane(int index) {
        switch (index) {
            case ComputerCP: return myComputerContentPane;
            case HandheldCP: return myHHContentPane;
            case HandheldParentCP: return myHHParentContentPane;
            case MyLinksCP: return myLinksContentPanel;
            case WebCP: return myWebContentPanel;
        // Any index outside 1 to 5, such as 0 or 6, yields the pane currently shown.
        default: return currentContentPane; //just in case index is incorrect we return whatever content pane is being shown currently
        }
    }

    public void saveUserSettings()
    {
        
    }
    
    public void setUserPropertyContentPane()
    {
        String contentPaneColumnWidthKey = "";
        String visibleColumnKey = "";
        // Each k from 1 to 5 matches a case below, so the key prefixes are set before use.
        for (int k = 1; k <= getContentPaneCount(); k++)
        {
            GenericTreeTable table = getContentPane(k).getTreeTable();
            String columnSortedKey = "";
            String ColumnSortedAscendingKey = "";
            int columnSorted;
            boolean sortAscending;
            switch(k)
            {
                case ComputerCP:
                    contentPaneColumnWidthKey = "ComputerRow_Column_Percentage_Width_";
                    visibleColumnKey = "ComputerRow_Visible_Column_";
                    columnSortedKey = "ComputerRow_Column_Sorted";
                    ColumnSortedAscendingKey = "ComputerRow_Column_Sorted_Ascending";
                    break;
                case HandheldCP:
                    contentPaneColumnWidthKey = "HHRow_ColumnPorcentageWidth_";
                    visibleColumnKey = "HHRow_Visible_Column_";
                    columnSortedKey = "HHRow_Column_Sorted";
                    ColumnSortedAscendingKey = "HHRow_Column_Sorted_Ascending";
                    break;
                case HandheldParentCP:
                    contentPaneColumnWidthKey = "HHParentRow_ColumnPorcentageWidth_";
                    visibleColumnKey = "HHParentRow_Visible_Column_";
                    columnSortedKey = "HHParentRow_Column_Sorted";
                    ColumnSortedAscendingKey = "HHParentRow_Column_Sorted_Ascending";
                    break;
                case MyLinksCP:
                    contentPaneColumnWidthKey = "MyLinksRow_ColumnWidth_";
                    visibleColumnKey = "MyLinksRow_Visible_Column_";
                    columnSortedKey = "MyLinksRow_Column_Sorted";
                    ColumnSortedAscendingKey = "MyLinksRow_Column_Sorted_Ascending";                                        
                    break;
                case WebCP:
                    contentPaneColumnWidthKey = "WebRow_Column_Porcentage_Width_";
                    visibleColumnKey = "WebRow_Visible_Column_";
                    columnSortedKey = "WebRow_Column_Sorted";
                    ColumnSortedAscendingKey = "WebRow_Column_Sorted_Ascending";
                    break;
            }
            // The sort state is reset for each panel, so one panel's sort is not written under
            // another's keys.
            columnSorted = -1;
            sortAscending = true;
            // Width keys append the view column index. For example, the computer panel stores
            // column 0's getWidth value under "ComputerRow_Column_Percentage_Width_0". If several
            // columns report sorted, the last one wins.
            for (int j = 0; j < table.getColumnCount(); j++) {
                mApp.getUserPropertyManager().setInteger(contentPaneColumnWidthKey + j, table.getColumnModel().getColumn(j).getWidth());  
                boolean isSortableColumn = false;
                // A table without a sortable model counts as having no sorted column.
                if (null != table.getTreeTable().getSortableGenericTableModel()) {
                    isSortableColumn = table.getTreeTable().getSortableGenericTableModel().isColumnSorted(j);
                }
                if (isSortableColumn) {
                    columnSorted = j;
                    sortAscending = table.getTreeTable().getSortableGenericTableModel().isColumnAscending(j);
                }
            }  
            // Sort keys are written only when a sorted column was found; otherwise earlier stored
            // values stay as they were.
            if (columnSorted != -1) {
                mApp.getUserPropertyManager().setInteger(columnSortedKey, columnSorted);
                mApp.getUserPropertyManager().setUserProperty(ColumnSortedAscendingKey, String.valueOf(sortAscending));
            }
            // Visibility covers every model column, including hidden ones, e.g.
            // "HHRow_Visible_Column_2" = "false".
            boolean[] visibleColumnArray = table.getTreeTable().getTableModel().getVisibleColumnArray();
            for (int n = 0; n < visibleColumnArray.length; n++)
            {
                mApp.getUserPropertyManager().setUserProperty(visibleColumnKey + n, String.valueOf(visibleColumnArray[n]));
            }           
        }
    }
           public void perspectiveChanged(String oldPerspective, String newPerspective) {
            // Only entering the "myfiles" perspective triggers this; other perspective changes are
            // ignored.
            if ( newPerspective.equals( "myfiles" ) ) {
                // Refresh the file table on entering the perspective, keeping the current selection
               GenericTreeTable treeTable = getCurrentPane().getTreeTable();
               if ( treeTable instanceof FileTreeTable ) {
                   LOG.info("Refreshing tree...");
                   // The selected files are read before refreshing and passed back in, so the
                   // selection survives the refresh.
                   IFile[] files = ((FileTreeTable)treeTable).getSelectedFiles();
                   ((FileTreeTable)treeTable).refresh(files);
               }
                // Focus returns to the current pane even when its table is not a file table.
                currentContentPane.setFocus();
            }
        }
    }
