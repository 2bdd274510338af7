// Stand-in for the Bukkit 1.8 server API, written from its callers in this project.
package org.bukkit.event;

public abstract class Event {
    public String getEventName() {
        return getClass().getSimpleName();
    }
}
