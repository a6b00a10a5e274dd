package app.work;

/** Runs a migration's statements on db in the order given; tag names the database. */
final class MigrationStatements {
  private MigrationStatements() {}

  static void exec(androidx.sqlite.db.SupportSQLiteDatabase db, String tag, String... statements) {
    for (String statement : statements) {
      db.execSQL(statement);
    }
  }
}
