package com.ti.et.phoenix.network.support;

/**
 * Receives updates when a client's response changes.
 */
public interface IClientResponseChangedListener {


    /**
     * Reports a change of a client's response.
     *
     * @param userName the user name
     * @param beaconText the beacon response
     * @param isValidClickerResponse whether the response is a valid clicker response
     */
    public void reportResponseChange(String userName, String beaconText, boolean isValidClickerResponse) ;

}
