/*
 * Base for activities that edit a discussion group: it opens the screens for tags, setting and
 * friends, routes their results by request code to abstract hooks the subclass implements, and
 * saves and restores the presenter's group view model. The subclass supplies the view and creates
 * the presenter through ensurePresenterInitialized, which both state callbacks call before they
 * use the presenter. Each extra key written when a screen is launched is the same key read back in
 * onActivityResult, so each pair must stay in step.
 */
package com.talnodex.geekchat.core.ui.discussion

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog

import com.talnodex.geekchat.R
import com.talnodex.geekchat.core.rest.model.ResponseWritingStyle
import com.talnodex.geekchat.core.ui.ApplicationPager
import com.talnodex.geekchat.core.ui.UPBasePhotoPickerActivity
import com.talnodex.geekchat.core.ui.discussion.details.presenters.BaseGroupPresenter
import com.talnodex.geekchat.core.ui.posting.UPAddFriendsActivity
import com.talnodex.geekchat.core.ui.posting.UPEditSettingActivity
import com.talnodex.geekchat.core.ui.posting.UPSelectTagsActivity
import com.talnodex.geekchat.core.ui.posting.interfaces.group.BaseGroupNavigator
import com.talnodex.geekchat.core.ui.posting.models.GroupMemberModel
import com.talnodex.geekchat.core.ui.posting.models.GroupVM
import com.talnodex.geekchat.core.ui.posting.models.TagModel
import com.talnodex.geekchat.core.ui.posting.views.BaseGroupView
import com.talnodex.geekchat.core.utils.DialogFactory
import com.theartofdev.edmodo.cropper.CropImage

abstract class BaseDiscussionEditingActivity<T : BaseGroupPresenter<*, *>, E : BaseGroupView>
    : UPBasePhotoPickerActivity(), BaseGroupNavigator {

    /**
     * Must be set by the subclass before onRestoreInstanceState runs, because restore posts work
     * onto it.
     */
    lateinit var view: E
    /**
     * Nullable; every use goes through ?., so calls are skipped while no presenter exists.
     */
    var presenter: T? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored, so no hook runs when the user backs out of a screen.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> {
                    val result = CropImage.getActivityResult(data)
                    val resultUri = result.uri
                    // Only the file path of the cropped image's URI is passed on.
                    onImageCropperResult(resultUri.path)
                }
                GET_TAGS_CODE -> {
                    val tags = data?.extras?.getSerializable(UPSelectTagsActivity.TAGS_KEY)
                    onTagsResult(tags as List<TagModel>)
                }
                GET_SETTING_CODE -> {
                    // A missing intent, bundle or key falls back to the empty_string resource, so
                    // onSettingResult always gets a non-null string.
                    val setting = data?.extras?.getString("ksd1") ?: getString(R.string.empty_string)
                    onSettingResult(setting)
                }
                ADD_FRIENDS_CODE -> {
                    val members = data?.extras?.getSerializable("QAZWSXEDC")
                    onAddFriendsResult(members as List<GroupMemberModel>)
                }
            }
        }
    }

    protected abstract fun ensurePresenterInitialized()
    protected abstract fun onImageCropperResult(path: String)
    protected abstract fun onTagsResult(tags: List<TagModel>)
    protected abstract fun onSettingResult(setting: String)
    protected abstract fun onAddFriendsResult(members: List<GroupMemberModel>)

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // This runs before the presenter is used; if the presenter is still null, its state is
        // skipped and a null model is stored under STATE_GROUP_VIEW_MODEL.
        ensurePresenterInitialized()
        presenter?.onSaveInstanceState(outState)
        outState?.putSerializable(STATE_GROUP_VIEW_MODEL, presenter?.viewModel)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        ensurePresenterInitialized()
        presenter?.onRestoreInstanceState(savedInstanceState)
        savedInstanceState?.apply {
            // The model is replaced only when one was saved; the presenter's own state is restored
            // on the line above.
            if (savedInstanceState.containsKey(STATE_GROUP_VIEW_MODEL)) {
                presenter?.viewModel = getSerializable(STATE_GROUP_VIEW_MODEL) as GroupVM
                // invalidate is posted to the view's queue, so it runs after this restore callback
                // returns rather than during it.
                view.post {
                    presenter?.invalidate()
                }
            }
        }
    }

    override fun startTagsSelectScreen(tags: List<TagModel>) {
        // The list is copied into an ArrayList because putExtra takes a Serializable value and
        // List is not typed as one.
        startActivityForResult(Intent(this, UPSelectTagsActivity::class.java)
                .putExtra(UPSelectTagsActivity.TAGS_KEY, ArrayList(tags)), GET_TAGS_CODE)
    }

    /**
     * The dialog lists the style names in order, so the tapped index maps straight back: tapping
     * the second row passes writingStyleList[1].
     */
    override fun startWritingStyleSelectScreen(writingStyleList: List<ResponseWritingStyle>) {
        AlertDialog.Builder(this, R.style.TalkChainUP_DialogStyle)
                .setTitle(getString(R.string.talkchain_posting_roleplay_writing_style_dialog_title))
                .setItems(writingStyleList.map { it.name }.toTypedArray()) { _, which ->
                    onWritingStyleResult(writingStyleList[which])
                }
                .show()
    }

    protected abstract fun onWritingStyleResult(writingStyle: ResponseWritingStyle)

    override fun startSettingScreen(roleplaySetting: String, isEditAvailable: Boolean) {
        // Only the editable case waits for a result under GET_SETTING_CODE; the read-only screen
        // is opened without one, so onSettingResult never fires for it.
        if (isEditAvailable)
            startActivityForResult(Intent(this, UPEditSettingActivity::class.java)
                    .putExtra("ksd1", roleplaySetting)
                    .putExtra("K1qq27Uo", isEditAvailable), GET_SETTING_CODE)
        else
            startActivity(Intent(this, UPEditSettingActivity::class.java)
                    .putExtra("ksd1", roleplaySetting)
                    .putExtra("K1qq27Uo", isEditAvailable))
    }

    override fun startProfileScreen(groupMemberModel: GroupMemberModel) {
        ApplicationPager.openProfile(this, groupMemberModel.id)
    }

    override fun showErrorUploadingDialog(titleResId: Int, messageResId: Int) {
        // No dialog is shown once the activity is no longer live; confirming the dialog finishes
        // this activity.
        if (!isLive) return

        DialogFactory.getInfoDialog(this, titleResId, messageResId)
                .setPositiveButton(R.string.talkchain_button_ok) { _, _ ->
                    finish()
                }
                .show()
    }

    override fun startAddFriendsScreen(addedFriendsIdList: List<String>) {
        startActivityForResult(Intent(this, UPAddFriendsActivity::class.java)
                .putExtra("QAZWSXEDC", ArrayList(addedFriendsIdList)), ADD_FRIENDS_CODE)
    }

    /**
     * The request codes are distinct so onActivityResult can tell results apart;
     * STATE_GROUP_VIEW_MODEL is the Bundle key for the saved GroupVM.
     */
    companion object {
        const val GET_TAGS_CODE = 304
        const val GET_SETTING_CODE = 504
        const val ADD_FRIENDS_CODE = 704
        const val STATE_GROUP_VIEW_MODEL = "iohoetnq3o4"
    }
}
