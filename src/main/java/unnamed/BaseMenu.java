package unnamed;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A menu's items, kept in the order of their order values. A change made between beginUpdate()
 * and endUpdate() puts the items in order once, when the last update ends.
 */
public abstract class BaseMenu {
    private final Context context;
    private final List<BottomMenuItem> items = new ArrayList<>();
    private int updateDepth;

    public BaseMenu(Context context) {
        this.context = context;
    }

    public abstract SubMenu addSubMenu(int group, int id, int categoryOrder, CharSequence title);

    protected MenuItem addItem(int group, int id, int order, CharSequence title) {
        BottomMenuItem item = new BottomMenuItem(context, group, id, order, title);
        items.add(item);
        if (updateDepth == 0) {
            sortItems();
        }
        return item;
    }

    public int size() {
        return items.size();
    }

    public MenuItem getItem(int index) {
        return items.get(index);
    }

    public void beginUpdate() {
        updateDepth++;
    }

    public void endUpdate() {
        updateDepth--;
        if (updateDepth == 0) {
            sortItems();
        }
    }

    private void sortItems() {
        Collections.sort(items, Comparator.comparingInt(BottomMenuItem::getOrder));
    }
}
