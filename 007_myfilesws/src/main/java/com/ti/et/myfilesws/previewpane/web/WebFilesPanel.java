/*
 * Shows a given table inside a non-collapsible CollapsiblePane titled with the given title, on a
 * white background with 5-pixel BorderLayout gaps. init builds the pane header first and then sets
 * the table as the pane's content.
 */
package com.ti.et.myfilesws.previewpane.web;

import com.jidesoft.pane.CollapsiblePane;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JTable;

public class WebFilesPanel extends JPanel {

	private JTable mTableData;
	private String mTitle;
	private CollapsiblePane mPane;

	private static final long serialVersionUID = 3311580005974190998L;

	/**
	 * Construct the FilesPanel with WebFile table
	 */
	public WebFilesPanel(JTable webFileTable, String title) {
		mTitle = title;
		mTableData = webFileTable;
		init();
	}

	/**
	 * Initialize the panel
	 */
	public void init() {
		setBackground(Color.WHITE);
		setLayout(new BorderLayout(5, 5));
		initHeader();

		if (mPane != null) {
			add(mPane, BorderLayout.CENTER);
		}
		if (mTableData != null) {
			mPane.setContentPane(mTableData);

		}
	}
	
	
	private void initHeader (){
		mPane = new CollapsiblePane();
		mPane.setTitle(mTitle);
		
		mPane.setCollapsible(false); 
		
	}
}
