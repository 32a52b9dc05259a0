// Stand-in for ObjectBox 3.4.0 on machines where its native library is not served (Arm): only the members this app calls.
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** Gathers conditions on property values (all must hold) and builds a {@link Query} from them. */
public class QueryBuilder<T> {
    /** How strings compare. */
    public enum StringOrder {
        CASE_INSENSITIVE,
        CASE_SENSITIVE
    }

    private final Box<T> box;
    private final EntityInfo<T> entityInfo;
    private final List<Predicate<Map<Integer, Object>>> conditions = new ArrayList<>();
    private boolean built;

    @Internal
    public QueryBuilder(Box<T> box, EntityInfo<T> entityInfo) {
        this.box = box;
        this.entityInfo = entityInfo;
    }

    /** The boolean property has this value (a property never stored matches nothing). */
    public QueryBuilder<T> equal(Property<T> property, boolean value) {
        check(property, boolean.class, Boolean.class);
        conditions.add(values -> {
            Object stored = values.get(property.id);
            return stored != null && (((Number) stored).longValue() != 0) == value;
        });
        return this;
    }

    /** The string property equals the value, with or without regard to case (a null string matches nothing). */
    public QueryBuilder<T> equal(Property<T> property, String value, StringOrder order) {
        check(property, String.class);
        if (value == null) throw new IllegalArgumentException("value may not be null");
        conditions.add(values -> {
            Object stored = values.get(property.id);
            if (!(stored instanceof String)) return false;
            return order == StringOrder.CASE_SENSITIVE ? value.equals(stored) : value.equalsIgnoreCase((String) stored);
        });
        return this;
    }

    public Query<T> build() {
        if (built) throw new IllegalStateException("This QueryBuilder has already been built");
        built = true;
        List<Predicate<Map<Integer, Object>>> all = new ArrayList<>(conditions);
        return new Query<>(box, values -> {
            for (Predicate<Map<Integer, Object>> condition : all) {
                if (!condition.test(values)) return false;
            }
            return true;
        });
    }

    private void check(Property<T> property, Class<?>... types) {
        if (built) throw new IllegalStateException("This QueryBuilder has already been built");
        if (property.entity != entityInfo) {
            throw new IllegalArgumentException(property + " is not a property of " + entityInfo.getEntityName());
        }
        for (Class<?> type : types) {
            if (property.type == type) return;
        }
        throw new IllegalArgumentException(property + " is of type " + property.type.getSimpleName());
    }
}
