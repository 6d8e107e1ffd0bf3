/*
 * Builds and tears down a configuration panel made of a stack of collapsible sections, with all
 * state held in static fields shared by every caller. The constructor stores the application;
 * createConfigPanel makes the parent container and empty lists; addCollapsiblePhxPanel appends
 * sections; and showconfigPanel mounts the container into the application's ConfigPanel. Sections
 * are queried and toggled by equality against the recorded list, and each section handles Tab and
 * the arrow keys itself. destroyConfigPanel destroys the registered removable components and
 * clears the container and list, so createConfigPanel must run again before sections are added.
 */
package com.ti.et.phoenix.configPanel;

import com.jidesoft.pane.CollapsiblePanes;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.panels.ConfigPanel;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.gui.CollapsiblePhxPanel;
import com.ti.et.phoenix.gui.PhxPanel;

import java.awt.Color;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;

public class ConfigPanelManager
{
	
	private final static Logger					LOG = Logger.getLogger(ConfigPanelManager.class.getSimpleName());
	
	private static CollapsiblePanes	    		mParentPanel;
	/**
	 * Sections in creation order, which is also the on-screen order. The Tab handler walks this
	 * order and wraps at both ends.
	 */
	private static List<CollapsiblePhxPanel>	mCollapsiblePanes;
	private static NspireApplication			app;
	/**
	 * Set only when the panel found under the localized configuration-panel name is a ConfigPanel;
	 * otherwise it keeps its earlier value.
	 */
	private static ConfigPanel					cp;
	/**
	 * Components destroyed by destroyConfigPanel. This is null before the first createConfigPanel
	 * and after each destroy, so addRemovableComponent needs a live panel.
	 */
	private static List<EditableStructure>		mRemovableComponents;

    public static native void CP_ManagerInit();

	/**
	 * Instances hold nothing. The constructor only sets the static app, which createConfigPanel
	 * dereferences, so one instance must be built first.
	 */
	public ConfigPanelManager(NspireApplication mainPanel)
	{
		app=mainPanel;
	}	
	
	/**
	 * Returns 0 without touching state when the current perspective is not
	 * Application.NSPIRE_PERSPECTIVE, and 1 otherwise. An existing panel is destroyed first, so a
	 * repeated call starts from empty lists.
	 */
	public static int createConfigPanel() {
		int success = 1;	
		if (!app.getParentApp().getMainFrame().getPerspectiveManager().getCurrentPerspectiveKey()
        		.equals(Application.NSPIRE_PERSPECTIVE))
		{
			return 0; //Wrong perspective.
		}
		
		boolean alreadyCreated = mParentPanel != null && mCollapsiblePanes != null;
		
		if(alreadyCreated) {
			destroyConfigPanel();
		}
		
		mRemovableComponents = new ArrayList<EditableStructure>();
		mParentPanel = new CollapsiblePanes();
		
		mParentPanel.setBackground(Color.black);
		mParentPanel.setAxis(javax.swing.BoxLayout.Y_AXIS);
		
		
		mCollapsiblePanes = new ArrayList<CollapsiblePhxPanel>();
		mParentPanel.setGap(10);
		
		mParentPanel.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent arg0) {
				mParentPanel.revalidate();
			}
		});
		
		// This is how both panes get their constrained focus traversal
		mParentPanel.setFocusCycleRoot(true); // The parent pane
		

        
        if (app != null)
        {
        	
    		String key=app.getResourceManager().lookupMessage("app.panel.configuration.name");
    		JComponent comp=app.getPerspective().getPanel(key);
    		
            if (comp!=null && comp instanceof ConfigPanel)
            	cp = (ConfigPanel)comp;
        	
        }
		
		return success;
	}
	
    public static native void CP_TestCreateNewCP();
    public static native void CP_TestAddPhxPanel(); 
    public static native void CP_TestGetExpandedStatus();
    public static native void CP_TestSetExpandedStatus();
    public static native void CP_TestDestroyCP();
    public static native void CP_TestShowCP();

	
	
	public static void addPhxPanel(CollapsiblePhxPanel parent)
	{	
		new PhxPanel(parent,null);		
	}
	
	
	/**
	 * Returns 0 for an expanded section, 1 for a collapsed one and -1 when the panel is not in the
	 * list. Matching uses equals, and if several entries match, the last one decides.
	 */
	public static int isCPPExpanded(CollapsiblePhxPanel panel) 
	{	
		int expanded = 0;
		boolean found = false;
		
		for (CollapsiblePhxPanel comp : mCollapsiblePanes) 
		{
			if (comp != null && comp.equals(panel)) 
			{
				found = true;
				expanded = comp.isExpanded()?0:1;
			} 
		}

		if (!found) 
		{
			expanded = -1;
		}

		return expanded;
	}

	
	/**
	 * A status of 0 expands the pane and any other value collapses it, matching the codes from
	 * isCPPExpanded.
	 */
	public static void setCPPExpandedstatus(CollapsiblePhxPanel panel, int status)
	{
		for (CollapsiblePhxPanel comp : mCollapsiblePanes) {
			if (comp != null && comp.equals(panel)) {
				comp.collapse(status!=0); // manually toggle this section					
			} 
		}
	}
	
	public static CollapsiblePhxPanel addCollapsiblePhxPanel(String title)
	{	
		return createCollapsiblePane(title);
	}


	/**
	 * Wraps a new PhxPanel in a section tied to cp, then adds it and a 5-pixel strut to the
	 * container and records it in the list. createConfigPanel must have run first, because both
	 * the container and the list are dereferenced here.
	 */
	private static CollapsiblePhxPanel createCollapsiblePane(String name) {
		final CollapsiblePhxPanel collapsiblePhxPanel = new CollapsiblePhxPanel(cp,name);
		final PhxPanel phxPanel = new PhxPanel(collapsiblePhxPanel,name);
		phxPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		collapsiblePhxPanel.setPhxPanel(phxPanel);		
		collapsiblePhxPanel.setEmphasized(false);
		
		// With traversal keys disabled, Tab and Shift+Tab reach the key listener below as key
		// events instead of being taken by the focus manager.
		collapsiblePhxPanel.setFocusTraversalKeysEnabled(false);
		implementkeyboardNavigation(collapsiblePhxPanel);
		
		mParentPanel.add(collapsiblePhxPanel);		
		mParentPanel.add(Box.createVerticalStrut(5));		
		mCollapsiblePanes.add(collapsiblePhxPanel);

		return collapsiblePhxPanel;
	}
	
	

	/**
	 * Implements the keyboard navigation. Tab/Shift+Tab traverse between panels when they are collapsed and into an expanded panel otherwise. Left/Right arrow collapse/expand the panel.
	 * @param collapsiblePhxPanel the panel to attach the key listener to
	 */
	private static void implementkeyboardNavigation(final CollapsiblePhxPanel collapsiblePhxPanel) {
		collapsiblePhxPanel.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// get key code from key event
				int aKey = e.getKeyCode();
				switch (aKey) {

					case KeyEvent.VK_TAB:
						boolean transferToNextPhxPanel = false;
						int index = 0;
						boolean isBackwards = false;
						transferToNextPhxPanel = collapsiblePhxPanel.isCollapsed();
						// Only a modifier set of exactly Shift counts as backwards; Shift combined
						// with any other modifier is treated as forward.
						isBackwards = (e.getModifiers() == InputEvent.SHIFT_MASK);
						// With sections A, B, C and focus on B: Tab on an expanded B picks B
						// itself, and transferFocus moves on from it. Tab on a collapsed B picks
						// C, which gets focus directly. Shift+Tab picks A, and focus moves
						// backward by traversal if A is expanded, or onto A otherwise. Shift+Tab
						// on A wraps to C, and Tab on a collapsed C wraps to A.
						for (int i = 0; i < mCollapsiblePanes.size(); i++) {
							CollapsiblePhxPanel panel = mCollapsiblePanes.get(i);
							if (panel == collapsiblePhxPanel) {
								if(!transferToNextPhxPanel && !isBackwards) {
									index = i;
								} else if(i == 0 && isBackwards) {
									index = mCollapsiblePanes.size() - 1;
								} else if(i == mCollapsiblePanes.size() - 1 && !isBackwards) {
									index = 0;
								} else if(isBackwards) {
									index = i - 1;
								} else {
									index = i + 1;
								}
								if (mCollapsiblePanes.get(index).isExpanded() && (!transferToNextPhxPanel || isBackwards)) {
									if(isBackwards) {
										collapsiblePhxPanel.transferFocusBackward();
									} else {
										collapsiblePhxPanel.transferFocus();
									}
								} else {
									mCollapsiblePanes.get(index).requestFocus();
								}
								break;
							}
						}
						break;
					case KeyEvent.VK_LEFT:
					case KeyEvent.VK_KP_LEFT:
						// A vetoed change is logged and leaves the collapsed state as it was.
						try {
							collapsiblePhxPanel.setCollapsed(true);
						} catch (PropertyVetoException e1) {
							LOG.log(Level.SEVERE, e1.getMessage(), e1);
						}
						break;
					case KeyEvent.VK_RIGHT:
					case KeyEvent.VK_KP_RIGHT:
						try {
							collapsiblePhxPanel.setCollapsed(false);
						} catch (PropertyVetoException e1) {
							LOG.log(Level.SEVERE, e1.getMessage(), e1);
						}
						break;
				}
			}
		});
	}
	
	/**
	 * Does nothing before createConfigPanel or after destroyConfigPanel. It needs cp to have been
	 * found by createConfigPanel, and it adds the expansion filler only after the sections are
	 * already in the container.
	 */
	public static void showconfigPanel()
	{
		if (mParentPanel != null)
		{
			cp.showConfigPanel(true);
			
			mParentPanel.addExpansion();

			cp.getConfigPanel().add(mParentPanel);
			cp.getConfigPanel().revalidate();
		}
	}
	
    /**
     * Empties and hides the ConfigPanel only when cp is set, but always nulls the container and
     * the section list. isCPPExpanded and the other list users therefore need a new
     * createConfigPanel afterwards.
     */
    public static void destroyConfigPanel()   
    {    	
    	if (cp != null) 
    	{
    		if (mRemovableComponents != null)
    		{
	    		for(EditableStructure comp : mRemovableComponents)
	    		{
	    			if (comp != null)
	    			{
	    				comp.destroy();
	    			}
	    		}
    		}
    		
    		mRemovableComponents = null;
    		
    		cp.getConfigPanel().removeAll();
    						
    		cp.repaint();
    		
    		cp.validate();
    		
    		cp.showConfigPanel(false);
    	}
    	
    	mParentPanel=null;
    	mCollapsiblePanes=null;

    }
    
    
    public int removeSection(String name)
    {
    	int success = 1;
    	
    	return success;
    }
    
    
    /**
     * Runs the native test hooks in a fixed order: create, add a panel, read and then set the
     * expanded status, then show.
     */
    public static void testIt() 
    {
    	CP_TestCreateNewCP();
    	CP_TestAddPhxPanel(); 
    	CP_TestGetExpandedStatus();
    	CP_TestSetExpandedStatus();
    	CP_TestShowCP();
    }
    
    public static void addRemovableComponent(EditableStructure comp)
    {
    	mRemovableComponents.add(comp);
    }

}
