// Stand-in for the ajtools build tool's @AJAdapters: the container of several @AJAdapter values.
package com.lucan.ajtools.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface AJAdapters {
    AJAdapter[] value();
}
