package sands9.bukucatatanhutangpiutang_free;

/**
 * The form of a lend's transaction: DebtTransaction's form with the lend's id, photo files and
 * screens.
 */
public class LendTransaction extends DebtTransaction {

    public LendTransaction() {
        super("Lend", "Lend ID", EditTransactionPhotoLend.class, RemoveEditTransactionPhotoLend.class, LendDetail.class);
    }
}
