package mapping;

import com.facebook.react.bridge.ReadableMap;
import com.ixtazo.lib.ersdk.elements.userdata.UserData;

/** The reader of an ER event, from the map JS sends: userReference and type, both optional. */
public final class OpenPublicationArgs {
    private OpenPublicationArgs() {
    }

    public static UserData toUserData(ReadableMap map) {
        if (map == null) {
            return null;
        }
        return new UserData.Builder()
                .setUserReference(map.hasKey("userReference") ? map.getString("userReference") : null)
                .setType(map.hasKey("type") ? map.getString("type") : null)
                .build();
    }
}
