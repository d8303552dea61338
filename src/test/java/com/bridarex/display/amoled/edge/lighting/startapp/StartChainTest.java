/*
 * Robolectric tests of the start chain: splash, then a home screen with a grid of promoted apps,
 * then policy and exit screens. The home screen's Firebase read is pointed through the
 * firebase.database.url property. home sets that property and initializes FirebaseApp before
 * building the activity. homeWithApps writes a JSON file to a temporary folder and waits until the
 * grid shows. waitUntil sleeps and idles the main looper so results from the read's background
 * thread are delivered. next takes the next started Intent from the application, and clearUrl
 * removes the property after each test.
 */
package com.bridarex.display.amoled.edge.lighting.startapp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridarex.display.amoled.edge.lighting.R;
import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A playurl equal to this prefix plus the app's own package marks the app itself, and the home
     * screen filters that entry out.
     */
    private final String store = "https://play.google.com/store/apps/details?id=";

    @After
    public void clearUrl() {
        // System properties are shared by the whole JVM, so a URL left set would point later tests
        // at this test's folder.
        System.clearProperty("firebase.database.url");
    }

    @Test
    public void launcherOpensHomeAfterOneSecondAndFinishes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(900));
        // At 900 ms nothing has started yet. The extra 100 ms reaches the one-second delay.
        assertNull(next());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(SplashHomeActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeShowsPromotedAppsExceptItsOwnAndATapOpensOne() throws Exception {
        SplashHomeActivity home = homeWithApps();
        assertEquals(View.GONE, home.findViewById(R.id.progressBar).getVisibility());
        RecyclerView grid = home.findViewById(R.id.list_ads_app);
        // The grid uses three columns.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Entries keep the file's order, and "Own", whose playurl is the app's store link, is
        // dropped.
        assertEquals(Arrays.asList("Alpha", "Gamma"), names(SplashHomeActivity.filteredAds));
        assertEquals(2, grid.getAdapter().getItemCount());
        // Measuring and laying out creates the child views. Child 1 is Gamma.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1000);
        grid.getChildAt(1).findViewById(R.id.iv_ad_image).performClick();
        Intent open = next();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=gamma", open.getDataString());
    }

    @Test
    public void failedReadKeepsGridHiddenAndStartAndExitSkipTheDialog() throws Exception {
        // filteredAds is static and would still hold another test's apps, which would make start
        // show the app dialog.
        SplashHomeActivity.filteredAds.clear();
        SplashHomeActivity home = home(missing());
        // A failed read logs under the tag "MMM". The test waits for that entry instead of waiting
        // for the grid.
        waitUntil(() -> !ShadowLog.getLogsForTag("MMM").isEmpty());
        assertEquals(View.GONE, home.findViewById(R.id.loutad).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.progressBar).getVisibility());

        home.findViewById(R.id.start).performClick();
        // With no promoted apps, start goes straight to the policy screen without a dialog.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(PolicyActivity.class.getName(), next().getComponent().getClassName());
        home.onBackPressed();
        // Confirming exit with no promoted apps opens ExitActivity directly.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals(ExitActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void startShowsAZoomingRandomAppWhoseCancelOpensPolicy() throws Exception {
        SplashHomeActivity home = homeWithApps();
        home.findViewById(R.id.start).performClick();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // The dialog shows one app chosen at random, so the download check accepts either of the
        // two.
        String name = ((TextView) ad.findViewById(R.id.tv_app_name)).getText().toString();
        assertTrue(ad.findViewById(R.id.rll_ad_image).getAnimation() instanceof ScaleAnimation);

        ad.findViewById(R.id.btn_download).performClick();
        assertEquals(name.equals("Alpha") ? "market://details?id=alpha" : "market://details?id=gamma",
                next().getDataString());
        // Cancel dismisses the dialog and continues to the policy screen.
        ad.findViewById(R.id.btn_cancel).performClick();
        assertFalse(ad.isShowing());
        assertEquals(PolicyActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void backOffersRateNoAndYesWhichExitsThroughTheRandomApp() throws Exception {
        SplashHomeActivity home = homeWithApps();
        home.onBackPressed();
        Dialog back = ShadowDialog.getLatestDialog();
        back.findViewById(R.id.btn_ratenow).performClick();
        // Rate opens the store page for the app's own package.
        assertEquals("market://details?id=" + app.getPackageName(), next().getDataString());
        back.findViewById(R.id.btn_no).performClick();
        assertFalse(back.isShowing());
        // "No" only dismisses the dialog, and the home screen keeps running.
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Because promoted apps exist, "yes" first shows one of them, and its cancel leads to
        // ExitActivity instead of the policy screen.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.findViewById(R.id.btn_cancel).performClick();
        assertEquals(ExitActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void exitClosesAfterOneAndAHalfSeconds() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1400));
        // At 1400 ms the exit screen is still open. It finishes at 1500 ms.
        assertFalse(exit.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(exit.isFinishing());
    }

    @Test
    public void policyOpensAppPrivacyStoreShareAndBackCloses() {
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        policy.findViewById(R.id.start).performClick();
        // The target class lies in another package of the same app.
        assertEquals("com.bridarex.display.amoled.edge.lighting.Display_Amoled.Activities.SplashActivity",
                next().getComponent().getClassName());
        policy.findViewById(R.id.policy).performClick();
        assertEquals("https://policy.example/2020/07/privacy-policy.html", next().getDataString());
        policy.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), next().getDataString());
        policy.findViewById(R.id.share).performClick();
        // Share wraps an ACTION_SEND Intent in a chooser. The subject is the app name, and the
        // text holds the app's store link.
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(store + app.getPackageName()));
        policy.onBackPressed();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void withoutStoreAppRateOpensWebPageAndWithoutBrowserPolicyToasts() {
        String web = "http://play.google.com/store/apps/details?id=" + app.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        // Only the web store URL has an activity that handles it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // Starting an Intent that no activity resolves now fails as on a device, instead of being
        // recorded.
        shadowOf(app).checkActivities(true);
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        policy.findViewById(R.id.rate).performClick();
        // With no store app, rate falls back to the web page.
        assertEquals(web, next().getDataString());
        policy.findViewById(R.id.policy).performClick();
        // The privacy link has no handler, so the activity shows a toast instead of starting
        // anything.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No application can handle this request."));
    }

    private SplashHomeActivity homeWithApps() throws Exception {
        // The JSON object holds three entries under keys a, b and c, each with name, imgurl and
        // playurl. Only "Own" uses the app's own store link.
        String json = "{\"a\":" + entry("Alpha", "market://details?id=alpha")
                + ",\"b\":" + entry("Own", store + app.getPackageName())
                + ",\"c\":" + entry("Gamma", "market://details?id=gamma") + "}";
        // The file is named as the read looks it up under the folder URL. Another name would leave
        // the grid hidden.
        File file = new File(tmp.getRoot(), "data_mbcp.json");
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        SplashHomeActivity home = home(tmp.getRoot().toURI().toString());
        View grid = home.findViewById(R.id.loutad);
        // The grid becomes visible only after the read's result reaches the main looper.
        waitUntil(() -> grid.getVisibility() == View.VISIBLE);
        return home;
    }

    /** A file: URL of a folder that does not exist: reads from it fail without opening a socket. */
    private String missing() {
        // The trailing slash lets entry append an image file name to this folder.
        return new File(tmp.getRoot(), "missing").toURI() + "/";
    }

    private String entry(String name, String playurl) {
        // Each image URL points into the missing folder, so image loads fail locally.
        return "{\"name\":\"" + name + "\",\"imgurl\":\"" + missing() + name + ".png\",\"playurl\":\"" + playurl + "\"}";
    }

    private SplashHomeActivity home(String url) {
        System.setProperty("firebase.database.url", url);
        FirebaseApp.initializeApp(app);
        // FirebaseApp is initialized before the activity is built, so the activity's Firebase
        // calls find a default app.
        return Robolectric.buildActivity(SplashHomeActivity.class).setup().get();
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static List<String> names(List<AdsModel> ads) {
        List<String> names = new ArrayList<>();
        for (AdsModel ad : ads) {
            names.add(ad.getName());
        }
        return names;
    }

    /** The Firebase stand-in reads on a background thread and delivers on the main looper. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of a 10 ms sleep and an idle, about ten seconds in all. The sleep
        // gives the background thread time, and the idle delivers what it posted.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // Fails the test if the condition never became true within the rounds.
        assertTrue(done.getAsBoolean());
    }
}
