/*
 * Exposes a focus manager, a window menu, the application, an action key, placeholder name and
 * tooltip strings, and a callback that updates document-dependent menus from a flag.
 */
package com.ti.et.phoenix.app.controller;

import com.ti.et.app.actions.view.JTIMenu;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.view.IDocFocusManager;

public interface IOpenedDocumentsAdapter
{
  IDocFocusManager getFocusManager();

  JTIMenu getWindowMenu();

  ADocumentApplication getApp();

  String getMoreDocumentsActionKey();

  String getNullDocumentNameToDisplay();

  String getNullDocumentTooltipToDisplay();

  void updateDocumentDependentMenus(boolean paramBoolean);
}
