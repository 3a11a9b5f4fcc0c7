package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.fenratix.pasteasy.view.NavigationBar;

/**
 * Measures the bar's items after its first layout and derives the positions that onSwipe and
 * showBarItem move them between; then tells the bar's listener that the bar is ready.
 */
public final class NavigationBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final NavigationBar bar;

    public NavigationBarLayoutListener(NavigationBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onGlobalLayout() {
        // The listener removes itself on the first call, so the base positions come from the first
        // layout only.
        ViewTreeObserver observer = bar.getViewTreeObserver();
        // With no observer nothing is removed, and the listener may run again.
        if (observer != null) {
            observer.removeGlobalOnLayoutListener(NavigationBar.getGlobalLayoutListener(bar));
        }

        View settings = NavigationBar.getSettingsContainer(bar);
        View connect = NavigationBar.getConnectContainer(bar);
        View clipboard = NavigationBar.getClipboardIcon(bar);
        View clipboardBrand = NavigationBar.getClipboardBrandIcon(bar);
        int screenWidth = NavigationBar.getScreenWidth(bar);

        // The laid-out positions are the connect page's pose.
        float settingsBaseX = NavigationBar.setSettingsBaseX(bar, settings.getX());
        float connectBaseX = NavigationBar.setConnectBaseX(bar, connect.getX());
        float clipboardBaseX = NavigationBar.setClipboardBaseX(bar, clipboard.getX());
        // Example for the spacing below: settings at 0 and connect at 440, both 200 wide. Their
        // centres are 100 and 540, so one page step is 440.
        float clipboardBrandBaseX = NavigationBar.setClipboardBrandBaseX(bar, clipboardBrand.getX());

        // One page step moves every item by the distance between the settings and connect centres.
        NavigationBar.setItemSpacing(bar, (connectBaseX + connect.getWidth() / 2.0f)
                - (settingsBaseX + settings.getWidth() / 2.0f));

        // On the clipboard page the icon and the brand beside it are centred together.
        float clipboardX = (screenWidth - clipboard.getWidth() - clipboardBrand.getWidth()) / 2.0f;
        // Example: screen 1080, icon 100 and brand 200 give clipboardX = (1080 - 100 - 200) / 2 =
        // 390. With clipboardBaseX 900 the offset is 510.
        NavigationBar.setClipboardOffset(bar, clipboardBaseX - clipboardX);
        // The brand starts just after the icon: 390 + 100 = 490 in the example.
        NavigationBar.setClipboardBrandOffset(bar, clipboardBrandBaseX - (clipboardX + clipboard.getWidth()));

        // On the details page they move on to where the settings item starts.
        NavigationBar.setClipboardExtra(bar, clipboardX - settingsBaseX);
        // Both get the same extra, so the icon and the brand move as one and keep their gap.
        NavigationBar.setClipboardBrandExtra(bar, clipboardX - settingsBaseX);

        // Must come after the setters above: the items move to the current page's pose, which uses
        // those values.
        bar.showBarItem(bar.getCurrentBarItem());

        // Sent last, once every position and offset has been set.
        if (NavigationBar.getInteractionListener(bar) != null) {
            NavigationBar.getInteractionListener(bar).onBarReady();
        }
    }
}
