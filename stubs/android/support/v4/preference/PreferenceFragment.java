/*
 * Stand-in for android.support.v4.preference.PreferenceFragment, a preference fragment for the
 * support library that no registry serves. It hands all the work on to the served
 * com.github.machinarius:preferencefragment library, whose PreferenceFragment does the same job.
 */
package android.support.v4.preference;

public abstract class PreferenceFragment extends com.github.machinarius.preferencefragment.PreferenceFragment {
}
