/*
 * Extends the base group presenter contract with a single back-press callback.
 */
package com.talnodex.geekchat.core.ui.discussion.details.interfaces;

import com.talnodex.geekchat.core.ui.posting.interfaces.group.BaseGroupPresenter;

public interface ViewDetailsPresenterInterface extends BaseGroupPresenter {

    void onBackPressed();

}
