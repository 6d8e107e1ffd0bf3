package com.ti.education.nav.shiny.client;

import com.ti.education.shiny.IShinyImageIcon;
import com.ti.et.education.commproxy.INodeID;

import java.io.File;

/**
 * The student side of the classroom network: carries out what the host asks of this node
 * and keeps the state of its login.
 */
public interface IClientHandler
{
	/**
	 * Not named like the other getters here; use it as it stands.
	 */
	public INodeID getHostConnected2();

	public String getUserName();

	public void identify( boolean flash );

	/**
	 * @return true if queued work was done
	 */
	public boolean workTheQueue();

	/**
	 * @return the folder files from the host are kept in
	 */
	public File getIncommingRoot();

	/**
	 * Takes a file name, where the other file calls below take a path.
	 */
	public void fileDeleted( String fileName );

	public void fileReceived( String filePath );

	public void fileAbout2BeCollected( String filePath );

	public void fileCollected( String filePath );

	public void fileSent( String filePath );

	public void updateAndShowErrorDialog( String qpResponse, String msg );

	public void hostLost();

	public void hostBack();

	public void pause();

	/**
	 * The poll ID comes first here but last in ICommProxy.startQuickPoll, and the two flags there
	 * are not this pair.
	 */
	public void startQuickPoll( int quickPollID, boolean multiAllowed, boolean resubmitable );

	public void stopQuickPoll();

	public void resume();

	public void endSession();

	public void startMonitoring();

	public void stopMonitoring();

	public int getSessionHandle();

	public IShinyImageIcon getScreen( boolean fullScreen );

	public ShinyNodeInfo getNodeInfo();

	public String getHostClassName();

	public boolean isLoggedIn();

	public void login( String courseName, String userName, String loginParam );

	public boolean workUnAuthenticadedQueue();

	/**
	 * Deletes all files kept under basePath.
	 */
	public void deleteAllFiles( String basePath );

	/**
	 * @return where a file from the host named fileName is to be kept, or null for the
	 * incoming root
	 */
	public String getPath4IncomingFile( String fileName );
}
