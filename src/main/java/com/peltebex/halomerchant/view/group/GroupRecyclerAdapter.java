/*
 * Holds children grouped under parent keys and flattens them into the base adapter's item list.
 * GroupHeaderDecoration.bindAdapter reads the group count and group sizes from here to find where
 * each group starts. setData replaces both the map and the group list, then rebuilds items.
 * removeChildItem maps a flat position back to a group and drops that group once it has no
 * children left.
 */
package com.peltebex.halomerchant.view.group;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 *
 * 加Group的Adapter
 */
public abstract class GroupRecyclerAdapter<Parent, Child> extends BaseRecyclerAdapter<Child>
{
	/**数据字典**/
    private LinkedHashMap<Parent, List<Child>> groupChildren;
	/**数据字典的键值**/
    private List<Parent> groups;

	public GroupRecyclerAdapter(Context context) {
		super(context);
		groupChildren = new LinkedHashMap<>();
		groups = new ArrayList<>();
	}

	/**
	 * 根据组索引获取组名
	 * @return Parent 组名
	 */
	Parent getGroup(int groupIndex) {
		return groups.get(groupIndex);
	}

	int getGroupCount() {
        return groups.size();
    }

	/**
	 * 根据组索引获取组下item数量
	 */
	int getChildCount(int groupIndex) {
        if(groups == null || groupChildren.size() == 0) return 0;
        // An empty map, or a group with no list, counts as 0.
        return groupChildren.get(groups.get(groupIndex)) == null ? 0 : groupChildren.get(groups.get(groupIndex)).size();
    }
	
	/**
	 * 更新界面
	 */
	protected void setData(LinkedHashMap<Parent, List<Child>> children, List<Parent> groups)
	{
        if(children == null || groups == null) return;
		groupChildren.clear();
		this.groups.clear();
		groupChildren.putAll(children);
		this.groups.addAll(groups);
		items.clear();
		// Items follow the key order of the map passed in, since the map is cleared before putAll.
		for (Parent group : groupChildren.keySet())
		{
			items.addAll(groupChildren.get(group));
		}
		notifyDataSetChanged();
	}

	/**
	 * 清空列表
	 */
	public final void clearAll()
	{
		groups.clear();
		groupChildren.clear();
		// clearItems sends the full-change notification after both group structures are emptied.
		clearItems();
	}

    /**
     * 双层列表，删除一项child item
     * 需要删除上层的group item则返回true
     */
	public boolean removeChildItem(int position)
    {
        boolean isLastChild = false;
        // Example: groups of sizes 3 and 2 and position 4 give running totals 3 then 5, so group
        // index 1.
        int groupIndex = findGroupIndex(position);
        removeLastChildOfGroup(groupIndex);
        // The group's list has already lost its last element, so num is the count left after this
        // removal; 0 means the group has just emptied.
        int num = getChildCount(groupIndex);
        removeItemAt(position);
        if(num <= 0)
        {
            isLastChild = true;
            groupChildren.remove(groups.remove(groupIndex));
        }
        return isLastChild;
    }

    private int findGroupIndex(int position)
    {
        int index = 0;
        int had = 0;
        // Non-positive positions and positions past all groups both map to index 0.
        if(position <= 0) return 0;
        for(Parent key : groupChildren.keySet())
        {
            had += groupChildren.get(key).size();
            if(position < had) return index;
            index++;
        }
        return 0;
    }

    private void removeLastChildOfGroup(int groupIndex)
    {
        if(groupIndex >= groups.size()) return;
        List<Child> children = groupChildren.get(groups.get(groupIndex));
        if(children == null || children.size() == 0) return;
        children.remove(children.size() - 1);
    }
}
