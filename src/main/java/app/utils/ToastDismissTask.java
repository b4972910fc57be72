/*
 * Removes a ToastUtils view from its window and clears the view and window manager references.
 */
package app.utils;

final class ToastDismissTask implements Runnable
{
  final ToastUtils toast;

  ToastDismissTask(ToastUtils toast)
  {
    this.toast = toast;
  }

  @Override
  public final void run()
  {
    // The null check turns any later run into a no-op.
    if (toast.view != null)
    {
      toast.windowManager.removeView(toast.view);
      toast.view = null;
      toast.windowManager = null;
    }
  }
}
