package events;

/** Told the reader's debug messages. */
public interface DebugLogListener {
    void onDebugLog(String tag, String message);
}
