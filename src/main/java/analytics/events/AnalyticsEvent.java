/*
 * Defines the contract for analytics events: each subclass supplies a name and a string-to-string
 * parameter map. The base class builds a debug string from both, and a shared formatter turns
 * dates into compact day strings for subclass builders.
 */
package analytics.events;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public abstract class AnalyticsEvent {
    @NonNull
    public abstract String getEventName();

    @NonNull
    public abstract Map<String, String> getEventParameters();

    @Override
    @NonNull
    public String toString() {
        // Built from the two abstract getters, so the parameters appear in whatever iteration
        // order the subclass map has.
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(getClass().getSimpleName());
        stringBuilder.append('(');
        stringBuilder.append("eventName=");
        stringBuilder.append(getEventName());
        stringBuilder.append(", ");
        stringBuilder.append("eventParameters = ");
        stringBuilder.append(getEventParameters());
        stringBuilder.append(')');

        return stringBuilder.toString();
    }

    /**
     * Formats event dates with a shared {@link SimpleDateFormat} instance.
     *
     * @see SimpleDateFormat
     */
    protected static final class DateFormatter {
        private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.US);

        /**
         * @return the formatted date with the pattern {@code yyyyMMdd}, in the {@code en_US} locale.
         */
        static String format(@NonNull Date date) {
            // SimpleDateFormat is not thread-safe, so calls on the one shared instance are
            // serialized; output uses the default time zone.
            synchronized (DATE_FORMAT) {
                return DATE_FORMAT.format(date);
            }
        }
    }
}
