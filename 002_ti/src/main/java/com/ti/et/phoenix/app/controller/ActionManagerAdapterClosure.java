/*
 * Declares an empty package-private class that has no members or behavior.
 */
package com.ti.et.phoenix.app.controller;

class ActionManagerAdapterClosure
{
}
