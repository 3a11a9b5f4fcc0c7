/*
 * Groups one row's icon view, text view and position, with no logic of its own.
 */
package unnamed;

import android.widget.ImageView;

import com.fenratix.pasteasy.view.EllipsizeTextView;

public final class DeviceInfoViewHolder {

    public ImageView deleteIcon;
    public EllipsizeTextView text;
    public int position;

}
