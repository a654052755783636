package lantevik.live.tv.Activity;

import android.os.Bundle;

/**
 * Shows one category's channels, paged and played as All_Activity does, titled with its name.
 */
public class CategoryByTvActivity extends All_Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        action = "cat_tv";
        // cid and the title come from the opening Intent's extras; either is null when absent.
        cid = getIntent().getStringExtra("cid");
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("name"));
    }
}
