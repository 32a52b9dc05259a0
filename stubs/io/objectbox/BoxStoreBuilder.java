// Stand-in for ObjectBox 3.4.0 on machines where its native library is not served (Arm): only the members this app calls.
package io.objectbox;

import android.content.Context;

import io.objectbox.exception.DbException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a {@link BoxStore} from the model (from {@link ModelBuilder#build()}) and the entities'
 * {@link EntityInfo}s, in a directory: with {@link #androidContext(Object)} {@code files/objectbox/objectbox}
 * of the app, else {@code objectbox} in the working directory.
 */
public class BoxStoreBuilder {
    private static final String DEFAULT_NAME = "objectbox";

    /** Entity name -> {model id, entity flags, id property flags}, read from the model. */
    private final Map<String, int[]> model = new HashMap<>();
    private final List<EntityInfo<?>> entities = new ArrayList<>();
    private File directory;

    public BoxStoreBuilder(byte[] model) {
        if (model == null) throw new IllegalArgumentException("Model may not be null");
        for (String line : new String(model, StandardCharsets.UTF_8).split("\n")) {
            if (line.isEmpty()) continue;
            String[] parts = line.split(" ");
            this.model.put(parts[0], new int[]{
                    Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3])});
        }
    }

    public void entity(EntityInfo<?> entityInfo) {
        entities.add(entityInfo);
    }

    /** Puts the store in the app's files directory, {@code files/objectbox/objectbox}. */
    public BoxStoreBuilder androidContext(Object context) {
        if (!(context instanceof Context)) {
            throw new IllegalArgumentException("Given object is no Android context: " + context);
        }
        File filesDir = ((Context) context).getApplicationContext().getFilesDir();
        directory = new File(new File(filesDir, DEFAULT_NAME), DEFAULT_NAME);
        return this;
    }

    /**
     * Opens the store. Throws {@link DbException} when an entity is missing from the model or has
     * another id there, or when another BoxStore is still open in the same directory.
     */
    public BoxStore build() {
        Map<Class<?>, EntityInfo<?>> byClass = new HashMap<>();
        Map<String, int[]> flags = new HashMap<>();
        for (EntityInfo<?> info : entities) {
            int[] entry = model.get(info.getDbName());
            if (entry == null) throw new DbException("Entity " + info.getDbName() + " is not in the model");
            if (entry[0] != info.getEntityId()) {
                throw new DbException("Entity " + info.getDbName() + " has id " + info.getEntityId()
                        + " but " + entry[0] + " in the model");
            }
            byClass.put(info.getEntityClass(), info);
            flags.put(info.getDbName(), new int[]{entry[1], entry[2]});
        }
        return new BoxStore(directory != null ? directory : new File(DEFAULT_NAME), byClass, flags);
    }
}
