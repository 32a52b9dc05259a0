// Stand-in for ObjectBox 3.4.0 on machines where its native library is not served (Arm): only the members this app calls.
package io.objectbox.relation;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.internal.ToOneGetter;

/**
 * A relation between two entities, declared by the generated {@code <Entity>_} classes. Two kinds
 * are used here: a to-one (the source keeps the target's id in {@link #targetIdProperty}, a virtual
 * property, and its {@link ToOne} in {@link #toOneGetter}), and a to-many backlink of such a to-one
 * (the targets are those whose {@link #targetIdProperty} holds the source's id).
 */
public class RelationInfo<SOURCE, TARGET> {
    public final EntityInfo<SOURCE> sourceInfo;
    public final EntityInfo<TARGET> targetInfo;
    /** To-one: the source's property holding the target id. Backlink: the target's property holding the source id. */
    public final Property<?> targetIdProperty;
    /** To-one only: the source's ToOne. */
    public final ToOneGetter<SOURCE> toOneGetter;
    /** To-many only: the source's list. */
    public final ToManyGetter<SOURCE> toManyGetter;
    /** Backlink only: the target's ToOne pointing back at the source. */
    public final ToOneGetter<TARGET> backlinkToOneGetter;

    /** A to-one relation. */
    public RelationInfo(EntityInfo<SOURCE> sourceInfo, EntityInfo<TARGET> targetInfo,
                        Property<SOURCE> targetIdProperty, ToOneGetter<SOURCE> toOneGetter) {
        this.sourceInfo = sourceInfo;
        this.targetInfo = targetInfo;
        this.targetIdProperty = targetIdProperty;
        this.toOneGetter = toOneGetter;
        this.toManyGetter = null;
        this.backlinkToOneGetter = null;
    }

    /** A to-many relation that is the backlink of the target's to-one. */
    public RelationInfo(EntityInfo<SOURCE> sourceInfo, EntityInfo<TARGET> targetInfo, ToManyGetter<SOURCE> toManyGetter,
                        Property<TARGET> targetIdProperty, ToOneGetter<TARGET> backlinkToOneGetter) {
        this.sourceInfo = sourceInfo;
        this.targetInfo = targetInfo;
        this.targetIdProperty = targetIdProperty;
        this.toOneGetter = null;
        this.toManyGetter = toManyGetter;
        this.backlinkToOneGetter = backlinkToOneGetter;
    }

    @Override
    public String toString() {
        return "RelationInfo from " + sourceInfo.getEntityName() + " to " + targetInfo.getEntityName();
    }
}
