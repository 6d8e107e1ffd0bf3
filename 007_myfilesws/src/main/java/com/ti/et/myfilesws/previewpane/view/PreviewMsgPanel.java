/*
 * Shows one localized message centered in a white panel. Clicking the panel gives it keyboard
 * focus. The public message constructor chains to the private one, which in turn chains to the
 * no-arg one: background and click handling come first, then layout and label, then the name and
 * text.
 */
package com.ti.et.myfilesws.previewpane.view;

import com.ti.et.myfilesws.controller.MyFilesSelectionInterface;
import com.ti.et.myfilesws.previewpane.utils.PreviewLabel;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

public class PreviewMsgPanel extends JPanel implements MyFilesSelectionInterface{

	private PreviewLabel mMessage;
	private IResourceManagement mResourceManagement;
	
	private static final long serialVersionUID = -6793566822507361923L;

	private static final String AUT_PANE_PREVIEW = "panePreview";  

	public PreviewMsgPanel (String errorString, IResourceManagement resourceManagement) {
		this(resourceManagement);
		setName(AUT_PANE_PREVIEW);
		mMessage.setText(mResourceManagement.lookupMessage(errorString));
		addComponentListener(new ComponentAdapter(){
			@Override
			public void componentResized(ComponentEvent e) {
				// Keeps the label 20 pixels narrower than the panel and 20 high, so a 300-wide
				// panel gets a 280x20 label.
				mMessage.setPreferredSize(new Dimension((int) getSize().getWidth()-20, 20));
				mMessage.invalidate();
			}
		});
		setFocusable(true);
	}
	
	/**
	 * A panel built with this constructor alone has no label or resource manager, so updateMsg
	 * needs a panel built with a message key.
	 */
	public PreviewMsgPanel(){
		this.setBackground(Color.WHITE);
		
		//listen to mouse to toggle  focus between preview area and file tree area
		this.addMouseListener (new MouseAdapter() { 
            public void mousePressed (MouseEvent evt) {  
            	PreviewMsgPanel.this.requestFocusInWindow ();
           } 
        });
	}
	
	private PreviewMsgPanel(IResourceManagement resourceManagement) {
		this();
		
		mResourceManagement =  resourceManagement;
		
		this.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		
		mMessage = new PreviewLabel(0, 14);
		mMessage.setHorizontalAlignment(PreviewLabel.CENTER);
		
		// Default GridBagConstraints center the single label in the panel.
		this.add(mMessage,c);
	}
	/**
	 * public method to update text in the preview when an error ocurred
	 * @param errorString resource key of the message about the error
	 */
	public void updateMsg(String errorString) {
		// Uses the panel's current width, so the label matches the width it would get from the
		// resize handler.
		mMessage.setPreferredSize(new Dimension((int) getSize().getWidth()-20, 20));
		mMessage.setText(mResourceManagement.lookupMessage(errorString));
		// The tooltip holds the full message text, so it can still be read when the label is too
		// narrow for it.
		mMessage.setToolTipText(mMessage.getText());
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getSelection() {
		//If this gets called return null
		return null;

	}
}
