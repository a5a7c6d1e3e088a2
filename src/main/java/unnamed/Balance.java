package unnamed;

public interface Balance {
}
