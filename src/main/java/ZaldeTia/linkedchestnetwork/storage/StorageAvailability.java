package ZaldeTia.linkedchestnetwork.storage;

/**
 * Classification returned by the defensive storage resolution, used instead of
 * exceptions. Every caller must handle every value.
 */
public enum StorageAvailability {
    /** Resolved, inventory handler is live and usable. */
    AVAILABLE,
    /** The chunk containing the position is not loaded. */
    CHUNK_UNLOADED,
    /** No block entity at the position, or the location is in another dimension. */
    MISSING,
    /** Block entity exists but exposes no compatible capability, or its capability access throws. */
    UNSUPPORTED
}
