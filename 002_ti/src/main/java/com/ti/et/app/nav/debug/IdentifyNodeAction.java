/*
 * Debug action that lets the user pick students of the current class and asks each picked
 * student's node to identify itself. It requires a current ClassSession, shows a participant
 * picker preselected with the application's selected students, reads the resulting selection and
 * starts one IndentifyNodeThread per picked student that has a user session.
 */
package com.ti.et.app.nav.debug;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.classws.gui.dialogs.ParticipantPickerPanel;
import com.ti.et.classws.gui.wizards.SimpleWizardDialog;
import com.ti.et.classws.gui.wizards.SimpleWizardPanel;
import com.ti.et.education.commproxy.INodeID;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

class IdentifyNodeAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	public IdentifyNodeAction(){
		super("Identify Students");
	}

	public void actionPerformed(ActionEvent e) {
		
		JFrame frame = NavCompLocator.getInstance().getAppUtils().getAppFrame();
		
		ClassSession classSession = ClassSession.getCurrent();
		
		// Without a class session there is no period to pick students from, so only a message is
		// shown.
		if (classSession == null) {
			JOptionPane.showMessageDialog(NavCompLocator.getInstance().getAppUtils().getAppFrame(), MessageUtils.lookupMessage("action.networkReliabilityTest.noClassSession"));
			return;
		}
		
		ClassPeriod period = classSession.getPeriod();
		Person[] previouslySelectedStudents = NavCompLocator.getInstance().getAppSelectionManager().getSelectedStudents();
		ParticipantPickerPanel selectStudents = new ParticipantPickerPanel(period, previouslySelectedStudents, false, false);
		selectStudents.setTitle(MessageUtils.lookupMessage("sendWizard.selectStudents.title"));
		SimpleWizardDialog.showWizard(frame,new SimpleWizardPanel[] {selectStudents},false);
		Person[] students = selectStudents.getBiasedPersonSelection(classSession);
		for(Person person : students) {
			// Students are matched to sessions by user name; a student with no user session in
			// this class session is skipped, since there is no node to address.
			UserSession userSession = classSession.findUserSessionByUserName(person.getUserInfo().getUserName());
			if (null!=userSession){
				INodeID nodeID = userSession.getNodeID();
				new IndentifyNodeThread(nodeID).start();
			}
		}
	}
	
	private class IndentifyNodeThread extends Thread{
		private final INodeID nodeID;
		public IndentifyNodeThread(INodeID nodeID) {
			this.nodeID=nodeID;
		}
		@Override
		public void run() {
			// Failures are only printed, so a node that does not respond gives no message in the
			// application.
			try {
				NavCompLocator.getInstance().getCommProxy().identifyNode(nodeID,true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
