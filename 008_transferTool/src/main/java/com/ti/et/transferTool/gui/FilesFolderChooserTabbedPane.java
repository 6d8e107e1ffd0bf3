package com.ti.et.transferTool.gui;

import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.transferTool.management.TransferToolResourceManagement;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

/**
 * A tabbed panel that will allow to toggle between files and folder selection with the Device File
 * Chooser Dialog. To allow files And folder selection within the Device File Chooser, add this
 * panel.
 */
public class FilesFolderChooserTabbedPane
extends JTabbedPane
implements ChangeListener {

    private static final long serialVersionUID = 1L;

    /**
     * Constant to identify the file selection index.
     */
    public static final int FILES_INDEX = 0;

    /**
     * Constant to identify the folder selection index.
     */
    public static final int FOLDERS_INDEX = 1;
    private JFileChooser chooser;
    private FileFilter[] fileFilters;
    private DeviceFolderFilter folderFilter;
    private JPanel files;
    private JPanel folders;
    private IResourceManagement resourceManager = TransferToolResourceManagement.getResourceManager();

    /**
     * Constructs a new instance
     * 
     * @param chooser
     *            The file chooser used for the file system display.
     */
    public FilesFolderChooserTabbedPane(JFileChooser chooser) {
        super();
        this.chooser = chooser;
        // Captures the filters present at construction; these are restored whenever the files tab
        // is chosen.
        this.fileFilters = chooser.getChoosableFileFilters();
        // one column, one row
        files = new JPanel(new GridLayout(1, 1));
        folders = new JPanel(new GridLayout(1, 1));
        // The single chooser is moved between the two panels, since a component can have only one
        // parent.
        files.add(chooser);

        add(resourceManager.lookupMessage("fileselection.type.files"), files);
        add(resourceManager.lookupMessage("fileselection.type.folders"), folders);

        folderFilter = new DeviceFolderFilter();

        this.addChangeListener(this);
    }

    /**
     * {@inheritDoc}
     */
    public void stateChanged(ChangeEvent e) {

        int mode = JFileChooser.FILES_ONLY; // default
        FileFilter[] ff2Remove = null;
        FileFilter[] ff2Set = null;
        // Any other index keeps files-only mode and leaves the filters unchanged.
        int chooserIndex = this.getSelectedIndex(); // 0 or 1

        switch (chooserIndex) {
        case FilesFolderChooserTabbedPane.FILES_INDEX:
            mode = JFileChooser.FILES_ONLY;
            ff2Remove = new FileFilter[] { folderFilter };
            ff2Set = fileFilters;
            break;
        case FilesFolderChooserTabbedPane.FOLDERS_INDEX:
            mode = JFileChooser.DIRECTORIES_ONLY;
            ff2Remove = fileFilters;
            ff2Set = new FileFilter[] { folderFilter };
            break;
        default:
            // Keep the defaults
            break;
        }

        chooser.setFileSelectionMode(mode);

        if ((null != ff2Set) && (null != ff2Remove)) {
            // Remove the ones that needs to be removed
            for (FileFilter ff : ff2Remove) {
                chooser.removeChoosableFileFilter(ff);
            }

            // Now add the ones we need
            for (FileFilter ff : ff2Set) {
                chooser.addChoosableFileFilter(ff);
            }
        }

        // Clear the Filename box
        JTextField[] fields = getTextFields(chooser);
        JTextField text = fields.length > 0 ? fields[0] : null;
        if (null != text) {
            text.setText("");
        }

        // Set the new contents of the tab and not just the chooser.
        ((JPanel) getComponent(chooserIndex)).add(chooser);
    }

    /**
     * Only accepts the files and folders tab indexes; any other index is ignored so the
     * selection stays on one of the two tabs.
     */
    @Override
    public void setSelectedIndex(int index) {
        // Other indexes are ignored instead of being passed to the superclass.
        if ((index == FILES_INDEX) || (index == FOLDERS_INDEX)) {
            super.setSelectedIndex(index);
        }
    }

    /**
     * This will get the {@link JTextField}s for the supplied <code>fc</code> instance, useful
     * for example if you need to set the default file name for a the 'save' file dialog.
     * 
     * @param fc
     *            The <code>JFileChooser</code> to get the text field instances for.
     * @return An array containing all text fields found within the chooser's components.
     */
	public static final JTextField[] getTextFields(JFileChooser fc) {

		Vector<Component> v = new Vector<Component>();

		Stack<Component> s = new Stack<Component>();
		// Depth first walk over the component tree; text fields themselves are not searched for
		// nested children.
		s.push(fc);
		while (!s.isEmpty()) {
			Component c = s.pop();
			if (c instanceof Container) {
				Container d = (Container) c;
				for (int i = 0; i < d.getComponentCount(); i++) {
					if (d.getComponent(i) instanceof JTextField)
						v.add(d.getComponent(i));
					else
						s.push(d.getComponent(i));
				}
			}
		}

		JTextField[] arr = new JTextField[v.size()];
		for (int i = 0; i < arr.length; i++) {
			arr[i] = (JTextField) v.get(i);
		}

		return arr;
	}
}
