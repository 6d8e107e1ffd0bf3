package com.ti.eps.activation.service;

/**
 * Stand-in for the activation service's ID processor (licensing, a host). It decodes nothing:
 * decode returns its input unchanged.
 */
public class ActivationIdProcessor {

	public static final ActivationIdProcessor theInstance = new ActivationIdProcessor();

	public String decode(String text) {
		return text;
	}
}
