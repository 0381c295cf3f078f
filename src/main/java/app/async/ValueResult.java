package app.async;

/** A value provider's outcome as its callback receives it; nothing reads its members. */
public class ValueResult<T> {
}
