package unnamed;

/** The item panel of a document: the rows of the item panel base, with a row for each item an import made in it. */
public class DocumentPanelFactory extends ItemPanelFactory {
}
