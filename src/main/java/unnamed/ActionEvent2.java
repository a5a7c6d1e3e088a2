package unnamed;

/** The mouse gesture that a tool is handling on a shape. */
public class ActionEvent2 {
}
