// Stand-in for ObjectBox 3.4.0 on machines where its native library is not served (Arm): only the members this app calls.
package io.objectbox.internal;

/** Reads the id of an entity object. */
public interface IdGetter<T> {
    long getId(T object);
}
