// Stand-in for ObjectBox 3.4.0 on machines where its native library is not served (Arm): only the members this app calls.
package io.objectbox;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** What the generated {@code <Entity>_} classes tell about an entity. */
public interface EntityInfo<T> {
    String getEntityName();

    /** The entity's name in the model and the store. */
    String getDbName();

    Class<T> getEntityClass();

    /** The entity's id in the model. */
    int getEntityId();

    /** All properties, indexed by ordinal. */
    Property<T>[] getAllProperties();

    Property<T> getIdProperty();

    IdGetter<T> getIdGetter();

    CursorFactory<T> getCursorFactory();
}
