// Stand-in for the WorldEdit API (not served by any registry here), written from the calls InstaSchem makes.
package com.sk89q.worldedit.extent.clipboard.io;

import java.io.IOException;
import java.io.InputStream;

public interface ClipboardFormat {
    ClipboardReader getReader(InputStream inputStream) throws IOException;
}
