/*
 * A printable whose paint draws nothing.
 */
package com.ti.et.phoenix.print.view;

import java.awt.Graphics;

public class Body extends TIPrintable {
    public Body() {
    }

    public void paint(Graphics g) {
    }

 }
