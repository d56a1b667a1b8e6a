package unnamed;

public final class ClearTask extends AsyncTaskBase {

  public ClearTask(AsyncTaskBase.TaskListener listener) {
    super(listener);
  }

  @Override
  public final Object doInBackground(Object[] params) {
    // Reports a null result directly from the background thread and does no other work.
    listener.onResult(null);
    return null;
  }
}
