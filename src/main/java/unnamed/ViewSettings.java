/*
 * Holds both values in static fields shared by all callers. Both start at 1, and the setters store
 * any value as given, without checks.
 */
package unnamed;

/** The two ratio values of the import window's toolbar. */
public class ViewSettings {

    private static double leftValue = 1;
    private static double rightValue = 1;

    public static double getLeftValue() {
        return leftValue;
    }

    public static void setLeftValue(double value) {
        leftValue = value;
    }

    public static double getRightValue() {
        return rightValue;
    }

    public static void setRightValue(double value) {
        rightValue = value;
    }
}
