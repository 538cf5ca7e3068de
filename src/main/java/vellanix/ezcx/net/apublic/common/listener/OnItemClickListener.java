/*
 * Item click callback that passes only the position.
 */
package vellanix.ezcx.net.apublic.common.listener;

/**
 * 条目点击，只给出位置
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
