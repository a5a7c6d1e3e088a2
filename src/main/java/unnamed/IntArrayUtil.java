package unnamed;

/** The counters of FlowGuard, under the name the rendering code uses. */
public class IntArrayUtil extends FlowGuard {
}
