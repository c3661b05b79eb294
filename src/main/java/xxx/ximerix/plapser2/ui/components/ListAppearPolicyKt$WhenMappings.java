/*
 * Builds two tables once, when the class is initialized, that turn an enum ordinal into a fixed
 * case number starting at 1: the first for ListAppearMode and the second for ListAppearAnimation,
 * so code can switch on small stable numbers.
 */
package xxx.ximerix.plapser2.ui.components;

import xxx.ximerix.plapser2.data.model.ListAppearAnimation;
import xxx.ximerix.plapser2.data.model.ListAppearMode;

public abstract class ListAppearPolicyKt$WhenMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        // Sized to the run-time constant count, so every ordinal has a slot; any slot not assigned
        // stays 0, while for example STATIC gives 1 and SPAWN gives 4.
        int[] modeMapping = new int[ListAppearMode.values().length];
        // Reading a constant absent at run time throws NoSuchFieldError; each separate try keeps
        // that from stopping the rest and leaves that slot at 0.
        try {
            modeMapping[ListAppearMode.STATIC.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            modeMapping[ListAppearMode.ALL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            modeMapping[ListAppearMode.ALWAYS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            modeMapping[ListAppearMode.SPAWN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = modeMapping;
        int[] animationMapping = new int[ListAppearAnimation.values().length];
        try {
            animationMapping[ListAppearAnimation.FADE_DOWN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            animationMapping[ListAppearAnimation.FADE_UP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            animationMapping[ListAppearAnimation.FADE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            animationMapping[ListAppearAnimation.SCALE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            animationMapping[ListAppearAnimation.SLIDE_LEFT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$1 = animationMapping;
    }
}
