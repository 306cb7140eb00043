/*
 * Stores SearchKeyWords objects in a table with an autoincrement "_id" key and one nullable
 * "KEY_WORDS" text column. AbstractDao calls in here to bind an entity into a statement, to
 * rebuild an entity or just its key from a cursor, and to write the row id back after an insert.
 * Every one of these methods uses the same column order: id at index 0 and keyWords at index 1.
 * Statement slots therefore count from 1, and cursor reads count from the offset the caller passes
 * in.
 */
package com.alnedor.android.baobao.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.alnedor.android.baobao.greendao.entity.SearchKeyWords;

/**
 * DAO for table "SEARCH_KEY_WORDS", in the form greenDAO's generator gives.
 */
public class SearchKeyWordsDao extends AbstractDao<SearchKeyWords, Long> {

    /**
     * This must stay equal to the quoted name used in createTable and dropTable, where it is
     * written out again.
     */
    public static final String TABLENAME = "SEARCH_KEY_WORDS";

    /**
     * Properties of entity SearchKeyWords.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 matches cursor offset+1 and bind slot 2. "keyWords" is the Java property name
         * and "KEY_WORDS" is the SQL column name.
         */
        public final static Property KeyWords = new Property(1, String.class, "keyWords", false, "KEY_WORDS");
    }

    public SearchKeyWordsDao(DaoConfig config) {
        super(config);
    }

    public SearchKeyWordsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The empty string gives a plain CREATE TABLE, which fails if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_KEY_WORDS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"KEY_WORDS\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_KEY_WORDS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchKeyWords entity) {
        // Clearing first matters because the statement is reused. Otherwise a null keyWords could
        // keep the value bound for the previous entity instead of going in as NULL.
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
    protected final void bindValues(SQLiteStatement stmt, SearchKeyWords entity) {
        // This is the raw SQLiteStatement variant of the binding above and has to bind the same
        // slots in the same order.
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
        // offset is where this entity's columns start in the cursor row, so column 0 of this table
        // is read at offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SearchKeyWords readEntity(Cursor cursor, int offset) {
        // Makes a new entity from the row. A NULL id or keyWords stays null instead of becoming 0
        // or a value read from the column.
        SearchKeyWords entity = new SearchKeyWords(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchKeyWords entity, int offset) {
        // This overwrites both fields of the given object from the current row; the setters are
        // what make this possible.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKeyWords(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(SearchKeyWords entity, long rowId) {
        // Example: after inserting a search term with no id, SQLite reports rowId 12, so the
        // entity's id becomes 12 and 12 is returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchKeyWords entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchKeyWords entity) {
        // This calls getId directly, so it needs a non-null entity; getKey above handles null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
