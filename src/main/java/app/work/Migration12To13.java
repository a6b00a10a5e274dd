/*
 * Room migration from schema 12 to 13 that fills workspec NULLs with defaults. A NULL
 * required_network_type becomes 0, and a NULL content_uri_triggers becomes an empty blob.
 */
package app.work;

import org.jetbrains.annotations.NotNull;

public final class Migration12To13 extends androidx.room.migration.Migration {
  @NotNull
  public static final Migration12To13 MIGRATION_12_13 = new Migration12To13();

  public Migration12To13() {
    super(12, 13);
  }

  @Override
  public void migrate(@NotNull androidx.sqlite.db.SupportSQLiteDatabase db) {
    // The WHERE clauses leave rows that already hold values unchanged.
    MigrationStatements.exec(db, "db", "UPDATE workspec SET required_network_type = 0 WHERE required_network_type IS NULL ",
            "UPDATE workspec SET content_uri_triggers = x\'\' WHERE content_uri_triggers is NULL");
  }

}
