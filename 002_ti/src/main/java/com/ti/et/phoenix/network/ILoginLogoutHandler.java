package com.ti.et.phoenix.network;

/**
 * Logs this computer in to and out of a class session; told when the host is lost and back.
 */
public interface ILoginLogoutHandler {

	public void login(String className, String userName, String password);

	public void logout();

	public void hostLost();

	public void hostBack();
}
