/*
 * Stand-in for the comm proxy of the handheld link library (native NavNet). It tells its
 * listeners of the handhelds the link library stand-in (com.ti.eps.navnet) reports attached,
 * and identifies them.
 */
package com.ti.et.navnetcommproxy;

/**
 * Why the handheld link could not start.
 */
public enum NavNetInitExceptionCause {
	NAVNET_LIB_NOT_FOUND,
	NAVNET_LIB_INCOMPATIBLE_VERSION_RUNNING,
	NAVNET_SERVER_NOT_STARTED
}
