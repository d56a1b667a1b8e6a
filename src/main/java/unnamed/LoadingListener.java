package unnamed;

public interface LoadingListener {
    void onStop();
    void onStart();
    void finishLoading();
}
