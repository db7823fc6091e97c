package sands9.bukucatatanhutangpiutang_free;

/**
 * A lend's page: DebtDetail's page for a lend, whose button opens LendTransaction.
 */
public class LendDetail extends DebtDetail {

    public LendDetail() {
        super(2, "Lend ID", LendTransaction.class);
    }
}
