package com.ti.eps.pxconnect.gui.deviceExplorer;

/**
 * Holds the handheld type, electronic id and optional nickname of a device.
 */

class DeviceValueHolder implements Comparable<Object> {
									private String handheldType = null;
									private String electronicID = null;
									private String shortElectronicID = null;
									private String nickname = null;
				 
									/**
									 * @param handheldType in String
									 * @param electronicID in String
									 * @param nickname in String
									 */
									public DeviceValueHolder(String handheldType, String electronicID, String nickname) {
										this(handheldType, electronicID);
										this.nickname = nickname;
									}
									
									/**
									 * Constructor for DeviceValueHolder. shortElectronicID is the last four characters of electronicID and is used
									 * in toString method when sorting.
									 * @param handheldType in String
									 * @param electronicID in String
									 */
									public DeviceValueHolder(String handheldType, String electronicID) {
										this.handheldType = handheldType;
										this.electronicID = electronicID;
										// Keeps the last four characters, e.g. "ABCD1234" gives
										// "1234"; an id shorter than four characters throws
										// StringIndexOutOfBoundsException.
										shortElectronicID = electronicID.substring(electronicID.length()-4, electronicID.length());
									}
									
									/**
									 * Method that returns the electronic id
									 * @return electronic id
									 */
									public String getElectronicID() {
										return electronicID;
									}
									/**
									 * Method that returns the handheldType
									 * @return handheldType in String
									 */
									public String getHandheldType() {
										return handheldType;
									}
									/**
									 * If no nickname has been set yet returns current toString();
									 * @return nickname
									 */
									public String getNickname() {
										// With no nickname set, falls back to "type shortid".
										if (nickname == null) return toString();
										else return nickname;
									}
									/**
									 * The string present in the table device explorer combo option.
									 * @return the handheld type and the short electronic id concatenated
									 */
									@Override
									public String toString() {
										return handheldType + " " + shortElectronicID;
									}
									
									/**
									 * Required method due to implementation of Comparable
									 * @param o
									 * @return compareTo
									 */
									public int compareTo(Object o){
										/**
										 * There the program will compare the nicknames of the connected handhelds. If no nickname has been set yet
										 * it will compare using the toString();
										 */
										if( o instanceof DeviceValueHolder ) {
											// Compares each holder by its nickname when it has one,
											// else by its "type shortid"; a different type of object
											// compares as equal, returning 0.
											DeviceValueHolder other = (DeviceValueHolder) o;
											String mine = ( nickname == null || nickname.equalsIgnoreCase("")) ? this.toString() : nickname;
											String theirs = ( other.nickname == null || other.nickname.equalsIgnoreCase("")) ? other.toString() : other.nickname;
											return mine.compareTo(theirs);
										}

										else
											return 0;
									}
	}
