/*
 * Every int height method forwards to calculateHeight, and every width method forwards to
 * calculateWidth, which swaps the design sides and reuses the same formula.
 */
package library.ui.util;

/**
 * Sizes that keep a design's aspect ratio: given the design width and height (any unit) and the
 * real width, the real height, or the other way round. Results are truncated to whole pixels.
 */
public class AspectSizeUtils {
    public static int calculateHeight(int designWidth, int designHeight, int width) {
        // Multiplies before dividing, in float. A 750x300 design at 1080 wide gives 300 * 1080 /
        // 750 = 432. A design width of 0 returns 0 instead of dividing by zero.
        return designWidth == 0 ? 0 : (int) ((float) designHeight * width / designWidth);
    }

    public static float calculateHeight(float designWidth, float designHeight, float width) {
        // The float form keeps fractions: 750, 300, 1000 gives 400.0, and 375, 100, 1000 gives
        // about 266.67.
        return designWidth == 0 ? 0 : designHeight * width / designWidth;
    }

    public static int calculateWidth(int designWidth, int designHeight, int height) {
        // Same formula with the roles swapped: width = designWidth * height / designHeight. A
        // 750x300 design at 432 tall gives 1080, and a design height of 0 returns 0.
        return calculateHeight(designHeight, designWidth, height);
    }

    public static int getScaledHeight(int designWidth, int designHeight, int width) {
        return calculateHeight(designWidth, designHeight, width);
    }

    public static float getScaledHeight(float designWidth, float designHeight, float width) {
        return calculateHeight(designWidth, designHeight, width);
    }

    public static int getAspectSize(int designWidth, int designHeight, int width) {
        return calculateHeight(designWidth, designHeight, width);
    }

    public static int getAspectHeight(int designWidth, int designHeight, int width) {
        return calculateHeight(designWidth, designHeight, width);
    }

    public static int getHeight(int designWidth, int designHeight, int width) {
        return calculateHeight(designWidth, designHeight, width);
    }

    public static int getHeightByWidth(int designWidth, int designHeight, int width) {
        return calculateHeight(designWidth, designHeight, width);
    }

    public static int heightForWidth(int designWidth, int designHeight, int width) {
        return calculateHeight(designWidth, designHeight, width);
    }

    public static int scaleHeight(int designWidth, int designHeight, int width) {
        return calculateHeight(designWidth, designHeight, width);
    }

    public static int getWidthByHeight(int designWidth, int designHeight, int height) {
        return calculateWidth(designWidth, designHeight, height);
    }

    public static int widthForHeight(int designWidth, int designHeight, int height) {
        return calculateWidth(designWidth, designHeight, height);
    }

    public static int scaleWidth(int designWidth, int designHeight, int height) {
        return calculateWidth(designWidth, designHeight, height);
    }
}
