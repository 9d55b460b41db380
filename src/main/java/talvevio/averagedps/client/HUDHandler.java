/*
 * Holds one shared dragging flag that each toggleDragging call inverts.
 */
package talvevio.averagedps.client;

public class HUDHandler {

    private static boolean dragging = false;

    public static void toggleDragging() {
        dragging = !dragging;
    }

    public static boolean isDragging() {
        return dragging;
    }
}
