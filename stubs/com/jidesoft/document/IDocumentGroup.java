/*
 * Stand-in for com.jidesoft.document.IDocumentGroup (commercial JIDE document pane): one group
 * of documents (a tabbed pane) in a DocumentPane.
 */
package com.jidesoft.document;

public interface IDocumentGroup {

	String getGroupName();

	int getDocumentCount();
}
