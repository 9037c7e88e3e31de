// Replacement of Realm (io.realm) for this build: an in-memory object store that lives as long as
// the process. Each model class has a table of stored ("managed") instances; objects with a
// @PrimaryKey field keep one row per key value. Writing an unmanaged object copies its fields
// (linked objects and RealmLists too, recursively) into the stored instance, so objects returned
// by queries stay the stored data and changes made to them inside a transaction are kept.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm {
    /**
     * The store: one table per model class. Also the lock that every read and write holds, so a
     * transaction is never seen half done.
     */
    static final Map<Class<?>, List<RealmObject>> TABLES = new HashMap<>();
    private static boolean initialized;

    private Realm() {
    }

    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        initialized = true;
    }

    public static Realm getDefaultInstance() {
        if (!initialized) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm();
    }

    /**
     * The data stays in the process store; there is nothing to release.
     */
    public void close() {
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /**
     * Runs the transaction on this thread, holding the store's lock.
     */
    public void executeTransaction(Transaction transaction) {
        synchronized (TABLES) {
            transaction.execute(this);
        }
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    /**
     * Runs the transaction later on the calling thread's Looper (the main Looper when the calling
     * thread has none), then calls onSuccess, or onError with what the transaction threw, there.
     */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
            Transaction.OnError onError) {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        new Handler(looper).post(() -> {
            try {
                executeTransaction(transaction);
            } catch (Throwable e) {
                if (onError == null) {
                    throw e;
                }
                onError.onError(e);
                return;
            }
            if (onSuccess != null) {
                onSuccess.onSuccess();
            }
        });
    }

    /**
     * Stores a copy of the object; a row with the same primary key must not exist yet.
     */
    public void insert(RealmObject object) {
        synchronized (TABLES) {
            store(object, false, new IdentityHashMap<>());
        }
    }

    /**
     * Stores a copy of the object, overwriting the row with the same primary key.
     */
    public void insertOrUpdate(RealmObject object) {
        synchronized (TABLES) {
            store(object, true, new IdentityHashMap<>());
        }
    }

    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        synchronized (TABLES) {
            IdentityHashMap<RealmObject, RealmObject> stored = new IdentityHashMap<>();
            for (RealmObject object : objects) {
                store(object, true, stored);
            }
        }
    }

    public void deleteAll() {
        synchronized (TABLES) {
            for (List<RealmObject> table : TABLES.values()) {
                for (RealmObject row : table) {
                    row.managed = false;
                }
            }
            TABLES.clear();
        }
    }

    static void delete(RealmObject object) {
        synchronized (TABLES) {
            List<RealmObject> table = table(object.getClass());
            for (int i = 0; i < table.size(); i++) {
                if (table.get(i) == object) {
                    table.remove(i);
                    break;
                }
            }
            object.managed = false;
        }
    }

    static List<RealmObject> table(Class<?> clazz) {
        return TABLES.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    /**
     * Returns the stored instance holding the object's values: the object itself when it is
     * stored already, else the row with its primary key (or a new row), overwritten field by field.
     */
    private static RealmObject store(RealmObject object, boolean update,
            IdentityHashMap<RealmObject, RealmObject> stored) {
        if (object.managed) {
            return object;
        }
        RealmObject row = stored.get(object);
        if (row != null) {
            return row;
        }
        List<Field> fields = fields(object.getClass());
        List<RealmObject> table = table(object.getClass());
        for (Field field : fields) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                Object key = get(field, object);
                for (RealmObject existing : table) {
                    if (Objects.equals(get(field, existing), key)) {
                        row = existing;
                        break;
                    }
                }
                if (row != null && !update) {
                    throw new IllegalArgumentException(
                            "Primary key value already exists: " + key + " in " + object.getClass().getSimpleName());
                }
            }
        }
        if (row == null) {
            try {
                row = object.getClass().getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            row.managed = true;
            table.add(row);
        }
        stored.put(object, row);
        for (Field field : fields) {
            Object value = get(field, object);
            if (value instanceof RealmObject) {
                value = store((RealmObject) value, update, stored);
            } else if (value instanceof RealmList) {
                RealmList<RealmObject> list = new RealmList<>();
                for (Object element : (RealmList<?>) value) {
                    list.add(element == null ? null : store((RealmObject) element, update, stored));
                }
                value = list;
            }
            try {
                field.set(row, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return row;
    }

    /**
     * The model's persisted fields: the non-static fields of the class and its superclasses up to
     * RealmObject.
     */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field not found: " + name + " in " + clazz.getSimpleName());
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
