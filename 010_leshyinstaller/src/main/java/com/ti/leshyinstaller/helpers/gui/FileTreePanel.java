/*
 * Shows a folder tree whose root is a localized label and whose children are the file-system
 * roots, and it loads sub-folders lazily. On each selection the listener first turns the tree path
 * into selectedDir. It then lists the readable sub-folders of the selected node on disk and
 * inserts them under that node, so a folder shows children only after it has been selected once.
 * getSelectedDir exposes the last parsed path to the owning dialog.
 */
package com.ti.leshyinstaller.helpers.gui;

import com.ti.leshyinstaller.languages.SystemLanguage;

import java.awt.GridLayout;
import java.io.File;
import java.util.StringTokenizer;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * FileTreePanel draws the tree with available partitions and folders within
 * them.
 *
 */
public class FileTreePanel extends JPanel {
	
	private static final long serialVersionUID = -1837532283353019448L;

	// Data
	protected JTree tree;
	protected TreeModel model;
	private String selectedDir = null;

	
	public FileTreePanel() {
		setLayout(new GridLayout(1, 1));
		setOpaque(false);
		MutableTreeNode root = new DefaultMutableTreeNode(SystemLanguage.tags.getString("dialog.fileTreeDefaultNodeName.text"));
		File[] roots = File.listRoots();
		int i = 0;
		for (File f : roots) {
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(f.getAbsoluteFile().toString());
			root.insert(node, i++);
		}
		model = new DefaultTreeModel(root);
		tree = new JTree(model);
		tree.addTreeSelectionListener(new MyTreeSelectionListener());
		JScrollPane scroll = new JScrollPane(tree);
		scroll.getViewport().setOpaque(false);
		add(scroll);
	}

	
	/**
	 * Inserts one child per readable sub-directory, in the order listFiles returns them. listFiles
	 * gives null when path is not a readable directory, and then nothing is added.
	 */
	protected void addChildren(MutableTreeNode node, String path) {
		DirectoryFileFilter filter = new DirectoryFileFilter();
		File dir = new File(path);
		File[] subDirs = dir.listFiles(filter);
		if (subDirs != null) {
			int i = 0;
			for (File f : subDirs) {
				MutableTreeNode child = new DefaultMutableTreeNode(f.getName());
				node.insert(child, i++);
			}
		}
	}

	class MyTreeSelectionListener implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent e) {
			TreePath path = e.getNewLeadSelectionPath();
			// A null lead path means the selection was cleared, and nothing changes then.
			if (path == null) {
				return;
			}
			setSelectedDir(path);
			DefaultMutableTreeNode curNode = (DefaultMutableTreeNode) path.getLastPathComponent();
			Object[] nodes = path.getPath();
			String dir = "";
			// Starts at 1 to skip the root label, joining node names with separators to form the
			// disk path to list.
			for (int i = 1; i < nodes.length; i++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes[i];
				dir += (String) node.getUserObject();
				dir += File.separator;
			}
			addChildren(curNode, dir);
			repaint();
		}
	}
	
	/** Stores the path selected by the user */
	private void setSelectedDir(TreePath path) {
		// Parses the text form of the path. For example, "[Root, C:\, Program Files]" loses its
		// brackets, is split on commas and drops the root label. Backslashes are then stripped and
		// separators added, giving "C:\Program Files\", and cutting the trailing separator gives
		// "C:\Program Files".
		String localPath="";
		localPath = path.toString();
		localPath = localPath.replace("[", "").replace("]","");
		StringTokenizer st= new StringTokenizer(localPath,",");
		localPath = "";
		boolean firstIgnored=false;
		while(st.hasMoreTokens()) {
			if(!firstIgnored) {
				st.nextToken();
				firstIgnored=true;
				continue;
			}
			localPath += st.nextToken().replace("\\","").trim() + System.getProperty("file.separator");
		}
		try {
			// A bare drive keeps its separator, so "C:\" stays "C:\". On Unix, "//home/" becomes
			// "/home" after the cut and the slash collapse. Selecting the root label leaves
			// localPath empty, so substring throws and selectedDir keeps its previous value.
			if(localPath.substring(0,localPath.length()-1).endsWith(":"))		selectedDir=localPath;
			else																selectedDir = localPath.substring(0,localPath.length()-1);
			selectedDir = selectedDir.replace("//", "/");
		}
		catch(StringIndexOutOfBoundsException ie) {	}
	}
	/** Gets the selected directory */
	public String getSelectedDir() {
		return selectedDir;
	}
}
