// Stand-in for ObjectBox 3.4.0 on machines where its native library is not served (Arm): only the members this app calls.
//
// The real builder writes the model as a FlatBuffers schema for the native store. This one keeps
// what the in-memory store uses: each entity's name, model id and flags (USE_NO_ARG_CONSTRUCTOR)
// and the flags of its id property (ID_SELF_ASSIGNABLE). build() gives them as text lines
// "<name> <id> <flags> <id property flags>"; BoxStoreBuilder reads them back. Uids and the other
// property definitions are accepted and otherwise unused (the store keys values by the property
// ids of the generated Property objects).
package io.objectbox;

import io.objectbox.model.PropertyFlags;

import java.nio.charset.StandardCharsets;

/** Describes the data model: entities and their properties with ids. */
public class ModelBuilder {
    private final StringBuilder entities = new StringBuilder();

    public EntityBuilder entity(String name) {
        return new EntityBuilder(this, name);
    }

    public ModelBuilder lastEntityId(int id, long uid) {
        return this;
    }

    public ModelBuilder lastIndexId(int id, long uid) {
        return this;
    }

    public ModelBuilder lastRelationId(int id, long uid) {
        return this;
    }

    public byte[] build() {
        return entities.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** One entity; {@link #entityDone()} adds it to the model. */
    public static class EntityBuilder {
        private final ModelBuilder model;
        private final String name;
        private int id;
        private int flags;
        private int idPropertyFlags;
        private boolean done;

        EntityBuilder(ModelBuilder model, String name) {
            if (name == null || name.isEmpty() || name.contains(" ") || name.contains("\n")) {
                throw new IllegalArgumentException("Bad entity name: " + name);
            }
            this.model = model;
            this.name = name;
        }

        public EntityBuilder id(int id, long uid) {
            this.id = id;
            return this;
        }

        public EntityBuilder lastPropertyId(int id, long uid) {
            return this;
        }

        public EntityBuilder flags(int flags) {
            this.flags = flags;
            return this;
        }

        /** A property of a plain type. */
        public PropertyBuilder property(String name, int type) {
            return new PropertyBuilder(this);
        }

        /** A to-one relation property: its name, the target entity and the ToOne field it is kept in. */
        public PropertyBuilder property(String name, String targetEntityName, String virtualTarget, int type) {
            return new PropertyBuilder(this);
        }

        public ModelBuilder entityDone() {
            if (done) throw new IllegalStateException("Entity " + name + " already done");
            if (id == 0) throw new IllegalStateException("Entity " + name + " has no id");
            done = true;
            if ((idPropertyFlags & PropertyFlags.ID) == 0) throw new IllegalStateException("Entity " + name + " has no id property");
            model.entities.append(name).append(' ').append(id).append(' ').append(flags).append(' ')
                    .append(idPropertyFlags).append('\n');
            return model;
        }
    }

    /** One property of an entity. */
    public static class PropertyBuilder {
        private final EntityBuilder entity;

        PropertyBuilder(EntityBuilder entity) {
            this.entity = entity;
        }

        public PropertyBuilder id(int id, long uid) {
            return this;
        }

        public PropertyBuilder indexId(int id, long uid) {
            return this;
        }

        public PropertyBuilder flags(int flags) {
            if ((flags & PropertyFlags.ID) != 0) entity.idPropertyFlags = flags;
            return this;
        }
    }
}
