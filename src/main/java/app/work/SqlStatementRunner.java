/*
 * Runs four SQL statements on db in argument order, one execSQL each; an exception from one
 * statement skips the rest.
 */
package app.work;

public final class SqlStatementRunner {

  public static void execAll(androidx.sqlite.db.SupportSQLiteDatabase db, String startWork, String idDropTrigger, String fieldDropTrigger, String onChosenWorkerId) {
    db.execSQL(startWork);
    db.execSQL(idDropTrigger);
    db.execSQL(fieldDropTrigger);
    db.execSQL(onChosenWorkerId);
  }
}
