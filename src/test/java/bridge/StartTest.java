/*
 * Checks application start under Robolectric: the manifest's application is SdkApplication,
 * AppHolder holds it as its context, and the launcher intent resolves to GameActivity, which
 * starts without finishing. It also checks AppHolder's new-day flag across two inits on one day;
 * prefs are reset before each test, so the first start always counts as new.
 */
package bridge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.appsflyer.AppHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.Statics;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void resetStatics() {
        Statics.resetPrefs();
    }

    @Test
    public void manifestStartsTheApplicationThatHoldsTheContext() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SdkApplication);
        assertSame(app, AppHolder.getContext());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, PackageManager.MATCH_DEFAULT_ONLY);
        assertTrue(info.activityInfo.name.endsWith("GameActivity"));
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, launch).setup().get();
        assertFalse(activity.isFinishing());
        assertSame(app, activity.getApplication());
    }

    @Test
    public void firstStartOfTheDayIsNewDayAndASecondIsNot() {
        Application app = RuntimeEnvironment.getApplication();
        // The application's own start has already run AppHolder.init, so the flag is set before
        // the test calls init itself.
        assertTrue(AppHolder.getIsNewDay());
        AppHolder.init(app);
        assertTrue("the flag holds for the whole start", AppHolder.getIsNewDay());
        // Clearing the static context through reflection makes the next init run as another start;
        // with the first start already recorded in prefs, it reports no new day.
        Statics.set(AppHolder.class, "context", null);
        AppHolder.init(app);
        assertFalse("a later start the same day", AppHolder.getIsNewDay());
    }
}
