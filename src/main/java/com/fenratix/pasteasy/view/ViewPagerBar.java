package com.fenratix.pasteasy.view;

/**
 * A bar that follows a view pager: it shows the selected page and reports taps on its items.
 */
public interface ViewPagerBar {

    /**
     * The interface to communicate with the host of the bar. Item indices are the pager's page
     * positions (0 settings, 1 connect, 2 clipboard).
     */
    public interface OnBarInteractionListener {

        /**
         * invoked once the bar has measured its items and can follow the pager.
         */
        public void onBarReady();

        /**
         * invoked when the bar item of a page is tapped.
         */
        public void onBarItemClick(int index);

        /**
         * invoked when the bar item of a page is long pressed.
         */
        public void onBarItemLongClick(int index);
    }

    /**
     * This listener receives onBarReady and the item taps.
     */
    public void setBarInteractionListener(OnBarInteractionListener listener);

    /**
     * item is a page position: 0 settings, 1 connect, 2 clipboard.
     */
    public void setCurrentBarItem(int item);

    public int getCurrentBarItem();

    public void showBarItem(int position);

    public void onSwipeStateChanged(int state);

    /**
     * Called as the pager scrolls; position and positionOffset are the pager's.
     */
    public void onSwipe(int position, float positionOffset, int direction);
}
