/*
 * Shows the post-creation screen. It builds a PostView and a PostViewPresenter over a new
 * PostViewModel, links them to each other, sets this activity as the presenter's navigator, and
 * then adds the view to the layout's container.
 */
package com.talnodex.geekchat.core.ui.posting

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.widget.LinearLayout
import com.talnodex.geekchat.R
import com.talnodex.geekchat.core.ui.UPBaseActivity
import com.talnodex.geekchat.core.ui.posting.models.PostViewModel
import com.talnodex.geekchat.core.ui.posting.presenters.PostViewPresenter
import com.talnodex.geekchat.core.ui.posting.views.PostView

class UPCreatePostActivity : UPBaseActivity() {

    override fun getContentViewId(): Int = R.layout.activity_create_post

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view is created first so that it can be given to the presenter before it is
        // attached.
        val postView = PostView(this)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val presenter = PostViewPresenter(PostViewModel())
        presenter.setPostingUPBaseNavigator(this)
        presenter.setPostViewInterface(postView)
        postView.setPresenter(presenter)
        findViewById<LinearLayout>(R.id.create_post_container).addView(postView)
    }
}
