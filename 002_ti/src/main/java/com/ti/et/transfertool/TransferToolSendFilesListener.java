package com.ti.et.transfertool;

import com.ti.eps.nav.host.model.queue.SentFromTransferToolQueueHistoryElement;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.transferTool.exports.ITransferToolSendFileListener;
import com.ti.et.transferTool.implementation.TransferTool;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * TransferToolSendFilesListener class implements the actions
 * for TransferTool class
 * 
 *
 */
public class TransferToolSendFilesListener implements
ITransferToolSendFileListener {

	private static final NavCompLocator NAV_COMP_LOC = NavCompLocator
			.getInstance();

	public TransferToolSendFilesListener() {
		super();
	}

	/**
	 * @category The method receive the TransferTool event from TransferTool to send a file
	 */
	@Override
	public void fileSend(File file, String fileDisplayName,
			String destinationFolder) {
		createSendEventsForSelection(file, fileDisplayName, destinationFolder);		
	}

	/**
	 * @param file
	 * @param fileDisplayName
	 * @param destinationFolder
	 * @category Store on every available class period a
	 * SentFromTransferToolQueueHistoryElement for the file.
	 */
	protected void createSendEventsForSelection(File file,
			String fileDisplayName, String destinationFolder) {

		if (null == file) {
			throw new IllegalArgumentException(
			"Invalid data to create send events");
		}

		// Populate periods with every class period currently in roster.
		List<ClassPeriod> classPeriods = getAvailableClassPeriods2CreateSendEvent();

		// Even after the period lookup has run, OS files get an empty list, so no history element
		// is created for them.
		if (TransferTool.isNSpireOSFile(file.getName())) {
			// Nspire OS files get no send event
			classPeriods = new LinkedList<ClassPeriod>();
		}
		// Each element is created only for what its constructor does; the new reference is never
		// used afterwards.
		for (ClassPeriod cp : classPeriods) {
			@SuppressWarnings("unused")
			SentFromTransferToolQueueHistoryElement qh = new SentFromTransferToolQueueHistoryElement(
					cp, file, fileDisplayName, destinationFolder,
					NAV_COMP_LOC.getNavDataStoreService());
		}
	}

	/**
	 * @category Method used to get the available class periods to send files to;
	 * for each period with cp.getLastClassSessionID() <= 0 a ClassSession is created and closed
	 * @return the available classes to send files 
	 */
	protected List<ClassPeriod> getAvailableClassPeriods2CreateSendEvent() {
		Roster roster = NavCompLocator.getInstance().getHostModelManager()
		.getRoster();

		List<ClassPeriod> periods = new LinkedList<ClassPeriod>();

		// With no roster or no periods, an empty list is returned, so the loop in the caller does
		// nothing.
		if (null != roster && null != roster.getClassPeriods()
				&& roster.getClassPeriods().size() > 0) {
			// From here on, the method returns the roster's own list rather than a copy.
			periods = roster.getClassPeriods();
			// Find any ClassPeriods that have no sessions
			for (ClassPeriod cp : periods) {
				// A period with no session yet gets one session that is opened and closed right
				// away.
				if (cp.getLastClassSessionID() <= 0) {
					ClassSession cs = new ClassSession(cp, NavCompLocator
							.getInstance().getNavDataStoreService());
					cs.close();
				}
			}
		}
		return periods;
	}
}
