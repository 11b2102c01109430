/*
 * Carries the outcome of a deposit; the two failure factories fix both counts at zero, so only
 * success reports moved items and stacks.
 */
package ZaldeTia.linkedchestnetwork.transaction;

/** Outcome of a deposit transaction. */
public record DepositResult(int depositedItems, int depositedStacks, Reason reason) {

    public enum Reason {
        SUCCESS,
        NO_PERMISSION,
        NOTHING_TO_DEPOSIT
    }

    public static DepositResult noPermission() {
        return new DepositResult(0, 0, Reason.NO_PERMISSION);
    }

    public static DepositResult nothingToDeposit() {
        return new DepositResult(0, 0, Reason.NOTHING_TO_DEPOSIT);
    }

    /**
     * Stores the given counts as they are, without checking them.
     */
    public static DepositResult success(int depositedItems, int depositedStacks) {
        return new DepositResult(depositedItems, depositedStacks, Reason.SUCCESS);
    }
}
