// Stand-in for the WorldEdit API (not served by any registry here), written from the calls InstaSchem makes.
package com.sk89q.worldedit;

/** Thrown when a player's clipboard is asked for before anything was copied or loaded. */
public class EmptyClipboardException extends Exception {
}
