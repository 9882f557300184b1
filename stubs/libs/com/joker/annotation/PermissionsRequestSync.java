// Stand-in for Permissions4M (com.joker): on an activity, the permissions requestSync() asks for in
// turn, each with the request code at the same index.
package com.joker.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PermissionsRequestSync {
    String[] permission();

    int[] value();
}
