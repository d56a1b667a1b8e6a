// Stand-in for SpaceNavigationView's click listener (the library is not served on Maven Central), under
// the name and method names MainActivity writes: a() the centre button, a(index, name) an item,
// b(index, name) an item that was already selected.
package unnamed;

public interface gv {
    void a();

    void a(int itemIndex, String itemName);

    void b(int itemIndex, String itemName);
}
