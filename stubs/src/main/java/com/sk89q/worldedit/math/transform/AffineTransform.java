// Stand-in for the WorldEdit API (not served by any registry here), written from the calls InstaSchem makes.
package com.sk89q.worldedit.math.transform;

import com.sk89q.worldedit.math.BlockVector3;

/** Turns about the Y axis only, the one transform InstaSchem makes; new AffineTransform() is the identity. */
public class AffineTransform {
    private final double degrees;

    public AffineTransform() {
        this(0);
    }

    private AffineTransform(double degrees) {
        this.degrees = degrees;
    }

    public AffineTransform rotateY(double theta) {
        return new AffineTransform(degrees + theta);
    }

    /** x' = x cos + z sin, z' = z cos - x sin, rounded to whole blocks. */
    public BlockVector3 apply(BlockVector3 vector) {
        double cos = Math.cos(Math.toRadians(degrees));
        double sin = Math.sin(Math.toRadians(degrees));
        return BlockVector3.at((int) Math.round(vector.x() * cos + vector.z() * sin), vector.y(),
                (int) Math.round(vector.z() * cos - vector.x() * sin));
    }
}
