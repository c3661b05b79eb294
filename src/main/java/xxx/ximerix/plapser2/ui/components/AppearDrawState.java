package xxx.ximerix.plapser2.ui.components;

import androidx.collection.IntListKt$$ExternalSyntheticOutline0;

/**
 * Immutable draw values for an appearing item, compared by value through equals and hashCode.
 */
public final class AppearDrawState {
    public final float alpha;
    public final float scale;
    public final boolean pivotTop;
    public final float translationX;
    public final float translationY;

    // Bits of defaultMask select the default value for the matching optional parameter.
    public AppearDrawState(float alpha, float translationX, float translationY, float scale, boolean pivotTop, int defaultMask) {
        this.alpha = alpha;
        this.translationX = (defaultMask & 2) != 0 ? 0.0f : translationX;
        this.translationY = (defaultMask & 4) != 0 ? 0.0f : translationY;
        this.scale = (defaultMask & 8) != 0 ? 1.0f : scale;
        this.pivotTop = (defaultMask & 16) != 0 ? false : pivotTop;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order, multiplying by 31 at each step, so it stays
        // consistent with equals.
        int m = IntListKt$$ExternalSyntheticOutline0.m(IntListKt$$ExternalSyntheticOutline0.m(IntListKt$$ExternalSyntheticOutline0.m(Float.hashCode(this.alpha) * 31, 31, this.translationX), 31, this.translationY), 31, this.scale);
        return Boolean.hashCode(this.pivotTop) + m;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppearDrawState)) {
            return false;
        }
        AppearDrawState appearDrawState = (AppearDrawState) obj;
        // Float.compare treats NaN as equal to NaN and tells 0.0 apart from -0.0, unlike ==.
        if (Float.compare(this.alpha, appearDrawState.alpha) != 0 || Float.compare(this.translationX, appearDrawState.translationX) != 0 || Float.compare(this.translationY, appearDrawState.translationY) != 0 || Float.compare(this.scale, appearDrawState.scale) != 0 || this.pivotTop != appearDrawState.pivotTop) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        return "AppearDrawState(alpha=" + this.alpha + ", translationX=" + this.translationX + ", translationY=" + this.translationY + ", scale=" + this.scale + ", pivotTop=" + this.pivotTop + ")";
    }
}
