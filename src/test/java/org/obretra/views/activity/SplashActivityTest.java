package org.obretra.views.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obretra.R;
import org.obretra.WebServiceHelper;
import org.obretra.application.FirodiaApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        WebServiceHelper.start();
    }

    /** Starts the manifest's launcher activity and returns the activity it opens. */
    private Intent launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(main, 0);
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main)
                .setup().get();
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void opensLoginOrDashboardByWhatIsStored() throws Exception {
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());

        FirodiaApplication.setLoginStatus(true);
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());

        WebServiceHelper.loggedInUser();
        Intent dashboard = launch();
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        // the dashboard it opens asks the web service for the quiz status
        View startQuiz = Robolectric.buildActivity(DashboardActivity.class, dashboard).setup().get().findViewById(R.id.btn_start_quiz);
        WebServiceHelper.waitFor(() -> startQuiz.getVisibility() == View.VISIBLE);
    }
}
