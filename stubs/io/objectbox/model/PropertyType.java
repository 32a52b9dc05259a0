// Stand-in for ObjectBox 3.4.0 on machines where its native library is not served (Arm): only the members this app calls.
package io.objectbox.model;

/** Property types of the model (the values of ObjectBox's model schema). */
public final class PropertyType {
    public static final short Bool = 1;
    public static final short Int = 5;
    public static final short Long = 6;
    public static final short Double = 8;
    public static final short String = 9;
    public static final short Relation = 11;

    private PropertyType() {
    }
}
