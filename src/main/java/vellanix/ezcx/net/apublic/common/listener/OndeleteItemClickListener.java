/*
 * Delete callback: the record id and the item's position.
 */
package vellanix.ezcx.net.apublic.common.listener;

/**
 * 条目删除：要删除的记录 id 与条目位置
 */
public interface OndeleteItemClickListener {
    void onItemClick(int id, int position);
}
