package uz.express24.data.model.local;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "MyListOrderEntity".
 */
public final class MyListOrderEntityCursor extends Cursor<MyListOrderEntity> {
    /**
     * Creates one cursor for a given transaction and native cursor handle.
     */
    static final class Factory implements CursorFactory<MyListOrderEntity> {
        @Override
        public Cursor<MyListOrderEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new MyListOrderEntityCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final MyListOrderEntity_.MyListOrderEntityIdGetter ID_GETTER = MyListOrderEntity_.__ID_GETTER;

    /**
     * Property ids are read once from the MyListOrderEntity_ metadata.
     */
    private static final int __ID_statusId = MyListOrderEntity_.statusId.id;
    private static final int __ID_clientLongitude = MyListOrderEntity_.clientLongitude.id;
    private static final int __ID_clientLatitude = MyListOrderEntity_.clientLatitude.id;
    private static final int __ID_vendorLongitude = MyListOrderEntity_.vendorLongitude.id;
    private static final int __ID_vendorLatitude = MyListOrderEntity_.vendorLatitude.id;
    private static final int __ID_isClientNotified = MyListOrderEntity_.isClientNotified.id;

    public MyListOrderEntityCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, MyListOrderEntity_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public long getId(MyListOrderEntity entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public long put(MyListOrderEntity entity) {
        String statusId = entity.getStatusId();
        int __id1 = statusId != null ? __ID_statusId : 0;
        // A null Double gets id 0, and its value is replaced by 0 so it is never unboxed.
        Double clientLongitude = entity.getClientLongitude();
        int __id2 = clientLongitude != null ? __ID_clientLongitude : 0;
        Double clientLatitude = entity.getClientLatitude();
        int __id3 = clientLatitude != null ? __ID_clientLatitude : 0;
        Double vendorLongitude = entity.getVendorLongitude();
        int __id4 = vendorLongitude != null ? __ID_vendorLongitude : 0;
        Double vendorLatitude = entity.getVendorLatitude();
        int __id5 = vendorLatitude != null ? __ID_vendorLatitude : 0;

        // The first call opens the put; its only double slot carries clientLongitude.
        collect313311(cursor, 0, PUT_FLAG_FIRST,
                __id1, statusId, 0, null, 0, null, 0, null,
                __ID_isClientNotified, entity.isClientNotified() ? 1 : 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0,
                0, 0, __id2, __id2 != 0 ? clientLongitude : 0);

        // Only this closing call passes the key. The id is taken from the order, so with an id
        // not stored yet the row is inserted under it, otherwise replaced.
        long __assignedId = collect002033(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                0, 0, 0, 0,
                0, 0, 0, 0, 0, 0,
                __id3, __id3 != 0 ? clientLatitude : 0, __id4, __id4 != 0 ? vendorLongitude : 0, __id5, __id5 != 0 ? vendorLatitude : 0);
        entity.setId(__assignedId);
        return __assignedId;
    }
}
