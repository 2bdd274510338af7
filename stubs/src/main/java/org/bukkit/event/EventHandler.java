// Stand-in for the Bukkit 1.8 server API, written from its callers in this project.
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {
    EventPriority priority() default EventPriority.NORMAL;

    /** True to skip an event that an earlier handler cancelled. */
    boolean ignoreCancelled() default false;
}
