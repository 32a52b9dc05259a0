// Stand-in for ObjectBox 3.4.0 on machines where its native library is not served (Arm): only the members this app calls.
package io.objectbox.model;

/** Property flags of the model (the values of ObjectBox's model schema). */
public final class PropertyFlags {
    public static final int ID = 1;
    public static final int NON_PRIMITIVE_TYPE = 2;
    public static final int NOT_NULL = 4;
    public static final int INDEXED = 8;
    public static final int ID_SELF_ASSIGNABLE = 128;
    public static final int INDEX_PARTIAL_SKIP_ZERO = 512;
    public static final int VIRTUAL = 1024;

    private PropertyFlags() {
    }
}
