/*
 * A single, eagerly built, fixed-size list of six categories, each holding an API category id, a
 * display name and a drawable id. Their order is the grid's order: TrendingTabTest lays them out
 * two per row, so six give three full rows.
 */
package talrera.tube.playing.model;

import java.util.Arrays;
import java.util.List;

import talrera.tube.playing.R;

/** The trending tab's YouTube video categories, an even number of them. */
public class TrendingCategories {
    private static final TrendingCategories INSTANCE = new TrendingCategories();
    private final List<Category> trendingCategories = Arrays.asList(
            new Category("1", "Film & Animation", R.drawable.ic_cat_film),
            new Category("10", "Music", R.drawable.ic_cat_music),
            new Category("17", "Sports", R.drawable.ic_cat_sports),
            new Category("20", "Gaming", R.drawable.ic_cat_gaming),
            new Category("23", "Comedy", R.drawable.ic_cat_comedy),
            new Category("25", "News & Politics", R.drawable.ic_cat_news));

    public static TrendingCategories get() {
        return INSTANCE;
    }

    public List<Category> getTrendingCategories() {
        return trendingCategories;
    }

    public static class Category {
        private final String id;
        private final String name;
        private final int icon;

        /**
         * Package-private, so only the model package can add categories; with two per row, an even
         * count keeps the last grid row full.
         */
        Category(String id, String name, int icon) {
            this.id = id;
            this.name = name;
            this.icon = icon;
        }

        /** The API's videoCategoryId. */
        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * A drawable resource id, the kind CustomButton.setCr_icon shows.
         */
        public int getIcon() {
            return icon;
        }
    }
}
