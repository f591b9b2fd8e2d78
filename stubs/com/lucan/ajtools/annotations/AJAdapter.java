// Stand-in for the ajtools build tool's @AJAdapter: a per-build-flavour value of a field.
package com.lucan.ajtools.annotations;

import com.lucan.ajtools.tag.AJTag;
import com.lucan.ajtools.tag.Indate;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface AJAdapter {
    AJTag tag();

    String value();

    Indate indate();
}
