/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.ti.et.myfilesws.contentpane.web;

class WebContentPanelClosure {}
