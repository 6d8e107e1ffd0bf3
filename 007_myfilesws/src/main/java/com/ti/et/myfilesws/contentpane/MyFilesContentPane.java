/*
 * A placeholder content pane that shows a fixed "Content Pane" label on a white panel with a black
 * border. Populating, unpopulating and refreshing it change nothing.
 */
package com.ti.et.myfilesws.contentpane;

import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class MyFilesContentPane extends AbstractContentPane {

	private static final long serialVersionUID = 1L;

	/**
	 * The manager argument is ignored; the visible setup happens only when init is called.
	 */
	public MyFilesContentPane(ContentPaneManager contentPaneManager) {
        
    }
	
	@Override
	public void init(ContentPaneManager cpm) {
		JLabel label = new JLabel("Content Pane");
		add(label);
		
		setBorder(BorderFactory.createLineBorder(Color.BLACK));
		setBackground(Color.WHITE);
	}
	
	
	@Override
    public void populate(ISelectable selectable) {
    }
	
	@Override
    public void unpopulate() {
    }

	@Override
	public void refresh() {
	}

}
