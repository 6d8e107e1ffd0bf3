/*
 * Test window that lays out the external API's action buttons, device label and drop panel in a
 * row at the top, with the two file browsers stacked vertically in the centre. Callers add these
 * pieces through the add methods after construction. addBrowserPanels packs the frame, and
 * setDefaultValues resizes the browsers only once both have been added.
 */
package com.ti.eps.pxconnect.ext;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
	A simple JFrame for trying out the external API's actions, labels
	and file browser panels.
*/


class TestMainFrame extends JFrame
{

	 private static final long serialVersionUID = 1L;
	/**
	 * Vertical box in the centre that holds the computer browser above the handheld browser.
	 */
	Box boxForBrowsers = null;
	JPanel panelForActions = null;
	JComponent computerFileBrowser = null;
	JComponent handheldFileBrowser = null;
	
	public TestMainFrame()
	{
		setLayout(new BorderLayout());
		
		panelForActions = new JPanel();
		add(panelForActions, BorderLayout.NORTH);
		
		boxForBrowsers = Box.createVerticalBox();
		add(boxForBrowsers, BorderLayout.CENTER);

		setTitle("External API Test App");
	}
	
	public void addOpenFilesPanel()
	{
		OpenPanel openPanel = new OpenPanel();
		openPanel.setBorder(BorderFactory.createTitledBorder("Drag Files to Open"));
		openPanel.setPreferredSize(new Dimension(120, 50));
		panelForActions.add(openPanel);
	}
	
	public void addBrowserPanels(JComponent computerFileBrowser, JComponent handheldFileBrowser)
	{
		this.computerFileBrowser = computerFileBrowser;
		this.handheldFileBrowser = handheldFileBrowser;

		boxForBrowsers.add(computerFileBrowser);
		boxForBrowsers.add(handheldFileBrowser);
		// Packing here sizes the frame to the browsers and the action row as they stand at this
		// call.
		pack();
	}
	
	public void addActions(Action [] actions)
	{
		// Each action gets its own button, in array order, appended to the top row.
		for (Action a : actions) {
			panelForActions.add( new JButton(a) );
		}
	}

	public void addDeviceLabel(JLabel label)
	{
		panelForActions.add(label);
	}
	
	
	public void setDefaultValues()
	{
		boxForBrowsers.setSize(10, 10);
		// Sets each browser's preferred height to 10 while keeping its current width, so both can
		// shrink to fit. Both browsers must be JPanels or the casts fail, and nothing happens
		// until both are set.
		if ( (computerFileBrowser != null) && (handheldFileBrowser != null) )
		{
			((JPanel) computerFileBrowser).setPreferredSize(new Dimension(((JPanel) computerFileBrowser).getWidth(), 10));
			((JPanel) handheldFileBrowser).setPreferredSize(new Dimension(((JPanel) handheldFileBrowser).getWidth(), 10));
		}
	}

}
