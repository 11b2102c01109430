/*
 * Holds the latest network snapshot on the client in static volatile fields, which update
 * overwrites, clear resets and the getters read. The five fields are assigned one after another,
 * not as one unit, so each write is visible to other threads but a read taken during update can
 * combine old and new values.
 */
package ZaldeTia.linkedchestnetwork.client;

import ZaldeTia.linkedchestnetwork.network.NetworkRole;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stores the last received network item snapshot from the server.
 *
 * The cache is advisory only; authoritative state remains on the server.
 */
public final class ClientNetworkCache {

    /**
     * Null until a snapshot arrives, and again after clear.
     */
    private static volatile UUID currentNetworkId = null;
    private static volatile String currentNetworkName = "";
    private static volatile NetworkRole currentRole = NetworkRole.VIEWER;
    private static volatile boolean currentTruncated = false;
    private static volatile List<SyncedItemEntry> currentEntries = Collections.emptyList();

    private ClientNetworkCache() {
    }

    public static void update(
            UUID networkId,
            String networkName,
            NetworkRole role,
            boolean truncated,
            List<SyncedItemEntry> entries) {
        currentNetworkId = networkId;
        currentNetworkName = networkName;
        currentRole = role;
        currentTruncated = truncated;
        // List.copyOf stores an unmodifiable copy, so later changes to the caller's list leave the
        // cache alone; it throws NullPointerException if the list or any element is null.
        currentEntries = List.copyOf(entries);
    }

    public static UUID getCurrentNetworkId() {
        return currentNetworkId;
    }

    public static String getCurrentNetworkName() {
        return currentNetworkName;
    }

    public static NetworkRole getCurrentRole() {
        return currentRole;
    }

    public static boolean isTruncated() {
        return currentTruncated;
    }

    /**
     * The list is unmodifiable whether it came from update or from the empty default.
     */
    public static List<SyncedItemEntry> getEntries() {
        return currentEntries;
    }

    /**
     * Resets every field to the same values the field initializers use.
     */
    public static void clear() {
        currentNetworkId = null;
        currentNetworkName = "";
        currentRole = NetworkRole.VIEWER;
        currentTruncated = false;
        currentEntries = Collections.emptyList();
    }
}
