/*
 * Turns feed interaction records into styled one-line texts, checks whether a record carries the
 * fields its type needs, and maps each type string to a click action. The same type strings
 * ("Like.Message", "Follow", "GroupInvite" and so on) key three parallel lookups: the switch in
 * formInteractionText, the switch in isInteractionFilledProperly, and the command map built in the
 * constructor. isValid chains the field check and the text building, so records missing required
 * fields are dropped before any text code reads those fields. Click actions either open the
 * creator's profile or fetch a group from ApiService and open its discussion chat behind a loading
 * dialog.
 */
package com.talnodex.geekchat.core.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.UsernameIsNullException;
import com.talnodex.geekchat.core.AppDelegate;
import com.talnodex.geekchat.core.rest.ApiService;
import com.talnodex.geekchat.core.rest.ErrorUtils;
import com.talnodex.geekchat.core.ui.ApplicationPager;
import com.talnodex.geekchat.core.ui.chat.DiscussionChatActivity;
import com.talnodex.geekchat.core.viewmodel.models.VMInteraction;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class InteractionManager {

  /**
   * Keyed by the same type strings as the switches below; "Like.Message" and "Like.Comment" each
   * get their own InteractionLikeCommand instance. Types absent here, such as "InviteCoin" and
   * "ShareCoin", have no click action.
   */
  private Map<String, InteractionCommand> interactionClickEventMap = new HashMap<>();

  private Context context;

  /**
   * Builds every command once, up front, and gives each the same context. Colors, plurals and
   * strings in formInteractionText also come from this context, so it must stay usable for as long
   * as the manager is.
   */
  public InteractionManager(Context context) {
    this.context = context;

    interactionClickEventMap.put("Like.Message", new InteractionLikeCommand(context));
    interactionClickEventMap.put("Like.Comment", new InteractionLikeCommand(context));
    interactionClickEventMap.put("Comment", new InteractionCommentCommand(context));
    interactionClickEventMap.put("Mention", new InteractionMentionCommand(context));
    interactionClickEventMap.put("DM", new InteractionDMCommand(context));
    interactionClickEventMap.put("Follow", new InteractionFollowCommand(context));
    interactionClickEventMap.put("NewFriendGroup", new InteractionNewFriendGroupCommand(context));
    interactionClickEventMap.put("UserScoreReward", new InteractionScoreRewardCommand(context));
    interactionClickEventMap.put("DailySession", new InteractionDailySessionCommand(context));
    interactionClickEventMap.put("MatchRequest", new InteractionMatchRequestCommand(context));
    interactionClickEventMap.put("MatchResponse", new InteractionMatchResponseCommand(context));
    interactionClickEventMap.put("GroupInvite", new InteractionGroupInviteCommand(context));
    interactionClickEventMap.put("UserScoreCoin", new InteractionScoreCoinCommand(context));
    interactionClickEventMap.put("NewFriendPost", new InteractionNewFriendPostCommand(context));
    interactionClickEventMap.put("Like.Group", new InteractionGroupLikeCommand(context));
  }

  /**
   * Builds the feed text for one interaction. In most cases the creator's name is bold and drawn
   * in the primary color, and the fixed wording after it is grey. Trailing content such as quoted
   * message text or a group name keeps the default color. Returns null for unknown types, which
   * isValid treats as invalid.
   */
  public SpannableString formInteractionText(VMInteraction item) {
    // Substitute a placeholder name and report the broken interaction
    if (item.getCreatedBy() != null && item.getCreatedBy().getUsername() == null) {
      // Writes the placeholder into the item itself, so the change lasts beyond this call, and
      // logs the item as JSON before the switch reads the name. When getCreatedBy() is null
      // nothing is substituted, and the cases that read the creator rely on
      // isInteractionFilledProperly having rejected such items first.
      item.getCreatedBy().setUsername("smth_went_wrong");
      AppDelegate.getInstance().getLogger()
          .e("", new UsernameIsNullException("" + new Gson().toJson(item)));
    }

    SpannableString result;
    // getType() must not be null, because a Java switch on a null String throws
    // NullPointerException.
    switch (item.getType()) {
      case "Like.Message":
        // Span ends are computed from the raw username length, so they line up only if
        // capitalizeFirstLetter keeps the name's length.
        String meLike =
            StringUtils.capitalizeFirstLetter(item.getCreatedBy().getUsername()) + " likes \"" + item
                .getMessage().getText() + "\"";
        result = new SpannableString(meLike);
        // INCLUSIVE_INCLUSIVE lets the bold span grow over text inserted at either edge. The color
        // spans are EXCLUSIVE_EXCLUSIVE and do not grow.
        result.setSpan(new StyleSpan(Typeface.BOLD), 0, item.getCreatedBy().getUsername().length(),
            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        result.setSpan(
            new ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary)), 0,
            item.getCreatedBy().getUsername().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The grey span ends just before the opening quote. With name "bob" and text "hi", the
        // string Bob likes "hi" has length 14, and the end is 14 - 2 - 2 = 10, the index of the
        // opening quote. Only " likes " (indices 3 to 9) turns grey; both quotes and the text keep
        // the default color.
        result.setSpan(
            new ForegroundColorSpan(ContextCompat.getColor(context, R.color.myfeed_item_grey)),
            item.getCreatedBy().getUsername().length(),
            meLike.length() - item.getMessage().getText().length() - 2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        break;
      case "Like.Comment":
        // Fixed wording with no trailing content, so the grey span runs from the end of the name
        // to the end of the string.
        String cLike =
            StringUtils.capitalizeFirstLetter(item.getCreatedBy().getUsername()) + " likes your reply";
        result = new SpannableString(cLike);
        result.setSpan(new StyleSpan(Typeface.BOLD), 0, item.getCreatedBy().getUsername().length(),
            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        result.setSpan(
            new ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary)), 0,
            item.getCreatedBy().getUsername().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(
            new ForegroundColorSpan(ContextCompat.getColor(context, R.color.myfeed_item_grey)),
            item.getCreatedBy().getUsername().length(), cLike.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        break;
      case "Comment":
        String c =
            StringUtils.capitalizeFirstLetter(item.getCreatedBy().getUsername()) + " replied to your post";
        result = new SpannableString(c);
        result.setSpan(new StyleSpan(Typeface.BOLD), 0, item.getCreatedBy().getUsername().length(),
            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        result.setSpan(
            new ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary)), 0,
            item.getCreatedBy().getUsername().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(
            new ForegroundColorSpan(ContextCompat.getColor(context, R.color.myfeed_item_grey)),
            item.getCreatedBy().getUsername().length(), c.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        break;
      case "Mention":
        // Same layout as "Like.Message". The "- 2" on the grey end leaves both quote marks and the
        // mentioned text uncolored, and it needs getMessage().getText() to be non-null.
        String m = StringUtils.capitalizeFirstLetter(item.getCreatedBy().getUsername())
            + " mentioned you \""
            + item.getMessage().getText()
            + "\"";
        result = new SpannableString(m);
        result.setSpan(new StyleSpan(Typeface.BOLD), 0, item.getCreatedBy().getUsername().length(),
            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        result.setSpan(
            new ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary)), 0,
            item.getCreatedBy().getUsername().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(
            new ForegroundColorSpan(ContextCompat.getColor(context, R.color.myfeed_item_grey)),
            item.getCreatedBy().getUsername().length(), m.length() - item.getMessage().getText().length() - 2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        break;
      case "DM":
        String d = StringUtils.capitalizeFirstLetter(item.getCreatedBy().getUsername())
            + " sent a direct message";
        result = new SpannableString(d);
        result.setSpan(new StyleSpan(Typeface.BOLD), 0, item.getCreatedBy().getUsername().length(),
            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        result.setSpan(
            new ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary)), 0,
            item.getCreatedBy().getUsername().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(
            new ForegroundColorSpan(ContextCompat.getColor(context, R.color.myfeed_item_grey)),
            item.getCreatedBy().getUsername().length(), d.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        break;
      case "Follow":
        // Picks between two wordings; both start with the name, so the spans after the branch
        // apply to either string.
        if (item.isFollowBack()) {
          String f = StringUtils.capitalizeFirstLetter(item.getCreatedBy().getUsername())
              + " is now your friend";
          result = new SpannableString(f);
        } else {
          String f = StringUtils.capitalizeFirstLetter(item.getCreatedBy().getUsername())
              + " followed you";
          result = new SpannableString(f);
        }
        result.setSpan(new StyleSpan(Typeface.BOLD), 0, item.getCreatedBy().getUsername().length(),
            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        result.setSpan(
            new ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary)), 0,
            item.getCreatedBy().getUsername().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Uses result.length() because each branch's local string is out of scope here.
        result.setSpan(
            new ForegroundColorSpan(ContextCompat.getColor(context, R.color.myfeed_item_grey)),
            item.getCreatedBy().getUsername().length(), result.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        break;
      case "NewFriendGroup":
        // The group name is appended without quotes, so the grey end below subtracts only the name
        // length.
        String fg =
            StringUtils.capitalizeFirstLetter(item.getCreatedBy().getUsername()) + " created " + item
                .getGroup().getName();
        result = new SpannableString(fg);
        result.setSpan(new StyleSpan(Typeface.BOLD), 0, item.getCreatedBy().getUsername().length(),
            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        result.setSpan(
            new ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary)), 0,
            item.getCreatedBy().getUsername().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With name "ann" and group "Cats", "Ann created Cats" has length 16, and 16 - 4 = 12 is
        // where "Cats" starts. Grey covers " created ".
        result.setSpan(
            new ForegroundColorSpan(ContextCompat.getColor(context, R.color.myfeed_item_grey)),
            item.getCreatedBy().getUsername().length(),
            fg.length() - item.getGroup().getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        break;
      case "UserScoreReward":
        // getQuantityString picks the plural form by quantity and also formats that same quantity
        // into the text.
        String c1 = context.getResources()
            .getQuantityString(R.plurals.coins_count, item.getQuantity(), item.getQuantity());
        String r = "You got " + c1 + " for reaching " + item.getMilestone() + " Karma.";
        result = new SpannableString(r);
        // Positions 0 to 3 cover the word "You" at the start of the fixed wording, which gets the
        // bold and primary styling that names get in other cases.
        result.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        result.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary)), 0, 3,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.myfeed_item_grey)),
            3, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        break;
      case "DailySession":
        // Reads no field of the item, so isInteractionFilledProperly has no checks for this type.
        String auto = "You got your daily dose of Karma";
        result = new SpannableString(auto);
        result.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        result.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary)), 0, 3,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.myfeed_item_grey)),
            3, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        break;
      case "MatchRequest":
        // The grey span runs to the end of the string, since no content follows the fixed wording.
        result = new SpannableString(
            StringUtils.capitalizeFirstLetter(item.getCreatedBy().getUsername())
                + " is matching you with roleplay friends, standby for greatness.");
        result.setSpan(new StyleSpan(Typeface.BOLD), 0, item.getCreatedBy().getUsername().length(),
            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        result.setSpan(
            new ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary)), 0,
            item.getCreatedBy().getUsername().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(
            new ForegroundColorSpan(ContextCompat.getColor(context, R.color.myfeed_item_grey)),
            item.getCreatedBy().getUsername().length(), result.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        break;
      case "MatchResponse":
        result = new SpannableString(StringUtils.capitalizeFirstLetter(item.getCreatedBy().getUsername())
            + " "
            + "put you in "
            + item.getGroup().getName());
        result.setSpan(new StyleSpan(Typeface.BOLD), 0, item.getCreatedBy().getUsername().length(),
            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        result.setSpan(
            new ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary)), 0,
            item.getCreatedBy().getUsername().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The grey span stops where the appended group name begins, so the name keeps the default
        // color.
        result.setSpan(
            new ForegroundColorSpan(ContextCompat.getColor(context, R.color.myfeed_item_grey)),
            item.getCreatedBy().getUsername().length(),
            result.length() - item.getGroup().getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        break;
      case "GroupInvite":
        // Same layout as "MatchResponse" with different wording. The grey end is the total length
        // minus the group name length.
        result = new SpannableString(
            StringUtils.capitalizeFirstLetter(item.getCreatedBy().getUsername())
                + " added you to "
                + item.getGroup().getName());
        result.setSpan(new StyleSpan(Typeface.BOLD), 0, item.getCreatedBy().getUsername().length(),
            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        result.setSpan(
            new ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary)), 0,
            item.getCreatedBy().getUsername().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(
            new ForegroundColorSpan(ContextCompat.getColor(context, R.color.myfeed_item_grey)),
            item.getCreatedBy().getUsername().length(),
            result.length() - item.getGroup().getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        break;
      case "UserScoreCoin":
        // Produces the same wording and styling as "UserScoreReward".
        String coin = context.getResources()
            .getQuantityString(R.plurals.coins_count, item.getQuantity(), item.getQuantity());
        String r1 = "You got " + coin + " for reaching " + item.getMilestone() + " Karma.";
        result = new SpannableString(r1);
        result.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        result.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary)), 0, 3,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.myfeed_item_grey)),
            3, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        break;
      case "NewFriendPost":
        // The quoted content is the group's name, not message text. The grey end subtracts the
        // name length plus 2, so both quotes stay uncolored.
        String nfp =
            StringUtils.capitalizeFirstLetter(item.getCreatedBy().getUsername()) + " posted \"" + item
                .getGroup()
                .getName() + "\"";
        result = new SpannableString(nfp);
        result.setSpan(new StyleSpan(Typeface.BOLD), 0, item.getCreatedBy().getUsername().length(),
            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        result.setSpan(
            new ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary)), 0,
            item.getCreatedBy().getUsername().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(
            new ForegroundColorSpan(ContextCompat.getColor(context, R.color.myfeed_item_grey)),
            item.getCreatedBy().getUsername().length(),
            nfp.length() - item.getGroup().getName().length() - 2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        break;
      case "Like.Group":
        // The grey end subtracts the group name length plus 2, which leaves the quotes and the
        // post name uncolored, as in "NewFriendPost".
        String gl = StringUtils.capitalizeFirstLetter(item.getCreatedBy().getUsername())
            + " likes your post \""
            + item.getGroup().getName()
            + "\"";
        result = new SpannableString(gl);
        result.setSpan(new StyleSpan(Typeface.BOLD), 0, item.getCreatedBy().getUsername().length(),
            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        result.setSpan(
            new ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary)), 0,
            item.getCreatedBy().getUsername().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(
            new ForegroundColorSpan(ContextCompat.getColor(context, R.color.myfeed_item_grey)),
            item.getCreatedBy().getUsername().length(),
            gl.length() - item.getGroup().getName().length() - 2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        break;
      case "InviteCoin":
        // The wording comes from a string resource with the plural text substituted in. The fixed
        // 0 to 3 spans style whatever the first three characters of that resource are, so the
        // resource must be at least three characters long.
        String coinplural = context.getResources()
            .getQuantityString(R.plurals.coins_count, item.getQuantity(), item.getQuantity());
        String inviteCoin = context.getString(R.string.coins_for_inviting_friends, coinplural);
        SpannableString resultSp = new SpannableString(inviteCoin);
        resultSp.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        resultSp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary)), 0, 3,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        resultSp.setSpan(
            new ForegroundColorSpan(ContextCompat.getColor(context, R.color.myfeed_item_grey)), 3,
            resultSp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Returns the local span directly instead of assigning it to result. The outcome is the
        // same.
        return resultSp;
      case "ShareCoin":
        String sharingCoins = context.getResources()
            .getQuantityString(R.plurals.coins_count, item.getQuantity(), item.getQuantity());
        // Same styling as "InviteCoin", using a different string resource.
        String shareCoin2 = context.getString(R.string.coins_for_sharing, sharingCoins);
        result = new SpannableString(shareCoin2);
        result.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        result.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary)), 0, 3,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.myfeed_item_grey)),
            3, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        break;
      default:
        // Unknown types return null, so isValid reports them invalid even though
        // isInteractionFilledProperly accepts them.
        return null;
    }

    return result;
  }

  /**
   * Checks that the fields formInteractionText and the click commands read are present. Types with
   * no case, including "DailySession", "InviteCoin", "ShareCoin" and unknown strings, fall through
   * and return true.
   */
  public boolean isInteractionFilledProperly(VMInteraction item) {
    switch (item.getType()) {
      case "Like.Message":
        if (isCreatorInvalid(item)) {
          return false;
        }
        // Only the message cases check the message, because they are the only ones that read
        // getMessage().getText().
        if (isMessageInvalid(item)) {
          return false;
        }
        break;
      case "Like.Comment":
        if (isCreatorInvalid(item)) {
          return false;
        }
        break;
      case "Comment":
        if (isCreatorInvalid(item)) {
          return false;
        }
        break;
      case "Mention":
        if (isCreatorInvalid(item)) {
          return false;
        }
        if (isMessageInvalid(item)) {
          return false;
        }
        break;
      case "DM":
        if (isCreatorInvalid(item)) {
          return false;
        }
        break;
      case "Follow":
        if (isCreatorInvalid(item)) {
          return false;
        }
        break;
      case "NewFriendGroup":
        if (isCreatorInvalid(item)) {
          return false;
        }
        if (isGroupInvalid(item)) {
          return false;
        }
        break;
      case "UserScoreReward":
        // A zero quantity or a zero milestone marks the record incomplete. Negative values pass.
        if (item.getQuantity() == 0) {
          return false;
        }
        if (item.getMilestone() == 0) {
          return false;
        }
        break;
      case "MatchRequest":
        if (isCreatorInvalid(item)) {
          return false;
        }
        break;
      case "MatchResponse":
        if (isCreatorInvalid(item)) {
          return false;
        }
        if (isGroupInvalid(item)) {
          return false;
        }
        break;
      case "GroupInvite":
        if (isCreatorInvalid(item)) {
          return false;
        }
        if (isGroupInvalid(item)) {
          return false;
        }
        break;
      case "UserScoreCoin":
        if (item.getQuantity() == 0) {
          return false;
        }
        if (item.getMilestone() == 0) {
          return false;
        }
        break;
      case "NewFriendPost":
        if (isCreatorInvalid(item)) {
          return false;
        }
        if (isGroupInvalid(item)) {
          return false;
        }
        break;
      case "Like.Group":
        if (isCreatorInvalid(item)) {
          return false;
        }
        if (isGroupInvalid(item)) {
          return false;
        }
        break;
    }

    return true;
  }

  /**
   * True when the creator is missing or its username is null or empty. This rejects, before
   * formInteractionText runs, the null-username items it would otherwise patch.
   */
  private boolean isCreatorInvalid(VMInteraction item) {
    return item.getCreatedBy() == null || TextUtils.isEmpty(item.getCreatedBy().getUsername());
  }

  /**
   * True when the group is missing or its name is null or empty.
   */
  private boolean isGroupInvalid(VMInteraction item) {
    return item.getGroup() == null || TextUtils.isEmpty(item.getGroup().getName());
  }

  /**
   * Only a null text is rejected; an empty message text passes and yields an empty quoted part.
   */
  private boolean isMessageInvalid(VMInteraction item) {
    return item.getMessage() == null || item.getMessage().getText() == null;
  }

  /**
   * The order matters: && short-circuits, so formInteractionText runs only for items that passed
   * the field checks and never dereferences a missing creator, group or message. A null or empty
   * text then rejects unknown types.
   */
  public boolean isValid(VMInteraction item) {
    return isInteractionFilledProperly(item) && !TextUtils.isEmpty(formInteractionText(item));
  }

  /**
   * HashMap.get returns null for types without a command, such as "InviteCoin" or "ShareCoin", so
   * callers must handle a null command.
   */
  public InteractionCommand getNotificationClickEvent(VMInteraction item) {
    return interactionClickEventMap.get(item.getType());
  }

  /**
   * Holds the context shared by all commands and offers the group-fetch-then-open-chat flow used
   * by group-based types.
   */
  private static abstract class BaseInteractionCommand implements InteractionCommand {

    protected final Context context;

    private BaseInteractionCommand(Context context) {
      this.context = context;
    }

    /**
     * Shows a loading dialog, fetches the group by id, and opens DiscussionChatActivity with the
     * fetched group as an extra. The dialog is hidden on both success and error. Starting an
     * activity without FLAG_ACTIVITY_NEW_TASK needs an Activity context on Android, so the manager
     * should be built with one.
     */
    protected void startDiscussionChat(String groupId) {
      AlertDialog pb =
          DialogFactory.getLoadingDialog(
              context, context.getString(R.string.talkchain_please_wait), false
          ).show();
      // The activity gets the full fetched group object, not just the id, under a fixed extra key.
      ApiService.getInstance().getGroup(groupId).subscribe(group -> {
        context.startActivity(new Intent(context, DiscussionChatActivity.class)
            .putExtra("Ai20JjGxdd2", group));
        pb.hide();
      }, e -> {
        // A 403 response shows the blocked-from-group message; every other error shows the generic
        // server error message.
        pb.hide();
        if (ErrorUtils.is403Exeption(e)) {
          DialogFactory.getInfoDialog(context, R.string.talkchain_blocked_from_group).show();
        } else {
          DialogFactory.getInfoDialog(context, R.string.talkchain_warning_msg_unidentified_server_error)
              .show();
        }
      });
    }
  }

  /**
   * Click action for one interaction type, obtained through getNotificationClickEvent.
   */
  public interface InteractionCommand {

    void execute(VMInteraction interaction);
  }

  /**
   * Opens the profile of the interaction's creator; getCreatedBy() must be non-null, which the
   * "NewFriendPost" validation checks.
   */
  private static class InteractionNewFriendPostCommand extends BaseInteractionCommand {

    private InteractionNewFriendPostCommand(Context context) {
      super(context);
    }

    @Override public void execute(VMInteraction interaction) {
      ApplicationPager.openProfile(context, interaction.getCreatedBy().getId());
    }
  }

  private static class InteractionScoreCoinCommand extends BaseInteractionCommand {

    private InteractionScoreCoinCommand(Context context) {
      super(context);
    }

    @Override public void execute(VMInteraction interaction) {

    }
  }

  private static class InteractionGroupInviteCommand extends BaseInteractionCommand {

    private InteractionGroupInviteCommand(Context context) {
      super(context);
    }

    /**
     * Opens the group's chat through the shared fetch flow; getGroup() must be non-null, which the
     * "GroupInvite" validation checks.
     */
    @Override public void execute(VMInteraction interaction) {
      startDiscussionChat(interaction.getGroup().getId());
    }
  }

  private static class InteractionMatchResponseCommand extends BaseInteractionCommand {

    private InteractionMatchResponseCommand(Context context) {
      super(context);
    }

    /**
     * Opens the creator's profile, the same action used for "MatchRequest", "Follow", "DM" and
     * "NewFriendPost".
     */
    @Override public void execute(VMInteraction interaction) {
      ApplicationPager.openProfile(context, interaction.getCreatedBy().getId());
    }
  }

  private static class InteractionMatchRequestCommand extends BaseInteractionCommand {

    private InteractionMatchRequestCommand(Context context) {
      super(context);
    }

    @Override public void execute(VMInteraction interaction) {
      ApplicationPager.openProfile(context, interaction.getCreatedBy().getId());
    }
  }

  private static class InteractionDailySessionCommand extends BaseInteractionCommand {

    private InteractionDailySessionCommand(Context context) {
      super(context);
    }

    @Override public void execute(VMInteraction interaction) {
    }
  }

  private static class InteractionScoreRewardCommand extends BaseInteractionCommand {

    private InteractionScoreRewardCommand(Context context) {
      super(context);
    }

    @Override public void execute(VMInteraction interaction) {

    }
  }

  private static class InteractionNewFriendGroupCommand extends BaseInteractionCommand {

    private InteractionNewFriendGroupCommand(Context context) {
      super(context);
    }

    @Override public void execute(VMInteraction interaction) {
      // Uses the group id, so it relies on the group check that "NewFriendGroup" validation
      // performs.
      startDiscussionChat(interaction.getGroup().getId());
    }
  }

  private static class InteractionFollowCommand extends BaseInteractionCommand {

    private InteractionFollowCommand(Context context) {
      super(context);
    }

    @Override public void execute(VMInteraction interaction) {
      ApplicationPager.openProfile(context, interaction.getCreatedBy().getId());
    }
  }

  private static class InteractionDMCommand extends BaseInteractionCommand {

    private InteractionDMCommand(Context context) {
      super(context);
    }

    @Override public void execute(VMInteraction interaction) {
      ApplicationPager.openProfile(context, interaction.getCreatedBy().getId());
    }
  }

  private static class InteractionMentionCommand extends BaseInteractionCommand {

    private InteractionMentionCommand(Context context) {
      super(context);
    }

    @Override public void execute(VMInteraction interaction) {
      // Opens the chat for the interaction's group. The "Mention" validation checks the creator
      // and message but not the group, so getGroup() must be non-null when this runs.
      startDiscussionChat(interaction.getGroup().getId());
    }
  }

  private static class InteractionLikeCommand extends BaseInteractionCommand {

    private InteractionLikeCommand(Context context) {
      super(context);
    }

    @Override public void execute(VMInteraction interaction) {

    }
  }

  private static class InteractionCommentCommand extends BaseInteractionCommand {

    private InteractionCommentCommand(Context context) {
      super(context);
    }

    @Override public void execute(VMInteraction interaction) {

    }
  }

  private static class InteractionCommentLikeCommand extends BaseInteractionCommand {

    private InteractionCommentLikeCommand(Context context) {
      super(context);
    }

    @Override public void execute(VMInteraction interaction) {

    }
  }

  private static class InteractionGroupLikeCommand extends BaseInteractionCommand {

    private InteractionGroupLikeCommand(Context context) {
      super(context);
    }

    @Override public void execute(VMInteraction interaction) {

    }
  }

  private static class InteractionMessageLikeCommand extends BaseInteractionCommand {

    private InteractionMessageLikeCommand(Context context) {
      super(context);
    }

    @Override public void execute(VMInteraction interaction) {

    }
  }
}
