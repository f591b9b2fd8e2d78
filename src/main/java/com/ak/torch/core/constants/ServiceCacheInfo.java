/*
 * Constants holding a service count, a package name, a class-name prefix and a separator.
 */
package com.ak.torch.core.constants;

public interface ServiceCacheInfo {
    int SERVICE_NUM = 22;
    String CLASS_PREFIX = "Torch$$Service$$Path";
    String PACKAGE_NAME = "com.ak.torch.service";
    String SEPARATOR = ".";
}
