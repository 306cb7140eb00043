/*
 * Maps MainTabNativeData objects to rows of a two-column SQLite table: an autoincrement "_id" key
 * and one nullable text column "DATA". greenDAO's AbstractDao drives it. createTable and dropTable
 * manage the schema, bindValues fills insert and update statements, readKey and readEntity turn
 * cursor rows back into objects, and updateKeyAfterInsert writes the new row id onto the entity.
 * All of these share one column order: the id is column 0 and the text is column 1. That makes the
 * bind slots 1 and 2, and the cursor reads offset+0 and offset+1.
 */
package com.alnedor.android.baobao.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.alnedor.android.baobao.greendao.entity.MainTabNativeData;

/**
 * DAO for table "MAIN_TAB_NATIVE_DATA", in the form greenDAO's generator gives.
 */
public class MainTabNativeDataDao extends AbstractDao<MainTabNativeData, Long> {

    /**
     * The same table name is written again as a literal in createTable and dropTable, so a rename
     * has to change all three places.
     */
    public static final String TABLENAME = "MAIN_TAB_NATIVE_DATA";

    /**
     * Properties of entity MainTabNativeData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal. Ordinal 0 is read at cursor offset+0
         * and bound to statement slot 1, and "_id" is the SQL column that holds the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Data = new Property(1, String.class, "data", false, "DATA");
    }

    public MainTabNativeDataDao(DaoConfig config) {
        super(config);
    }

    public MainTabNativeDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MAIN_TAB_NATIVE_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"DATA\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAIN_TAB_NATIVE_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MainTabNativeData entity) {
        // A statement object is reused for many entities, so earlier values are cleared first. A
        // null id is then left unbound and goes in as NULL, which lets SQLite choose the next row
        // id.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(2, data);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MainTabNativeData entity) {
        // This does the same binding as the DatabaseStatement overload, for the raw Android
        // statement type, and the two must be kept in step.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(2, data);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MainTabNativeData readEntity(Cursor cursor, int offset) {
        // The isNull checks keep a NULL column as null in the entity; without them getLong would
        // give 0.
        MainTabNativeData entity = new MainTabNativeData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MainTabNativeData entity, int offset) {
        // This refills an existing object from one row instead of making a new one, which is why
        // the entity needs setters.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setData(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(MainTabNativeData entity, long rowId) {
        // Example: inserting an entity with a null id when the largest id so far is 4 gives rowId
        // 5. That value is set on the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MainTabNativeData entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MainTabNativeData entity) {
        // This expects a non-null entity, unlike getKey above, and it is false while the id is
        // still null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
