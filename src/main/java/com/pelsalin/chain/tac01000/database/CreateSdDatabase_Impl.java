/*
 * Room database for one table, SelectedCouponEntity. Room calls createOpenDelegate when it opens
 * the file: createAllTables builds the schema on a fresh database, onValidateSchema compares the
 * expected columns with what is on disk, and onOpen attaches the invalidation tracker so change
 * notifications work. The schema is version 1 and declares no migrations or auto-migrations. The
 * single DAO is created lazily and shared.
 */
package com.pelsalin.chain.tac01000.database;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.pelsalin.chain.tac01000.database.dao.SelectedCouponDao;
import com.pelsalin.chain.tac01000.database.dao.SelectedCouponDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CreateSdDatabase_Impl extends CreateSdDatabase {
    /**
     * Volatile so the unlocked read in selectedCouponDao sees a fully built instance that another
     * thread published.
     */
    private volatile SelectedCouponDao _selectedCouponDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        Map<String, String> shadowTablesMap = new HashMap<>(0);
        Map<String, Set<String>> viewTables = new HashMap<>(0);
        // Only SelectedCouponEntity is observed; there are no shadow tables or views, so both maps
        // stay empty.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "SelectedCouponEntity");
    }

    @Override
    public void clearAllTables() {
        super.performClear(false, "SelectedCouponEntity");
    }

    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // Schema version 1. The first hash is also the value createAllTables writes into
        // room_master_table, so a file created here carries the identity this delegate expects.
        RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "093f5708e5861ad152ed906cad86f134", "33041fab15134ebf10aa4a05c2a1d822") {
            @Override
            public void createAllTables(SQLiteConnection connection) {
                // This column list must match the TableInfo built in onValidateSchema exactly, or
                // opening fails validation.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `SelectedCouponEntity` (`couponId` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL, `useDate` TEXT, `searchWord` TEXT, `isCancelUsing` INTEGER NOT NULL, PRIMARY KEY(`couponId`))");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps room_master_table at one row even if this
                // runs again.
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '093f5708e5861ad152ed906cad86f134')");
            }

            @Override
            public void dropAllTables(SQLiteConnection connection) {
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `SelectedCouponEntity`");
            }

            @Override
            public void onCreate(SQLiteConnection connection) {
            }

            @Override
            public void onOpen(SQLiteConnection connection) {
                // Attaches the tracker from createInvalidationTracker to this connection so that
                // writes to SelectedCouponEntity reach observers.
                CreateSdDatabase_Impl.this.internalInitInvalidationTracker(connection);
            }

            @Override
            public void onPreMigrate(SQLiteConnection connection) {
                // Room removes full-text-search sync triggers before any migration step runs.
                DBUtil.dropFtsSyncTriggers(connection);
            }

            @Override
            public void onPostMigrate(SQLiteConnection connection) {
            }

            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
                Map<String, TableInfo.Column> _columnsSelectedCouponEntity = new HashMap<>(5);
                // Arguments are name, type, notNull, primary-key position, default and origin. For
                // example, couponId is NOT NULL with key position 1, while useDate is nullable
                // with position 0, meaning it is not in the key.
                _columnsSelectedCouponEntity.put("couponId", new TableInfo.Column("couponId", "INTEGER", true, 1, null, 1));
                _columnsSelectedCouponEntity.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, 1));
                _columnsSelectedCouponEntity.put("useDate", new TableInfo.Column("useDate", "TEXT", false, 0, null, 1));
                _columnsSelectedCouponEntity.put("searchWord", new TableInfo.Column("searchWord", "TEXT", false, 0, null, 1));
                _columnsSelectedCouponEntity.put("isCancelUsing", new TableInfo.Column("isCancelUsing", "INTEGER", true, 0, null, 1));
                Set<TableInfo.ForeignKey> _foreignKeysSelectedCouponEntity = new HashSet<>(0);
                Set<TableInfo.Index> _indicesSelectedCouponEntity = new HashSet<>(0);
                TableInfo _infoSelectedCouponEntity = new TableInfo("SelectedCouponEntity", _columnsSelectedCouponEntity, _foreignKeysSelectedCouponEntity, _indicesSelectedCouponEntity);
                TableInfo _existingSelectedCouponEntity = TableInfo.read(connection, "SelectedCouponEntity");
                // For example, if the table on disk lacks isCancelUsing, the read TableInfo
                // differs. The result then reports failure with both the expected and the found
                // descriptions.
                if (!_infoSelectedCouponEntity.equals(_existingSelectedCouponEntity)) {
                    return new RoomOpenDelegate.ValidationResult(false, "SelectedCouponEntity(com.pelsalin.chain.tac01000.database.entity.SelectedCouponEntity).\n Expected:\n" + _infoSelectedCouponEntity + "\n Found:\n" + _existingSelectedCouponEntity);
                }
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
        return _openDelegate;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // Maps the DAO class to the converter classes its implementation needs, which Room checks
        // against those supplied to the builder.
        _typeConvertersMap.put(SelectedCouponDao.class, SelectedCouponDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        List<Migration> _autoMigrations = new ArrayList<>();
        return _autoMigrations;
    }

    @Override
    public SelectedCouponDao selectedCouponDao() {
        // Fast path without locking. The synchronized block checks again, so two racing threads
        // still end up sharing one SelectedCouponDao_Impl.
        if (this._selectedCouponDao != null) {
            return this._selectedCouponDao;
        }
        synchronized (this) {
            if (this._selectedCouponDao == null) {
                this._selectedCouponDao = new SelectedCouponDao_Impl(this);
            }
            return this._selectedCouponDao;
        }
    }
}
