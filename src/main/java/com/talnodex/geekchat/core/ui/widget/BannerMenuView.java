package com.talnodex.geekchat.core.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.ui.posting.models.GroupVM;
import com.talnodex.geekchat.core.utils.StringUtils;
import com.talnodex.geekchat.core.utils.ViewUtils;

/**
 * Shows a slide-down banner over an activity's decor view. It carries a close button and three
 * action buttons. createForActivity inflates the banner layout into the decor view and finds the
 * banner by a process-wide id that init assigns. The banner starts GONE, and its top padding grows
 * by the status-bar height so it clears the status bar. Visibility changes go through
 * setVisibilityWithAnimation, which plays the slide-in or slide-out animation. Button clicks are
 * sent to the current BannerMenuListener as close or action callbacks. remove() animates the
 * banner out and detaches it 400 ms later.
 */
public class BannerMenuView extends FrameLayout implements View.OnClickListener {
    /**
     * Generated once per process and set on every banner in init, so every banner shares this one
     * id.
     */
    private static final int ID = ViewUtils.generateViewId();
    private Animation mInAnimation;
    private Animation mOutAnimation;

    private GroupVM groupViewModel;

    public BannerMenuView(Context context) {
        super(context);
        init();
    }

    public BannerMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BannerMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public interface BannerMenuListener {
        int ACTION_FB = 1;
        int ACTION_TW = 2;
        int ACTION_INVITE = 3;

        /**
         * Null-object listener with empty methods, used whenever no real listener is set, so that
         * onClick never has to check for null.
         */
        BannerMenuListener NULL = new BannerMenuListener() {
            @Override
            public void showMenuBanner(GroupVM groupViewModel) {
            }

            @Override
            public void onCloseBanner(BannerMenuView view) {

            }

            @Override
            public void onActionBanner(int actionType, BannerMenuView view) {

            }
        };

        void showMenuBanner(GroupVM groupViewModel);

        void onCloseBanner(BannerMenuView bannerMenuView);

        void onActionBanner(int actionType, BannerMenuView bannerMenuView);
    }



    /**
     * Never null once init has run, because both init and setListener fall back to NULL.
     */
    private BannerMenuListener mListener;


    private static int getStatusBarHeight(Context context) {

        int result = 0;

        // Looks up the platform's status_bar_height dimension by name; a zero id means it was not
        // found, and the height then stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {

            result = context.getResources().getDimensionPixelSize(resourceId);

        }

        return result;

    }

    public static BannerMenuView createForActivity(Activity activity) {
        // The decor view must be a FrameLayout, or the cast throws ClassCastException.
        return forRootView((FrameLayout) activity.getWindow().getDecorView().getRootView());
    }

    private static BannerMenuView forRootView(FrameLayout rootView) {
        // With attachToRoot set to true, inflate returns rootView rather than the banner, so the
        // banner is found again through the shared ID that init assigned.
        return (BannerMenuView) LayoutInflater.from(rootView.getContext())
                .inflate(R.layout.talkchain_menu_banner, rootView, true).findViewById(ID);
    }

    private void init() {
        mListener = BannerMenuListener.NULL;

        // Edit mode skips the id, the animations and the hidden start state, so the layout preview
        // shows the banner without them.
        if (!isInEditMode()) {
            setVisibility(GONE);
            setId(ID);

            mInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_top);
            mOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_top);

            // Existing padding is kept, and the status-bar height is added on top; for example, 8
            // px of top padding and a 24 px status bar give 32 px.
            setPadding(getPaddingLeft(), getPaddingTop() + getStatusBarHeight(getContext()), getPaddingRight(), getPaddingBottom());

        }
    }

    public final GroupVM getGroupViewModel() {
        return this.groupViewModel;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Listeners are wired when the banner is attached, after its children are inflated; the
        // layout must contain all four button ids and banner_title, or findViewById returns null
        // and these calls throw.
        findViewById(R.id.bunner_btn_close).setOnClickListener(this);
        findViewById(R.id.bunner_btn_fb).setOnClickListener(this);
        findViewById(R.id.bunner_btn_tw).setOnClickListener(this);
        findViewById(R.id.bunner_btn_invite).setOnClickListener(this);

        TextView title = findViewById(R.id.banner_title);

        title.setText(StringUtils.fromHtml(getResources().getString(R.string.talkchain_banner_title)));
    }

    public void remove() {
        // The listener is cleared first, so taps during the slide-out animation reach the empty
        // NULL listener.
        setListener(null);
        setVisibilityWithAnimation(INVISIBLE);
        // The 400 ms delay lets the slide-out animation run before the banner is taken out of its
        // parent.
        postDelayed(() -> ((ViewGroup) getParent()).removeView(this), 400);
    }

    public final void setListener(BannerMenuListener mListener) {
        this.mListener = mListener != null ? mListener : BannerMenuListener.NULL;
    }

    public void setVisibilityWithAnimation(int visibility) {
        // The animation plays only on a real change, but setVisibility below always runs, so
        // calling it twice with the same value does nothing visible.
        if (getVisibility() != visibility) {
            if (visibility == View.VISIBLE) {
                if (mInAnimation != null) {
                    startAnimation(mInAnimation);
                }
            } else if (visibility == View.INVISIBLE || visibility == View.GONE) {
                if (mOutAnimation != null) {
                    startAnimation(mOutAnimation);
                }
            }
        }
        setVisibility(visibility);
    }

    public void showDelayed(long delay) {
        // The visibility change is posted to this view's message queue, so it runs on the UI
        // thread after the delay.
        postDelayed(() -> setVisibilityWithAnimation(VISIBLE), delay);
    }

    public void hide() {
        setVisibilityWithAnimation(INVISIBLE);
    }

    public void show() {
        setVisibilityWithAnimation(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bunner_btn_close) {
            mListener.onCloseBanner(this);
        } else if (id == R.id.bunner_btn_invite) {
            mListener.onActionBanner(BannerMenuListener.ACTION_INVITE, this);
        } else if (id == R.id.bunner_btn_fb) {
            mListener.onActionBanner(BannerMenuListener.ACTION_FB, this);
        } else if (id == R.id.bunner_btn_tw) {
            mListener.onActionBanner(BannerMenuListener.ACTION_TW, this);
        }
    }

    /**
     * Only stores the model that getGroupViewModel returns; it does not refresh any view.
     */
    public final void setWhat(GroupVM groupViewModel) {
        this.groupViewModel = groupViewModel;
    }
}
