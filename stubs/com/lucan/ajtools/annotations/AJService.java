// Stand-in for the ajtools build tool's @AJService marker: its annotation processor (not served by any
// registry) generated the com.ak.torch.service.Torch$$Service$$Path* lists. Nothing reads it at run time.
package com.lucan.ajtools.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface AJService {
}
