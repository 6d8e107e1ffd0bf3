/*
 * Empty documentSavedAs, for listeners overriding only what they need.
 */
package com.ti.et.phoenix.document.controller;

public class DocumentSavedAsListenerAdapter implements DocumentSavedAsListenerInterface {

	public void documentSavedAs(DocumentSavedAsEvent e){
	}
}
