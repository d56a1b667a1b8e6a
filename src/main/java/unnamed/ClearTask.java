package unnamed;

public final class ClearTask extends AsyncTaskBase {

  public ClearTask(AsyncTaskBase.TaskListener listener) {
    super(listener);
  }

  @Override
  public final Object doInBackground(Object[] params) {
    // Clears the recorded state from the background thread and does no other work.
    listener.setJson(null);
    return null;
  }
}
