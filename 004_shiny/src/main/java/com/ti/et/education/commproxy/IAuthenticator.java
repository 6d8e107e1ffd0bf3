package com.ti.et.education.commproxy;

/**
 * Decides who may log in to a class session, and keeps the session handles of the
 * nodes logged in.
 */
public interface IAuthenticator
{
	public boolean authenticate( String username, String password );

	/**
	 * @return the name of the class session
	 */
	public String getName();

	public boolean isTeacher( String username );

	/**
	 * @return the session handle given to the user on that node
	 */
	public int login( String username, INodeID nodeID );

	public void logout( String username, INodeID nodeID );

	/**
	 * The handle is checked together with the user and node it was given for; a handle alone is
	 * not enough.
	 */
	public boolean validateSession( String username, int sessionID, INodeID nodeID );

	public boolean isNodeInSession( INodeID nodeID );

	public boolean isSessionActive();

	public int getSeatsAvailable();
}
