// Stand-in for the Paper server API (not served by any registry here): only what InstaSchem calls.
package org.bukkit.command;

public abstract class Command {
    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
