// Stand-in for the maker's unpublished pay plug-in library (paypluginlib): the base fragment of
// its screens.
package com.galdara.paypluginlib.mvpbase;

import android.support.v4.app.Fragment;

public class RxFragment extends Fragment {
}
