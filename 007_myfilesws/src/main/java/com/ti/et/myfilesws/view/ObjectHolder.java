/*
 * A mutable box holding one object reference through a package-visible field.
 */
package com.ti.et.myfilesws.view;

class ObjectHolder
{
	Object theObject;
}
