package app.ringer

/** How an incoming call alerts, from the ringer mode, ring volume and vibrate settings. */
enum class RingerMode {
    RINGER_MODE_SILENT, RINGER_MODE_VIBRATE, RINGER_MODE_NORMAL, RINGER_MODE_NORMAL_AND_VIBRATE
}
