/*
 * Implements the category source by returning eight menu providers, one instance of each numbered
 * category class.
 */
package app.emoji2;

import androidx.annotation.NonNull;

import app.categories.EighthCategory;
import app.categories.FifthCategory;
import app.categories.FirstCategory;
import app.categories.FourthCategory;
import app.categories.SecondCategory;
import app.categories.SeventhCategory;
import app.categories.SixthCategory;
import app.categories.ThirdCategory;

import app.filter.CategorySource;

import app.menu.MenuProvider;

public final class EmojiCategories implements CategorySource {

    @NonNull
    @Override
    public MenuProvider[] getCategories() {

        // Each call builds a new array of new provider instances, ordered First through Eighth, so
        // a caller may keep or change the array without affecting later calls.
        return new MenuProvider[]{
                new FirstCategory(),
                new SecondCategory(),
                new ThirdCategory(),

                new FourthCategory(),
                new FifthCategory(),

                new SixthCategory(),
                new SeventhCategory(),
                new EighthCategory()
        };
    }

}
