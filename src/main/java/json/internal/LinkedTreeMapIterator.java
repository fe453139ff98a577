/*
 * Walks LinkedTreeMap entries; next returns whatever the inherited nextNode yields, and the node
 * passed in is stored.
 */
package json.internal;

import java.util.Map;

public class LinkedTreeMapIterator extends LinkedTreeMap.BaseIterator {
    public final LinkedTreeMap.Node node;

    public LinkedTreeMapIterator(LinkedTreeMap.Node map1) {
        node = map1;
    }

    @Override
    public Map.Entry next() {
        return nextNode();
    }
}
