/*
 * Pairs a shape key with the owner given at construction, and holds one mutable value that stays
 * null until setValue is called.
 */
package unnamed;

public class BoundValue {
    private Owner owner;
    private Object value = null;
    private BaseShape key;
    public BoundValue(BaseShape key, Owner settings) {
        this.key = key;
        this.owner = settings;
    }
    public BaseShape getKey() {return key;}
    public Object getValue() {return value;}
    public void setValue(Object value) {this.value = value;}
    public Owner getOwner() {return owner;}
}
