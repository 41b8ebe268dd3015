/*
 * Drives MainActivity through Robolectric with one test per job: it launches the activity from the
 * launcher intent, then calls methods on the object the activity registers under "an", or clicks
 * menu items and sends keys. The helpers read back what the WebView last received: page() gives
 * the history URL passed with loadDataWithBaseURL, html() gives the data passed with it, js()
 * gives the last loadUrl string, and headings() gives the h3 texts. Values saved through an
 * survive a relaunch within one test, so several tests relaunch to check what a new activity
 * applies.
 */
package sellezo.Ishmael;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Each job of ../shared/JOBS.md through MainActivity as the launcher starts it and its "an" object. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Each launch() replaces a, w and an with those of the new activity, so calls made after a
     * relaunch reach only the newest instance.
     */
    MainActivity a;
    WebView w;
    MainActivity.JSin an;

    /**
     * setup() runs the activity through create, start and resume before the WebView and its "an"
     * object are looked up; the cast fails if some other type was registered under that name.
     */
    void launch(Intent i) {
        a = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        w = a.findViewById(R.id.webView1);
        an = (MainActivity.JSin) shadowOf(w).getJavascriptInterface("an");
    }

    /**
     * Uses the same intent the launcher sends, so what the first launch shows depends only on what
     * was saved earlier in the same test.
     */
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
        // In a fresh test the first launch shows wel.htm, and the second launch shows te.htm.
        assertEquals("wel.htm", page());
        assertTrue(html().contains("ברוכים הבאים"));
        launch();
        assertEquals("te.htm", page());
        // After svb("nw", 5), the next launch opens new.htm, and "nw" then reads 90, so launching
        // replaced the stored 5.
        an.svb("nw", 5);
        launch();
        assertEquals("new.htm", page());
        assertEquals(90, an.rdb("nw"));
    }

    String js() {
        // Gives the last string passed to loadUrl, which is how the activity calls page functions
        // such as "javascript:siz();".
        return shadowOf(w).getLastLoadedUrl();
    }

    // the t/ file headings of the section shown, in order
    String headings() {
        // Each heading is followed by a bar. For "119@0" this gives two headings ending in "|", so
        // split("\\|") drops the trailing empty piece and its length equals the heading count.
        return Pattern.compile("<h3>(.*?)</h3>").matcher(html()).results().map(r -> r.group(1) + "|").collect(Collectors.joining());
    }

    // answers the latest dialog (with text typed into its field, if any); returns what its field showed
    String answer(int button, String typed) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // getView is the custom view set on the dialog. A dialog without one gives null, so shown
        // is null, and typed must then be null too, or setText throws.
        EditText e = (EditText) shadowOf(d).getView();
        String shown = e == null ? null : e.getText().toString();
        if (typed != null) e.setText(typed);
        d.getButton(button).performClick();
        // Idling runs what the click posted, such as a toast or a loadUrl, before the caller
        // asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    Intent started() {
        Intent i = shadowOf(a).getNextStartedActivity();
        // A share goes through a chooser that wraps the real intent in EXTRA_INTENT. Unwrapping it
        // lets tests check the action and extras the same way for both cases.
        return Intent.ACTION_CHOOSER.equals(i.getAction()) ? i.getParcelableExtra(Intent.EXTRA_INTENT) : i;
    }

    @Test
    public void job2_orientationAndScreenOnAppliedAtLaunch() {
        launch();
        // With nothing saved, no orientation is requested.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, a.getRequestedOrientation());
        // One rtt and ltt pair makes the next launch request landscape and keep the screen on. A
        // second pair gives sensor orientation and clears the flag.
        an.rtt();
        an.ltt();
        launch();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        an.rtt();
        an.ltt();
        launch();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, a.getRequestedOrientation());
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void job3_chapterWith119SplitAnd120Shifted() {
        launch();
        an.Sho("1@0");
        assertEquals("1@0", page());
        assertEquals("תהלים א|", headings());
        assertTrue(html().contains("var prk=1;") && html().contains("<title>תהלים</title>"));
        an.Sho("119@0");
        // Chapter 119 shows as two headings, yet "120@0" still shows a single chapter with prk
        // 120, so the split does not shift the later numbering.
        assertEquals("תהלים קיט א-צו|תהלים קיט צז-קעו|", headings());
        an.Sho("120@0");
        assertEquals("תהלים קכ|", headings());
        assertTrue(html().contains("var prk=120;"));
        an.Sho("150@0");
        assertEquals("תהלים קנ|", headings());
    }

    @Test
    public void job4_sectionsHoldExactlyTheirFilesInOrder() {
        launch();
        an.Sho("1@1");
        assertTrue(html().contains("<title>תהלים לימי החודש</title>") && html().contains("var prk=1;"));
        // Part 1 of section 1 holds chapters 1 to 9. Parts 25 and 26 each hold one half of 119,
        // and part 30 holds 145 to 150.
        assertEquals("תהלים א|תהלים ב|תהלים ג|תהלים ד|תהלים ה|תהלים ו|תהלים ז|תהלים ח|תהלים ט|", headings());
        an.Sho("25@1");
        assertEquals("תהלים קיט א-צו|", headings());
        an.Sho("26@1");
        assertEquals("תהלים קיט צז-קעו|", headings());
        an.Sho("30@1");
        assertEquals("תהלים קמה|תהלים קמו|תהלים קמז|תהלים קמח|תהלים קמט|תהלים קנ|", headings());
        an.Sho("7@2");
        assertTrue(html().contains("<title>תהלים לימי השבוע</title>"));
        assertTrue(headings().startsWith("תהלים קכ|") && headings().endsWith("|תהלים קנ|"));
        // Chapters 120 through 150 make 31 headings.
        assertEquals(31, headings().split("\\|").length);
        an.Sho("5@3");
        assertTrue(html().contains("<title>ספרי תהלים</title>"));
        assertTrue(headings().startsWith("תהלים קז|") && headings().endsWith("|תהלים קנ|"));
        // Chapters 107 through 150 are 44, and the split of 119 adds one heading, giving 45.
        assertEquals(45, headings().split("\\|").length);
    }

    @Test
    public void job5_pagesOpenByName() {
        launch();
        for (String p : new String[] {"te.htm", "wel.htm", "new.htm", "r.htm", "r2.htm", "tk.htm"}) {
            // Each named page is loaded under its own name as a whole document ending with the
            // closing body and html tags and a newline.
            an.Sho(p);
            assertEquals(p, page());
            assertTrue(p, html().contains("<title>") && html().endsWith("</body></html>\n"));
        }
        assertTrue(html().contains("<title>סגולות</title>"));
    }

    @Test
    public void job6_displaySettingsChangeTheNextSectionPage() {
        launch();
        an.Sho("1@0");
        // With the default settings, the text is vowel-pointed, each verse marker is bold, the
        // text is justified and s.css is used.
        assertTrue(html().contains("<b>(א) </b>הַלְלוּ יָהּ:<br>") && html().contains("text-align:justify") && html().contains("href=\"s.css\""));
        an.Sho("r.htm");
        // Each call flips one setting, and their read-backs summing to 4 shows all four are now
        // set.
        an.nik();
        an.spsk();
        an.salg();
        an.smd();
        assertEquals(4, an.rdn() + an.lpsk() + an.alg() + an.rmd());
        an.ref();
        assertTrue(a.isFinishing());
        // ref() finishes the activity; relaunching from the intent it started applies the changed
        // settings.
        launch(shadowOf(a).getNextStartedActivity());
        an.Sho("1@0");
        assertTrue(html().contains("<b>(א </b>הללו יה:\n"));
        // No character in the range U+05B0 to U+05C2, the Hebrew points, is left in the page.
        assertFalse(html().matches("(?s).*[\u05b0-\u05c2].*"));
        assertTrue(html().contains("text-align:right") && html().contains("href=\"s1.css\""));
        an.nik();
        an.spsk();
        an.salg();
        an.smd();
        // Calling each one again brings all four back to 0.
        assertEquals(0, an.rdn() + an.lpsk() + an.alg() + an.rmd());
    }

    @Test
    public void job7_textSizeStepsFloorCapSavedAndSent() {
        launch();
        shadowOf(a).clickMenuItem(R.id.zo);
        // The zo item moves the value to 120 and has the page call siz().
        assertEquals(120, an.sz());
        assertEquals("javascript:siz();", js());
        // Each zi click lowers the value by 10 down to 80, then it drops to 60 and stays at 60 on
        // further clicks.
        int[] down = {110, 100, 90, 80, 60, 60};
        for (int s : down) {
            shadowOf(a).clickMenuItem(R.id.zi);
            assertEquals(s, an.sz());
        }
        // Fifteen volume-up presses from 60 would pass 200, but the value stops at 200.
        for (int i = 0; i < 15; i++) a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
        assertEquals(200, an.sz());
        // Volume down is consumed, since onKeyDown returns true, and it lowers the value by 10.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null));
        assertEquals(190, an.sz());
        launch();
        assertEquals(190, an.sz());
    }

    @Test
    public void job8_rotateCyclesAndSaves() {
        launch();
        // The m3 item and rtt advance one shared cycle of landscape, sensor and portrait, and rt()
        // reads 1, 2 and 0 in turn.
        shadowOf(a).clickMenuItem(R.id.m3);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(1, an.rt());
        an.rtt();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, a.getRequestedOrientation());
        assertEquals(2, an.rt());
        shadowOf(a).clickMenuItem(R.id.m3);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertEquals(0, an.rt());
    }

    @Test
    public void job9_bookmarkSavedReopenedAndCancelled() throws InterruptedException {
        launch();
        // With no bookmark saved, rsimn opens "1@1".
        an.rsimn();
        assertEquals("1@1", page());
        an.Sho("3@0");
        shadowOf(a).clickMenuItem(R.id.m2);
        assertEquals("javascript:fv();", js());
        Thread bridge = new Thread(() -> an.smni(350)); // page scripts call an on a thread of their own
        bridge.start();
        bridge.join();
        // Idling runs what the bridge call posted to the main thread, so the confirm dialog is
        // showing before answer() looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        answer(DialogInterface.BUTTON_POSITIVE, null);
        an.Sho("4@0");
        an.smni(10);
        // A negative answer keeps the earlier bookmark and shows the cancel toast.
        answer(DialogInterface.BUTTON_NEGATIVE, null);
        assertEquals("הפעולה בוטלה !", ShadowToast.getTextOfLatestToast());
        an.rsimn();
        assertEquals("3@0", page());
        // A simulated page finish sends the saved position back as a float, so 350 arrives as
        // "350.0".
        shadowOf(w).getWebViewClient().onPageFinished(w, "3@0");
        assertEquals("javascript:rdsim(350.0);", js());
    }

    @Test
    public void job10_segulaNameSaved() {
        launch();
        an.Shm();
        // The field starts empty; after a positive answer the name is stored and the page
        // refreshes through tx().
        assertEquals("", answer(DialogInterface.BUTTON_POSITIVE, "דוד"));
        assertEquals("דוד", an.reNm());
        assertEquals("javascript:tx();", js());
        an.Shm();
        // A negative answer keeps the stored name even though "x" was typed.
        assertEquals("דוד", answer(DialogInterface.BUTTON_NEGATIVE, "x"));
        assertEquals("דוד", an.reNm());
    }

    @Test
    public void job11_prayerNamesSavedUnderKey() {
        launch();
        // The second argument becomes the dialog message, and the first is the key the typed names
        // are stored under.
        an.nm_tsh("rf", "שמות לרפואה");
        assertEquals("שמות לרפואה", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("", answer(DialogInterface.BUTTON_POSITIVE, "משה"));
        assertEquals("משה", an.rdS("rf"));
        assertEquals("javascript:tx();", js());
        an.nm_tsh("rf", "שמות לרפואה");
        // The field is prefilled with the names already saved under "rf".
        assertEquals("משה", answer(DialogInterface.BUTTON_NEGATIVE, null));
    }

    @Test
    public void job12_charityBoxKeptAndBackedUp() {
        launch();
        an.svF("sm", 18f);
        // Read, add and save gives 18 + 5.5 = 23.5.
        an.svF("sm", an.rdF("sm") + 5.5f);
        assertEquals(23.5f, an.rdF("sm"), 0f);
        an.bkg();
        // The backup text goes out through started() and holds the total after the currency sign.
        assertTrue(started().getStringExtra(Intent.EXTRA_TEXT).contains("₪ 23.5\n"));
    }

    @Test
    public void job13_shareMailAndStoreIntents() {
        launch();
        // The shared text carries the app's store link, snd opens an empty mailto, and gpid views
        // the app's details page.
        an.sher();
        Intent i = started();
        assertEquals(Intent.ACTION_SEND, i.getAction());
        assertTrue(i.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=sellezo.Ishmael"));
        an.snd();
        i = started();
        assertEquals(Intent.ACTION_SENDTO, i.getAction());
        assertEquals("mailto:", i.getDataString());
        an.gply();
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Publisher", started().getDataString());
        an.gpid();
        i = started();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=sellezo.Ishmael", i.getDataString());
    }

    @Test
    public void job14_menuPages() {
        launch();
        // The m1 item opens r.htm, the settings page, and m4 opens tk.htm.
        shadowOf(a).clickMenuItem(R.id.m1);
        assertEquals("r.htm", page());
        assertTrue(html().contains("<title>הגדרות</title>"));
        shadowOf(a).clickMenuItem(R.id.m4);
        assertEquals("tk.htm", page());
    }

    @Test
    public void job15_backShowsR2ThenBlessesAndLeaves() {
        launch();
        // A full back press is a down and an up event. The first press shows r2.htm and keeps the
        // activity running.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("r2.htm", page());
        assertFalse(a.isFinishing());
        // A second press on r2.htm shows the blessing toast and finishes the activity.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("  ✡ תזכו למצוות ✡\n"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void job16_pageStoresAndStartPageChoice() {
        launch();
        an.svb("k", 7);
        an.svS("s", "ב");
        an.svF("f", 1.5f);
        assertEquals(7, an.rdb("k"));
        assertEquals("ב", an.rdS("s"));
        assertEquals(1.5f, an.rdF("f"), 0f);
        // An unknown string key reads back as "te.htm", the default start page.
        assertEquals("te.htm", an.rdS("none"));
        // Saving a page name under "def" sets the page the next launch opens.
        an.svS("def", "tk.htm");
        launch();
        assertEquals("tk.htm", page());
    }

    @Test
    public void job17_loadingNote() {
        launch();
        an.msgb();
        assertEquals("\n✡  טוען... ✡\n", ShadowToast.getTextOfLatestToast());
    }
}
