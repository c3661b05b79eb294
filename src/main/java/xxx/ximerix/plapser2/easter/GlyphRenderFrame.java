/*
 * Bundles the bird's position, size and velocity, the column and gap dimensions, the obstacle
 * list, the score and two state flags into one value object. Equality and hashing cover all ten
 * fields. Floats are compared with Float.compare, and the obstacle list is compared with its own
 * equals. Two frames therefore match only when every value agrees.
 */
package xxx.ximerix.plapser2.easter;

import java.util.List;

/**
 * Immutable snapshot of the Glyph game state used to draw a single frame.
 */
public final class GlyphRenderFrame {

    public final float birdX;
    public final float birdY;
    public final float birdSize;
    public final float birdVelocity;
    public final float columnWidth;
    public final float gapHeight;

    /** Obstacles currently in play. */
    public final List obstacles;

    public final int score;
    public final boolean isGameOver;
    public final boolean awaitingStart;

    public GlyphRenderFrame(
        float birdX,
        float birdY,
        float birdSize,
        float birdVelocity,
        float columnWidth,
        float gapHeight,
        List obstacles,
        int score,
        boolean isGameOver,
        boolean awaitingStart
    ) {
        this.birdX = birdX;
        this.birdY = birdY;
        this.birdSize = birdSize;
        this.birdVelocity = birdVelocity;
        this.columnWidth = columnWidth;
        this.gapHeight = gapHeight;
        // The list reference is stored as given. The snapshot stays fixed only if the caller does
        // not modify that list afterwards.
        this.obstacles = obstacles;
        this.score = score;
        this.isGameOver = isGameOver;
        this.awaitingStart = awaitingStart;
    }

    @Override public int hashCode() { 
        int res;
        // Each step multiplies the running value by 31 and adds the next field's hash. Overflow
        // wraps silently.
        res=Float.hashCode(this.birdX);
        res=(31*res)+Float.hashCode(this.birdY);
        res=(31*res)+Float.hashCode(this.birdSize);
        res=(31*res)+Float.hashCode(this.birdVelocity);
        res=(31*res)+Float.hashCode(this.columnWidth);
        res=(31*res)+Float.hashCode(this.gapHeight);
        // This uses the list's own hashCode, so frames with equal obstacle contents hash alike. A
        // null list throws NullPointerException here and in equals.
        res=(31*res)+this.obstacles.hashCode();
        res=(31*res)+this.score;
        res=(31*res)+Boolean.hashCode(this.isGameOver);
        return (31*res)+Boolean.hashCode(this.awaitingStart);
    }
    @Override public boolean equals(Object o) {
        if(this==o) return true;
        if(!(o instanceof GlyphRenderFrame)) return false;
        GlyphRenderFrame glyphrenderframe=(GlyphRenderFrame)o;
        // Float.compare, unlike !=, treats NaN as equal to NaN and 0.0f as different from -0.0f,
        // which keeps equals consistent with Float.hashCode.
        if(Float.compare(this.birdX,glyphrenderframe.birdX)!=0) return false;
        if(Float.compare(this.birdY,glyphrenderframe.birdY)!=0) return false;
        if(Float.compare(this.birdSize,glyphrenderframe.birdSize)!=0) return false;
        if(Float.compare(this.birdVelocity,glyphrenderframe.birdVelocity)!=0) return false;
        if(Float.compare(this.columnWidth,glyphrenderframe.columnWidth)!=0) return false;
        if(Float.compare(this.gapHeight,glyphrenderframe.gapHeight)!=0) return false;
        if(!this.obstacles.equals(glyphrenderframe.obstacles)) return false;
        if(this.score!=glyphrenderframe.score) return false;
        if(this.isGameOver!=glyphrenderframe.isGameOver) return false;
        if(this.awaitingStart!=glyphrenderframe.awaitingStart) return false;
        return true;
    }
    /**
     * The obstacles appear through the list's own toString.
     */
    @Override public String toString() { return "GlyphRenderFrame(birdX="+this.birdX+", birdY="+this.birdY+", birdSize="+this.birdSize+", birdVelocity="+this.birdVelocity+", columnWidth="+this.columnWidth+", gapHeight="+this.gapHeight+", obstacles="+this.obstacles+", score="+this.score+", isGameOver="+this.isGameOver+", awaitingStart="+this.awaitingStart+")"; }

}
