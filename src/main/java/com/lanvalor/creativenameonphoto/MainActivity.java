/*
 * Loads the category and author lists from the bundled quotes.json and builds three alternative
 * content views from them: a plain category list and two pagers of fixed fragments. A seven-entry
 * menu grid either swaps which of the three is visible or starts another screen, passing the
 * favourites on through sticky events. The lists are static and shared with other classes, so they
 * hold whatever the last successful load produced.
 */
package com.lanvalor.creativenameonphoto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvalor.creativenameonphoto.adapters.CategoryListAdapter;
import com.lanvalor.creativenameonphoto.adapters.MenuListListAdapter;
import com.lanvalor.creativenameonphoto.authorquotefragment.*;
import com.lanvalor.creativenameonphoto.cetegoryquotefragment.*;
import com.lanvalor.creativenameonphoto.classes.Category;
import com.lanvalor.creativenameonphoto.classes.QuotesData;
import com.lanvalor.creativenameonphoto.utils.Functions;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * The home screen: a menu above a content area showing one of the category list, the category
 * pages or the author pages.
 */
public class MainActivity extends AppCompatActivity {

    /** Loaded from assets/quotes.json; the page fragments read fixed indices of these. */
    public static ArrayList<Category> alCategory = new ArrayList<>();
    /**
     * Authors from the same file; the author pages read them by index.
     */
    public static ArrayList<Category> alAuthor = new ArrayList<>();

    RecyclerView rvCategoryList;
    ViewPager vpCategory, vpAuthor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // try-with-resources closes the asset reader; any failure is only logged, and both lists
        // keep their earlier contents, which are empty on a first run.
        try (InputStreamReader reader = new InputStreamReader(getAssets().open("quotes.json"), "UTF-8")) {
            HashMap<String, ArrayList<Category>> data = new Gson().fromJson(reader, new TypeToken<HashMap<String, ArrayList<Category>>>() {
            }.getType());
            // The JSON's top-level keys "category" and "author" each hold an array of categories;
            // a missing key leaves that list null.
            alCategory = data.get("category");
            alAuthor = data.get("author");
        } catch (Exception e) {
            e.printStackTrace();
        }

        rvCategoryList = findViewById(R.id.rv_category_list);
        rvCategoryList.setLayoutManager(new LinearLayoutManager(this));
        rvCategoryList.setAdapter(new CategoryListAdapter(this, alCategory));

        vpCategory = findViewById(R.id.vp_category);
        // The indices and fragments pair by position, 30 of each: page 0 is SuccessFragment titled
        // by alCategory.get(1), and the last page, MissYouFragment, is titled by
        // alCategory.get(39), so the category list needs at least 40 entries.
        vpCategory.setAdapter(new PagesAdapter(getSupportFragmentManager(), alCategory,
                new int[]{1, 2, 3, 4, 6, 8, 9, 10, 11, 12, 13, 14, 16, 17, 18, 19, 22, 23, 24, 25, 27, 28, 30, 32, 33, 34, 35, 36, 37, 39},
                new Fragment[]{new SuccessFragment(), new LoveFragment(), new LifeFragment(), new InspirationalFragment(),
                        new MotivationalFragment(), new BeautyFragment(), new MarriageFragment(), new WisdomeFragment(),
                        new AgeFragment(), new AdversityFragment(), new InspirationFragment(), new SadFragment(),
                        new PositiveFragment(), new ReligionFragment(), new WealthFragment(), new HardworkFragment(),
                        new LeadershipFragment(), new ArtFragment(), new AnimalFragment(), new AbilityFragment(),
                        new AmbitionFragment(), new IndividualityFragment(), new UnderstandingFragment(), new TimeFragment(),
                        new WarFragment(), new RiskFragment(), new AdviceFragment(), new AnniversaryFragment(),
                        new BirthdayFragment(), new MissYouFragment()}));

        vpAuthor = findViewById(R.id.vp_author);
        // Here both arrays run from 0 to 15 for 16 pages, so page i takes its title from author i.
        vpAuthor.setAdapter(new PagesAdapter(getSupportFragmentManager(), alAuthor,
                new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15},
                new Fragment[]{new AnonymousFragment(), new MahatmaGandhiFragment(), new WilliamShakespeareFragment(),
                        new RelphWaldoEmersonFragment(), new MarkTwainFragment(), new UnknownFragment(), new OscarWildeFragment(),
                        new AlbertEinsteinFragment(), new SamuelJohnsonFragment(), new SenecaFragment(), new ChineseProverbFragment(),
                        new JohannVonGoetheFragment(), new CiceroFragment(), new GeorgeBernardShawFragment(),
                        new MasonCooleyFragment(), new FrancoisdeLaRochefoucauldFragment()}));

        RecyclerView rvMenu = findViewById(R.id.rv_menu);
        // Four columns hold the seven entries; the label and icon lists align by index, and the
        // click position picks the action below.
        rvMenu.setLayoutManager(new GridLayoutManager(this, 4));
        MenuListListAdapter menuAdapter = new MenuListListAdapter(this,
                new ArrayList<>(Arrays.asList(getString(R.string.menu_category_list), getString(R.string.menu_category_pages),
                        getString(R.string.menu_author_pages), getString(R.string.menu_favorites), getString(R.string.menu_new_quote),
                        getString(R.string.my_quotes_image), getString(R.string.my_quotes_design))),
                new ArrayList<>(Arrays.asList(R.drawable.ic_menu_category_list, R.drawable.ic_menu_category_pages,
                        R.drawable.ic_menu_author_pages, R.drawable.ic_favorite, R.drawable.ic_add,
                        R.drawable.ic_menu_my_pictures, R.drawable.ic_menu_my_designs)));
        menuAdapter.setClickListener((type, position) -> {
            switch (position) {
                case 0:
                    show(rvCategoryList);
                    break;
                case 1:
                    show(vpCategory);
                    break;
                case 2:
                    show(vpAuthor);
                    break;
                case 3:
                    // The favourites go across as two sticky events, a QuotesData and its title
                    // String, which FavoriteQuoteActivity reads in onCreate.
                    QuotesData quotesData = new QuotesData();
                    quotesData.setAlQuotes(Functions.getFavoriteQuotes(this));
                    EventBus.getDefault().postSticky(quotesData);
                    EventBus.getDefault().postSticky(getString(R.string.menu_favorites));
                    startActivity(new Intent(this, FavoriteQuoteActivity.class));
                    break;
                case 4:
                    startActivity(new Intent(this, CreateQuotesActivity.class));
                    break;
                case 5:
                    startActivity(new Intent(this, MyQuotesImageActivity.class));
                    break;
                case 6:
                    startActivity(new Intent(this, MyQuotesDesignActivity.class));
                    break;
            }
        });
        rvMenu.setAdapter(menuAdapter);

        // The native-ad label is made visible from the callback that delivers an ad.
        NativeAdsUtils.getInstance().showAd(this, nativeAd -> findViewById(R.id.tv_native_ad).setVisibility(View.VISIBLE));
    }

    private void show(View content) {
        // Hides all three before showing the chosen one, so only one content view is visible.
        rvCategoryList.setVisibility(View.GONE);
        vpCategory.setVisibility(View.GONE);
        vpAuthor.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
    }

    /** Pages of fixed fragments, each titled by the name of the entry at its index. */
    static class PagesAdapter extends FragmentPagerAdapter {
        /**
         * entries and indices only supply the page titles; the pages themselves come from pages.
         */
        ArrayList<Category> entries;
        int[] indices;
        Fragment[] pages;

        PagesAdapter(FragmentManager fm, ArrayList<Category> entries, int[] indices, Fragment[] pages) {
            // Only the page in view is resumed; off-screen pages go no further than started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.entries = entries;
            this.indices = indices;
            this.pages = pages;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same prebuilt fragment instance for a position on every call.
            return pages[position];
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Maps the page position through indices before looking up the entry's name.
            return entries.get(indices[position]).getName();
        }
    }
}
