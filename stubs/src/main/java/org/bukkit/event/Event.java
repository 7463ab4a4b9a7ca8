// Stand-in for the Paper server API (not served by any registry here): only what InstaSchem calls.
package org.bukkit.event;

/** Every stand-in event keeps a cancelled flag; the server skips an event's own effect when it is set. */
public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
