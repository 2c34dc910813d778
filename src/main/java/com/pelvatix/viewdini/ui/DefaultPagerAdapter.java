package com.pelvatix.viewdini.ui;

import android.content.Context;

public final class DefaultPagerAdapter extends ViewCachingPagerAdapter {
    private Context context;
    public DefaultPagerAdapter(Context context) {
        this.context = context;
    }
    @Override
    public final int[] getLayoutIds() {
        return new int[] {
            0x7f030055, 0x7f030058, 0x7f030057
        };
    }

    /**
     * When the landscape bool is true, page 1 is 1000 wide and the other pages 1280; when it is
     * false, all pages are 800.
     */
    public final int getPageWidth(int position) {
        boolean landscape = context.getResources().getBoolean(0x7f050001);
        return position != 1 ? !landscape ? 800 : 1280 : !landscape ? 800 : 1000;
    }

}
