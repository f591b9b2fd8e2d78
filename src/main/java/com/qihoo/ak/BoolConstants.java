package com.qihoo.ak;

/**
 * Switches the SDK's art between its assets (true) and the host's drawable resources (false).
 */
public final class BoolConstants {
    public static boolean trueValue = true;
}
