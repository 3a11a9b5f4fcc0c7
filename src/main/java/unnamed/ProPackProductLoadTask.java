/*
 * Gets the pro pack product in the background from the interaction listener passed to execute,
 * then updates the fragment on the main thread. On failure it fades out the progress bar, fades in
 * the error view and notifies the listener. On success it stores the product, shows its price on
 * the buy button and sets the purchased state.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.fenratix.pasteasy.ProPackFragment;
import com.fenratix.pasteasy.core.inappbilling.Product;

public final class ProPackProductLoadTask extends AsyncTask<ProPackFragment.OnFragmentInteractionListener, Void, Product>
{
    final ProPackFragment fragment;

    private ProPackProductLoadTask(ProPackFragment fragment)
    {
        this.fragment = fragment;
    }

    // accessor-style constructor; the byte argument is ignored
    public ProPackProductLoadTask(ProPackFragment fragment, byte unused)
    {
        this(fragment);
    }

    @Override
    protected final Product doInBackground(ProPackFragment.OnFragmentInteractionListener... params)
    {
        // Only the first argument is read; execute must be given at least one listener or this
        // throws ArrayIndexOutOfBoundsException.
        return params[0].onGetProduct();
    }

    @Override
    protected final void onPostExecute(Product product)
    {
        if (product == null)
        {
            ProPackFragment.getProgressBar(fragment).animate().alpha(0f).setDuration(ProPackFragment.getAnimationDuration(fragment)).setInterpolator(ProPackFragment.getInterpolator(fragment));

            // The error view is made transparent before it becomes visible, so it fades in instead
            // of appearing all at once.
            ProPackFragment.getErrorView(fragment).setAlpha(0f);
            ProPackFragment.getErrorView(fragment).setVisibility(View.VISIBLE);
            ProPackFragment.getErrorView(fragment).animate().alpha(1f).setDuration(ProPackFragment.getAnimationDuration(fragment)).setInterpolator(ProPackFragment.getInterpolator(fragment));

            ProPackFragment.getInteractionListener(fragment).onGetProductFailed();
        }
        else
        {
            ProPackFragment.setProduct(fragment, product);

            // The product is stored first because the button text and purchase state read it back
            // through the fragment.
            ProPackFragment.getBuyButton(fragment).setText(ProPackFragment.getProduct(fragment).getDetails().getPrice());

            fragment.setPurchased(ProPackFragment.getProduct(fragment).isPurchased());
        }
    }
}
