/*
 * A LinearLayout that shows a section title above a grid of group members. The view is configured
 * in two phases. setAdapter and the String overload of setSectionTitle only store values. init
 * then inflates the layout into this view, binds the title and the grid, and pushes the stored
 * adapter and title into them. So those setters must be called before init, while the int overload
 * of setSectionTitle writes straight to the title view and works only after init.
 */
package com.talnodex.geekchat.core.ui.posting.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.ui.discussion.details.adapters.BaseGroupMembersAdapter;
import com.talnodex.geekchat.core.ui.posting.interfaces.group.BaseGroupPresenter;
import com.talnodex.geekchat.core.ui.widget.ExpandableHeightGridView;

public class GroupMembersView extends LinearLayout {
  @BindView(R.id.talkchain_discussion_users_grid)
  protected ExpandableHeightGridView usersGridView;
  @BindView(R.id.talkchain_discussion_users_section_title)
  protected TextView title;

  protected BaseGroupPresenter presenter;
  protected BaseGroupMembersAdapter adapter;
  /**
   * Read only in init, so calling the String setter after init does not change the displayed
   * title.
   */
  private String sectionTitle;

  public GroupMembersView(Context context) {
    super(context);
  }

  public GroupMembersView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public GroupMembersView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public GroupMembersView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public void setAdapter(BaseGroupMembersAdapter adapter) {
    this.adapter = adapter;
  }

  public void setPresenter(BaseGroupPresenter presenter) {
    this.presenter = presenter;
  }

  public void init() {
    // Inflating into this view makes it the root, so ButterKnife.bind(this) on the next line finds
    // the ids inside it.
    inflate(getContext(), R.layout.group_users_view, this);
    ButterKnife.bind(this);
    usersGridView.setExpanded(true);
    usersGridView.setAdapter(adapter);
    // If no String title was set, this passes null and the title shows empty.
    title.setText(sectionTitle);
  }

  public void setSectionTitle(@NonNull String sectionTitle) {
    this.sectionTitle = sectionTitle;
  }

  /**
   * title is bound only by init, so calling this earlier throws a NullPointerException.
   */
  public void setSectionTitle(int titleResId) {
    title.setText(getContext().getString(titleResId));
  }
}
