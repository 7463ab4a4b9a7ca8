// Stand-in for the WorldEdit API (not served by any registry here), written from the calls InstaSchem makes.
package com.sk89q.worldedit.function.operation;

public final class Operations {
    private Operations() {
    }

    public static void complete(Operation operation) {
        operation.run();
    }
}
