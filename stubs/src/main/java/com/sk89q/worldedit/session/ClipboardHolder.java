// Stand-in for the WorldEdit API (not served by any registry here), written from the calls InstaSchem makes.
package com.sk89q.worldedit.session;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.math.transform.AffineTransform;

public class ClipboardHolder {
    private final Clipboard clipboard;
    private AffineTransform transform = new AffineTransform();

    public ClipboardHolder(Clipboard clipboard) {
        this.clipboard = clipboard;
    }

    public Clipboard getClipboard() {
        return clipboard;
    }

    public void setTransform(AffineTransform transform) {
        this.transform = transform;
    }

    public PasteBuilder createPaste(EditSession editSession) {
        return new PasteBuilder(clipboard, transform, editSession);
    }
}
