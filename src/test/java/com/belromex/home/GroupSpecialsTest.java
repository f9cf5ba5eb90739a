package com.belromex.home;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belromex.R;
import com.belromex.Screens;
import com.belromex.activity.CollectionMeetActivity;
import com.belromex.activity.HomeActivity;
import com.belromex.activity.WelcomeBrandInfluxInnerPageActivity;
import com.belromex.standin.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The group-purchase specials (万人齐拍) from the home page's third channel, and one special's goods. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupSpecialsTest {

    @Test
    public void groupSpecialsAndASpecialsPage() throws Exception {
        StandIn.start();
        HomeActivity home = HomeStartTest.launch();
        RecyclerView list = home.findViewById(R.id.rvSuperMarket);
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() >= 8, 15000));
        View block = CampaignsTest.part(list, 4, 0);
        CollectionMeetActivity specials = CampaignsTest.open(home, block.findViewById(R.id.rlRight2), CollectionMeetActivity.class);
        assertTrue(Screens.waitFor(() -> CampaignsTest.shows(specials, "阿尔法品牌日"), 15000));
        // the later special is announced in its own tab beside the running one
        assertTrue(Screens.waitFor(() -> CampaignsTest.shows(specials, "正在疯抢") && CampaignsTest.shows(specials, "即将开抢"), 15000));
        Screens.save(specials, "specials-tabs");
        RecyclerView rows = specials.findViewById(R.id.recyView);
        WelcomeBrandInfluxInnerPageActivity page = CampaignsTest.open(specials, rows.getChildAt(0), WelcomeBrandInfluxInnerPageActivity.class);
        assertTrue(Screens.waitFor(() -> CampaignsTest.shows(page, "阿尔法纯棉T恤"), 15000));
        // the special runs (it counts down to its end) and its goods are at its 7.5 discount: 59 -> 44.25
        assertTrue(CampaignsTest.shows(page, "44.25") && CampaignsTest.shows(page, "¥59.00"));
        TextView hour = page.findViewById(R.id.tvTimerHour);
        assertTrue(Screens.waitFor(() -> !"00".equals(hour.getText().toString()), 5000));
        Screens.save(page, "specials-page");
    }

}
