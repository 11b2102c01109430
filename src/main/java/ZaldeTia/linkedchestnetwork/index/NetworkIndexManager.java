/*
 * Holds one NetworkIndex per network id in a concurrent map and creates each lazily on first
 * request; after remove or clearAll, the next getOrCreate returns a new index that is fully dirty.
 */
package ZaldeTia.linkedchestnetwork.index;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class NetworkIndexManager {

    private static final Map<UUID, NetworkIndex> INDICES = new ConcurrentHashMap<>();

    private NetworkIndexManager() {
    }

    public static NetworkIndex getOrCreate(UUID networkId) {
        return INDICES.computeIfAbsent(networkId, unused -> new NetworkIndex());
    }

    public static void remove(UUID networkId) {
        INDICES.remove(networkId);
    }

    public static void clearAll() {
        INDICES.clear();
    }
}
