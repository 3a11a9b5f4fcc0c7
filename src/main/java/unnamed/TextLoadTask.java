/*
 * Reads the fragment's text content on a background thread and shows it on the main thread,
 * putting in a file-not-found message when the text read is empty.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.fenratix.pasteasy.TextFragment;
import com.fenratix.pasteasy.v2.R;

public final class TextLoadTask extends AsyncTask<Void, Void, String>
{
    final TextFragment fragment;

    private TextLoadTask(TextFragment fragment)
    {
        this.fragment = fragment;
    }

    // accessor-style constructor; the byte argument is ignored
    public TextLoadTask(TextFragment fragment, byte unused)
    {
        this(fragment);
    }

    @Override
    protected final String doInBackground(Void... params)
    {
        return TextFragment.readTextContent(fragment);
    }

    @Override
    protected final void onPostExecute(String s)
    {
        String text = s;
        // An empty result is treated as a missing file; the progress view is hidden in both cases.
        if (text.isEmpty())
        {
            text = fragment.getString(R.string.file_not_found_error_message);
        }

        TextFragment.getProgressView(fragment).setVisibility(View.GONE);
        TextFragment.getTextView(fragment).setText(text);
    }
}
