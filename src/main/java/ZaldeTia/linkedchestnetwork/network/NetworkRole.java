package ZaldeTia.linkedchestnetwork.network;

/**
 * Roles a player can hold on a {@link StorageNetwork}.
 */
public enum NetworkRole {
    OWNER,
    MANAGER,
    USER,
    VIEWER;

    /**
     * Every role can view. Only VIEWER is barred from deposit and withdraw. Only OWNER and MANAGER
     * can manage.
     */
    public boolean canView() {
        return true;
    }

    public boolean canDeposit() {
        return this != VIEWER;
    }

    public boolean canWithdraw() {
        return this != VIEWER;
    }

    public boolean canManage() {
        return this == OWNER || this == MANAGER;
    }
}
