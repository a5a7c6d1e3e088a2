package unnamed;

/** An entry of the registry that the program's parts are listed in. */
public class RegistryEntry {
}
