// Stand-in for the WorldEdit API (not served by any registry here), written from the calls InstaSchem makes.
package com.sk89q.worldedit;

import com.sk89q.worldedit.bukkit.BukkitPlayer;
import com.sk89q.worldedit.session.ClipboardHolder;

import java.util.ArrayList;
import java.util.List;

/** A player's clipboard and the edits remembered for undo. */
public class LocalSession {
    private ClipboardHolder clipboard;
    private final List<EditSession> history = new ArrayList<>();

    public ClipboardHolder getClipboard() throws EmptyClipboardException {
        if (clipboard == null) {
            throw new EmptyClipboardException();
        }
        return clipboard;
    }

    public void setClipboard(ClipboardHolder clipboard) {
        this.clipboard = clipboard;
    }

    public EditSession createEditSession(BukkitPlayer actor) {
        return new EditSession();
    }

    public void remember(EditSession editSession) {
        history.add(editSession);
    }
}
