// Stand-in for the ajtools build tool's @AJDebug: marks a field whose value the tool rewrites per build.
package com.lucan.ajtools.annotations;

import com.lucan.ajtools.tag.AJTag;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface AJDebug {
    AJTag type();

    String value();
}
