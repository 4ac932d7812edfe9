/*
 * Exercises MainActivity under Robolectric: the category and author pagers, the menu, and the
 * category list and favourites screens, which are both FavoriteQuoteActivity and differ by title.
 * It also covers the copy, share, edit and favourite controls on a quote row. Quotes are checked
 * on the first row a page lays out. Favourites are read back with Functions.getFavoriteQuotes, and
 * the editor receives its quote as a sticky Quotes event.
 */
package com.lanvalor.creativenameonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanvalor.creativenameonphoto.adapters.MenuListListAdapter;
import com.lanvalor.creativenameonphoto.authorquotefragment.SenecaFragment;
import com.lanvalor.creativenameonphoto.cetegoryquotefragment.LifeFragment;
import com.lanvalor.creativenameonphoto.cetegoryquotefragment.SuccessFragment;
import com.lanvalor.creativenameonphoto.classes.Quotes;
import com.lanvalor.creativenameonphoto.utils.Functions;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The first quote of the Success page; the copy and share checks show its author as Albert
     * Einstein.
     */
    private static final String SUCCESS = "Try not to become a man of success, but rather try to become a man of value.";
    private static final String LIFE = "Life is what happens to you while you're busy making other plans.";
    private static final String SENECA = "While we are postponing, life speeds by.";
    /**
     * A fresh MainActivity is created, started and resumed before each test.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Sticky events and the native ad singleton are static, so both are cleared for the next
        // test.
        EventBus.getDefault().removeAllStickyEvents();
        NativeAdsUtils.mNativeUtils = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the menu row laid out at that child index, then idles so that the resulting screen
     * change finishes.
     */
    private void menu(int entry) {
        ((RecyclerView) activity.findViewById(R.id.rv_menu)).getChildAt(entry).performClick();
        idle();
    }

    /** The first row shown by the given page fragment. */
    private View row(Class<? extends Fragment> page) {
        // Idling first lets a page that was just selected create its fragment and lay out its
        // rows.
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return ((RecyclerView) f.requireView().findViewById(R.id.rv_category)).getChildAt(0);
            }
        }
        // Fails the test when no fragment of that class is attached, for example when the pager
        // has not reached that page.
        throw new AssertionError(page + " not shown");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int heart(View row) {
        // Robolectric records which drawable resource an icon was made from, so the tests can
        // compare it with ic_favorite and ic_favorite_border.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_favorite_quotes)).getDrawable()).getCreatedFromResId();
    }

    /** Builds the activity the last tap started, after checking it is the expected one. */
    private FavoriteQuoteActivity openedList() {
        // The category list and the favourites menu both open FavoriteQuoteActivity; the started
        // intent is then used to build that screen so its contents can be checked.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FavoriteQuoteActivity.class.getName(), intent.getComponent().getClassName());
        FavoriteQuoteActivity list = Robolectric.buildActivity(FavoriteQuoteActivity.class, intent).setup().get();
        idle();
        return list;
    }

    private static View firstRow(FavoriteQuoteActivity list) {
        return ((RecyclerView) list.findViewById(R.id.rv_quotes)).getChildAt(0);
    }

    @Test
    public void categoryPageShowsItsOwnQuotes() {
        ViewPager pager = activity.findViewById(R.id.vp_category);
        // Page titles come from the adapter: page 2 must be Life, and its fragment must show LIFE
        // first.
        assertEquals("Life", pager.getAdapter().getPageTitle(2));
        pager.setCurrentItem(2);
        assertEquals(LIFE, text(row(LifeFragment.class), R.id.tv_quote));
    }

    @Test
    public void authorPageShowsItsOwnQuotesInAppFont() {
        ((MenuListListAdapter) ((RecyclerView) activity.findViewById(R.id.rv_menu)).getAdapter()).setMenuActive(2, 1);
        menu(2);
        ViewPager pager = activity.findViewById(R.id.vp_author);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals("Seneca", pager.getAdapter().getPageTitle(9));
        pager.setCurrentItem(9);
        TextView quote = row(SenecaFragment.class).findViewById(R.id.tv_quote);
        assertEquals(SENECA, quote.getText().toString());
        // The quote text must use the font family named by Helper.FontStylish.
        assertEquals(Helper.FontStylish, shadowOf(quote.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void categoryListOpensTheCategoryQuotesUnderItsName() {
        menu(0);
        RecyclerView categories = activity.findViewById(R.id.rv_category_list);
        // The category list holds 40 entries, and the child at index 3 opens Life.
        assertEquals(40, categories.getAdapter().getItemCount());
        categories.getChildAt(3).performClick();
        FavoriteQuoteActivity list = openedList();
        assertEquals("Life", text(list.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(LIFE, text(firstRow(list), R.id.tv_quote));
    }

    @Test
    public void heartMarksQuoteIntoFavouritesAndUnmarksIt() {
        View row = row(SuccessFragment.class);
        row.findViewById(R.id.rl_favorite_quotes).performClick();
        // Tapping the heart fills the icon at once and shows the favourite toast.
        assertEquals(R.drawable.ic_favorite, heart(row));
        assertEquals(activity.getString(R.string.favorite_string), ShadowToast.getTextOfLatestToast());

        // Menu entry 3 opens the favourites list, which must hold the quote just marked.
        menu(3);
        FavoriteQuoteActivity favourites = openedList();
        assertEquals(activity.getString(R.string.menu_favorites), text(favourites.getWindow().getDecorView(), R.id.tv_title));
        View favourite = firstRow(favourites);
        assertEquals(SUCCESS, text(favourite, R.id.tv_quote));
        // A row in the favourites list shows a filled heart for its quote.
        assertEquals(R.drawable.ic_favorite, heart(favourite));

        favourite.findViewById(R.id.rl_favorite_quotes).performClick();
        assertEquals(R.drawable.ic_favorite_border, heart(favourite));
        assertEquals(activity.getString(R.string.unfavorite_string), ShadowToast.getTextOfLatestToast());
        // Unmarking removes the only favourite, so the stored list reads back empty.
        assertTrue(Functions.getFavoriteQuotes(activity).isEmpty());
    }

    @Test
    public void copyPutsQuoteAuthorAndLinkOnClipboard() {
        row(SuccessFragment.class).findViewById(R.id.rl_copy_content).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the quote, a newline, a dash and the author, then a blank line, then
        // "via " and the store page address ending in the package name.
        assertEquals(SUCCESS + "\n- Albert Einstein\n\nvia https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersChooserWithTheQuote() {
        row(SuccessFragment.class).findViewById(R.id.rl_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual intent in EXTRA_INTENT; only its type and the start of
        // its text are checked.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(SUCCESS + "\n- Albert Einstein"));
    }

    @Test
    public void tapOrEditOpensTheEditorWithThatQuoteAfterTheInterstitial() {
        View row = row(SuccessFragment.class);
        row.performClick();
        // The editor is started only after idling, once the ad step before it has run.
        idle();
        assertEquals(CreateQuotesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(SUCCESS, EventBus.getDefault().getStickyEvent(Quotes.class).getQuotes());

        // Clearing the sticky event shows that the edit button posts its own Quotes.
        EventBus.getDefault().removeAllStickyEvents();
        row.findViewById(R.id.rl_edit_quotes).performClick();
        idle();
        assertEquals(CreateQuotesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(SUCCESS, EventBus.getDefault().getStickyEvent(Quotes.class).getQuotes());
    }

    @Test
    public void favouriteFromAuthorPageKeepsTheAuthorInTheFavouritesList() {
        menu(2);
        ((ViewPager) activity.findViewById(R.id.vp_author)).setCurrentItem(9);
        row(SenecaFragment.class).findViewById(R.id.rl_favorite_quotes).performClick();
        menu(3);
        View favourite = firstRow(openedList());
        assertEquals(SENECA, text(favourite, R.id.tv_quote));
        // The author is kept with the favourite and shown after a dash.
        assertEquals("- Seneca", text(favourite, R.id.tv_author));
    }

    @Test
    public void nativeAdSlotShowsOnceTheAdLoads() {
        idle();
        // The slot becomes visible only after the load completes on the looper.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_native_ad).getVisibility());
    }
}
