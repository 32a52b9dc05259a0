// Stand-in for ObjectBox 3.4.0 on machines where its native library is not served (Arm): only the members this app calls.
package io.objectbox.model;

/** Entity flags of the model (the values of ObjectBox's model schema). */
public final class EntityFlags {
    /** Objects are built through the no-arg constructor, then their fields are set. */
    public static final int USE_NO_ARG_CONSTRUCTOR = 1;

    private EntityFlags() {
    }
}
