/*
 * Describes a labelled selector whose choices come from a supplier and whose display text comes
 * from a labeler function, with one fixed text for null items. Building the Swing component is
 * handed to ComponentBuilder with this object as its model. The label, dependency and read-only
 * bindings, converter, styler and button factory are passed up to ComponentBase.
 */
package unnamed;

import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.JComponent;

// Selector with label
public class LabeledSelector<T> extends ComponentBase {
    /**
     * Queried on every getItems call, so the choices can change between calls without rebuilding
     * the selector.
     */
    private Supplier<T[]> itemsSupplier;
    /**
     * Defaults to toString; the constructor replaces it only when a non-null labeler is given.
     */
    private Function<T, String> labeler = Object::toString;
    private static final String nullText;

    static {
        char[] chars = "".toCharArray();
        int index = 0;
        // each character is XORed with the key and a repeating seven-value pattern
        do {
            // The mask cycles with the index, e.g. index 8 gives 8 % 7 = 1, mask 118, so that
            // character is XORed with 92 ^ 118 = 42.
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 89;
                    break;
                case 1:
                    mask = 118;
                    break;
                case 2:
                    mask = 111;
                    break;
                case 3:
                    mask = 124;
                    break;
                case 4:
                    mask = 33;
                    break;
                case 5:
                    mask = 93;
                    break;
                default:
                    mask = 120;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (92 ^ mask));
            index++;
        } while (index < chars.length);
        nullText = new String(chars).intern();
    }

    // Construct selectors
    public LabeledSelector(Messages label, Binding dependsOn, Converter dependsOnValue, Supplier<T[]> items, Function<T, String> labeler, Styler styler) {
        // Passes null for the read-only binding and for the button factory.
        this(label, dependsOn, null, dependsOnValue, items, null, labeler, styler);
    }

    public LabeledSelector(Messages label, Binding dependsOn, Binding readOnly, Converter dependsOnValue, Supplier<T[]> items, ButtonFactory factory, Function<T, String> labeler, Styler styler) {
        super(label, dependsOn, readOnly, dependsOnValue, styler, factory);
        this.itemsSupplier = items;
        if (labeler != null) {
            this.labeler = labeler;
        }
    }
    @Override
    public JComponent createComponent() {
        return new ComponentBuilder<>(this).build();
    }

    public T[] getItems() {
        return itemsSupplier.get();
    }

    public String getLabel(T item) {
        // Null items never reach the labeler, so a labeler need not handle null.
        return item == null ? nullText : labeler.apply(item);
    }

}
