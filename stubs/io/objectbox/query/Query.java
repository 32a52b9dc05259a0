// Stand-in for ObjectBox 3.4.0 on machines where its native library is not served (Arm): only the members this app calls.
package io.objectbox.query;

import io.objectbox.Box;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** A built query; each call runs it on what is stored at that time. */
public class Query<T> {
    private final Box<T> box;
    private final Predicate<Map<Integer, Object>> condition;

    Query(Box<T> box, Predicate<Map<Integer, Object>> condition) {
        this.box = box;
        this.condition = condition;
    }

    /** The matching objects, by id. */
    public List<T> find() {
        return box.internalFind(condition);
    }

    public long count() {
        return box.internalCount(condition);
    }
}
