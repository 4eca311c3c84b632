/*
 * Room's concrete ConfigDatabase: it creates and checks the config_status and config_value tables,
 * tells Room which tables to watch for changes, and hands out one DAO instance of each kind. On
 * open, Room runs the delegate. A new file gets createAllTables, and an existing one is compared
 * column by column in onValidateSchema, where a mismatch stops the open. The CREATE statements,
 * the validation maps and the entity classes must agree, since the schema has a single version and
 * lists no migrations.
 */
package com.seldedex.ma2.config.db;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of {@link ConfigDatabase}, written in the style of Room 2.7's generated code.
 */
public final class ConfigDatabase_Impl extends ConfigDatabase {
    /**
     * Cached DAO, built on the first call to configStatusDao(); it is volatile so that a thread on
     * the unsynchronized fast path sees a fully built object.
     */
    private volatile ConfigStatusDao _configStatusDao;

    private volatile ConfigValueDao _configValueDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables and no views, so invalidation tracks only the two config
        // tables named below.
        Map<String, String> shadowTablesMap = new HashMap<>(0);
        Map<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "config_status", "config_value");
    }

    @Override
    public void clearAllTables() {
        // Deletes every row of both tables; false tells Room the tables have no foreign keys to
        // handle during the clear.
        super.performClear(false, "config_status", "config_value");
    }

    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // The first argument is the schema version, 1 as in the @Database annotation. The first
        // hash is the one written to room_master_table below, which Room compares on open to tell
        // whether the file matches this schema.
        RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "599afef9faee521d5a0bc8192c291f81", "057ab3d4029818a58799fb1bfd01ed45") {
            @Override
            public void createAllTables(SQLiteConnection connection) {
                // shop_account_app_id is the only key, so each shop account app has at most one
                // status row; last_fetch_date_time_millis is the only nullable column.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `config_status` (`shop_account_app_id` INTEGER NOT NULL, `config_version` INTEGER NOT NULL, `last_fetch_date_time_millis` INTEGER, `last_fetch_status` INTEGER NOT NULL, PRIMARY KEY(`shop_account_app_id`))");
                // The key is (shop_account_app_id, key_name), so a key appears once per app. Every
                // value column is nullable, and the four array columns are TEXT written by
                // ConfigArrayConverter.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `config_value` (`shop_account_app_id` INTEGER NOT NULL, `key_name` TEXT NOT NULL, `boolean_value` INTEGER, `int_value` INTEGER, `long_value` INTEGER, `double_value` REAL, `string_value` TEXT, `boolean_array_value` TEXT, `int_array_value` TEXT, `double_array_value` TEXT, `string_array_value` TEXT, PRIMARY KEY(`shop_account_app_id`, `key_name`))");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the identity hash that a later open reads back and compares.
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '599afef9faee521d5a0bc8192c291f81')");
            }

            @Override
            public void dropAllTables(SQLiteConnection connection) {
                // Room calls this when it discards the old schema; it drops just the two config
                // tables.
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `config_status`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `config_value`");
            }

            @Override
            public void onCreate(SQLiteConnection connection) {
            }

            @Override
            public void onOpen(SQLiteConnection connection) {
                // Hooks the invalidation tracker to the opened connection so that writes to the
                // two tables reach observers.
                ConfigDatabase_Impl.this.internalInitInvalidationTracker(connection);
            }

            @Override
            public void onPreMigrate(SQLiteConnection connection) {
                // Room drops its FTS sync triggers before a migration; this schema declares no FTS
                // tables.
                DBUtil.dropFtsSyncTriggers(connection);
            }

            @Override
            public void onPostMigrate(SQLiteConnection connection) {
            }

            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
                // Expected layout of config_status: each Column gives the name, the SQLite type,
                // NOT NULL, and the position in the primary key, which is 0 for columns outside
                // it.
                Map<String, TableInfo.Column> _columnsConfigStatus = new HashMap<>(4);
                _columnsConfigStatus.put("shop_account_app_id", new TableInfo.Column("shop_account_app_id", "INTEGER", true, 1, null, 1));
                _columnsConfigStatus.put("config_version", new TableInfo.Column("config_version", "INTEGER", true, 0, null, 1));
                _columnsConfigStatus.put("last_fetch_date_time_millis", new TableInfo.Column("last_fetch_date_time_millis", "INTEGER", false, 0, null, 1));
                _columnsConfigStatus.put("last_fetch_status", new TableInfo.Column("last_fetch_status", "INTEGER", true, 0, null, 1));
                Set<TableInfo.ForeignKey> _foreignKeysConfigStatus = new HashSet<>(0);
                Set<TableInfo.Index> _indicesConfigStatus = new HashSet<>(0);
                TableInfo _infoConfigStatus = new TableInfo("config_status", _columnsConfigStatus, _foreignKeysConfigStatus, _indicesConfigStatus);
                // Reads the table as it exists in the file. equals compares columns, foreign keys
                // and indices, so any drift, such as a nullable config_version, fails here.
                TableInfo _existingConfigStatus = TableInfo.read(connection, "config_status");
                if (!_infoConfigStatus.equals(_existingConfigStatus)) {
                    // Returning false makes Room stop the open and report this
                    // expected-versus-found text.
                    return new RoomOpenDelegate.ValidationResult(false, "config_status(com.seldedex.ma2.config.db.ConfigStatusEntity).\n Expected:\n" + _infoConfigStatus + "\n Found:\n" + _existingConfigStatus);
                }
                Map<String, TableInfo.Column> _columnsConfigValue = new HashMap<>(11);
                // Key positions 1 and 2 follow the order in PRIMARY KEY(`shop_account_app_id`,
                // `key_name`); reordering the key in one place but not the other fails validation.
                _columnsConfigValue.put("shop_account_app_id", new TableInfo.Column("shop_account_app_id", "INTEGER", true, 1, null, 1));
                _columnsConfigValue.put("key_name", new TableInfo.Column("key_name", "TEXT", true, 2, null, 1));
                _columnsConfigValue.put("boolean_value", new TableInfo.Column("boolean_value", "INTEGER", false, 0, null, 1));
                _columnsConfigValue.put("int_value", new TableInfo.Column("int_value", "INTEGER", false, 0, null, 1));
                _columnsConfigValue.put("long_value", new TableInfo.Column("long_value", "INTEGER", false, 0, null, 1));
                _columnsConfigValue.put("double_value", new TableInfo.Column("double_value", "REAL", false, 0, null, 1));
                _columnsConfigValue.put("string_value", new TableInfo.Column("string_value", "TEXT", false, 0, null, 1));
                // The array columns are checked as TEXT because the converter stores each list as
                // a string.
                _columnsConfigValue.put("boolean_array_value", new TableInfo.Column("boolean_array_value", "TEXT", false, 0, null, 1));
                _columnsConfigValue.put("int_array_value", new TableInfo.Column("int_array_value", "TEXT", false, 0, null, 1));
                _columnsConfigValue.put("double_array_value", new TableInfo.Column("double_array_value", "TEXT", false, 0, null, 1));
                _columnsConfigValue.put("string_array_value", new TableInfo.Column("string_array_value", "TEXT", false, 0, null, 1));
                Set<TableInfo.ForeignKey> _foreignKeysConfigValue = new HashSet<>(0);
                Set<TableInfo.Index> _indicesConfigValue = new HashSet<>(0);
                TableInfo _infoConfigValue = new TableInfo("config_value", _columnsConfigValue, _foreignKeysConfigValue, _indicesConfigValue);
                TableInfo _existingConfigValue = TableInfo.read(connection, "config_value");
                if (!_infoConfigValue.equals(_existingConfigValue)) {
                    return new RoomOpenDelegate.ValidationResult(false, "config_value(com.seldedex.ma2.config.db.ConfigValueEntity).\n Expected:\n" + _infoConfigValue + "\n Found:\n" + _existingConfigValue);
                }
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
        return _openDelegate;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Lists, per DAO, the converters Room must have provided from outside. Both lists are
        // empty, as ConfigValueDao_Impl constructs its own ConfigArrayConverter.
        Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(ConfigStatusDao.class, ConfigStatusDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(ConfigValueDao.class, ConfigValueDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // This set is empty, as are the auto-migrations below, since the schema has only version
        // 1.
        Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        List<Migration> _autoMigrations = new ArrayList<>();
        return _autoMigrations;
    }

    @Override
    public ConfigStatusDao configStatusDao() {
        // Once the DAO exists, this fast path skips locking. Otherwise the synchronized block
        // checks again, so two threads racing here still share one instance.
        if (this._configStatusDao != null) {
            return this._configStatusDao;
        }
        synchronized (this) {
            if (this._configStatusDao == null) {
                this._configStatusDao = new ConfigStatusDao_Impl(this);
            }
            return this._configStatusDao;
        }
    }

    @Override
    public ConfigValueDao configValueDao() {
        // Uses the same double-checked creation as configStatusDao(), guarded by the same lock on
        // this database.
        if (this._configValueDao != null) {
            return this._configValueDao;
        }
        synchronized (this) {
            if (this._configValueDao == null) {
                this._configValueDao = new ConfigValueDao_Impl(this);
            }
            return this._configValueDao;
        }
    }
}
