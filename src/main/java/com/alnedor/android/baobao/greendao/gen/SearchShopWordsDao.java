/*
 * Persists SearchShopWords objects in their own table, which has the same shape as the keyword
 * table: an autoincrement "_id" and a nullable "KEY_WORDS" text column. AbstractDao uses
 * bindValues to turn an entity into statement parameters, and uses readKey and readEntity to go
 * from a cursor row back to an object. It calls updateKeyAfterInsert to record the id SQLite
 * assigned. The id sits at index 0 and keyWords at index 1 throughout, which gives bind slots 1
 * and 2 and cursor columns offset+0 and offset+1.
 */
package com.alnedor.android.baobao.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.alnedor.android.baobao.greendao.entity.SearchShopWords;

/**
 * DAO for table "SEARCH_SHOP_WORDS", in the form greenDAO's generator gives.
 */
public class SearchShopWordsDao extends AbstractDao<SearchShopWords, Long> {

    /**
     * This table name also appears as a literal in the SQL of createTable and dropTable, and all
     * of them have to agree.
     */
    public static final String TABLENAME = "SEARCH_SHOP_WORDS";

    /**
     * Properties of entity SearchShopWords.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The "_id" column is the primary key; ordinal 0 ties it to cursor offset+0 and bind slot
         * 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property KeyWords = new Property(1, String.class, "keyWords", false, "KEY_WORDS");
    }

    public SearchShopWordsDao(DaoConfig config) {
        super(config);
    }

    public SearchShopWordsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true makes the call harmless when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_SHOP_WORDS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"KEY_WORDS\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_SHOP_WORDS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchShopWords entity) {
        // Bindings are cleared because the statement is shared between entities. A null id then
        // binds NULL, which makes SQLite assign the next id.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String keyWords = entity.getKeyWords();
        if (keyWords != null) {
            stmt.bindString(2, keyWords);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchShopWords entity) {
        // This mirrors the DatabaseStatement overload for Android's own statement class; any
        // change to the columns must go into both.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String keyWords = entity.getKeyWords();
        if (keyWords != null) {
            stmt.bindString(2, keyWords);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, and reads NULL as null rather than as 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SearchShopWords readEntity(Cursor cursor, int offset) {
        // Both columns go through isNull, so a row with NULL keyWords gives an entity whose
        // keyWords is null, not an empty string.
        SearchShopWords entity = new SearchShopWords(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchShopWords entity, int offset) {
        // This fills a caller-supplied object in place from the row that starts at offset.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKeyWords(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(SearchShopWords entity, long rowId) {
        // Example: if the insert gets rowId 3, the entity's id is set to 3 so later updates and
        // deletes can find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchShopWords entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchShopWords entity) {
        // This needs a non-null entity. It reports false while no id has been set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
