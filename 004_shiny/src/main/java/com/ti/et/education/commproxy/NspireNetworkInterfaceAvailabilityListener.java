package com.ti.et.education.commproxy;

/**
 * Told when a comm proxy has started, or failed to start.
 */
public interface NspireNetworkInterfaceAvailabilityListener
{
	/**
	 * Receives the started comm proxy so that the listener can keep it and use it.
	 */
	public void nspireNetworkInterfaceAvailable( ICommProxy availableInstance );

	/**
	 * @param supportedNodesTypeCodes the node types the failed comm proxy serves
	 * @param t the cause of the failure
	 */
	public void nspireNetworkInterfaceInitException( byte[] supportedNodesTypeCodes, Throwable t );
}
