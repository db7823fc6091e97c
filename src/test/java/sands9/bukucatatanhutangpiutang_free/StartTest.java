/*
 * Starts whichever activity the manifest marks as launcher, found by resolving a MAIN intent with
 * the LAUNCHER category for this package, and checks what it shows and where it leads. One test
 * prints the screen as text built by screenText and follows the lend button; the other first
 * stores an enabled password in mypref and expects the launcher to hand over to PasswordActivity
 * and finish itself.
 */
package sands9.bukucatatanhutangpiutang_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start job. Run alone, it is the app's launcher: it starts the manifest's launcher screen
 * and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherScreenOpensWithItsTwoWaysIn() throws Exception {
        Activity main = startLauncher();
        // android.R.id.content holds the layout the activity set, so the walk covers only the
        // app's own views.
        String screen = screenText(main.findViewById(android.R.id.content));
        System.out.println("== " + main.getTitle() + " (" + main.getLocalClassName() + ")\n" + screen);

        // The screen text is the failure message, so a failing run shows what was on screen.
        assertTrue(screen, screen.contains("[Hutang]") && screen.contains("[Piutang]"));
        main.findViewById(R.id.btLend_MA).performClick();
        assertEquals(LendDetail.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void enabledPasswordOpensPasswordActivityInstead() throws Exception {
        // A stored password together with Password enable 1 is what routes the launcher to
        // PasswordActivity.
        RuntimeEnvironment.getApplication().getSharedPreferences("mypref", Context.MODE_PRIVATE)
                .edit().putString("Password", "rahasia").putInt("Password enable", 1).commit();

        Activity main = startLauncher();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PasswordActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 keeps a missing extra from passing as 0.
        assertEquals(0, next.getIntExtra("Activity", -1));
        assertTrue(main.isFinishing());
    }

    private static Activity startLauncher() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // resolveActivity gives null when nothing matches, so a manifest without a launcher fails
        // on the next line.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> screen = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        return Device.open(screen, launch);
    }

    /** The texts a view tree shows, a line each: buttons in brackets, empty fields by their hint. */
    private static String screenText(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            // Children are visited in order, depth first, so lines follow the layout's order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(screenText(((ViewGroup) view).getChildAt(i)));
            }
        } else if (view instanceof EditText) {
            text.append("<").append(((EditText) view).getHint()).append(">\n");
        } else if (view instanceof android.widget.Button) {
            text.append("[").append(((TextView) view).getText()).append("]\n");
        } else if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append("\n");
        }
        return text.toString();
    }
}
