// Stand-in for Firebase Firestore (a cloud service, not served on Maven Central): a small working document store
// kept in memory for the life of the process. Collections hold documents by id; a document is a map of fields.
// Writes and reads run on a worker thread and answer through gms Tasks, as the real client does.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    /**
     * Lost when the process ends, while Firestore keeps documents on its servers and caches them
     * on the device.
     */
    final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();
    final Executor worker = Executors.newSingleThreadExecutor();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }
}
