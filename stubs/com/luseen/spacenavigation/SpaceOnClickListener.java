// Stand-in for SpaceNavigationView's click listener (the library is not served on Maven Central), named
// from the view's setter: onCentreButtonClick() the centre button, onItemClick(index, name) an item,
// onItemReselected(index, name) an item that was already selected.
package com.luseen.spacenavigation;

public interface SpaceOnClickListener {
    void onCentreButtonClick();

    void onItemClick(int itemIndex, String itemName);

    void onItemReselected(int itemIndex, String itemName);
}
