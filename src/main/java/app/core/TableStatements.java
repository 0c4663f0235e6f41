/*
 * Builds, compiles and caches the INSERT, UPDATE and DELETE statements for one table from its
 * column and key-column names, each on first request. Names are wrapped in double quotes, and
 * values are left as ? placeholders for the caller to bind. Each getter compiles outside the lock,
 * keeps whichever statement was stored first, and closes its own if it lost, so every caller gets
 * the cached statement.
 */
package app.core;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public class TableStatements {
   public final SQLiteDatabase db;
   public final String tableName;
   public final String[] columns;
   public final String[] keyColumns;
   public SQLiteStatement insertStatement;
   public SQLiteStatement updateStatement;
   public SQLiteStatement deleteStatement;

   public TableStatements(SQLiteDatabase db, String tableName, String[] columns, String[] keyColumns) {
      this.db = db;
      this.tableName = tableName;
      this.columns = columns;
      this.keyColumns = keyColumns;
   }

   /**
    * Example: table t with columns a and b yields INSERT INTO "t" ("a","b") VALUES (?,?), binding
    * a at index 1 and b at index 2.
    */
   public SQLiteStatement getInsertStatement() {
      if (this.insertStatement == null) {
         String table = this.tableName;
         String[] cols = this.columns;
         StringBuilder builder = new StringBuilder();
         builder.append("INSERT INTO ");
         builder.append('"');
         builder.append(table);
         builder.append('"');
         builder.append(" (");
         int count = cols.length;
         int i = 0;

         for(int column = 0; column < count; ++column) {
            builder.append('"');
            builder.append(cols[column]);
            builder.append('"');
            if (column < count - 1) {
               builder.append(',');
            }
         }

         builder.append(") VALUES (");
         int placeholders = cols.length;

         for(; i < placeholders; ++i) {
            if (i < placeholders - 1) {
               builder.append("?,");
            } else {
               builder.append('?');
            }
         }

         String sql = builder.append(')').toString();
         // compileStatement parses the SQL, so a bad table or column name makes it throw here on
         // first use rather than later when values are bound.
         SQLiteStatement statement = this.db.compileStatement(sql);
         // Another thread may have compiled the statement first; keep only one
         synchronized(this) {
            if (this.insertStatement == null) {
               this.insertStatement = statement;
            }
         }

         // Compares by reference: the losing thread closes only its own statement, never the
         // cached one.
         if (this.insertStatement != statement) {
            statement.close();
         }
      }

      return this.insertStatement;
   }

   /**
    * Without key columns the statement has no WHERE clause and deletes every row of the table.
    */
   public SQLiteStatement getDeleteStatement() {
      if (this.deleteStatement == null) {
         String table = this.tableName;
         String[] keys = this.keyColumns;
         table = "\"" + table + "\"";
         StringBuilder builder = new StringBuilder();
         builder.append("DELETE FROM ");
         builder.append(table);
         if (keys != null && keys.length > 0) {
            builder.append(" WHERE ");
            StringUtils.appendColumnEquals(builder, table, keys);
         }

         String sql = builder.toString();
         SQLiteStatement statement = this.db.compileStatement(sql);
         synchronized(this) {
            if (this.deleteStatement == null) {
               this.deleteStatement = statement;
            }
         }

         if (this.deleteStatement != statement) {
            statement.close();
         }
      }

      return this.deleteStatement;
   }

   /**
    * SET placeholders take indexes 1 to columns.length in column order, and any placeholders the
    * WHERE clause adds come after them. Example: columns a and b give UPDATE "t" SET "a"=?,"b"=?
    * followed by the key condition.
    */
   public SQLiteStatement getUpdateStatement() {
      if (this.updateStatement == null) {
         String table = this.tableName;
         String[] cols = this.columns;
         String[] keys = this.keyColumns;
         table = "\"" + table + "\"";
         StringBuilder builder = new StringBuilder();
         builder.append("UPDATE ");
         builder.append(table);
         builder.append(" SET ");

         for(int i = 0; i < cols.length; ++i) {
            String column = cols[i];
            builder.append('"');
            builder.append(column);
            builder.append('"');
            builder.append("=?");
            if (i < cols.length - 1) {
               builder.append(',');
            }
         }

         // With no key columns the update applies to all rows.
         if (keys != null && keys.length > 0) {
            builder.append(" WHERE ");
            StringUtils.appendColumnEquals(builder, table, keys);
         }

         String sql = builder.toString();
         SQLiteStatement statement = this.db.compileStatement(sql);
         synchronized(this) {
            if (this.updateStatement == null) {
               this.updateStatement = statement;
            }
         }

         if (this.updateStatement != statement) {
            statement.close();
         }
      }

      return this.updateStatement;
   }
}
