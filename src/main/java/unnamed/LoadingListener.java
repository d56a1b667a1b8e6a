/*
 * Callbacks for something that loads data and reports its start and finish.
 */
package unnamed;

public interface LoadingListener {
    void loadData();
    void startLoading();
    void finishLoading();
}
