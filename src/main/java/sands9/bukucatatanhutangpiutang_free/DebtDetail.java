/*
 * Shows the ids of a debt, or of a lend when LendDetail passes other constructor values, and opens
 * that record's transaction form. onCreate first lets MainActivity.toPasswordActivity divert to
 * the password screen. Only when it does not divert is the page built. The button hands "id" on to
 * the form under the form's own id key. passOn adds "Pass" to that intent while the password is
 * enabled.
 */
package sands9.bukucatatanhutangpiutang_free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * A debt's page, opened from MainActivity or from a reminder with "id", "Book ID" and
 * "String ID". Its button opens the transaction form of this debt.
 */
public class DebtDetail extends Activity {
    /**
     * The screen number that PasswordActivity reopens after the password: 1 here, and 2 from
     * LendDetail.
     */
    private final int screen;
    /**
     * The extra name under which the id reaches the transaction form; it must match that form's
     * own idKey.
     */
    private final String idKey;
    private final Class<? extends Activity> transactionClass;

    public DebtDetail() {
        this(1, "Debt ID", DebtTransaction.class);
    }

    DebtDetail(int screen, String idKey, Class<? extends Activity> transactionClass) {
        this.screen = screen;
        this.idKey = idKey;
        this.transactionClass = transactionClass;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is already finishing when this returns true, so nothing more is built.
        if (MainActivity.toPasswordActivity(this, screen)) {
            return;
        }
        setContentView(R.layout.activity_debt_detail);

        // Missing extras read as 0, and a missing "String ID" as an empty string, so a page opened
        // from MainActivity with no extras still shows.
        final int id = getIntent().getIntExtra("id", 0);
        String stringId = getIntent().getStringExtra("String ID");
        TextView tvDetail = findViewById(R.id.tvDetail_DD);
        tvDetail.setText("id: " + id
                + "\nBook ID: " + getIntent().getIntExtra("Book ID", 0)
                + "\nString ID: " + (stringId == null ? "" : stringId));

        findViewById(R.id.btTransaction_DD).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DebtDetail.this, transactionClass).putExtra(idKey, id);
                startActivity(MainActivity.passOn(DebtDetail.this, intent));
            }
        });
    }
}
