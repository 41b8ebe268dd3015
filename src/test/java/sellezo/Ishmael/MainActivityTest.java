package sellezo.Ishmael;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each job of ../shared/JOBS.md through MainActivity as the launcher starts it and its "an" object. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity a;
    WebView w;
    MainActivity.JSin an;

    void launch(Intent i) {
        a = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        w = a.findViewById(R.id.webView1);
        an = (MainActivity.JSin) shadowOf(w).getJavascriptInterface("an");
    }

    void launch() {
        launch(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("sellezo.Ishmael"));
    }

    String page() {
        return shadowOf(w).getLastLoadDataWithBaseURL().historyUrl;
    }

    String html() {
        return shadowOf(w).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void job1_firstLaunchWelcomeThenStartPageOrNew() {
        launch();
        assertEquals("wel.htm", page());
        assertTrue(html().contains("ברוכים הבאים"));
        launch();
        assertEquals("te.htm", page());
        an.svb("nw", 5);
        launch();
        assertEquals("new.htm", page());
        assertEquals(90, an.rdb("nw"));
    }
}
