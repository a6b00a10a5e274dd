package app.work;

import vp0.l_2;

public final class Migration12To13 extends f5.c_2 {
  @l_2
  public static final Migration12To13 MIGRATION_12_13 = new Migration12To13();

  public Migration12To13() {
    // Migrates the database schema from version 12 to version 13.
    super(12, 13);
  }

  @Override
  public void a(@l_2 m5.e_2 db) {
    // Replaces NULLs with defaults: network type becomes 0, and content URI triggers become an
    // empty blob.
    MigrationStatements.exec(db, "db", "UPDATE workspec SET required_network_type = 0 WHERE required_network_type IS NULL ",
            "UPDATE workspec SET content_uri_triggers = x\'\' WHERE content_uri_triggers is NULL");
  }

}
