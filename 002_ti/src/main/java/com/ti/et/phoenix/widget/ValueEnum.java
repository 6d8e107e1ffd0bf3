/*
 * Contract for types that expose an integer value through getValue.
 */
package com.ti.et.phoenix.widget;

public interface ValueEnum {
    public int getValue();
}
