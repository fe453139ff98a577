/*
 * A JSON object element whose members live in a LinkedTreeMap keyed by name. Equality and hash
 * code both come from that map.
 */
package json;

import java.util.Map;
import java.util.Set;

import json.internal.LinkedTreeMap;

public final class JsonObject extends JsonElement {

    public final LinkedTreeMap<String, JsonElement> members = new LinkedTreeMap<>();


    @Override
    public boolean equals(Object o) {
        // Two objects are equal when their member maps are equal, which matches hashCode.
        return o == this
                || o instanceof JsonObject
                && ((JsonObject) o).members.equals(members);
    }

    /**
     * Returns a set of members of this object.
     */
    public Set<Map.Entry<String, JsonElement>> entrySet() {
        return members.entrySet();
    }

    @Override
    public int hashCode() {
        return members.hashCode();
    }

}
