// Stand-in for ObjectBox 3.4.0 on machines where its native library is not served (Arm): only the members this app calls.
package io.objectbox.internal;

import java.util.List;

/** Gives the to-many list field of a source object. */
public interface ToManyGetter<SOURCE> {
    <TARGET> List<TARGET> getToMany(SOURCE object);
}
