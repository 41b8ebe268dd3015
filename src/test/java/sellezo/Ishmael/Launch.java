package sellezo.Ishmael;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The start: MainActivity as the launcher starts it; prints its title and the page it shows. Run: mvn -q test -Dtest=Launch */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() {
        // The launch intent is the one the launcher would use, and setup() runs create, start and
        // resume, so the first page is already loaded when get() returns.
        Intent i = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("sellezo.Ishmael");
        MainActivity a = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        ShadowWebView.LoadDataWithBaseURL p = shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL();
        // Script blocks go first, matched lazily across lines, then every other tag, leaving only
        // the page's visible text.
        System.out.println("title: " + a.getTitle() + "\npage: " + p.historyUrl + "\n" + p.data.replaceAll("(?s)<script.*?</script>|<[^>]*>", "").trim());
    }
}
