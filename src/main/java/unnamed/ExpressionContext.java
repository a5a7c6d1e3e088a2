package unnamed;

/** What an {@link Expression} is evaluated in. */
public interface ExpressionContext {
}
