package uz.express24.data.model.local;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "DriverAppNotificationEntity".
 */
public final class DriverAppNotificationEntityCursor extends Cursor<DriverAppNotificationEntity> {
    /**
     * Creates one cursor for a given transaction and native cursor handle.
     */
    static final class Factory implements CursorFactory<DriverAppNotificationEntity> {
        @Override
        public Cursor<DriverAppNotificationEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new DriverAppNotificationEntityCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final DriverAppNotificationEntity_.DriverAppNotificationEntityIdGetter ID_GETTER =
            DriverAppNotificationEntity_.__ID_GETTER;

    /**
     * Property ids are read once from the DriverAppNotificationEntity_ metadata.
     */
    private static final int __ID_title = DriverAppNotificationEntity_.title.id;
    private static final int __ID_message = DriverAppNotificationEntity_.message.id;
    private static final int __ID_isRead = DriverAppNotificationEntity_.isRead.id;
    private static final int __ID_imgUrl = DriverAppNotificationEntity_.imgUrl.id;
    private static final int __ID_dateOfCreation = DriverAppNotificationEntity_.dateOfCreation.id;

    public DriverAppNotificationEntityCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, DriverAppNotificationEntity_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public long getId(DriverAppNotificationEntity entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public long put(DriverAppNotificationEntity entity) {
        // A property id of 0 makes collect skip the slot, so null strings are left unwritten.
        String title = entity.getTitle();
        int __id1 = title != null ? __ID_title : 0;
        String message = entity.getMessage();
        int __id2 = message != null ? __ID_message : 0;
        String imgUrl = entity.getImgUrl();
        int __id3 = imgUrl != null ? __ID_imgUrl : 0;
        String dateOfCreation = entity.getDateOfCreation();
        int __id4 = dateOfCreation != null ? __ID_dateOfCreation : 0;

        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, title, __id2, message, __id3, imgUrl, __id4, dateOfCreation);

        // Only this closing call passes the key. With id 0 the store assigns a new id; the flag is
        // written as 1 or 0.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null,
                __ID_isRead, entity.isRead() ? 1 : 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0,
                0, 0, 0, 0);
        // Written back so a later put of the same object updates its row instead of adding one.
        entity.setId(__assignedId);
        return __assignedId;
    }
}
