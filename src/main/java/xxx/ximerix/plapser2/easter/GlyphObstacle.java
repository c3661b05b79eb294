package xxx.ximerix.plapser2.easter;

/**
 * A model class representing a single vertical obstacle pair (top and bottom columns)
 * in Glyph.
 */
public final class GlyphObstacle {

    /** Horizontal center coordinate of the obstacle. */
    public final float x;

    /** Vertical center coordinate of the passable gap between the columns. */
    public final float gapCenterY;

    /** Score-counting flag indicating whether the bird has already passed this obstacle. */
    public final boolean passed;

    /**
     * Constructs a new immutable {@code GlyphObstacle}.
     *
     * @param x The horizontal position of the obstacle.
     * @param gapCenterY The vertical center of the play area gap.
     * @param passed True if the bird has successfully passed this column.
     */
    public GlyphObstacle(float x, float gapCenterY, boolean passed) {
        this.x = x;
        this.gapCenterY = gapCenterY;
        this.passed = passed;
    }

    /**
     * Combines the same three fields that equals compares, with the usual 31 multiplier, so equal
     * obstacles hash equally.
     */
    @Override public int hashCode() { 
        int res;
        res=Float.hashCode(this.x);
        res=(31*res)+Float.hashCode(this.gapCenterY);
        return (31*res)+Boolean.hashCode(this.passed);
    }
    @Override public boolean equals(Object o) {
        if(this==o) return true;
        if(!(o instanceof GlyphObstacle)) return false;
        GlyphObstacle glyphobstacle=(GlyphObstacle)o;
        // Float.compare is used instead of == so that NaN equals NaN and 0.0f differs from -0.0f,
        // matching Float.hashCode.
        if(Float.compare(this.x,glyphobstacle.x)!=0) return false;
        if(Float.compare(this.gapCenterY,glyphobstacle.gapCenterY)!=0) return false;
        // Because passed takes part in equality, the same column before and after being scored
        // counts as two different obstacles.
        if(this.passed!=glyphobstacle.passed) return false;
        return true;
    }
    @Override public String toString() { return "GlyphObstacle(x="+this.x+", gapCenterY="+this.gapCenterY+", passed="+this.passed+")"; }

}
