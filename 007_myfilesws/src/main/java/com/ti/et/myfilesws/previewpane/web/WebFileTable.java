package com.ti.et.myfilesws.previewpane.web;

import com.ti.et.fileConversion.exports.IFileConversion;
import com.ti.et.fileConversion.implementation.FileConversion;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IFileManagement;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.base.DragMultipleTable;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.phoenix.app.Application;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.logging.Logger;

import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.table.TableModel;

public class WebFileTable extends DragMultipleTable  implements
        MouseListener, KeyListener, FocusListener {

    private WebFileTableModel mWebFileTableModel;
    private WebPreview mWebPreview;
    public MyFilesApplication mMyFilesApplication;

    // selected file indexes
    public static int[] selectedFileIndexes = null;

    private IFileManagement fileManagement;
    private IFileConversion fileConversion;

    private boolean actionState;

    private static final long serialVersionUID = -6286677103967678386L;
    private static Logger LOG = Logger.getLogger(Application.class.getSimpleName());

    /**
     * Base Constructor
     */
    public WebFileTable(TableModel dataModel,
            MyFilesApplication myFilesApplication, IFile file,
            WebPreview webPreview) {
        super(dataModel);

        this.fileManagement = FileManagementFactory.getFileManagement();
        this.fileConversion = FileConversion.getInstance();

        mWebFileTableModel = (WebFileTableModel) dataModel;
        mWebPreview = webPreview;
        mMyFilesApplication = myFilesApplication;

        addMouseListener(this);
        addKeyListener(this);
        addFocusListener(this);
    }

    /**
     * Overrides mouseClicked
     * @param e MouseEvent 
     * 
     */
    public void mouseClicked(MouseEvent e) {
        // set current focused component
        mMyFilesApplication
                .getFocusManager().setCurrentFocusedComponent(mWebPreview);
        // Clicks other than double clicks are handled as presses, so a single click event can
        // run the selection logic twice.
        if (e.getClickCount() != 2) {
            mousePressed(e);
        }
    }

    public void mouseEntered(MouseEvent arg0) {
    }

    public void mouseExited(MouseEvent arg0) {
    }

    /**
     * Overrides mousePressed, when the user double clicks on a file, 
     * the file wil be opened on it's system proper application.
     * 
     * @param e MouseEvent
     * 
     */
    public void mousePressed(MouseEvent e) {

        // The selection is read before the click count is checked, so the rows are the ones just
        // selected by this click.
        selectedFileIndexes = getSelectedRows();
        if (e.getClickCount() == 2) {
            openFile(selectedFileIndexes, mWebFileTableModel);
       
        } else if (e.getClickCount() == 1 ) {
            checkIfSupported(getSelectedFiles());
            // BUTTON3 is usually the right mouse button; this turns on the open-selected action
            // for the popup.
            if		 (e.getButton() == MouseEvent.BUTTON3){
            	 mWebPreview.useOpenSelectedAction(true);
            }
        }


    }

    /**
     * Overrides mouseReleased, just returns.
     * @param e MouseEvent
     * 
     */
    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Get the selected files.
     * 
     * @return all selected files.
     */
    private IFile[] getSelectedFiles() {
        // Requires selectedFileIndexes to be set, which mousePressed and keyReleased do before
        // they call this.
        IFile[] files = new IFile[selectedFileIndexes.length];
        for (int i = 0; i < files.length; i++) {
            files[i] = mWebFileTableModel.getFile(selectedFileIndexes[i]);
        }
        return files;
    }

    /**
     * Check if a selected file is supported by file Management.
     * 
     * @param filesSelected The files selected.
     */
    public void checkIfSupported(IFile[] filesSelected) {
        // actionState ends up true if any selected file is supported or convertible; an empty
        // selection leaves it false.
        actionState = false;
        for (IFile file : filesSelected) {
            if (fileManagement.isFileSupported(file)
                    || fileConversion.isConversionSupported(file.getName())) {
                actionState = true;
            }
        }
        updateActionState();
    }

    /**
     * Open the selected file.
     * 
     * @param selectedFileIndexes an array of indexes in the fileTable Jtable.
     * @param WebFileTableModel The webFileTableModel
     */
    private void openFile(int[] selectedFileIndexes,
            WebFileTableModel webFileTableModel) {
        if (selectedFileIndexes != null) {

            IFile[] files = new IFile[selectedFileIndexes.length];

            for (int count = 0; count < selectedFileIndexes.length; count++) {
                files[count] = webFileTableModel
                        .getFile(selectedFileIndexes[count]);
            }
            if (mMyFilesApplication.openFiles(files)){
                LOG.fine("Files opened:  "+files.length);
            }
        }
    }

    /**
     * Overrides keyPressed, just returns.
     * @param e KeyEvent
     * 
     */
    public void keyPressed(KeyEvent e) {
    }

    /**
     * Overrides keyReleased
     * @param e KeyEvent
     * 
     */
    public void keyReleased(KeyEvent e) {
        
        selectedFileIndexes = getSelectedRows();
        checkIfSupported(getSelectedFiles());
       
    }

    /**
     * Overrides keyTyped, just returns.
     * @param e KeyEvent
     * 
     */
    public void keyTyped(KeyEvent e) {

    }

    /**
     * Overrides focusGained
     * @param e FocusEvent
     * 
     */
    public void focusGained(FocusEvent e) {
        mWebPreview.getFilePanel().setBorder(
                new LineBorder(UIManager.getColor("textHighlight")));
    }

    /**
     * Overrides focusLost
     * @param e FocusEvent
     * 
     */
    public void focusLost(FocusEvent e) {
        // Temporary focus losses, such as opening a popup menu, keep the selection and border as
        // they are.
        if (!e.isTemporary()) {
            mWebPreview.getFilePanel().setBorder(
                    new LineBorder(new Color(128, 128, 128)));
            clearSelection();
            mWebPreview.useOpenSelectedAction(false);
            // After the selection is cleared, the send and save actions are turned back on, not
            // off.
            actionState = true;
            updateActionState();
        }

    }

    /**
     * Update the Enable and disable actions.
     * 
     */
    public void updateActionState() {

        String[] actionsComputerContent = {
                "web.preview.actions.sendToHH",
                "action.myfiles.saveSelectedToTT" };
        // One state per action name, in the same order as the names above.
        boolean[] myComputerCPActionStates = { actionState, actionState };

        ((MyFilesActionManager) mMyFilesApplication.getActionManager())
                .updateActions(actionsComputerContent,
                        myComputerCPActionStates);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.JComponent#processKeyBinding(javax.swing.KeyStroke,
     * java.awt.event.KeyEvent, int, boolean)
     */
    @Override
    public boolean processKeyBinding(
            KeyStroke ks, 
            KeyEvent e, 
            int condition, 
            boolean pressed) {
        // Identity comparison works because KeyStroke.getKeyStroke returns shared cached
        // instances. Tab moves focus out of the table instead of moving between cells.
        if ( ks == KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0)) {
            this.transferFocus();
            return true;
        }
        if ( ks == KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK) ) {
            this.transferFocusBackward();
            return true;
        }

        return super.processKeyBinding(ks, e, condition, pressed);
    }

}
