// Replacement of Realm (io.realm) for this build: a query over one model class of the in-memory
// store (Realm). Conditions compare the named model field; the finders return stored objects.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(matches());
    }

    /**
     * Ascending by the named field; null values come first.
     */
    @SuppressWarnings("unchecked")
    public RealmResults<E> findAllSorted(String fieldName) {
        Field field = Realm.field(clazz, fieldName);
        List<E> rows = matches();
        rows.sort(Comparator.comparing(row -> (Comparable<Object>) Realm.get(field, row),
                Comparator.nullsFirst(Comparator.naturalOrder())));
        return new RealmResults<>(rows);
    }

    /**
     * The first stored match, or null.
     */
    public E findFirst() {
        List<E> rows = matches();
        return rows.isEmpty() ? null : rows.get(0);
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        fields.add(Realm.field(clazz, fieldName));
        values.add(value);
        return this;
    }

    private List<E> matches() {
        List<E> rows = new ArrayList<>();
        synchronized (Realm.TABLES) {
            for (RealmObject row : Realm.table(clazz)) {
                boolean match = true;
                for (int i = 0; i < fields.size() && match; i++) {
                    match = Objects.equals(Realm.get(fields.get(i), row), values.get(i));
                }
                if (match) {
                    rows.add(clazz.cast(row));
                }
            }
        }
        return rows;
    }
}
