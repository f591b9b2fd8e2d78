// Stand-in for the ajtools build tool's value types of @AJDebug / @AJAdapter.
package com.lucan.ajtools.tag;

public enum AJTag {
    BOOLEAN, INT
}
