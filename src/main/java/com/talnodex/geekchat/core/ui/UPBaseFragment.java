package com.talnodex.geekchat.core.ui;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments.
 */
public abstract class UPBaseFragment extends Fragment {
}
