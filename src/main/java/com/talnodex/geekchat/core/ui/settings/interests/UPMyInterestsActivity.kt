/*
 * Activity that shows the user's interest tags as clickable TagViews in a FlexboxLayout, acting as
 * both the view and the navigator of MyInterestPresenter. The presenter drives the screen: it
 * calls back into setTags, addTag, removeTag, updateTagView and the dialog methods, and this class
 * forwards clicks, searches and back presses to it. A map from tag id to TagView is filled each
 * time a view is built, so later calls can find a tag's view by id. Back presses go to the
 * presenter first, and only closeScreen actually leaves the screen.
 */
package com.talnodex.geekchat.core.ui.settings.interests

import android.os.Bundle
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.text.InputType
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.talnodex.geekchat.R
import com.talnodex.geekchat.core.ui.UPBaseActivity
import com.talnodex.geekchat.core.ui.posting.models.TagModel
import com.talnodex.geekchat.core.ui.posting.widget.TagView
import com.talnodex.geekchat.core.utils.showAlertDialog
import com.google.android.flexbox.FlexboxLayout

class UPMyInterestsActivity : UPBaseActivity(), MyInterestsNavigator, MyInterestsView {

    companion object {
        /**
         * The bounds are inclusive and apply to the trimmed query: a query of 1 character is
         * rejected with a toast, while queries of 2 and 25 characters are accepted.
         */
        private const val MIN_QUERY_LENGTH = 2
        private const val MAX_QUERY_LENGTH = 25
    }

    val presenter = MyInterestPresenter()

    /**
     * Keyed by TagModel.id. Building a second view for the same id replaces the entry, so
     * removeTag and updateTagView reach only the latest view. hideCurrentTags clears the container
     * but not this map.
     */
    private var viewModelRelation: MutableMap<String, TagView> = mutableMapOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view and navigator are set before setInterestsList, because the presenter may call
        // back into them during that call.
        presenter.view = this
        presenter.navigator = this
        presenter.setInterestsList()
        setSupportActionBar(findViewById<Toolbar>(R.id.myInterestsToolbar))
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Every tag view on screen is built here. Each gets the same margin from a dimension resource
     * on all four sides, sends its model to the presenter on click, and is registered in
     * viewModelRelation.
     */
    private fun initTagView(tm: TagModel): TagView {
        // init tag view
        val tagView = TagView(this@UPMyInterestsActivity)
        tagView.setTag(tm)
        val params = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val margin: Int = this@UPMyInterestsActivity.resources.getDimension(R.dimen.talkchain_tag_view_margin).toInt()
        params.setMargins(margin, margin, margin, margin)
        tagView.layoutParams = params
        tagView.setOnClickListener {
            presenter.onTagClick(tm)
        }
        viewModelRelation[tm.id] = tagView
        return tagView
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.my_interests_activity_menu, menu)
        val searchMenuItem = menu.findItem(R.id.menu_item_my_interests_search)
        searchMenuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionCollapse(item: MenuItem?): Boolean {
                // Collapsing the search routes through onBackPressed, so the presenter decides
                // whether collapsing also closes the screen.
                onBackPressed()
                return true
            }

            override fun onMenuItemActionExpand(item: MenuItem?): Boolean {
                return true // returns true to indicate we can expand the action view
            }
        })
        val searchView = searchMenuItem.actionView as SearchView
        searchView.inputType = InputType.TYPE_CLASS_TEXT
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            override fun onQueryTextChange(newText: String): Boolean {
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                // Whitespace is trimmed before the length check, so "  ab  " becomes "ab" with
                // length 2 and is accepted.
                var searchText = query.trim()
                if (searchText.isNotBlank() && searchText.length <= MAX_QUERY_LENGTH && searchText.length >= MIN_QUERY_LENGTH) {
                    searchMenuItem.actionView.clearFocus()
                    this@UPMyInterestsActivity.hideKeyboard()
                    presenter.onSearchQuerySubmitted(searchText)
                    return true
                }
                // An empty or all-space query trims to length 0, falls below the minimum and shows
                // the short-query toast.
                if (searchText.length > MAX_QUERY_LENGTH)
                    toast(R.string.big_query_text_warning)
                else if (searchText.length < MIN_QUERY_LENGTH) {
                    toast(R.string.small_query_warning_two_symbols)
                }

                // Returning false leaves the submit event unhandled, so the SearchView applies its
                // default behaviour.
                return false
            }
        })

        searchView.setOnQueryTextFocusChangeListener(object : View.OnFocusChangeListener {
            // Starts as false, so a first event with hasFocus false is dropped.
            private var previousFocus: Boolean = false
            // Focus events that repeat the last state are dropped. The keyboard is hidden when
            // focus is lost.
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (previousFocus == hasFocus) {
                    return
                }
                previousFocus = hasFocus
                if (!hasFocus) this@UPMyInterestsActivity.hideKeyboard()
            }
        })
        return super.onCreateOptionsMenu(menu)
    }


    override fun showLinkToCreateTag(tagToCreate: String) {
        // A blank name leaves the link exactly as it was, visible or not.
        if (tagToCreate.isNotBlank()) {
            val tagCreateLink = findViewById<TextView>(R.id.myInterestsCreateTagLink)
            tagCreateLink.text = "Create tag \'$tagToCreate\'"
            // Tapping the link calls createTag directly and skips the confirmation in
            // showTagCreationDialog.
            tagCreateLink.setOnClickListener { presenter.createTag() }
            tagCreateLink.visibility = View.VISIBLE
        }
    }

    override fun hideLinkToCreateTag() {
        findViewById<TextView>(R.id.myInterestsCreateTagLink).visibility = View.GONE
    }


    /**
     * The presenter decides what back means here. It reaches super only by calling closeScreen.
     */
    override fun onBackPressed() {
        presenter.onBackPressed()
    }

    override fun closeScreen() {
        super.onBackPressed()
    }

    override fun getContentViewId(): Int = R.layout.activity_my_interests

    override fun showErrorDialog() {
        // Retry resends the interests update, while cancel goes back through the presenter rather
        // than closing the screen directly.
        showAlertDialog(
                titleRes = R.string.talkchain_warning_title,
                messageRes = R.string.failed_to_update_interest_error_msg,
                positiveActionTextRes = R.string.talkchain_button_retry,
                positiveAction = { presenter.updateUserInterests() },
                negativeActionTextRes = R.string.talkchain_button_cancel,
                negativeAction = { presenter.onBackPressed() }
        )
    }

    override fun showNameNotAllowedDialog() {
        // The positive action is empty, so the only choice is to dismiss the dialog.
        showAlertDialog(
                titleRes = R.string.talkchain_error,
                messageRes = R.string.tag_is_not_allowed,
                positiveAction = {})
    }

    override fun showTagCreationDialog() {
        showAlertDialog(
                titleRes = R.string.add_tag_title,
                messageRes = R.string.tag_add_msg,
                positiveActionTextRes = R.string.add,
                positiveAction = { presenter.createTag() },
                negativeActionTextRes = R.string.talkchain_button_cancel)
    }

    override fun setEmptyViewVisibility(isVisible: Boolean) {
        val emptyView = findViewById<TextView>(R.id.myInterestsEmptyViewText)
        emptyView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun showMaxTagsWarning() {
        toast(R.string.maximum_tags_message)
    }

    /**
     * Views are appended to the container without removing old ones, so replacing the list needs
     * hideCurrentTags first. An empty list shows the empty view.
     */
    override fun setTags(tags: List<TagModel>) {
        setEmptyViewVisibility(tags.isEmpty())
        tags.forEach {
            findViewById<FlexboxLayout>(R.id.myInterestsContainer).addView(initTagView(it))
        }
    }

    override fun hideCurrentTags() {
        findViewById<FlexboxLayout>(R.id.myInterestsContainer).removeAllViews()
    }

    override fun addTag(tag: TagModel) {
        setEmptyViewVisibility(false)
        // The model is marked checked before its view is built, so the new TagView starts in the
        // checked state.
        tag.isChecked = true
        findViewById<FlexboxLayout>(R.id.myInterestsContainer).addView(initTagView(tag))
    }

    override fun removeTag(tag: TagModel) {
        // The view is found by id through the map, and its entry stays in the map after removal.
        val tagView = viewModelRelation[tag.id]
        findViewById<FlexboxLayout>(R.id.myInterestsContainer).removeView(tagView)
    }

    /**
     * The checked state is read from the model held by the view itself. An id with no entry in the
     * map is ignored.
     */
    override fun updateTagView(tagId: String) {
        val view = viewModelRelation[tagId]
        if (view != null) {
            val tag = view.tagModel
            view.setChecked(tag.isChecked)
        }
    }
}
