package ZaldeTia.linkedchestnetwork.transaction;

/**
 * Outcome of a withdraw request. Fields are explicit so that a caller can tell
 * apart "network had nothing" from "player inventory was full and the surplus
 * was dropped at their feet".
 */
public record WithdrawResult(int requested, int extracted, int givenToPlayer, int droppedOnGround, Reason reason) {

    /**
     * PARTIAL means extracted is below requested. Items dropped at the player's feet still count
     * toward extracted.
     */
    public enum Reason {
        SUCCESS,
        PARTIAL,
        NO_PERMISSION,
        NOTHING_AVAILABLE,
        NOTHING_REQUESTED
    }

    public static WithdrawResult noPermission(int requested) {
        return new WithdrawResult(requested, 0, 0, 0, Reason.NO_PERMISSION);
    }

    public static WithdrawResult nothingAvailable(int requested) {
        return new WithdrawResult(requested, 0, 0, 0, Reason.NOTHING_AVAILABLE);
    }

    /**
     * requested is reported as 0 here, whatever amount the caller asked for.
     */
    public static WithdrawResult nothingRequested() {
        return new WithdrawResult(0, 0, 0, 0, Reason.NOTHING_REQUESTED);
    }
}
