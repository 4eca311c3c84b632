/*
 * Stores and reads SelectedCouponEntity rows in a SQLite table through Room, exposing suspending
 * operations to insert, update, fetch all, fetch by one or many ids, and delete by one or many
 * ids. Each operation hands a lambda to DBUtil.performSuspending, which supplies a connection.
 * Inside the lambda the code prepares a statement, binds parameters, steps it, maps columns, and
 * closes it in a finally block. Booleans are stored as the integers 1 and 0, and null text fields
 * become SQL NULL. The insert and update adapters are built once in the constructor and reused by
 * every call to inserts and updateCoupons.
 */
package com.pelsalin.chain.tac01000.database.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteStatement;

import com.pelsalin.chain.tac01000.database.entity.SelectedCouponEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SelectedCouponDao_Impl implements SelectedCouponDao {
  // Database every operation runs against; performSuspending obtains the connection from it for
  // each call.
  private final RoomDatabase db;

  // Built once and reused by every inserts call, so the SQL text and bind order are fixed for the
  // life of this object.
  private final EntityInsertAdapter<SelectedCouponEntity> __insertAdapterOfSelectedCouponEntity;

  // Used only by updateCoupons, which runs it once per entity and matches each row by couponId.
  private final EntityDeleteOrUpdateAdapter<SelectedCouponEntity> __updateAdapterOfSelectedCouponEntity;

  public SelectedCouponDao_Impl(@NonNull final RoomDatabase __db) {
    this.db = __db;
    this.__insertAdapterOfSelectedCouponEntity = new EntityInsertAdapter<SelectedCouponEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Column order here fixes the bind indexes below: couponId is 1, isSelected 2, useDate 3,
        // searchWord 4 and isCancelUsing 5. With OR REPLACE, a row that collides on a uniqueness
        // constraint is replaced instead of making the insert fail.
        return "INSERT OR REPLACE INTO `SelectedCouponEntity` (`couponId`,`isSelected`,`useDate`,`searchWord`,`isCancelUsing`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final SelectedCouponEntity entity) {
        statement.bindLong(1, entity.getCouponId());
        // SQLite has no boolean column type, so flags are written as integers; for example,
        // isSelected true is bound as 1 and false as 0.
        final int _tmp = entity.isSelected() ? 1 : 0;
        statement.bindLong(2, _tmp);
        // A null useDate is bound as SQL NULL, so the column holds NULL rather than text; the read
        // paths map NULL back to null.
        if (entity.getUseDate() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getUseDate());
        }
        if (entity.getSearchWord() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getSearchWord());
        }
        // Same 1/0 encoding as isSelected; the readers decode any nonzero value as true.
        final int _tmp_1 = entity.isCancelUsing() ? 1 : 0;
        statement.bindLong(5, _tmp_1);
      }
    };
    this.__updateAdapterOfSelectedCouponEntity = new EntityDeleteOrUpdateAdapter<SelectedCouponEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // The same couponId is bound to the SET clause and the WHERE clause, so an update never
        // changes a row's id. OR REPLACE applies only if some other constraint conflicts.
        return "UPDATE OR REPLACE `SelectedCouponEntity` SET `couponId` = ?,`isSelected` = ?,`useDate` = ?,`searchWord` = ?,`isCancelUsing` = ? WHERE `couponId` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final SelectedCouponEntity entity) {
        statement.bindLong(1, entity.getCouponId());
        final int _tmp = entity.isSelected() ? 1 : 0;
        statement.bindLong(2, _tmp);
        if (entity.getUseDate() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getUseDate());
        }
        if (entity.getSearchWord() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getSearchWord());
        }
        final int _tmp_1 = entity.isCancelUsing() ? 1 : 0;
        statement.bindLong(5, _tmp_1);
        // The sixth parameter is the WHERE key. An entity whose couponId has no stored row updates
        // nothing and adds no row.
        statement.bindLong(6, entity.getCouponId());
      }
    };
  }

  @Override
  public Object inserts(final SelectedCouponEntity[] selectedCouponEntity,
      final Continuation<? super Unit> $completion) {
    // Passes false for read-only and true for transaction, so the whole array is written inside
    // one writable transaction.
    return DBUtil.performSuspending(db, false, true, (_connection) -> {
      __insertAdapterOfSelectedCouponEntity.insert(_connection, selectedCouponEntity);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object updateCoupons(final List<SelectedCouponEntity> selectedCouponEntities,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(db, false, true, (_connection) -> {
      // Runs the single-row UPDATE once for each list element, all within the transaction opened
      // by performSuspending.
      __updateAdapterOfSelectedCouponEntity.handleMultiple(_connection, selectedCouponEntities);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object getAll(final Continuation<? super List<SelectedCouponEntity>> $completion) {
    final String _sql = "SELECT * FROM SelectedCouponEntity";
    // Passes true for read-only and false for transaction: a plain read with no transaction.
    return DBUtil.performSuspending(db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name once, before the row loop. A column missing from
        // the result makes getColumnIndexOrThrow throw before any row is mapped.
        final int _columnIndexOfCouponId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "couponId");
        final int _columnIndexOfIsSelected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSelected");
        final int _columnIndexOfUseDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "useDate");
        final int _columnIndexOfSearchWord = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "searchWord");
        final int _columnIndexOfIsCancelUsing = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isCancelUsing");
        final List<SelectedCouponEntity> _result = new ArrayList<SelectedCouponEntity>();
        while (_stmt.step()) {
          final SelectedCouponEntity _item;
          final int _tmpCouponId;
          // The id is read as a long and cast to int to match the entity constructor.
          _tmpCouponId = (int) (_stmt.getLong(_columnIndexOfCouponId));
          final boolean _tmpIsSelected;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsSelected));
          // Any nonzero stored value decodes as true; for example, 1 gives true and 0 gives false.
          _tmpIsSelected = _tmp != 0;
          final String _tmpUseDate;
          // isNull is checked first so that a NULL column yields a Java null.
          if (_stmt.isNull(_columnIndexOfUseDate)) {
            _tmpUseDate = null;
          } else {
            _tmpUseDate = _stmt.getText(_columnIndexOfUseDate);
          }
          final String _tmpSearchWord;
          if (_stmt.isNull(_columnIndexOfSearchWord)) {
            _tmpSearchWord = null;
          } else {
            _tmpSearchWord = _stmt.getText(_columnIndexOfSearchWord);
          }
          final boolean _tmpIsCancelUsing;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsCancelUsing));
          _tmpIsCancelUsing = _tmp_1 != 0;
          // Arguments are passed in the same order as the insert binds: id, selected flag, use
          // date, search word, cancel flag.
          _item = new SelectedCouponEntity(_tmpCouponId,_tmpIsSelected,_tmpUseDate,_tmpSearchWord,_tmpIsCancelUsing);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when mapping a row throws.
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object find(final int couponId, final Continuation<? super SelectedCouponEntity> $completion) {
    final String _sql = "SELECT * FROM SelectedCouponEntity WHERE couponId = ?";
    return DBUtil.performSuspending(db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // SQLite parameter indexes start at 1.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, couponId);
        final int _columnIndexOfCouponId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "couponId");
        final int _columnIndexOfIsSelected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSelected");
        final int _columnIndexOfUseDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "useDate");
        final int _columnIndexOfSearchWord = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "searchWord");
        final int _columnIndexOfIsCancelUsing = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isCancelUsing");
        final SelectedCouponEntity _result;
        // Only the first row is read. With no matching row the result is null, so callers must
        // handle a null entity.
        if (_stmt.step()) {
          final int _tmpCouponId;
          _tmpCouponId = (int) (_stmt.getLong(_columnIndexOfCouponId));
          final boolean _tmpIsSelected;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsSelected));
          _tmpIsSelected = _tmp != 0;
          final String _tmpUseDate;
          if (_stmt.isNull(_columnIndexOfUseDate)) {
            _tmpUseDate = null;
          } else {
            _tmpUseDate = _stmt.getText(_columnIndexOfUseDate);
          }
          final String _tmpSearchWord;
          if (_stmt.isNull(_columnIndexOfSearchWord)) {
            _tmpSearchWord = null;
          } else {
            _tmpSearchWord = _stmt.getText(_columnIndexOfSearchWord);
          }
          final boolean _tmpIsCancelUsing;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsCancelUsing));
          _tmpIsCancelUsing = _tmp_1 != 0;
          _result = new SelectedCouponEntity(_tmpCouponId,_tmpIsSelected,_tmpUseDate,_tmpSearchWord,_tmpIsCancelUsing);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object find(final List<Integer> couponIds,
      final Continuation<? super List<SelectedCouponEntity>> $completion) {
    // The SQL is built before the lambda, with one placeholder per list element. For example,
    // three ids give "IN (?,?,?)", and an empty list gives "IN ()".
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * FROM SelectedCouponEntity WHERE couponId IN (");
    final int _inputSize = couponIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performSuspending(db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Values are bound in list order at indexes 1..n, matching the placeholders. A null
        // element is bound as NULL, which under SQL comparison equals no couponId and so matches
        // no row.
        for (Integer _item : couponIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        final int _columnIndexOfCouponId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "couponId");
        final int _columnIndexOfIsSelected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSelected");
        final int _columnIndexOfUseDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "useDate");
        final int _columnIndexOfSearchWord = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "searchWord");
        final int _columnIndexOfIsCancelUsing = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isCancelUsing");
        final List<SelectedCouponEntity> _result = new ArrayList<SelectedCouponEntity>();
        // Rows come back in the database's order, not the input list's order. An id repeated in
        // the input still yields its row only once, and ids with no row are simply absent.
        while (_stmt.step()) {
          final SelectedCouponEntity _item_1;
          final int _tmpCouponId;
          _tmpCouponId = (int) (_stmt.getLong(_columnIndexOfCouponId));
          final boolean _tmpIsSelected;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsSelected));
          _tmpIsSelected = _tmp != 0;
          final String _tmpUseDate;
          if (_stmt.isNull(_columnIndexOfUseDate)) {
            _tmpUseDate = null;
          } else {
            _tmpUseDate = _stmt.getText(_columnIndexOfUseDate);
          }
          final String _tmpSearchWord;
          if (_stmt.isNull(_columnIndexOfSearchWord)) {
            _tmpSearchWord = null;
          } else {
            _tmpSearchWord = _stmt.getText(_columnIndexOfSearchWord);
          }
          final boolean _tmpIsCancelUsing;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsCancelUsing));
          _tmpIsCancelUsing = _tmp_1 != 0;
          _item_1 = new SelectedCouponEntity(_tmpCouponId,_tmpIsSelected,_tmpUseDate,_tmpSearchWord,_tmpIsCancelUsing);
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteCoupon(final int couponId, final Continuation<? super Unit> $completion) {
    // Deletes at most the rows whose couponId equals the argument; an id with no row leaves the
    // table unchanged.
    final String _sql = "DELETE FROM SelectedCouponEntity WHERE couponId = ?";
    return DBUtil.performSuspending(db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, couponId);
        // One step runs the DELETE; its result is not inspected, so callers get no count of
        // removed rows.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteCouponByIds(final List<Integer> couponIds,
      final Continuation<? super Unit> $completion) {
    // Placeholders are built the same way as in the list find: n ids give n "?" markers inside IN.
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("DELETE FROM SelectedCouponEntity WHERE couponId IN (");
    final int _inputSize = couponIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performSuspending(db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null id is bound as NULL and deletes nothing, because NULL never equals a stored
        // couponId.
        for (Integer _item : couponIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        // A single step runs the whole IN delete inside the write transaction opened by
        // performSuspending.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns an empty list because every column in this file is bound and read directly as a long,
  // text or 0/1 integer, so no type converter classes are needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
