package unnamed;

/** A model whose position can be looked up on the map. */
public interface LocalizableModel extends Model {
}
