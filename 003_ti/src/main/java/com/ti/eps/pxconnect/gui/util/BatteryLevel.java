package com.ti.eps.pxconnect.gui.util;

import com.ti.eps.pxconnect.util.ResourceManagement;

/**
 * Enumerates the levels of calculator battery levels used in the GUI
 */
public enum BatteryLevel {

    /**
     * Indicates good battery level
     */
    GOOD() {
        @Override
        public String toString() {
            // The text is looked up from the resource bundle on every call, so it follows the
            // current locale.
            return ResourceManagement.getRes().getString("BatteryLevel.Good");
        }

        @Override
        public int getIntValue() {
            // This is the value the UI uses to draw the level, not the raw threshold that selects
            // it.
            return 127;
        }
    },
    /**
     * Indicates low battery level
     */
    LOW() {
        @Override
        public String toString() {
            return ResourceManagement.getRes().getString("BatteryLevel.Low");
        }

        @Override
        public int getIntValue() {
            return 63;
        }
    },
    /**
     * Indicates critical battery level
     */
    CRITICAL() {
        @Override
        public String toString() {
            return ResourceManagement.getRes().getString("BatteryLevel.VeryLow");
        }

        @Override
        public int getIntValue() {
            return 63;
        }
    },
    /**
     * Indicates unknown battery level
     */
    UNKNOWN() {
        @Override
        public String toString() {
            return ResourceManagement.getRes().getString("BatteryLevel.Unknown");
        }

        @Override
        public int getIntValue() {
            // UNKNOWN draws as an empty level.
            return 0;
        }
    };

    /**
     * These are the raw thresholds getBatteryLevel compares against. They are separate from the
     * drawing values that getIntValue returns for each level.
     */
    public static final int BATTERY_GOOD = 127;
    public static final int BATTERY_LOW = 63;
    public static final int BATTERY_CRITICAL = 1;
    public static final int BATTERY_UNKNOWN = 0;

    /**
     * Static factory provides mapping between the integer returned by calculator to the enum
     *
     * @param val value in question
     * @return the BatteryLevel that corresponds to the passed in value.
     */
    public static BatteryLevel getBatteryLevel(int val) {

        // Any value of zero or below, including negative values, stays UNKNOWN.
        BatteryLevel level = UNKNOWN;

        if (val > BATTERY_UNKNOWN) {

            // CRITICAL is matched only on exactly 1, so it is tested before the range checks. For
            // example, 1 maps to CRITICAL, 2 to 63 map to LOW, and 64 and above map to GOOD.
            if (val == BATTERY_CRITICAL)
                level = CRITICAL;
            else if (val > BATTERY_LOW)
                level = GOOD;
            else
                level = LOW;
        }

        return level;

    }

    /**
     * String representation of the level
     *
     * @return the text corresponding to the level
     */
    abstract public String toString();

    /**
     * Return the integer value to use, given the level
     *
     * @return the value to use in the UI to draw the level
     */
    abstract public int getIntValue();
}
