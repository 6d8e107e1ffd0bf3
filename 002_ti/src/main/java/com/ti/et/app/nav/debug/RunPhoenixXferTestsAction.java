/*
 * Runs a set of manual transfer checks against the current class session and the devices connected
 * to the communication proxy. Each check either queues work through the class session's queue
 * manager or talks to devices directly. It then sleeps a fixed time so the queue can run, and
 * inspects the most recent queue history, device paths or the local unprompted folder. Every
 * unexpected result is reported in its own dialog, and dialogs are the only output.
 */
package com.ti.et.app.nav.debug;

import com.ti.eps.calc.nspire.TiNspireCasDeviceHandler;
import com.ti.eps.nav.host.DeviceFileSelection;
import com.ti.eps.nav.host.FileUtils;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryModel;
import com.ti.eps.nav.host.model.queue.ParticipantQueueItem;
import com.ti.eps.nav.host.model.queue.QueueException;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.model.roster.Teacher;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.education.commproxy.ICommAutomation;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Menu action that runs the delete, send/collect/redistribute and unprompted-send checks in that
 * order.
 */
public class RunPhoenixXferTestsAction extends AbstractAction {
	private static final long	serialVersionUID	= 1L;

	public RunPhoenixXferTestsAction() {
		super("Run Phoenix Xfer Tests");
	}
	
	/**
	 * Runs the three checks in sequence on the calling thread, so every sleep inside them holds
	 * that thread for its full length.
	 */
	public void actionPerformed(ActionEvent e) {
		deleteFileTest();
		sendCollectRedistributeTest();
		unpromptedSendTest();
	}
	
	/**
	 * Sends a missing file and a real temp file, then collects a name no device has and expects no
	 * student to report a status. It then collects the temp file, redistributes it, checks each
	 * device for the copy, collects again and checks the unprompted folder for the results.
	 */
	public void sendCollectRedistributeTest() {
		// The device list is read once here, so devices that connect later in the check are never
		// inspected.
		INodeID[] deviceIDs = NavCompLocator.getInstance().getCommProxy().getConnectedNodes();
		File unpromptedFolder = NavCompLocator.getInstance().getPropertyManager().getUnsolicitedFileLocation(ClassSession.getCurrent().getPeriod());
		JFrame mainFrame = NavCompLocator.getInstance().getAppUtils().getAppFrame();
		
		ClassSession classSession = ClassSession.getCurrent();
		ClassPeriod period = classSession.getPeriod();
		String classPeriodName = period.getName().getName();
		// YES empties the unprompted folder so that later existence checks see only this run's
		// files, NO keeps its contents, and CANCEL ends the check. Closing the dialog returns
		// CLOSED_OPTION, which matches no case and continues like NO.
		int choice = JOptionPane.showConfirmDialog(
				mainFrame, 
				MessageUtils.formatMessage("runXferTest.delete.confirm", unpromptedFolder.getAbsolutePath()));
		switch (choice) {
		case JOptionPane.YES_OPTION:
			FileUtils.deleteDirTree(unpromptedFolder);
			// Waits 2 seconds after the delete before anything is queued.
			try {Thread.sleep(2000);}catch(InterruptedException ie) {}
			break;
		case JOptionPane.NO_OPTION:
			break;
		case JOptionPane.CANCEL_OPTION:
			return;
		}
		
		File file = null;
		try {
			file = File.createTempFile("testing", ".tns");
		} catch (IOException ioe) { }
		file.deleteOnExit();
				
		// The first send names a path that does not exist locally; the second sends the real temp
		// file that the later collects look for.
		classSession.getQueueManager().addSendActionToQueue(new File[] {new File("__THIS_IS_NOT_REAL_FILE.tns")}, null, true);
		classSession.getQueueManager().addSendActionToQueue(new File[] {file}, null, true);
		try {Thread.sleep(5000);}catch(InterruptedException ie) {}
		
		String deviceFileName = "__thisAintThere__";
		List people = classSession.getPeriod().getStudents();
		// The same single local spec is passed to all three collects, so every collected file is
		// written into the unprompted folder.
		String[] localFileSpecs = new String[] { unpromptedFolder.getAbsolutePath() + File.separator + "{5}_{6}_{2}.{4}",	};
		
		try {
			classSession.getQueueManager().addCollectActionToQueue(null, 
				new DeviceFileSelection[]{new DeviceFileSelection(TiNspireCasDeviceHandler.DATA_TYPE_APPVAR, deviceFileName)},
				people,
				localFileSpecs,
				true);													  		
		} catch(QueueException e) {
			JOptionPane.showMessageDialog(mainFrame, e.getMessage());
		}
		
		try {Thread.sleep(5000);}catch(InterruptedException ie) {}
		
		ClassQueueHistoryModel cqhm = NavCompLocator.getInstance().getHostModelManager().getClassQueueHistoryModel();
		// The newest history element is taken to be the collect just queued; any student status
		// other than -1 is reported, since no device holds this name.
		ClassQueueHistoryElement historyElement = cqhm.getMostRecentHistoryElement();
		
		for (Iterator iterator = people.iterator(); iterator.hasNext();) {
			Student student = (Student) iterator.next();
			if (historyElement.getUserStatus(student.getUserInfo().getUserName()) != -1) {
				JOptionPane.showMessageDialog(mainFrame,
						MessageUtils.formatMessage("runXferTest.results", new Object[] {student.getFirstName(), deviceFileName}));
			}
		}
		
		// From here on the device name is the temp file's name without its extension, for example
		// "testing123.tns" gives "testing123".
		deviceFileName = FileUtils.filePathWithoutExtension(file.getName());
		
		ClassQueueHistoryElement collectElement = null;
		try {
			ParticipantQueueItem[] pqiArray = classSession.getQueueManager().addCollectActionToQueue(null, 
				new DeviceFileSelection[]{new DeviceFileSelection(TiNspireCasDeviceHandler.DATA_TYPE_APPVAR, deviceFileName)},
				people,
				localFileSpecs,
				true);
			// The first returned item's queue element id locates this collect's history element,
			// which the redistribute below uses as its source.
			collectElement = NavCompLocator.getInstance().getHostModelManager().getClassQueueHistoryModel().findByElementId(pqiArray[0].getQueueElementId());
		} catch(QueueException e) {
			JOptionPane.showMessageDialog(mainFrame, e.getMessage());
		}
		try {Thread.sleep(5000);}catch(InterruptedException ie) {}
		
		classSession.getQueueManager().addRedistributeActionToQueue(collectElement, deviceFileName, (Person[]) people.toArray(new Person[people.size()]), true);
		try {Thread.sleep(5000);}catch(InterruptedException ie) {}
		
		// Path each student device should hold after the redistribute: period name, "/", base
		// name, "(1)", then getExtension's result appended with no separator.
		String expectedFilePath = classPeriodName + "/" + deviceFileName + "(1)" + FileUtils.getExtension(file.getName());
		
		// A communication exception from any device leaves the loop, so the devices after it are
		// not checked in that run.
		try {
			for(INodeID deviceID : deviceIDs) {
				UserSession userSession = classSession.findUserSessionByDeviceID(deviceID);
				Person person = FileUtils.getPerson(userSession);
				// Only devices whose signed-in person is in the period's student list are checked
				// for the redistributed file.
				if(people.contains(person) && !NavCompLocator.getInstance().getCommProxy().doesPathExist(deviceID, expectedFilePath)) {
					JOptionPane.showMessageDialog(mainFrame, "After redistribute, DeviceID: " + deviceID + " did not have file: " + expectedFilePath);
				}
			}
		} catch (NodeNotResponsiveException e) {
			JOptionPane.showMessageDialog(mainFrame, e.getMessage());
		} catch (NodeCommException e) {
			JOptionPane.showMessageDialog(mainFrame, e.getMessage());
		}
		
		// Collects again after the redistribute, so each device should now return both the
		// original and the "(1)" copy.
		try {
			classSession.getQueueManager().addCollectActionToQueue(null, 
				new DeviceFileSelection[]{new DeviceFileSelection(TiNspireCasDeviceHandler.DATA_TYPE_APPVAR, deviceFileName)},
				people,
				localFileSpecs,
				true);										
		} catch(QueueException e) {
			JOptionPane.showMessageDialog(mainFrame, e.getMessage());
		}
		
		try {Thread.sleep(5000);}catch(InterruptedException ie) {}
		
		// For each connected device, expects Last_First_<temp name> and Last_First_<base>(1)<ext>
		// in the folder, and expects no Last_First___thisAintThere__.tns.
		for (INodeID deviceID : deviceIDs) {
			UserSession userSession = classSession.findUserSessionByDeviceID(deviceID);
			Person person = FileUtils.getPerson(userSession);
			File receivedFile = new File(unpromptedFolder, person.getLastName() + "_" + person.getFirstName() + "_" +file.getName());
			// Teachers are exempt from the two arrival checks but not from the absence check
			// below.
			if (!receivedFile.exists() && ! (person instanceof Teacher)) {
				JOptionPane.showMessageDialog(mainFrame, "File " + receivedFile.getName() + " never arrived in unprompted folder.");
			}
			File receivedFile2 = new File(unpromptedFolder, person.getLastName() + "_" + person.getFirstName() + "_" + FileUtils.filePathWithoutExtension(file.getName()) + "(1)" + FileUtils.getExtension(file.getName()));
			if(!receivedFile2.exists() && ! (person instanceof Teacher)) {
				JOptionPane.showMessageDialog(mainFrame, "File " + receivedFile2.getName() + " never arrived in unprompted folder.");
			}
			File receivedFile3 = new File(unpromptedFolder, person.getLastName() + "_" + person.getFirstName() + "_" + "__thisAintThere__.tns");
			if(receivedFile3.exists()) {
				JOptionPane.showMessageDialog(mainFrame, "File " + receivedFile3.getName() + " shouldn't be in unprompted folder.");
			}
		}
	}
	
	/**
	 * For each device, creates a temp file, makes a CLTEST folder on the device and pushes the
	 * file there. If the proxy supports automation, it tells the device to send that file back
	 * twice. After 5 seconds it checks the unprompted folder for both copies.
	 */
	public void unpromptedSendTest() {
		ICommProxy commProxy = NavCompLocator.getInstance().getCommProxy();
		INodeID[] deviceIDs = commProxy.getConnectedNodes();
		File unpromptedFolder = NavCompLocator.getInstance().getPropertyManager().getUnsolicitedFileLocation(ClassSession.getCurrent().getPeriod());
		JFrame mainFrame = NavCompLocator.getInstance().getAppUtils().getAppFrame();
		
		ClassSession classSession = ClassSession.getCurrent();
		// Keeps each device's own temp file so that the second loop can rebuild the names that
		// device should have sent.
		HashMap<INodeID, File> deviceID2File = new HashMap<INodeID, File>();
		// Same YES/NO/CANCEL handling as in the send/collect/redistribute check.
		int choice = JOptionPane.showConfirmDialog(
				mainFrame, 
				"Is it okay to delete the contents of the unprompted folder: " + unpromptedFolder.getAbsolutePath() + "?");
		switch (choice) {
		case JOptionPane.YES_OPTION:
			FileUtils.deleteDirTree(unpromptedFolder);
			try {Thread.sleep(2000);}catch(InterruptedException ie) {}
			break;
		case JOptionPane.NO_OPTION:
			break;
		case JOptionPane.CANCEL_OPTION:
			return;
		}
		
		for (INodeID deviceID : deviceIDs) {
			File file = null;
			try {
				file = File.createTempFile("testing", ".tns");
			} catch (IOException ioe) { }
			file.deleteOnExit();
			deviceID2File.put(deviceID, file);
		
			try {
				NavCompLocator.getInstance().getCommProxy().mkDir(deviceID, "CLTEST");
				NavCompLocator.getInstance().getCommProxy().sendFileToNode(deviceID, file.getAbsolutePath(), "CLTEST/" + file.getName());
			} catch (NodeNotResponsiveException dnre) {
				// These errors use a null parent, so the dialog is not tied to the main frame; the
				// loop goes on to the automation step and the next device.
				JOptionPane.showMessageDialog(null, dnre.getMessage());
			} catch (NodeCommException dce) {
				JOptionPane.showMessageDialog(null, dce.getMessage());
			}
			
			// Without ICommAutomation no send-back is requested, and the checks below report any
			// file that is missing.
			if (commProxy instanceof ICommAutomation) {
				((ICommAutomation) commProxy).tellNodeToSendFile(deviceID, "CLTEST/" + file.getName());
				// The second send of the same file, 2 seconds after the first, is expected to land
				// with a "(1)" suffix, as checked below.
				try {Thread.sleep(2000);}catch(InterruptedException ie) {}
				((ICommAutomation) commProxy).tellNodeToSendFile(deviceID, "CLTEST/" + file.getName());
			}
		}
		
		try {Thread.sleep(5000);}catch(InterruptedException ie) {}
				
		// Unlike the other check, teachers' devices are checked here as well.
		for (INodeID deviceID : deviceIDs) {
			UserSession userSession = classSession.findUserSessionByDeviceID(deviceID);
			Person person = FileUtils.getPerson(userSession);
			File file = deviceID2File.get(deviceID);
			
			File receivedFile = new File(unpromptedFolder, person.getLastName() + "_" + person.getFirstName() + "_" +file.getName());
			if (!receivedFile.exists()) {
				JOptionPane.showMessageDialog(mainFrame, "File " + receivedFile.getName() + " never arrived in unprompted folder.");
			}
			File receivedFile2 = new File(unpromptedFolder, person.getLastName() + "_" + person.getFirstName() + "_" + FileUtils.filePathWithoutExtension(file.getName()) + "(1)" + FileUtils.getExtension(file.getName()));
			if(!receivedFile2.exists()) {
				JOptionPane.showMessageDialog(mainFrame, "File " + receivedFile2.getName() + " never arrived in unprompted folder.");
			}
		}
	}
	
	/**
	 * Sends a temp file to the class, deletes it by its base name and checks that no device still
	 * has it. It then deletes the same name a second time and expects every student's status in
	 * the newest history element to be -1.
	 */
	public void deleteFileTest() {
		INodeID[] deviceIDs = NavCompLocator.getInstance().getCommProxy().getConnectedNodes();
		ClassSession classSession = ClassSession.getCurrent();
		ClassPeriod period = classSession.getPeriod();
		JFrame mainFrame = NavCompLocator.getInstance().getAppUtils().getAppFrame();

		File file = null;
		try {
			file = File.createTempFile("deltest", ".tns");
		} catch (IOException ioe) { }
		file.deleteOnExit();
		
		classSession.getQueueManager().addSendActionToQueue(new File[] {file}, null, true);
		try {Thread.sleep(5000);}catch(InterruptedException ie) {}
		
		// Device name is the temp file name without its extension, matching how the send stored
		// it.
		String deviceFileName = FileUtils.filePathWithoutExtension(file.getName());
		DeviceFileSelection [] fileSelectionArray = new DeviceFileSelection [] {new DeviceFileSelection(TiNspireCasDeviceHandler.DATA_TYPE_APPVAR, deviceFileName)};
		try {
			classSession.getQueueManager().addDeleteActionToQueue(fileSelectionArray, true);
		} catch(QueueException e) {
			JOptionPane.showMessageDialog(mainFrame, e.getMessage());
		}
		try {Thread.sleep(5000);}catch(InterruptedException ie) {}
		
		for(INodeID deviceID : deviceIDs) {
			try {
				// The checked path is the class session's string form, "/", and the full temp file
				// name.
				if(NavCompLocator.getInstance().getCommProxy().doesPathExist(deviceID, classSession + "/" + file.getName())) {
					JOptionPane.showMessageDialog(mainFrame, "File not deleted," + file.getName());
				}
			} catch (NodeNotResponsiveException e) {
				JOptionPane.showMessageDialog(mainFrame, e.getMessage());
			} catch (NodeCommException e) {
				JOptionPane.showMessageDialog(mainFrame, e.getMessage());
			}
		}
		
		try {
			// Second delete of a name already removed from the devices.
			classSession.getQueueManager().addDeleteActionToQueue(fileSelectionArray, true);
		} catch(QueueException e) {
			JOptionPane.showMessageDialog(mainFrame, e.getMessage());
		}
		try {Thread.sleep(5000);}catch (InterruptedException ie) { }
		
		ClassQueueHistoryModel cqhm = NavCompLocator.getInstance().getHostModelManager().getClassQueueHistoryModel();
		ClassQueueHistoryElement historyElement = cqhm.getMostRecentHistoryElement();
		
		for (Iterator iterator = period.getStudents().iterator(); iterator.hasNext();) {
			Student student = (Student) iterator.next();
			// Any student whose status is not -1 in this second delete is reported.
			if (historyElement.getUserStatus(student.getUserInfo().getUserName()) != -1) {
				JOptionPane.showMessageDialog(mainFrame, "this user should have failed to delete!");
			}
		}
	}
}
