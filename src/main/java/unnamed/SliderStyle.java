package unnamed;

/** Limits shared by the value sliders. */
public class SliderStyle {

    /** The largest value a dimension slider offers. */
    public static int maximum = 100;
}
