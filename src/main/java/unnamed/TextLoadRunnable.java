/*
 * Builds a new TextLoadTask on each run because an AsyncTask instance can execute only once,
 * stores it on the fragment, then starts it.
 */
package unnamed;

import com.fenratix.pasteasy.TextFragment;

public final class TextLoadRunnable implements Runnable
{
    final TextFragment fragment;

    public TextLoadRunnable(TextFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        TextFragment.setLoadTask(fragment, new TextLoadTask(fragment, (byte) 0));

        TextFragment.getLoadTask(fragment).execute(new Void[0]);
    }
}
