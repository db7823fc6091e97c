package sands9.bukucatatanhutangpiutang_free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * The launcher: the ways to the debt and the lend book, and the password that locks the app.
 */
public class MainActivity extends Activity {
    public static final String mypreference = "mypref";
    SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (toPasswordActivity(this, 0)) {
            return;
        }
        setContentView(R.layout.activity_main);
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);

        findViewById(R.id.btDebt_MA).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(passOn(MainActivity.this, new Intent(MainActivity.this, DebtDetail.class)));
            }
        });

        findViewById(R.id.btLend_MA).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(passOn(MainActivity.this, new Intent(MainActivity.this, LendDetail.class)));
            }
        });

        // an empty password turns the lock off
        final EditText etPassword = findViewById(R.id.etPassword_MA);
        findViewById(R.id.btPassword_MA).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String password = etPassword.getText().toString();
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("Password", password);
                editor.putInt("Password enable", password.isEmpty() ? 0 : 1);
                editor.commit();
            }
        });
    }

    /**
     * While the password is enabled, a screen opened without "Pass" 1 gives way to
     * PasswordActivity, which opens the screen that "Activity" names (0 main, 1 debt, 2 lend).
     */
    static boolean toPasswordActivity(Activity activity, int screen) {
        SharedPreferences preferences = activity.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        if (preferences.getInt("Password enable", 0) != 1 || activity.getIntent().getIntExtra("Pass", 0) == 1) {
            return false;
        }
        activity.startActivity(new Intent(activity, PasswordActivity.class).putExtra("Activity", screen));
        activity.finish();
        return true;
    }

    /**
     * Passes "Pass" on while the password is enabled, as the photo screens do.
     */
    static Intent passOn(Activity activity, Intent intent) {
        SharedPreferences preferences = activity.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        if (preferences.getInt("Password enable", 0) == 1) {
            intent.putExtra("Pass", activity.getIntent().getIntExtra("Pass", 1));
        }
        return intent;
    }
}
