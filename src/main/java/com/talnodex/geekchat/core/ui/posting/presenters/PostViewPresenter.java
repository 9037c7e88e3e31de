/*
 * Presenter for one post screen. It keeps a PostViewModel updated from text edits and sends it to
 * the API when createPost runs. The navigator and view interface come in through setters and must
 * be set before createPost or setPostViewModel, which call them without checks. Posting first
 * checks connectivity, then drives the keyboard and loader through the navigator. It ends either
 * by finishing the screen with a success result or by showing an error message.
 */
package com.talnodex.geekchat.core.ui.posting.presenters;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.rest.ErrorUtils;
import com.talnodex.geekchat.core.ui.UPBaseNavigator;
import com.talnodex.geekchat.core.ui.UPBasePresenter;
import com.talnodex.geekchat.core.ui.posting.interfaces.post.PostPresenter;
import com.talnodex.geekchat.core.ui.posting.interfaces.post.PostViewInterface;
import com.talnodex.geekchat.core.ui.posting.models.PostViewModel;

import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

public class PostViewPresenter extends UPBasePresenter implements PostPresenter {
    private PostViewModel postViewModel;
    private UPBaseNavigator postingUPBaseNavigator;
    private PostViewInterface postViewInterface;

    public PostViewPresenter(PostViewModel postViewModel) {
        this.postViewModel = postViewModel;
    }

    /**
     * The no-argument form leaves postViewModel null until setPostViewModel is called.
     */
    public PostViewPresenter() {
    }

    @Override
    public void createPost() {
        // Offline requests never reach the API; the user only gets a no-connection message.
        if (postingUPBaseNavigator.isConnected()) {
            apiService.createPost(postViewModel)
                    .doOnSubscribe(() -> {
                        postingUPBaseNavigator.hideKeyboard();
                        postingUPBaseNavigator.showLoader(R.string.talkchain_please_wait, false);
                    })
                    .subscribe(topic -> {
                                postingUPBaseNavigator.hideLoader();
                                postingUPBaseNavigator.setSuccessResult();
                                postingUPBaseNavigator.finishScreen();
                            },
                            throwable -> {
                                postingUPBaseNavigator.hideLoader();
                                postingUPBaseNavigator.logError(throwable);
                                // For too-many-requests errors the server's own text is shown: the
                                // HTTP error body is parsed as JSON and its error field displayed.
                                if (ErrorUtils.isTooManyRequestError(throwable)) {
                                    try {
                                        final HttpException exception = (HttpException) throwable;
                                        final String error = exception.response().errorBody().string();
                                        final JSONObject jsonObject = new JSONObject(error);
                                        final String ErrorMessage = jsonObject.getString("error");
                                        postingUPBaseNavigator.showErrorMsg(ErrorMessage);
                                    } catch (Exception e) {
                                        postingUPBaseNavigator.showErrorMsg(R.string.talkchain_posting_activity_error_while_posting_post);
                                        postingUPBaseNavigator.logError(e);
                                    }
                                } else {
                                    // Every other failure shows a generic server-error message
                                    // after being logged.
                                    postingUPBaseNavigator.showErrorMsg(R.string.talkchain_warning_msg_unidentified_server_error);
                                }
                            });
        } else {
            postingUPBaseNavigator.hideKeyboard();
            postingUPBaseNavigator.showErrorMsg(R.string.no_internet_connection_on_request);
        }
    }

    @Override
    public void onPostTextChanged(String s) {
        postViewModel.setPostText(s);
    }

    public PostViewModel getPostViewModel() {
        return postViewModel;
    }

    /**
     * Also pushes the model's text into the view, so postViewInterface must already be set.
     */
    public void setPostViewModel(PostViewModel postViewModel) {
        this.postViewModel = postViewModel;
        postViewInterface.setPostText(postViewModel.getPostText());
    }

    public void setPostingUPBaseNavigator(UPBaseNavigator postingUPBaseNavigator) {
        this.postingUPBaseNavigator = postingUPBaseNavigator;
    }

    public void setPostViewInterface(PostViewInterface postViewInterface) {
        this.postViewInterface = postViewInterface;
    }
}
