package com.ti.eps.sda.exception;

/**
 * Stand-in for the licence manager's (a host's) error, identified by a message code such as
 * "c02".
 */
public class SDAException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String msgCode;

	public SDAException(String msgCode) {
		super(msgCode);
		this.msgCode = msgCode;
	}

	public SDAException(String msgCode, Throwable cause) {
		super(msgCode, cause);
		this.msgCode = msgCode;
	}

	public String getMsgCode() {
		return msgCode;
	}
}
