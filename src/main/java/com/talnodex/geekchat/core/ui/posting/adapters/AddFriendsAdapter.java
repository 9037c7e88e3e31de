/*
 * Adds check marks to the search adapter: each row shows its check view only when its model is
 * checked. Helpers copy check flags by id, collect the checked models, and append models whose id
 * is not yet listed. Every match here uses getId(), not object identity.
 */
package com.talnodex.geekchat.core.ui.posting.adapters;

import android.content.Context;
import android.view.View;

import com.talnodex.geekchat.core.ui.posting.models.GroupMemberModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class AddFriendsAdapter extends UsersSearchAdapter<GroupMemberModel> {

    public AddFriendsAdapter(Context context, ArrayList<GroupMemberModel> usersList,
            UsersSearchAdapter.OnUserItemClickListener<GroupMemberModel> onUserItemClickListener) {
        super(context, usersList, onUserItemClickListener);
    }

    @Override
    public void onBindViewHolder(UsersSearchAdapter.ViewHolder holder, int position) {
        // The check view is set before super binds the rest of the row.
        holder.checked.setVisibility(usersList.get(position).isChecked() ? View.VISIBLE : View.GONE);
        super.onBindViewHolder(holder, position);
    }

    /**
     * Copies each given model's flag onto every listed model with the same id; given ids that are
     * not listed are ignored.
     */
    public void updateChecked(List<GroupMemberModel> checkedFriends) {
        for (GroupMemberModel checkedFriend : checkedFriends) {
            for (GroupMemberModel friendModel : usersList) {
                if (friendModel.getId().equals(checkedFriend.getId())) {
                    friendModel.setChecked(checkedFriend.isChecked());
                }
            }
        }
        notifyDataSetChanged();
    }

    public ArrayList<GroupMemberModel> getChecked() {
        return new ArrayList<>(
                Observable.from(usersList)
                        .filter(friendModel -> friendModel.isChecked())
                        .toList().toBlocking().single()
        );
    }

    /**
     * A linear scan by id. Adding a model whose id is already listed does nothing, so adding id
     * "7" twice keeps one row.
     */
    public void addIfNotExist(GroupMemberModel toAdd) {
        Boolean isNotExist = Observable.from(usersList)
                .filter(f -> toAdd.getId().equals(f.getId()))
                .isEmpty()
                .toBlocking()
                .single();
        if (isNotExist) {
            usersList.add(toAdd);
            notifyDataSetChanged();
        }
    }

    /**
     * Each newly added model triggers its own full redraw.
     */
    public void addEachIfNotExist(List<GroupMemberModel> toAddList) {
        for (GroupMemberModel friendModel : toAddList) {
            addIfNotExist(friendModel);
        }
    }
}
