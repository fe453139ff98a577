/*
 * A static INSTANCE slot for one reader hook, promoteNameToValue.
 */
package json.internal;

import com.google.gson.stream.JsonReader;

public abstract class JsonReaderAccess {
    public static JsonReaderAccess INSTANCE;

    public abstract void promoteNameToValue(JsonReader reader);

}
