// Stand-in for Firestore's DocumentReference (see FirebaseFirestore): set() replaces the document's fields,
// get() reads a snapshot of them; both complete on the store's worker thread.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore store;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore store, String collection, String id) {
        this.store = store;
        this.collection = collection;
        this.id = id;
    }

    /**
     * Takes only a map, while Firestore's set also takes a plain object and maps its fields.
     */
    public Task<Void> set(Map<String, Object> data) {
        final Map<String, Object> fields = new HashMap<>(data);
        return Tasks.call(store.worker, () -> {
            synchronized (store.collections) {
                Map<String, Map<String, Object>> documents = store.collections.get(collection);
                if (documents == null) {
                    documents = new HashMap<>();
                    store.collections.put(collection, documents);
                }
                documents.put(id, fields);
            }
            return null;
        });
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.call(store.worker, () -> {
            synchronized (store.collections) {
                Map<String, Map<String, Object>> documents = store.collections.get(collection);
                Map<String, Object> fields = documents == null ? null : documents.get(id);
                return new DocumentSnapshot(fields == null ? null : new HashMap<>(fields));
            }
        });
    }
}
