/*
 * Runs ConfigStatusDao's three statements on Room's connections: an INSERT OR REPLACE through a
 * bound adapter, a keyed select that builds one ConfigStatusEntity or null, and a keyed delete.
 * Each call blocks the calling thread. The writes run in a transaction, and the select runs on a
 * read-only connection.
 */
package com.seldedex.ma2.config.db;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/**
 * Room implementation of {@link ConfigStatusDao}, in the style of Room 2.7's generated code.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConfigStatusDao_Impl implements ConfigStatusDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<ConfigStatusEntity> __insertAdapterOfConfigStatusEntity;

  public ConfigStatusDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The adapter is reused for every insert; its bind order is fixed by the column list in
    // createQuery, so placeholders 1 to 4 must stay in that order.
    this.__insertAdapterOfConfigStatusEntity = new EntityInsertAdapter<ConfigStatusEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE removes an existing row with the same shop_account_app_id first, so inserting
        // for an app that already has a status overwrites the version, time and status together.
        return "INSERT OR REPLACE INTO `config_status` (`shop_account_app_id`,`config_version`,`last_fetch_date_time_millis`,`last_fetch_status`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ConfigStatusEntity entity) {
        statement.bindLong(1, entity.getShopAccountAppId());
        statement.bindLong(2, entity.getConfigVersion());
        // A missing time becomes SQL NULL rather than 0, so "never fetched" stays distinguishable
        // from a real timestamp.
        if (entity.getLastFetchDateTimeMillis() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getLastFetchDateTimeMillis());
        }
        // The status is stored as its plain int, a ConfigFetchStatus.value.
        statement.bindLong(4, entity.getLastFetchStatus());
      }
    };
  }

  @Override
  public void insert(final ConfigStatusEntity entity) {
    // The arguments mean read-only false and in-transaction true: the write takes the writer
    // connection inside a transaction.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfConfigStatusEntity.insert(_connection, entity);
      return Unit.INSTANCE;
    });
  }

  @Override
  public ConfigStatusEntity selectConfigStatus(final int shopAccountAppId) {
    final String _sql = "SELECT * FROM config_status WHERE shop_account_app_id = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, shopAccountAppId);
        // Columns are found by name on the prepared statement, so the order of SELECT * does not
        // matter; a missing column throws before any value is read.
        final int _columnIndexOfShopAccountAppId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "shop_account_app_id");
        final int _columnIndexOfConfigVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "config_version");
        final int _columnIndexOfLastFetchDateTimeMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_fetch_date_time_millis");
        final int _columnIndexOfLastFetchStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_fetch_status");
        final ConfigStatusEntity _result;
        // The key allows at most one row, so a single step is enough; when step finds no row, the
        // method returns null.
        if (_stmt.step()) {
          final int _tmpShopAccountAppId;
          // INTEGER columns come back as long and are narrowed to int, keeping the low 32 bits.
          _tmpShopAccountAppId = (int) (_stmt.getLong(_columnIndexOfShopAccountAppId));
          final int _tmpConfigVersion;
          _tmpConfigVersion = (int) (_stmt.getLong(_columnIndexOfConfigVersion));
          final Long _tmpLastFetchDateTimeMillis;
          if (_stmt.isNull(_columnIndexOfLastFetchDateTimeMillis)) {
            _tmpLastFetchDateTimeMillis = null;
          } else {
            _tmpLastFetchDateTimeMillis = _stmt.getLong(_columnIndexOfLastFetchDateTimeMillis);
          }
          final int _tmpLastFetchStatus;
          _tmpLastFetchStatus = (int) (_stmt.getLong(_columnIndexOfLastFetchStatus));
          _result = new ConfigStatusEntity(_tmpShopAccountAppId,_tmpConfigVersion,_tmpLastFetchDateTimeMillis,_tmpLastFetchStatus);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when a read throws.
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteByShopAccountAppId(final int shopAccountAppId) {
    final String _sql = "DELETE FROM config_status WHERE shop_account_app_id = ?";
    // Deleting for an app that has no row changes nothing and raises no error.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, shopAccountAppId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty, because the status table has only plain INTEGER columns and needs no converter.
    return Collections.emptyList();
  }
}
