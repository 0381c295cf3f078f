package mapping;

import com.facebook.react.bridge.ReadableMap;
import com.ixtazo.lib.ersdk.elements.EventData;
import com.ixtazo.lib.ersdk.elements.bundle.Bundle;

import java.util.Date;

/**
 * Builds an ER event from the map JS sends: bundleReference, bundleDateTime (milliseconds),
 * bundleName and editionName, and an optional productName. Null when a required key is missing.
 */
public final class EventDataMapper {
    private EventDataMapper() {
    }

    public static EventData toEventData(ReadableMap map) {
        if (map == null || !map.hasKey("bundleReference") || !map.hasKey("bundleDateTime")
                || !map.hasKey("bundleName") || !map.hasKey("editionName")) {
            return null;
        }
        Bundle.Builder bundle = new Bundle.Builder(map.getString("bundleReference"),
                new Date((long) map.getDouble("bundleDateTime")), map.getString("bundleName"), map.getString("editionName"));
        if (map.hasKey("productName")) {
            bundle.setProductName(map.getString("productName"));
        }
        return new EventData.Builder(bundle.build()).build();
    }
}
