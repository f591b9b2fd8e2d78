package com.qihoo.ak.constants;

/**
 * The type of DeviceInfo.config; nothing reads or writes that field.
 */
public final class ConfigHolder {
}
