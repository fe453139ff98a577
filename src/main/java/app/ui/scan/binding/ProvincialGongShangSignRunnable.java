package app.ui.scan.binding;

/**
 * Sign id, content and user info are read when run() executes, not when this object is built.
 */
public class ProvincialGongShangSignRunnable implements Runnable {

  /**
   * holder.activity.presenter must already be injected, or run() throws a NullPointerException.
   */
  public final ProvincialGongShangSignHolder holder;

  public ProvincialGongShangSignRunnable(ProvincialGongShangSignHolder holder) {
    this.holder = holder;
  }

  @Override
  public void run() {
    // Sends the sign request with the user's phone number and empty remaining values
    holder.activity.presenter.requestSignData(holder.activity.typeRequest, holder.activity,
            holder.activity.params,
            holder.activity.url,
            holder.activity.userInfo.phoneNum,
            "", "", "");
  }
}
