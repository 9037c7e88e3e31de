package com.talnodex.geekchat.core.realm;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.talnodex.geekchat.core.realm.converters.DiscussionMessageConverter;
import com.talnodex.geekchat.core.realm.converters.LastMessageConverter;
import com.talnodex.geekchat.core.realm.converters.UserConversationConverter;
import com.talnodex.geekchat.core.realm.dbmodels.DBFullGroup;
import com.talnodex.geekchat.core.realm.dbmodels.DBInteraction;
import com.talnodex.geekchat.core.realm.dbmodels.DBUserConversation;
import com.talnodex.geekchat.core.rest.model.ResponseDirectMessage;
import com.talnodex.geekchat.core.rest.model.ResponseDiscussionMessage;
import com.talnodex.geekchat.core.rest.model.ResponseUserProfile;
import com.talnodex.geekchat.core.utils.AppPreferences;
import com.talnodex.geekchat.core.utils.DateUtils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import rx.Observable;

@Singleton
public class RealmManager {
  private static final int INTERACTION_INVALIDATION_MIN_AMOUNT = 20;
  private static final int INTERACTION_INVALIDATION_MAX_DAYS = 7;

  /**
   * The no-arg constructor leaves this null, so it must be assigned before any method here is
   * called.
   */
  protected Realm realm;
  private AppPreferences appPreferences;

  @Deprecated
  public RealmManager() {
    this.appPreferences = AppPreferences.getInstance();
  }

  @Deprecated
  public RealmManager(Realm realm) {
    this.realm = realm;
    this.appPreferences = AppPreferences.getInstance();
  }

  public void clearData() {
    // Removes every object of every model class, not just the three handled here.
    realm.executeTransaction(realm -> realm.deleteAll());
  }

  public void closeRealmInstance() {
    realm.close();
  }

  public void setAllUserGroupsChecked() {
    // Async, so reads through this instance may still see unchecked rows right after the call
    // returns.
    realm.executeTransactionAsync(
        realm -> {
          for (DBFullGroup dbFullGroup : realm.where(DBFullGroup.class).findAll()) {
            dbFullGroup.setChecked(true);
          }
        });
  }

  public void setAllUserConversationsChecked() {
    realm.executeTransactionAsync(
        realm -> {
          for (DBUserConversation dbUserConversation :
              realm.where(DBUserConversation.class).findAll()) {
            dbUserConversation.setChecked(true);
          }
        });
  }

  public void setAllInteractionsChecked() {
    realm.executeTransactionAsync(
        realm -> {
          for (DBInteraction dbInteraction : realm.where(DBInteraction.class).findAll()) {
            dbInteraction.setChecked(true);
          }
        });
  }

  public void insertOrUpdateGroup(final DBFullGroup group) {
    realm.executeTransaction(realm -> realm.insertOrUpdate(group));
  }

  public void insertOrUpdateGroups(List<DBFullGroup> groups) {
    RealmList<DBFullGroup> list = new RealmList<>();
    for (DBFullGroup dbFullGroup : groups) {
      DBFullGroup stored =
          realm
              .where(DBFullGroup.class)
              .equalTo("id", dbFullGroup.getId())
              .findFirst();
      // Stored rows are looked up before the write transaction opens, so the checked flag is
      // computed from the state before this batch.
      list.add(updateGroupCheckedState(stored, dbFullGroup));
    }

    realm.executeTransaction(realm -> realm.insertOrUpdate(list));
  }

  public void addOrUpdateUserConversationsAsync(
      List<DBUserConversation> updatedConversations,
      Realm.Transaction.OnSuccess onSuccess,
      Realm.Transaction.OnError onError) {
    realm.executeTransactionAsync(
        realm -> {
          RealmList<DBUserConversation> list = new RealmList<>();
          for (DBUserConversation dbUserConversation : updatedConversations) {
            DBUserConversation stored =
                realm
                    .where(DBUserConversation.class)
                    .equalTo("id", dbUserConversation.getId())
                    .findFirst();
            list.add(updateConversationCheckedState(stored, dbUserConversation));
          }
          realm.insertOrUpdate(list);
        },
        onSuccess,
        onError);
  }

  public void addOrUpdateUserGroupsAsync(
      List<DBFullGroup> updatedGroups,
      Realm.Transaction.OnSuccess onSuccess,
      Realm.Transaction.OnError onError) {
    realm.executeTransactionAsync(
        realm -> {
          RealmList<DBFullGroup> list = new RealmList<>();
          for (DBFullGroup dbFullGroup : updatedGroups) {
            DBFullGroup stored =
                realm
                    .where(DBFullGroup.class)
                    .equalTo("id", dbFullGroup.getId())
                    .findFirst();
            list.add(updateGroupCheckedState(stored, dbFullGroup));
          }
          realm.insertOrUpdate(list);
        },
        onSuccess,
        onError);
  }

  /**
   * Emits one null on success and errors on failure; it never calls onCompleted. Each subscription
   * starts a new transaction.
   */
  public Observable<Void> addOrUpdateUserNotificationsAsync(
      List<DBInteraction> updatedInteractions) {
    return Observable.create(
        observer ->
            realm.executeTransactionAsync(
                realm -> {
                  RealmList<DBInteraction> list = new RealmList<>();
                  for (DBInteraction dbInteraction : updatedInteractions) {
                    DBInteraction stored =
                        realm
                            .where(DBInteraction.class)
                            .equalTo("id", dbInteraction.getId())
                            .findFirst();
                    list.add(updateInteractionCheckedState(stored, dbInteraction));
                  }

                  realm.insertOrUpdate(list);
                },
                () -> {
                  observer.onNext(null);
                },
                observer::onError));
  }

  public void removeGroup(String groupId) {
    final DBFullGroup group =
        realm.where(DBFullGroup.class).equalTo("id", groupId).findFirst();
    // An unknown id is a no-op and opens no transaction.
    if (group != null) {
      realm.executeTransaction(realm -> group.deleteFromRealm());
    }
  }

  public void insertOrUpdateConversation(DBUserConversation conversation) {
    realm.executeTransaction(realm -> realm.insertOrUpdate(conversation));
  }

  public void removeConversation(String userId) {
    DBUserConversation conversation =
        realm
            .where(DBUserConversation.class)
            .equalTo("id", userId)
            .findFirst();
    if (conversation != null) {
      realm.executeTransaction(realm -> conversation.deleteFromRealm());
    }
  }

  public void insertOrUpdateConversation(List<DBUserConversation> conversations) {
    RealmList<DBUserConversation> list = new RealmList<>();
    for (DBUserConversation conversation : conversations) {
      DBUserConversation stored =
          realm
              .where(DBUserConversation.class)
              .equalTo("id", conversation.getId())
              .findFirst();
      list.add(updateConversationCheckedState(stored, conversation));
    }
    realm.executeTransaction(realm -> realm.insertOrUpdate(list));
  }

  public void insertOrUpdateInteraction(DBInteraction interaction) {
    realm.executeTransaction(realm -> realm.insertOrUpdate(interaction));
  }

  public void insertOrUpdateInteractions(List<DBInteraction> interactions) {
    RealmList<DBInteraction> list = new RealmList<>();
    for (DBInteraction interaction : interactions) {
      DBInteraction stored =
          realm
              .where(DBInteraction.class)
              .equalTo("id", interaction.getId())
              .findFirst();
      list.add(updateInteractionCheckedState(stored, interaction));
    }
    realm.executeTransaction(realm -> realm.insertOrUpdate(list));
  }

  public List<DBFullGroup> getAllGroups() {
    // Returns live results bound to this instance; they are unusable after closeRealmInstance().
    return realm.where(DBFullGroup.class).findAll();
  }

  @Nullable
  public DBFullGroup getGroupById(String id) {
    return realm.where(DBFullGroup.class).equalTo("id", id).findFirst();
  }

  public List<DBInteraction> getAllInteractions() {
    return realm.where(DBInteraction.class).findAll();
  }

  public List<DBUserConversation> getAllConversations() {
    return realm.where(DBUserConversation.class).findAll();
  }

  public DBUserConversation getConversationById(String userId) {
    return realm
        .where(DBUserConversation.class)
        .equalTo("id", userId)
        .findFirst();
  }

  public void updateGroupCheckedStateById(String groupId, boolean checked) {
    DBFullGroup group =
        realm.where(DBFullGroup.class).equalTo("id", groupId).findFirst();
    if (group != null) {
      realm.executeTransaction(realm -> group.setChecked(checked));
    }
  }

  public void updateUserConversationCheckedStateById(String conversationId, boolean checked) {
    DBUserConversation userConversation =
        realm
            .where(DBUserConversation.class)
            .equalTo("id", conversationId)
            .findFirst();
    if (userConversation != null) {
      realm.executeTransaction(realm -> userConversation.setChecked(checked));
    }
  }

  public void updateInteractionCheckedStateById(String interactionId, boolean checked) {
    DBInteraction interaction =
        realm.where(DBInteraction.class).equalTo("id", interactionId).findFirst();
    if (interaction != null) {
      realm.executeTransaction(realm -> interaction.setChecked(checked));
    }
  }

  /**
   * Counts unchecked rows across groups, conversations and interactions combined.
   */
  public int getUnreadActivitiesCount() {
    return realm.where(DBFullGroup.class).equalTo("checked", false).findAll().size()
        + realm.where(DBUserConversation.class).equalTo("checked", false).findAll().size()
        + realm.where(DBInteraction.class).equalTo("checked", false).findAll().size();
  }

  public void updateConversationLastMessage(
      ResponseUserProfile fromUserProfile, ResponseDirectMessage message) {
    realm.executeTransaction(
        realm -> {
          // executeTransaction runs synchronously on this same instance, so lookups through the
          // field see the data being written.
          DBUserConversation user = getConversationById(fromUserProfile.getId());
          DBUserConversation userConversationToStore = null;
          if (user != null) {
            if (user.getLastMessage() == null
                || !user.getLastMessage().getId().equals(message.getId())) {
              // The stored row is copied and the copy is written. A write happens only when the
              // last message id differs, so delivering the same message again leaves the checked
              // flag untouched.
              userConversationToStore = DBUserConversation.copy(user);
              userConversationToStore.setLastMessage(
                  LastMessageConverter.fromResponseDirectMessage(message));
              userConversationToStore.setLastMessageDate(message.getCreateDate());
            }
          } else {
            userConversationToStore =
                UserConversationConverter.createUserConversationModel(fromUserProfile, message);
          }

          if (userConversationToStore != null) {
            // The message's creator must be non-null. Own messages mark the row read, and anyone
            // else's marks it unread.
            if (isMainUser(message.getCreatedBy().getId())) {
              userConversationToStore.setChecked(true);
            } else {
              userConversationToStore.setChecked(false);
            }
            realm.insertOrUpdate(userConversationToStore);
          }
        });
  }

  public void updateGroupLastMessage(ResponseDiscussionMessage message) {
    realm.executeTransaction(
        realm -> {
          DBFullGroup group = getGroupById(message.getGroup().getId());
          DBFullGroup groupToStore = null;
          // A message for a group that is not stored is dropped; groups are never created here.
          if (group != null) {
            if (group.getLastMessage() == null
                || !group.getLastMessage().getId().equals(message.getId())) {
              groupToStore = DBFullGroup.copy(group);
              groupToStore.setLastMessage(
                  DiscussionMessageConverter.fromResponseDiscussionMessage(message));
              groupToStore.setLastModified(message.getCreateDate());
            }
          }

          if (groupToStore != null) {
            if (isMainUser(message.getCreatedBy().getId())) {
              groupToStore.setChecked(true);
            } else {
              groupToStore.setChecked(false);
            }
            realm.insertOrUpdate(groupToStore);
          }
        });
  }

  /**
   * Decides the read flag for an incoming group and returns the same object it was given, now
   * changed. The incoming last message being the main user's own always means read. Otherwise: a
   * new group is unread only if it has a last message. If both sides lack one, it is read. If a
   * last message appears, disappears or changes id, it is unread. If the id is the same, the
   * stored flag is kept.
   */
  private DBFullGroup updateGroupCheckedState(
      DBFullGroup previousGroup, DBFullGroup newIncomingGroup) {
    // If lastMessage was from current user - set as read and don't do anything
    if (newIncomingGroup.getLastMessage() != null
        && isMainUser(newIncomingGroup.getLastMessage().getCreatedBy().getId())) {
      newIncomingGroup.setChecked(true);
      return newIncomingGroup;
    }

    if (previousGroup == null) {
      if (newIncomingGroup.getLastMessage() != null) {
        newIncomingGroup.setChecked(false);
      } else {
        newIncomingGroup.setChecked(true);
      }
    } else if (previousGroup.getLastMessage() == null && newIncomingGroup.getLastMessage() == null) {
      newIncomingGroup.setChecked(true);
    } else if (previousGroup.getLastMessage() == null
        && newIncomingGroup.getLastMessage() != null) {
      newIncomingGroup.setChecked(false);
    } else if (previousGroup.getLastMessage() != null
        && newIncomingGroup.getLastMessage() == null) {
      newIncomingGroup.setChecked(false);
    } else {
      if (!previousGroup.getLastMessage().getId().equals(newIncomingGroup.getLastMessage().getId())) {
        newIncomingGroup.setChecked(false);
      } else {
        newIncomingGroup.setChecked(previousGroup.isChecked());
      }
    }
    return newIncomingGroup;
  }

  /**
   * Same rules as updateGroupCheckedState, applied to conversations.
   */
  private DBUserConversation updateConversationCheckedState(
      DBUserConversation previousConversation, DBUserConversation newIncomingConversation) {
    // If lastMessage was from current user - set as read and don't do anything
    if (newIncomingConversation.getLastMessage() != null
        && isMainUser(newIncomingConversation.getLastMessage().getCreatedBy().getId())) {
      newIncomingConversation.setChecked(true);
      return newIncomingConversation;
    }

    if (previousConversation == null) {
      if (newIncomingConversation.getLastMessage() != null) {
        newIncomingConversation.setChecked(false);
      } else {
        newIncomingConversation.setChecked(true);
      }

    } else if (previousConversation.getLastMessage() == null
        && newIncomingConversation.getLastMessage() == null) {
      newIncomingConversation.setChecked(true);
    } else if (previousConversation.getLastMessage() == null
        && newIncomingConversation.getLastMessage() != null) {
      newIncomingConversation.setChecked(false);
    } else if (previousConversation.getLastMessage() != null
        && newIncomingConversation.getLastMessage() == null) {
      newIncomingConversation.setChecked(false);
    } else {
      if (!previousConversation.getLastMessage().getId().equals(newIncomingConversation.getLastMessage().getId())) {
        newIncomingConversation.setChecked(false);
      } else {
        newIncomingConversation.setChecked(previousConversation.isChecked());
      }
    }
    return newIncomingConversation;
  }

  private boolean isMainUser(@NonNull String userId) {
    // The stored main user id is the receiver of equals, so it must be non-null whenever an
    // incoming row carries a last message.
    return appPreferences.getMainUserId().equals(userId);
  }

  private DBInteraction updateInteractionCheckedState(
      DBInteraction previousInteraction, DBInteraction newIncomingInteraction) {
    // Interactions have no last message to compare. A known id keeps its stored flag, and an
    // unseen id always starts unread.
    if (previousInteraction != null) {
      newIncomingInteraction.setChecked(previousInteraction.isChecked());
    } else {
      newIncomingInteraction.setChecked(false);
    }
    return newIncomingInteraction;
  }

  public void invalidateDataBase() {
    invalidateInteractions();
  }

  private void invalidateInteractions() {
    realm.executeTransaction(
        realm -> {
          RealmResults<DBInteraction> results =
              realm.where(DBInteraction.class).findAllSorted("createDate");
          // Pruning runs only when more than 20 interactions exist; at 20 or fewer nothing is
          // deleted, however old.
          if (results.size() > INTERACTION_INVALIDATION_MIN_AMOUNT) {
            // The bound is size minus 10 (20 / 2 in integer division), so the newest 10
            // interactions by createDate are never examined. With 25 rows, indices 0 to 14 are
            // checked and the last 10 are always kept.
            for (int i = results.size() - INTERACTION_INVALIDATION_MIN_AMOUNT / 2 - 1; i >= 0; i--) {
              DBInteraction interaction = results.get(i);
              // Read interactions are pruned once older than one day; unread ones survive up to
              // INTERACTION_INVALIDATION_MAX_DAYS (7 days).
              if (interaction.isChecked()
                  && DateUtils.secondsBetweenNow(interaction.getCreateDate())
                      > TimeUnit.DAYS.toSeconds(1)) {
                interaction.deleteFromRealm();
              } else if (!interaction.isChecked()
                  && DateUtils.secondsBetweenNow(interaction.getCreateDate())
                      > TimeUnit.DAYS.toSeconds(INTERACTION_INVALIDATION_MAX_DAYS)) {
                interaction.deleteFromRealm();
              }
            }
          }
        });
  }

  public void addInviteInteraction(int coins) {
    DBInteraction interaction = new DBInteraction();
    Date createDate = new Date();
    interaction.setCreateDate(createDate);
    interaction.setType("InviteCoin");
    interaction.setQuantity(coins);
    // The id is the creation time in epoch milliseconds. insert() is used instead of
    // insertOrUpdate(), so this id must not match an existing row.
    interaction.setId(String.valueOf(createDate.getTime()));
    realm.executeTransaction(realm -> realm.insert(interaction));
  }

  public void createCoinInteraction(int coins) {
    DBInteraction interaction = new DBInteraction();
    interaction.setCreateDate(new Date());
    interaction.setType("ShareCoin");
    interaction.setQuantity(coins);
    // A random UUID keeps repeated share interactions from sharing an id.
    interaction.setId(UUID.randomUUID().toString());
    insertOrUpdateInteraction(interaction);
  }
}
