/*
 * Robolectric tests of the password gate. lock stores a password through MainActivity's own field
 * and button. gateOf opens a screen without "Pass" and follows it to PasswordActivity. enter types
 * into the password field, presses the button and returns whatever was started. Each test calls
 * lock first, because the gate only diverts while "Password enable" is 1.
 */
package sands9.bukucatatanhutangpiutang_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sands9.bukucatatanhutangpiutang_free.Device.open;

import android.app.Activity;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordGateTest {
    // PasswordActivity gives its field and eye button these ids
    private static final int PASSWORD_FIELD = 111111112, EYE_BUTTON = 111111111;

    /** Sets the password on the launcher screen. */
    private static void lock() {
        MainActivity main = open(MainActivity.class, new Intent());
        ((EditText) main.findViewById(R.id.etPassword_MA)).setText("rahasia");
        // A non-empty password also sets "Password enable" to 1.
        main.findViewById(R.id.btPassword_MA).performClick();
    }

    /** Opens a screen without "Pass", and then the password screen that its gate sends to. */
    private static PasswordActivity gateOf(Class<? extends Activity> screen) {
        Activity locked = open(screen, new Intent());
        // toPasswordActivity has finished the screen. Its next started intent is the
        // PasswordActivity one carrying "Activity".
        assertTrue(locked.isFinishing());
        return open(PasswordActivity.class, shadowOf(locked).getNextStartedActivity());
    }

    private static Intent enter(PasswordActivity gate, String password) {
        ((EditText) gate.findViewById(PASSWORD_FIELD)).setText(password);
        gate.findViewById(R.id.bt_PA).performClick();
        // This is null when the entry is refused, since nothing is started.
        return shadowOf(gate).getNextStartedActivity();
    }

    @Test
    public void rightPasswordOpensTheLockedScreenWhichStaysOpen() {
        lock();
        PasswordActivity gate = gateOf(MainActivity.class);

        Intent next = enter(gate, "rahasia");

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // "Pass" 1 lets the reopened screen through toPasswordActivity, so it stays open.
        assertEquals(1, next.getIntExtra("Pass", 0));
        assertFalse(open(MainActivity.class, next).isFinishing());
    }

    @Test
    public void gateOfEachBookReturnsToThatBook() {
        lock();
        Class<?>[] books = {DebtDetail.class, LendDetail.class};
        for (Class<?> book : books) {
            // DebtDetail sends screen 1 and LendDetail sends 2; each must come back as its own
            // class.
            Intent next = enter(gateOf(book.asSubclass(Activity.class)), "rahasia");

            assertEquals(book.getName(), next.getComponent().getClassName());
            assertFalse(open(book.asSubclass(Activity.class), next).isFinishing());
        }
    }

    @Test
    public void emptyOrWrongPasswordStaysWithAToast() {
        lock();
        PasswordActivity gate = gateOf(MainActivity.class);

        // An empty entry gets a different toast from a wrong one.
        assertNull(enter(gate, ""));
        assertEquals("Isi kata sandi", ShadowToast.getTextOfLatestToast());
        assertNull(enter(gate, "salah"));
        assertEquals("Kata sandi salah", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eyeButtonShowsAndHidesThePasswordAndBackDoesNothing() {
        lock();
        PasswordActivity gate = gateOf(MainActivity.class);
        EditText field = gate.findViewById(PASSWORD_FIELD);
        field.setText("rahasia");

        gate.findViewById(EYE_BUTTON).performClick();
        assertTrue(field.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        gate.findViewById(EYE_BUTTON).performClick();
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);

        // Back is handled without finishing, so the gate cannot be skipped by going back.
        gate.onBackPressed();
        assertFalse(gate.isFinishing());
    }
}
