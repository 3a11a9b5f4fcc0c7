/*
 * Holds one tab's tag, fragment class and arguments. The fragment field starts null and can be set
 * once the fragment exists.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public final class TabInfo {
    public final Class<?> fragmentClass;
    public final Bundle args;
    public final String tag;
    public Fragment fragment;

    public TabInfo(String tag, Class<?> klass, Bundle args) {
        this.tag = tag;
        fragmentClass = klass;
        this.args = args;
    }

}
