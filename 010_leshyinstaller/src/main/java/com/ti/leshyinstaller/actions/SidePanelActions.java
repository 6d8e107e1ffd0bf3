/*
 * Builds the ordered side-panel flow labels by following each panel's stage marks from the XML to
 * the next panel.
 */
package com.ti.leshyinstaller.actions;

import com.ti.leshyinstaller.core.SystemProperties;
import com.ti.leshyinstaller.gui.MainFrame;
import com.ti.leshyinstaller.helpers.xml.XMLGetter;

import java.util.ArrayList;

public class SidePanelActions {
	 private static SidePanelActions sidePanelActions = new SidePanelActions();
	 
	    private SidePanelActions() {

		}
		 
	    public static SidePanelActions getInstance() {
	        return sidePanelActions;
	    }
	    
	    public void getFlowLabels(ArrayList<String[]> flowLabels, String panelName) {
	    	
	    	if(panelName != null) {
		    	try
	    		{
	    			flowLabels.add(new String[]{panelName,MainFrame.getStageDisplayByName(panelName)});
	    			ArrayList<String> stageMarks = XMLGetter.getPanelStageMarks(SystemProperties.xmlMainFile, panelName);
		    		if(stageMarks.size() > 0) {
		    			// The second stage mark names the next panel unless it holds a comma; a
		    			// single mark throws IndexOutOfBoundsException, which silently ends the
		    			// chain.
		    			if(stageMarks.get(1) != null && !stageMarks.get(1).contains(",")){
		    				getFlowLabels(flowLabels, stageMarks.get(1));
		    			}
		    		}
		    	}catch(IndexOutOfBoundsException e) {}
			}
	    }
}
