/*
 * Lets the user pick tag and category filters and hands the picks back to the calling screen. On
 * create, one toggleable view per tag and per category from the filter manager is placed in its
 * own flexbox container and kept in a list. Each click toggles a view and reruns updateUI, which
 * greys the apply menu item unless a category is checked and locks tags when only the posts
 * category is checked. Applying saves the picks through the manager and returns them as
 * serializable lists in the result intent. Back returns a cancelled result.
 */
package com.talnodex.geekchat.core.ui.filtering

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.talnodex.geekchat.R
import com.talnodex.geekchat.core.ui.UPBaseActivity
import com.talnodex.geekchat.core.ui.posting.models.TagModel
import com.talnodex.geekchat.core.ui.posting.widget.TagView
import com.google.android.flexbox.FlexboxLayout
import java.io.Serializable
import android.support.v7.widget.Toolbar

class UPFiltersActivity : UPBaseActivity() {

    companion object {
        /**
         * Intent extra key for the list of checked tags in the result.
         */
        const val TAGS_KEY = "5lkjs2s3"
        /**
         * Intent extra key for the list of checked categories in the result.
         */
        const val CATEGORIES_KEY = "1zgh9h18okzq9"

        /**
         * Icon alpha values on the 0–255 scale, used to show the apply item as active or inactive.
         */
        const val FULLY_OPAQUE = 255
        const val HALF_TRANSPARENCY = 100
    }

    private val filterManager = FilterManager(this)

    /**
     * Views shown in the tags container, kept so their models can be read on apply and their
     * enabled state updated.
     */
    private var tagViews = ArrayList<TagView>()

    private var categoryViews = ArrayList<TagView>()

    /**
     * Set in onCreateOptionsMenu, so updateUI can run only after the menu exists.
     */
    private lateinit var applyButton: MenuItem

    //region Lifecycle

    override fun getContentViewId() = R.layout.activity_filters

    override fun getToolbarRes() = R.id.toolbar

    override fun initToolBar() {
        setSupportActionBar(findViewById(R.id.toolbar) as Toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupUI()

        fillFilterContainers()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.filters_activity_menu, menu)

        // The apply item is taken as the first item of the inflated menu.
        applyButton = menu.getItem(0)
        // Starting state follows the count of filters saved in the manager, then updateUI
        // recomputes it from the checked category views.
        if (filterManager.getSelectedFiltersCount() > 0) {
            applyButton.isEnabled = true
            applyButton.icon.alpha = FULLY_OPAQUE
        } else {
            applyButton.icon.alpha = HALF_TRANSPARENCY
            applyButton.isEnabled = false
        }

        updateUI()

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_apply_filters -> {
                val data = Intent()

                // Only models still checked are sent; tags and categories are saved and returned
                // as separate lists.
                val selectedCategories = categoryViews.map { it.tagModel }.filter { it.isChecked }
                val selectedTags = tagViews.map { it.tagModel }.filter { it.isChecked }

                // Categories are saved before the branch, so they persist even when tags are
                // skipped.
                filterManager.saveSelectedCategories(selectedCategories)
                data.putExtra(CATEGORIES_KEY, ArrayList(selectedCategories) as Serializable)

                // A lone category of order 4 is applied without any tags
                if (selectedCategories.size == 1 && selectedCategories[0].order == 4) {
                    // Selected tags are neither saved nor returned here; the caller gets an empty
                    // tag list.
                    data.putExtra(TAGS_KEY, ArrayList<TagModel>() as Serializable)
                    setResult(Activity.RESULT_OK, data)
                    finish()
                    return true
                }

                filterManager.saveSelectedTags(selectedTags)
                data.putExtra(TAGS_KEY, ArrayList(selectedTags) as Serializable)

                setResult(Activity.RESULT_OK, data)
                finish()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The caller receives a cancelled result with no data, so nothing chosen here is applied.
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    //endregion

    private fun setupUI() {
        // Clearing touches only tags; categories keep their checked state.
        findViewById<Button>(R.id.clear_tags_button).setOnClickListener { _ -> clearTopics() }
    }

    private fun fillFilterContainers() {
        (filterManager.getUserFilteringTags()).forEach { tm ->
            val tagView = initTagView(tm)
            tagView.also {
                tagViews.add(it)
                findViewById<FlexboxLayout>(R.id.tags_container).addView(it)
            }
        }

        (filterManager.getUserFilteringCategories()).forEach { tm ->
            val tagView = initTagView(tm)
            tagView.also {
                categoryViews.add(it)
                findViewById<FlexboxLayout>(R.id.categories_container).addView(it)
            }
        }
    }

    private fun clearTopics() {
        tagViews.forEach { it.setChecked(false) }
    }

    /**
     * Builds a flexbox child with equal margins on all sides; its click handler toggles the view
     * and refreshes the apply item and tag availability.
     */
    private fun initTagView(tm: TagModel): TagView {
        val view = TagView(this).also {
            it.setTag(tm)

            val params = FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)

            val margin = resources.getDimension(R.dimen.talkchain_tag_view_margin).toInt()
            params.setMargins(margin, margin, margin, margin)

            it.layoutParams = params
        }
        view.setOnClickListener {
            (it as TagView).toggl()
            updateUI()
        }
        return view
    }

    private fun updateUI() {
        val isFiltersValid = isFiltersValid()
        applyButton.isEnabled = isFiltersValid
        applyButton.icon.alpha = if (isFiltersValid) FULLY_OPAQUE else HALF_TRANSPARENCY

        val isTagsAvailable = isTagsAvailable()
        tagViews.forEach { it.isEnabled = isTagsAvailable }
    }

    // Tags can't be chosen when the posts category is the only one checked
    private fun isTagsAvailable() : Boolean{
        // Expects a category whose name matches the posts label; first throws if there is none.
        // Example: posts alone checked gives false, posts plus any other category gives true,
        // nothing checked gives true.
        val postsAndSelectedCategories = categoryViews.map { it.tagModel }
        val posts = postsAndSelectedCategories.first {
            it.name == getString(R.string.posts_category_label)
        }
        val isPostsChecked = posts.isChecked
        postsAndSelectedCategories.forEach {
            if (it.isChecked && it.name != getString(R.string.posts_category_label)) return true
        }
        return !isPostsChecked
    }

    private fun isFiltersValid(): Boolean {
        // Returns true as soon as any category is checked, so selected tags alone never enable
        // applying.
        categoryViews.forEach { if (it.tagModel.isChecked) return true }
        return false
    }

}
