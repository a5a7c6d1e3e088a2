package unnamed;

public class Tool {
}
