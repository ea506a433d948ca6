/*
 * Builds a PriceView in an activity and checks how updatePrices, given current, original and SVIP
 * prices and a tag image URL, splits the unit from the price, strikes the original, swaps the tag
 * for the SVIP price, and hides the whole view when there is no current price.
 */
package com.bx.deal.business.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Paint;
import android.view.View;

import com.velvatra.lux.Lux;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A skill's price: the price with its unit apart, the struck original, and the SVIP price in place of the icon. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PriceViewTest {

    private PriceView create() {
        // Lux must have the application before the view is built.
        Lux.setApplication(RuntimeEnvironment.getApplication());
        return new PriceView(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void showsThePriceWithItsUnitAndTheStruckOriginal() {
        PriceView view = create();
        view.updatePrices("30币", "50币", "", "https://img.example/tag.png");

        assertEquals(View.VISIBLE, view.getVisibility());
        // "30币" is split into the number "30" and the unit "币"; the original keeps its unit.
        assertEquals("30", view.getCurrentPrice().getText().toString());
        assertEquals("币", view.getUnit().getText().toString());
        assertEquals("50币", view.getOriginPrice().getText().toString());
        assertTrue((view.getOriginPrice().getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(View.VISIBLE, view.getPriceTag().getVisibility());
        assertEquals(View.GONE, view.getVipPriceView().getVisibility());
    }

    @Test
    public void anSvipPriceTakesTheIconsPlaceAndNoPriceHidesTheView() {
        PriceView view = create();
        // A non-empty SVIP price shows the VIP price view and hides both the tag and the empty
        // original price.
        view.updatePrices("30币", "", "25币", "https://img.example/tag.png");
        assertEquals(View.VISIBLE, view.getVipPriceView().getVisibility());
        assertEquals("25币", view.getVipPriceView().priceText.getText().toString());
        assertEquals(View.GONE, view.getPriceTag().getVisibility());
        assertEquals(View.GONE, view.getOriginPrice().getVisibility());

        // An empty current price hides the whole view, whatever else is given.
        view.updatePrices("", "50币", "", null);
        assertEquals(View.GONE, view.getVisibility());
    }
}
