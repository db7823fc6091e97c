/*
 * Shows a password screen with a masked field, a button that toggles the mask, and a login button,
 * sized from the screen width and coloured from the saved "Colour" preference. On login the typed
 * text is compared with the stored "Password" preference. A match starts the detail or main screen
 * chosen by the "Activity" extra and marks it with a "Pass" extra. The back key is swallowed, so
 * this screen cannot be dismissed that way.
 */
package sands9.bukucatatanhutangpiutang_free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class PasswordActivity extends Activity {
    /**
     * Opened in onCreate and later read by the login click handler to fetch the stored password.
     */
    SharedPreferences sharedpreferences;
    public static final String mypreference = "mypref";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);

        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);

        //get name of app
        String nameOfApp = "Buku Catatan Hutang Piutang";

        //main page header
        final TextView tv_title_TL = findViewById(R.id.tvHeader_PA);
        tv_title_TL.setText(nameOfApp);
        // Top padding scales with screen width: on a 1080-pixel-wide screen, dpAnySize_to_int(15)
        // computes 720/15 = 48 and 1080/48 = 22, then converts 22 dp to pixels.
        tv_title_TL.setPadding(0, dpAnySize_to_int(15), 0, dp_to_int(5));

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // A 1080-pixel-wide screen gives 1080 / 28.8 = 37.5 sp, so the title grows with the
        // display width.
        float sizeOfNameOfApp = metrics.widthPixels / 28.8F;
        tv_title_TL.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeOfNameOfApp);

        //img button view password
        final ImageButton ib_view_password_PA = findViewById(R.id.ib_view_password_PA);
        // The explicit ids must be set before the layout rules below read getId(), because each
        // rule stores the id current at the time addRule is called.
        ib_view_password_PA.setId(111111111);

        //edit text password
        final EditText et_PA = findViewById(R.id.et_PA);
        et_PA.setHint("Kata sandi");
        et_PA.setId(111111112);
        setTextViewSize(et_PA);
        et_PA.setPadding(dp_to_int(5),
                dp_to_int(5),
                dp_to_int(5),
                dp_to_int(5));

        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.setMargins(dp_to_int(5), 0, 0, 0);
        // The field fills the width left of the reveal button, so the button's id set above must
        // already be in place.
        lp1.addRule(RelativeLayout.LEFT_OF, ib_view_password_PA.getId());
        lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
        et_PA.setLayoutParams(lp1);

        //img button view password
        ib_view_password_PA.setBackgroundColor(Color.parseColor("#222222"));

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.setMargins(0, 0, dp_to_int(5), 0);
        // Top and bottom alignment to the field makes the reveal button exactly as tall as the
        // field.
        lp2.addRule(RelativeLayout.ALIGN_TOP, et_PA.getId());
        lp2.addRule(RelativeLayout.ALIGN_BOTTOM, et_PA.getId());
        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
        ib_view_password_PA.setLayoutParams(lp2);

        //click ib view password
        ib_view_password_PA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks on an empty field do nothing; otherwise the plain-text method switches to
                // masking and any other method switches to plain text.
                if(!et_PA.getText().toString().isEmpty()) {
                    if (et_PA.getTransformationMethod().equals(HideReturnsTransformationMethod
                            .getInstance())) {
                        et_PA.setTransformationMethod(PasswordTransformationMethod
                                .getInstance());
                    } else {
                        et_PA.setTransformationMethod(HideReturnsTransformationMethod
                                .getInstance());
                    }
                }
            }
        });

        //login button
        final Button bt_PA = findViewById(R.id.bt_PA);
        bt_PA.setText("Masuk");
        setTextViewSize(bt_PA);
        bt_PA.setPadding(dp_to_int(5),
                dp_to_int(5),
                dp_to_int(5),
                dp_to_int(5));

        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp3.setMargins(0, dp_to_int(5), 0, 0);
        lp3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp3.addRule(RelativeLayout.BELOW, et_PA.getId());
        bt_PA.setLayoutParams(lp3);

        //click login button
        bt_PA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed text must equal the stored "Password" value exactly; a missing
                // preference is read as the default given here.
                if(et_PA.getText().toString().equals(sharedpreferences.
                        getString("Password", ""))) {
                    Intent pass;
                    // The "Activity" extra chooses the target: 1 opens DebtDetail, 2 opens
                    // LendDetail, and any other value, including a missing extra, opens
                    // MainActivity.
                    if(getIntent().getIntExtra("Activity", 0) == 1) {
                        pass = new Intent(PasswordActivity.this, DebtDetail.class);
                    }else if(getIntent().getIntExtra("Activity", 0) == 2) {
                        pass = new Intent(PasswordActivity.this, LendDetail.class);
                    }else {
                        pass = new Intent(PasswordActivity.this, MainActivity.class);
                    }
                    // Each target receives "Pass" = 1 as the sign that the password step was
                    // passed.
                    pass.putExtra("Pass", 1);
                    startActivity(pass);
                }else if(et_PA.getText().toString().isEmpty()) {
                    Toast.makeText(PasswordActivity.this,
                            "Isi kata sandi",
                            Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(PasswordActivity.this,
                            "Kata sandi salah",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The saved theme colour, or the fixed default when none is saved, is applied to the
        // header, the button and the status bar.
        if(sharedpreferences.contains("Colour")) {
            tv_title_TL.setBackgroundColor(Color.
                    parseColor(sharedpreferences.
                            getString("Colour", "#00574B")));
            bt_PA.setBackgroundColor(Color.
                    parseColor(sharedpreferences.
                            getString("Colour", "#00574B")));

            // Setting the status bar colour needs API 21 or later, and it only takes effect with
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.
                        parseColor(sharedpreferences.
                                getString("Colour", "#00574B")));
            }
        }else {
            tv_title_TL.setBackgroundColor(Color.
                    parseColor("#00574B"));
            bt_PA.setBackgroundColor(Color.
                    parseColor("#00574B"));

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#00574B"));
            }
        }
    }

    /**
     * The body is empty and super is not called, so pressing back leaves this screen open.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Converts dp to pixels using the display density and rounds to the nearest pixel; at density
     * 3, 5 dp becomes 15 px.
     */
    private int dp_to_int(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics()));
    }

    private int dpAnySize_to_int(int dp) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Integer division happens twice before conversion, so fractions are dropped: width 1000
        // with dp 15 gives 720/15 = 48 and 1000/48 = 20.
        return dp_to_int(metrics.widthPixels / (720 / dp));
    }

    private void setTextViewSize(TextView tv) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The division is done in integers before the float conversion, so 1000/36 yields 27 sp
        // rather than 27.7.
        float textSize = metrics.widthPixels / 36;
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }
}
