/*
 * Covers reviews of finished orders. The first test writes a review from the to-review tab: it
 * rates the single good, types a text and attaches one album photo. It waits for the photo's
 * upload to finish, submits, and checks that the review screen shows the text and one image. The
 * second test posts a review directly with ShopManager.CommitEvaList, using the item id read from
 * getOrderDetail. It then opens the review from the first tab's see-review button and checks its
 * text and the goods name.
 */
package com.belromex.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.manager.ShopManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/** Reviews of a finished order: writing one with a photo (CommitEvaluateActivity), reading them (OrderEvaluateActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReviewTest {

    @Test
    public void aReviewWithAPhotoIsWrittenAndThenShown() throws Exception {
        Buyer.signIn();
        Buyer.finished(10031);
        Activity a = Buyer.myOrders(4);
        ListView orders = Buyer.orderList(a, "MyOrderEvaluateFragment");
        assertTrue(Screens.waitFor(() -> orders.getCount() > 1, 10000));
        Buyer.tapInRow(orders, 0, R.id.tv_add_evaluate);
        Activity c = Buyer.next(a);
        RecyclerView form = c.findViewById(R.id.recycler_evaluate);
        // the store's ratings, then the one good
        assertTrue(Screens.waitFor(() -> form.getAdapter().getItemCount() == 2, 10000));
        // Row 1 is the good, because row 0 holds the store's ratings.
        View good = Buyer.layoutAll(form).getChildAt(1);
        ((RatingBar) good.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) good.findViewById(R.id.edt_explain)).setText("坚果很新鲜");
        Buyer.allowPictures();
        Screens.tap(good.findViewById(R.id.jia));
        Screens.tap(Buyer.popup().findViewById(R.id.album_import_img_btn));
        ArrayList<String> photos = new ArrayList<>();
        photos.add(Buyer.picture());
        Buyer.pickedFromAlbum(c, "imageUrlList", photos);
        // uploaded: the photo's spinner goes
        assertTrue(Screens.waitFor(() -> {
            // The form is laid out and read again on each poll, so the row and its image list
            // reflect the current state; the photo counts as uploaded once its progress bar is
            // GONE.
            RecyclerView pics = Buyer.layoutAll(form).getChildAt(1).findViewById(R.id.recycler_item_images);
            return pics.getChildCount() == 1 && pics.getChildAt(0).findViewById(R.id.progressbar).getVisibility() == View.GONE;
        }, 15000));
        Screens.save(c, "review-write");

        Screens.tap(c.findViewById(R.id.tv_submit));
        // Submitting starts the review screen, and the queued intent is polled so that Buyer.next
        // runs only once it exists.
        assertTrue(Screens.waitFor(() -> org.robolectric.Shadows.shadowOf(c).peekNextStartedActivity() != null, 10000));
        Activity seen = Buyer.next(c);
        assertTrue(Screens.waitFor(() -> Buyer.shows(seen, "坚果很新鲜"), 10000));
        Screens.save(seen, "review-read");
        RecyclerView reviews = seen.findViewById(R.id.rc_evaluate);
        // A single image in the first review's list confirms that the uploaded photo was sent with
        // the review.
        RecyclerView pics = Buyer.layoutAll(reviews).getChildAt(0).findViewById(R.id.rc_image);
        assertEquals(1, pics.getAdapter().getItemCount());
    }

    @Test
    public void myReviewsOfAnOrderOpenFromMyOrders() throws Exception {
        Buyer.signIn();
        String no = Buyer.finished(10041);
        // The detail reply is parsed again from its string form, and the id of the first
        // orderItems entry names the line that the review is for.
        String line = new org.json.JSONObject(Buyer.reply(l -> ShopManager.getInstance().getOrderDetail(no, l)).getJsonData().toString())
                .getJSONArray("orderItems").getJSONObject(0).getString("id");
        // The review is a one-entry JSON array holding the order number, the item id unquoted as a
        // number, the content "清爽" and matchLevel 5.
        Buyer.<com.belromex.bean.PackCommonInfo>reply(l -> ShopManager.getInstance().CommitEvaList("[{\"orderNo\":\"" + no + "\",\"orderItemId\":" + line
                + ",\"content\":\"清爽\",\"matchLevel\":5}]", l));
        Activity a = Buyer.myOrders(0);
        ListView orders = Buyer.orderList(a, "MyOrder0Fragment");
        assertTrue(Screens.waitFor(() -> orders.getCount() > 1, 10000));
        Buyer.tapInRow(orders, 0, R.id.tv_see_evaluate);
        Activity seen = Buyer.next(a);
        assertTrue(Screens.waitFor(() -> Buyer.shows(seen, "清爽"), 10000));
        assertTrue(Buyer.shows(seen, "贝塔柠檬茶"));
    }
}
