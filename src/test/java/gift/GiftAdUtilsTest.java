/*
 * Tests the promoted-app list from fetch to display. setUp writes an XML list of two apps and one
 * PNG icon into a temp folder served by a local server. It points GiftAdUtils at that server and
 * registers launcher activities for the store package and for one listed app, so the package
 * manager reports both as installed. Two tests open the main screen, wait until the badge count
 * and icon have loaded, and check the badge and the exit dialog. The third covers lists that are
 * empty, broken, missing or unreachable.
 */
package gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import net.fenvaro.android.xmlparser.widget.dialog.ConfirmDialog;
import net.fenvaro.android.xmlparser.widget.dialog.ExitBottomDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import qr.scanner.reader.creater.AppState;
import qr.scanner.reader.creater.ui.activity.MainActivity;
import server.PromotionServer;

@RunWith(RobolectricTestRunner.class)
public class GiftAdUtilsTest {
    private PromotionServer server;
    private File root;

    /** An app the launcher can start, as the store app and promoted apps are on a device. */
    private static void install(String packageName) {
        // Registers an activity with a MAIN/LAUNCHER filter, so launcher queries find the package
        // as installed.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
    }

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        root = Files.createTempDirectory("promotion").toFile();
        server = new PromotionServer(root, 0);
        new File(root, "V3").mkdirs();
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        icon.eraseColor(0xff2e7d32);
        try (FileOutputStream out = new FileOutputStream(new File(root, "notes.png"))) {
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only the notes entry has an icon, and its URL points back at this server. The installed
        // entry is already on the device, so the expected count is 1.
        Files.write(new File(root, "V3/ToolAppList.xml").toPath(), ("<apps>"
                + "<app package=\"com.example.notes\" title=\"Notes\" description=\"Write notes\" icon=\"" + server.getUrl() + "notes.png\"/>"
                + "<app package=\"com.example.installed\" title=\"Installed\" description=\"Already here\"/>"
                + "</apps>").getBytes(StandardCharsets.UTF_8));
        GiftAdUtils.baseUrl = server.getUrl();
        // The store package is registered so the badge has an app to open the store in.
        install("com.android.vending");
        install("com.example.installed");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The main screen, once it has fetched the list and the badge icon. */
    private static MainActivity openMain() throws InterruptedException {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        TextView count = main.findViewById(net.fenvaro.promotionsdk.R.id.newcount_tv);
        // Waits for both the count and a BitmapDrawable; the drawable means the icon was
        // downloaded and set.
        AppState.waitFor(() -> "1".equals(count.getText().toString()) && main.giftBadgeView.getDrawable() instanceof BitmapDrawable);
        return main;
    }

    @Test
    public void theMainScreenCountsTheAppsNotInstalledAndTheBadgeOpensOneInTheStore() throws Exception {
        MainActivity main = openMain();
        TextView count = main.findViewById(net.fenvaro.promotionsdk.R.id.newcount_tv);

        assertEquals("1", count.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(net.fenvaro.promotionsdk.R.id.promotion_icon).getVisibility());
        assertEquals("com.example.notes", GiftAdUtils.giftItems.get(0).packageName);
        // Width 48 shows that the drawable is the served icon.
        assertEquals(48, ((BitmapDrawable) main.giftBadgeView.getDrawable()).getBitmap().getWidth());

        main.giftBadgeView.performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        // The badge opens the store's details page for the first gift, adds a referrer, and
        // records that the leaving popup was shown.
        assertTrue(store.getDataString().startsWith("market://details?id=com.example.notes&referrer="));
        assertTrue(GiftAdUtils.leavingPopupShown);

        // without the store app the badge goes, and a list that comes again leaves it gone
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .removeActivity(new ComponentName("com.android.vending", "com.android.vending.Main"));
        // Called twice to check that a list arriving again, with the store app gone, does not
        // bring the badge back.
        main.updatePromotionBadge(GiftAdUtils.giftItems);
        main.updatePromotionBadge(GiftAdUtils.giftItems);
        assertEquals(View.GONE, main.findViewById(qr.scanner.reader.creater.R.id.gba).getVisibility());
    }

    @Test
    public void theExitDialogOffersTheFirstGiftAndItsInstallButtonOpensTheStore() throws Exception {
        MainActivity main = openMain();
        // Marked as shown before the back press, after which the fragment under ConfirmDialog.TAG
        // is the exit dialog.
        GiftAdUtils.rateDialogShown = true;
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ExitBottomDialog exit = (ExitBottomDialog) main.getSupportFragmentManager().findFragmentByTag(ConfirmDialog.TAG);

        assertEquals(View.VISIBLE, exit.giftLayout.getVisibility());
        assertEquals("Notes", ((TextView) exit.giftLayout.findViewById(net.fenvaro.promotionsdk.R.id.tv_title)).getText().toString());
        // The install button of the offered gift opens the same store details page.
        exit.giftLayout.findViewById(net.fenvaro.promotionsdk.R.id.btn_install).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("market://details?id=com.example.notes"));
    }

    @Test
    public void anEmptyUnreachableOrBrokenListGivesNoGifts() throws Exception {
        // An empty list still loads, as a non-null empty list, and the badge stays hidden.
        Files.write(new File(root, "V3/ToolAppList.xml").toPath(), "<apps></apps>".getBytes(StandardCharsets.UTF_8));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        AppState.waitFor(() -> GiftAdUtils.giftItems != null);
        assertTrue(GiftAdUtils.giftItems.isEmpty());
        assertEquals(View.GONE, main.giftBadgeView.getVisibility());

        // A truncated document, a missing file and a stopped server all make loadList return null,
        // unlike the empty list from the well-formed document.
        Files.write(new File(root, "V3/ToolAppList.xml").toPath(), "<apps><app".getBytes(StandardCharsets.UTF_8));
        assertEquals(null, GiftAdUtils.loadList(server.getUrl() + "V3/ToolAppList.xml"));
        assertEquals(null, GiftAdUtils.loadList(server.getUrl() + "V3/missing.xml"));
        server.stop();
        assertEquals(null, GiftAdUtils.loadList(server.getUrl() + "V3/ToolAppList.xml"));
    }
}
