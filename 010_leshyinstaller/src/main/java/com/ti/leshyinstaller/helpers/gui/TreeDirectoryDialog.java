/*
 * Lets the user pick a folder from a FileTreePanel and hands it back through getSelectedDir. The
 * constructor creates the components, lays them out and makes the dialog visible. When modal is
 * true, setVisible blocks, so the constructor returns only after Select or Cancel hides the
 * dialog. Select copies the tree's last parsed path, which is null if nothing was selected, and
 * Cancel stores null.
 */
package com.ti.leshyinstaller.helpers.gui;

import com.ti.leshyinstaller.images.ImageGetter;
import com.ti.leshyinstaller.languages.SystemLanguage;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.MissingResourceException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * The basic definition of the tree viewer of directories.
 *
 */
public class TreeDirectoryDialog extends JDialog implements Updatable {

	private static final long serialVersionUID = 8270377959355356672L;

	// Vars declaration
	private JLabel 	lblTreeDialogInstruction;
	private JButton btnTreeDialogSelect;
	private JButton btnTreeDialogCancel;
	private FileTreePanel fileTree;
	/**
	 * Result read by callers once the dialog is hidden; it is null after Cancel.
	 */
	private String selectedDir;
	private String strTreeDialogTittleLocationDialog;
	// End of vars declaration


	public TreeDirectoryDialog(JFrame parent, boolean modal) {
		super(parent, modal);
		lblTreeDialogInstruction = new JLabel();
		btnTreeDialogSelect = new JButton();
		btnTreeDialogCancel = new JButton();
		fileTree = new FileTreePanel();
		selectedDir = null;
		strTreeDialogTittleLocationDialog = "";
		// Must run before setVisible so the dialog is laid out and labelled when it appears.
		initComponents(parent);
		setVisible(true);
	}

	// Declares the component placements	
	private void initComponents(JFrame parent) {
		setMinimumSize(new Dimension(330,330));
		setMaximumSize(new Dimension(330,330));
		setPreferredSize(new Dimension(330,330));
		setResizable(false);

		// Positions the top-left from the screen size and the current bounds. For example, 330x330
		// bounds on a 1920x1080 screen give (795, 375).
		Rectangle abounds = this.getBounds();
		Dimension dim = this.getToolkit().getScreenSize();
		this.setLocation((dim.width - abounds.width)/2, (dim.height - abounds.height)/2);

		// Background panel that holds the whole layout.
		ImagePanel panel = new ImagePanel(ImageGetter.getInstance().getImage("background_Content.png").getImage(),330, 300);
		panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));

		lblTreeDialogInstruction.setName("lblTreeBrowserInstruction");
		lblTreeDialogInstruction.setMaximumSize(new Dimension(320, 21));
		lblTreeDialogInstruction.setPreferredSize(new Dimension(305, 21));
		
		// Inside the horizontal box, the size comes from the maximum and preferred sizes of
		// 305x205.
		fileTree.setBounds(10, 43, 305, 205);
		fileTree.setMaximumSize(new Dimension(305, 205));
		fileTree.setPreferredSize(new Dimension(305, 205));

		btnTreeDialogSelect.setName("btnOK");
		btnTreeDialogSelect.setMaximumSize(new Dimension(150, 23));

		btnTreeDialogSelect.addMouseListener(new MouseListener (){
			public void mouseClicked(MouseEvent arg0) {
				// Reads the tree's selection at click time, then hides the dialog, which releases
				// a blocked modal constructor call.
				setSelectedDir(fileTree.getSelectedDir());
				setVisible(false);
			}

			public void mouseEntered(MouseEvent arg0) {}
			public void mouseExited(MouseEvent arg0) {}
			public void mousePressed(MouseEvent arg0) {}
			public void mouseReleased(MouseEvent arg0) {}
		});

		btnTreeDialogCancel.setName("btnCancel");
		btnTreeDialogCancel.setMaximumSize(new Dimension(150, 23));

		btnTreeDialogCancel.addMouseListener(new MouseListener (){
			public void mouseClicked(MouseEvent arg0) {
				// Null tells the caller that the user cancelled.
				setSelectedDir(null);
				setVisible(false);
			}

			public void mouseEntered(MouseEvent arg0) {}
			public void mouseExited(MouseEvent arg0) {}
			public void mousePressed(MouseEvent arg0) {}
			public void mouseReleased(MouseEvent arg0) {}
		});

		// Main vertical box declared
		Box mainBox = Box.createVerticalBox();
		mainBox.add(Box.createRigidArea(new Dimension(330, 10)));

		// 1° Horizontal box with Browser instruction	
		Box box1 = Box.createHorizontalBox();
		box1.add(Box.createRigidArea(new Dimension(20, 0)));
		box1.add(lblTreeDialogInstruction);
		box1.add(Box.createRigidArea(new Dimension(20, 0)));

		mainBox.add(box1);		
		mainBox.add(Box.createRigidArea(new Dimension(330, 17)));

		// 2° Horizontal box with the tree plus spacers		
		Box box2 = Box.createHorizontalBox();
		box2.add(Box.createRigidArea(new Dimension(20, 0)));
		box2.add(fileTree);
		box2.add(Box.createRigidArea(new Dimension(20, 0)));

		mainBox.add(box2);
		mainBox.add(Box.createVerticalGlue());			

		// 3° Horizontal box with button controls
		Box box3 = Box.createHorizontalBox();
		box3.add(Box.createHorizontalGlue());
		box3.add(btnTreeDialogSelect);
		box3.add(Box.createRigidArea(new Dimension(5, 0)));
		box3.add(btnTreeDialogCancel);
		box3.add(Box.createRigidArea(new Dimension(20, 0)));
		
		mainBox.add(box3);
		mainBox.add(Box.createRigidArea(new Dimension(330, 10)));
		
		panel.add(mainBox);		
		getContentPane().add(panel);
		pack();		
		// updateComponents fills the title string, so it must run before setTitle, or the title
		// would stay empty.
		updateComponents();
		setTitle(strTreeDialogTittleLocationDialog);
	}

	// Methods for localization
	public void updateComponents() throws MissingResourceException {
		lblTreeDialogInstruction.setText(SystemLanguage.tags.getString("dialog.TreeInstruction.label"));
		btnTreeDialogSelect.setText(SystemLanguage.tags.getString("dialog.TreeSelect.button"));
		btnTreeDialogCancel.setText(SystemLanguage.tags.getString("dialog.TreeCancel.button"));
		strTreeDialogTittleLocationDialog = SystemLanguage.tags.getString("dialog.TreeTitleLocation.text");
	}

	/**
	 * Part of Updatable; has no effect in this dialog, and neither does autoExecuteSteps.
	 */
	public void setBlockComponents(boolean block) {

	}

	private void setSelectedDir(String selectedDir) {
		this.selectedDir = selectedDir;
	}
	/** Gets the selected directory */
	public String getSelectedDir() {
		return selectedDir;
	}
	
	public void autoExecuteSteps() {
		
	}
}
