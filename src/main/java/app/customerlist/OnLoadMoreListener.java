/*
 * Callback the customer adapter invokes, always with true, when more customers are needed.
 */
package app.customerlist;

public interface OnLoadMoreListener {
  void onLoadMore(boolean manualRefresh);
}
