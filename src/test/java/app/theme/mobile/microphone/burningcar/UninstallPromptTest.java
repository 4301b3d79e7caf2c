/*
 * Robolectric tests of UninstallPromptActivity: each test builds the activity fresh, takes the
 * dialog it shows on start-up, then clicks the dialog's buttons or the activity's own buttons.
 * Each test then checks which intent was started and whether the activity is finishing. An
 * uninstall shows up as an ACTION_DELETE intent whose data is a package: URI for the app's own
 * package. A missing package is simulated by removing it from the shadow package manager.
 */
package app.theme.mobile.microphone.burningcar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UninstallPromptTest {
    private static final String PACKAGE = "app.theme.mobile.microphone.burningcar";
    private UninstallPromptActivity activity;
    private Dialog prompt;

    @Before
    public void setUp() {
        // setup() drives create, start and resume, so the prompt is already showing when the next
        // line takes the latest dialog.
        activity = Robolectric.buildActivity(UninstallPromptActivity.class).setup().get();
        prompt = ShadowDialog.getLatestDialog();
    }

    private void assertUninstallStarted() {
        // getNextStartedActivity consumes the recorded intent, so a second call in the same test
        // sees the next one or null.
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:" + PACKAGE, delete.getDataString());
    }

    @Test
    public void confirmingThePromptUninstallsAndFinishes() {
        prompt.findViewById(R.id.prompt_confirm).performClick();
        assertUninstallStarted();
        assertFalse(prompt.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancellingThePromptFinishesWithoutUninstalling() {
        prompt.findViewById(R.id.prompt_cancel).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void uninstallButtonUninstalls() {
        activity.findViewById(R.id.uninstall_button).performClick();
        assertUninstallStarted();
    }

    @Test
    public void missingPackageIsReportedAndRefreshShowsTheInstalledState() {
        TextView content = (TextView) activity.findViewById(R.id.uninstall_content);
        assertEquals(PACKAGE + " is installed.", content.getText().toString());

        // After the package is removed, refresh must switch the text to the not-installed message
        // while the prompt stays open. The uninstall button then shows an alert carrying that
        // message instead of starting a delete intent.
        shadowOf(activity.getPackageManager()).removePackage(PACKAGE);
        activity.findViewById(R.id.refresh_button).performClick();
        assertEquals(PACKAGE + " is not installed.", content.getText().toString());
        assertTrue(prompt.isShowing());

        activity.findViewById(R.id.uninstall_button).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(PACKAGE + " is not installed.", shadowOf(alert).getMessage().toString());
        // The alert's positive button ends the flow by finishing the activity.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(activity.isFinishing());
    }
}
