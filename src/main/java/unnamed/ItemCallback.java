package unnamed;

public interface ItemCallback {
    /**
     * Delivers one item together with its index.
     */
    void onItem(int index, News item);
}
