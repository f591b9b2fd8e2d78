// Stand-in for the ajtools build tool's build flavours named in @AJAdapter.
package com.lucan.ajtools.tag;

public enum Indate {
    GAME, OUTER, JIAGU
}
