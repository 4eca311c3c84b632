/*
 * Runs ConfigValueDao on Room's connections: inserts bind every ConfigValueEntity field into one
 * INSERT OR REPLACE, and both selects rebuild entities from rows column by column. Scalars map to
 * INTEGER, REAL or TEXT, with NULL for absent values and Booleans as 1 or 0. The four lists pass
 * through ConfigArrayConverter as TEXT in both directions. insertAll and deleteByShopAccountAppId
 * block inside a write transaction, and the selects block on a read-only connection. Both selects
 * decode rows the same way, so a change to one column's mapping has to be made in both of them and
 * in bind.
 */
package com.seldedex.ma2.config.db;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.seldedex.ma2.config.db.converters.ConfigArrayConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/**
 * Room implementation of {@link ConfigValueDao}, in the style of Room 2.7's generated code.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConfigValueDao_Impl implements ConfigValueDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<ConfigValueEntity> __insertAdapterOfConfigValueEntity;

  // One converter instance serves both binding and reading; it is built here with its no-argument
  // constructor rather than supplied by Room.
  private final ConfigArrayConverter __configArrayConverter = new ConfigArrayConverter();

  public ConfigValueDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Shared by every insertAll call; bind fills placeholders 1 to 11 in the order of the column
    // list in createQuery.
    this.__insertAdapterOfConfigValueEntity = new EntityInsertAdapter<ConfigValueEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // With OR REPLACE, a row whose (shop_account_app_id, key_name) is already stored is
        // deleted and rewritten. Fields that are null in the new entity therefore become NULL
        // rather than keeping their old values.
        return "INSERT OR REPLACE INTO `config_value` (`shop_account_app_id`,`key_name`,`boolean_value`,`int_value`,`long_value`,`double_value`,`string_value`,`boolean_array_value`,`int_array_value`,`double_array_value`,`string_array_value`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ConfigValueEntity entity) {
        // Placeholder 1 is the app id, so the same key_name can exist once for each shop account
        // app.
        statement.bindLong(1, entity.getShopAccountAppId());
        statement.bindText(2, entity.getKeyName());
        // A Boolean is stored as 1 or 0, and null as SQL NULL.
        final Integer _tmpBooleanValue = entity.getBooleanValue() == null ? null : (entity.getBooleanValue() ? 1 : 0);
        if (_tmpBooleanValue == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmpBooleanValue);
        }
        // Each nullable scalar gets NULL when absent, so a row can carry just the field of its
        // type and NULL in the others.
        if (entity.getIntValue() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getIntValue());
        }
        if (entity.getLongValue() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getLongValue());
        }
        if (entity.getDoubleValue() == null) {
          statement.bindNull(6);
        } else {
          // The double is bound as REAL and read back with getDouble, so the 64-bit value comes
          // back unchanged.
          statement.bindDouble(6, entity.getDoubleValue());
        }
        if (entity.getStringValue() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getStringValue());
        }
        // Each list goes through the converter first; if the converter returns null, the column
        // gets NULL, otherwise it gets the converter's text.
        final String _tmpBooleanArrayValue = __configArrayConverter.fromBooleanArray(entity.getBooleanArrayValue());
        if (_tmpBooleanArrayValue == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, _tmpBooleanArrayValue);
        }
        final String _tmpIntArrayValue = __configArrayConverter.fromIntArray(entity.getIntArrayValue());
        if (_tmpIntArrayValue == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, _tmpIntArrayValue);
        }
        final String _tmpDoubleArrayValue = __configArrayConverter.fromDoubleArray(entity.getDoubleArrayValue());
        if (_tmpDoubleArrayValue == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, _tmpDoubleArrayValue);
        }
        final String _tmpStringArrayValue = __configArrayConverter.fromStringArray(entity.getStringArrayValue());
        if (_tmpStringArrayValue == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, _tmpStringArrayValue);
        }
      }
    };
  }

  @Override
  public void insertAll(final List<ConfigValueEntity> entities) {
    // The whole list is written in one transaction, so a failing row leaves none of the batch
    // stored. Within the list, a later entity with the same key replaces an earlier one.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfConfigValueEntity.insert(_connection, entities);
      return Unit.INSTANCE;
    });
  }

  // Returns every stored key of one shop account app; an app with no rows gives an empty list, not
  // null.
  @Override
  public List<ConfigValueEntity> selectAll(final int shopAccountAppId) {
    final String _sql = "SELECT * FROM config_value WHERE shop_account_app_id = ?";
    // Runs on a read-only connection without a transaction, and the caller's thread waits for all
    // rows.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, shopAccountAppId);
        // Indices are looked up by name once before the loop and reused for every row.
        final int _columnIndexOfShopAccountAppId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "shop_account_app_id");
        final int _columnIndexOfKeyName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "key_name");
        final int _columnIndexOfBooleanValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "boolean_value");
        final int _columnIndexOfIntValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "int_value");
        final int _columnIndexOfLongValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "long_value");
        final int _columnIndexOfDoubleValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "double_value");
        final int _columnIndexOfStringValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "string_value");
        final int _columnIndexOfBooleanArrayValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "boolean_array_value");
        final int _columnIndexOfIntArrayValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "int_array_value");
        final int _columnIndexOfDoubleArrayValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "double_array_value");
        final int _columnIndexOfStringArrayValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "string_array_value");
        final List<ConfigValueEntity> _result = new ArrayList<ConfigValueEntity>();
        // step advances one row per pass and returns false after the last row, which ends the
        // loop.
        while (_stmt.step()) {
          final int _tmpShopAccountAppId = (int) (_stmt.getLong(_columnIndexOfShopAccountAppId));
          final String _tmpKeyName = _stmt.getText(_columnIndexOfKeyName);
          final Boolean _tmpBooleanValue;
          if (_stmt.isNull(_columnIndexOfBooleanValue)) {
            _tmpBooleanValue = null;
          } else {
            // Any non-zero integer reads as true, not only the 1 that bind writes.
            _tmpBooleanValue = ((int) (_stmt.getLong(_columnIndexOfBooleanValue))) != 0;
          }
          final Integer _tmpIntValue;
          if (_stmt.isNull(_columnIndexOfIntValue)) {
            _tmpIntValue = null;
          } else {
            // int_value is read as long and narrowed to int, so a stored 4294967297 would read
            // back as 1.
            _tmpIntValue = (int) (_stmt.getLong(_columnIndexOfIntValue));
          }
          final Long _tmpLongValue;
          if (_stmt.isNull(_columnIndexOfLongValue)) {
            _tmpLongValue = null;
          } else {
            // long_value keeps all 64 bits, unlike int_value.
            _tmpLongValue = _stmt.getLong(_columnIndexOfLongValue);
          }
          final Double _tmpDoubleValue;
          if (_stmt.isNull(_columnIndexOfDoubleValue)) {
            _tmpDoubleValue = null;
          } else {
            _tmpDoubleValue = _stmt.getDouble(_columnIndexOfDoubleValue);
          }
          final String _tmpStringValue;
          if (_stmt.isNull(_columnIndexOfStringValue)) {
            _tmpStringValue = null;
          } else {
            _tmpStringValue = _stmt.getText(_columnIndexOfStringValue);
          }
          // Array columns are read as raw text or null and then decoded; the converter receives
          // null for a NULL column.
          final String _tmpTextBooleanArrayValue;
          if (_stmt.isNull(_columnIndexOfBooleanArrayValue)) {
            _tmpTextBooleanArrayValue = null;
          } else {
            _tmpTextBooleanArrayValue = _stmt.getText(_columnIndexOfBooleanArrayValue);
          }
          final List<Boolean> _tmpBooleanArrayValue = __configArrayConverter.stringToBooleanArray(_tmpTextBooleanArrayValue);
          final String _tmpTextIntArrayValue;
          if (_stmt.isNull(_columnIndexOfIntArrayValue)) {
            _tmpTextIntArrayValue = null;
          } else {
            _tmpTextIntArrayValue = _stmt.getText(_columnIndexOfIntArrayValue);
          }
          // Each list is decoded as soon as its text is read, so an exception from the converter
          // ends the whole call rather than skipping the row.
          final List<Integer> _tmpIntArrayValue = __configArrayConverter.stringToIntArray(_tmpTextIntArrayValue);
          final String _tmpTextDoubleArrayValue;
          if (_stmt.isNull(_columnIndexOfDoubleArrayValue)) {
            _tmpTextDoubleArrayValue = null;
          } else {
            _tmpTextDoubleArrayValue = _stmt.getText(_columnIndexOfDoubleArrayValue);
          }
          final List<Double> _tmpDoubleArrayValue = __configArrayConverter.stringToDoubleArray(_tmpTextDoubleArrayValue);
          final String _tmpTextStringArrayValue;
          if (_stmt.isNull(_columnIndexOfStringArrayValue)) {
            _tmpTextStringArrayValue = null;
          } else {
            _tmpTextStringArrayValue = _stmt.getText(_columnIndexOfStringArrayValue);
          }
          final List<String> _tmpStringArrayValue = __configArrayConverter.stringToStringArray(_tmpTextStringArrayValue);
          // Rows are added in the order step returns them; the query has no ORDER BY, so SQLite
          // promises no key order.
          _result.add(new ConfigValueEntity(_tmpShopAccountAppId,_tmpKeyName,_tmpBooleanValue,_tmpIntValue,_tmpLongValue,_tmpDoubleValue,_tmpStringValue,_tmpBooleanArrayValue,_tmpIntArrayValue,_tmpDoubleArrayValue,_tmpStringArrayValue));
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public ConfigValueEntity selectByKeyName(final int shopAccountAppId, final String keyName) {
    // The (shop_account_app_id, key_name) key allows at most one row, so LIMIT 1 never drops a
    // match.
    final String _sql = "SELECT * FROM config_value WHERE shop_account_app_id = ? AND key_name = ? LIMIT 1";
    // Read-only and without a transaction, since a single select needs neither.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, shopAccountAppId);
        _argIndex = 2;
        // Both values are bound as parameters, so a keyName containing quotes is matched
        // literally.
        _stmt.bindText(_argIndex, keyName);
        final int _columnIndexOfShopAccountAppId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "shop_account_app_id");
        final int _columnIndexOfKeyName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "key_name");
        final int _columnIndexOfBooleanValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "boolean_value");
        final int _columnIndexOfIntValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "int_value");
        final int _columnIndexOfLongValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "long_value");
        final int _columnIndexOfDoubleValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "double_value");
        final int _columnIndexOfStringValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "string_value");
        final int _columnIndexOfBooleanArrayValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "boolean_array_value");
        final int _columnIndexOfIntArrayValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "int_array_value");
        final int _columnIndexOfDoubleArrayValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "double_array_value");
        final int _columnIndexOfStringArrayValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "string_array_value");
        final ConfigValueEntity _result;
        // If no row matches, the result is null; otherwise the row is decoded exactly as in
        // selectAll.
        if (_stmt.step()) {
          final int _tmpShopAccountAppId = (int) (_stmt.getLong(_columnIndexOfShopAccountAppId));
          final String _tmpKeyName = _stmt.getText(_columnIndexOfKeyName);
          final Boolean _tmpBooleanValue;
          if (_stmt.isNull(_columnIndexOfBooleanValue)) {
            _tmpBooleanValue = null;
          } else {
            _tmpBooleanValue = ((int) (_stmt.getLong(_columnIndexOfBooleanValue))) != 0;
          }
          final Integer _tmpIntValue;
          if (_stmt.isNull(_columnIndexOfIntValue)) {
            _tmpIntValue = null;
          } else {
            _tmpIntValue = (int) (_stmt.getLong(_columnIndexOfIntValue));
          }
          final Long _tmpLongValue;
          if (_stmt.isNull(_columnIndexOfLongValue)) {
            _tmpLongValue = null;
          } else {
            _tmpLongValue = _stmt.getLong(_columnIndexOfLongValue);
          }
          final Double _tmpDoubleValue;
          if (_stmt.isNull(_columnIndexOfDoubleValue)) {
            _tmpDoubleValue = null;
          } else {
            _tmpDoubleValue = _stmt.getDouble(_columnIndexOfDoubleValue);
          }
          final String _tmpStringValue;
          if (_stmt.isNull(_columnIndexOfStringValue)) {
            _tmpStringValue = null;
          } else {
            _tmpStringValue = _stmt.getText(_columnIndexOfStringValue);
          }
          final String _tmpTextBooleanArrayValue;
          if (_stmt.isNull(_columnIndexOfBooleanArrayValue)) {
            _tmpTextBooleanArrayValue = null;
          } else {
            _tmpTextBooleanArrayValue = _stmt.getText(_columnIndexOfBooleanArrayValue);
          }
          final List<Boolean> _tmpBooleanArrayValue = __configArrayConverter.stringToBooleanArray(_tmpTextBooleanArrayValue);
          final String _tmpTextIntArrayValue;
          if (_stmt.isNull(_columnIndexOfIntArrayValue)) {
            _tmpTextIntArrayValue = null;
          } else {
            _tmpTextIntArrayValue = _stmt.getText(_columnIndexOfIntArrayValue);
          }
          final List<Integer> _tmpIntArrayValue = __configArrayConverter.stringToIntArray(_tmpTextIntArrayValue);
          final String _tmpTextDoubleArrayValue;
          if (_stmt.isNull(_columnIndexOfDoubleArrayValue)) {
            _tmpTextDoubleArrayValue = null;
          } else {
            _tmpTextDoubleArrayValue = _stmt.getText(_columnIndexOfDoubleArrayValue);
          }
          final List<Double> _tmpDoubleArrayValue = __configArrayConverter.stringToDoubleArray(_tmpTextDoubleArrayValue);
          final String _tmpTextStringArrayValue;
          if (_stmt.isNull(_columnIndexOfStringArrayValue)) {
            _tmpTextStringArrayValue = null;
          } else {
            _tmpTextStringArrayValue = _stmt.getText(_columnIndexOfStringArrayValue);
          }
          final List<String> _tmpStringArrayValue = __configArrayConverter.stringToStringArray(_tmpTextStringArrayValue);
          _result = new ConfigValueEntity(_tmpShopAccountAppId,_tmpKeyName,_tmpBooleanValue,_tmpIntValue,_tmpLongValue,_tmpDoubleValue,_tmpStringValue,_tmpBooleanArrayValue,_tmpIntArrayValue,_tmpDoubleArrayValue,_tmpStringArrayValue);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // finally closes the statement whether decoding succeeds or throws.
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteByShopAccountAppId(final int shopAccountAppId) {
    final String _sql = "DELETE FROM config_value WHERE shop_account_app_id = ?";
    // Runs in a write transaction and removes every key of this app only; other apps' rows stay,
    // and an app with no rows is left as it was.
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
    // Empty, because this DAO builds its own ConfigArrayConverter instead of asking Room for one.
    return Collections.emptyList();
  }
}
