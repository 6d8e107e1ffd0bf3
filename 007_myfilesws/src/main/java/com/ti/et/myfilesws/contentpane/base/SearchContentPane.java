/*
 * Builds the search bar of the content pane: a localized caption label followed by a search text
 * field, laid out with a JideBorderLayout.
 */
package com.ti.et.myfilesws.contentpane.base;

import com.jidesoft.swing.DefaultOverlayable;
import com.jidesoft.swing.JideBorderLayout;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.implementation.FileManagement;
import com.ti.et.myfilesws.MyFilesApplication;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class SearchContentPane extends JPanel {


	private static final long serialVersionUID = 1111641363735197349L;
	SearchTextField text;
	FileManagement f;
	IFile searchRootFile;
	
	final BaseContentPanel  myBaseContentPanel;
	final MyFilesApplication application;
	
    private static final String AUT_OVERLAY_TEXT_FIELD        = "fldSearch";

	public SearchContentPane(BaseContentPanel baseContentPanel, MyFilesApplication app) {
		myBaseContentPanel = baseContentPanel;
		application = app;
		setLayout(new JideBorderLayout());

		
		//---- lblSearch ----
		JLabel captionLabel = new JLabel();
		captionLabel.setText(application.getResourceManager().lookupMessage("ContentPane.search.text"));

		SearchTextField searchTextField = new SearchTextField(20, baseContentPanel, app);
		// A fixed component name lets the field be located by name.
		searchTextField.setName(AUT_OVERLAY_TEXT_FIELD);

		// The wrapper returned here, not the field itself, is what gets added to the panel, so the
		// field appears inside its overlayable container.
		DefaultOverlayable dol = searchTextField.getDefaultOverlayable();

		add(captionLabel);
		add(dol);
	}
	
}
