/*
 * Callback that receives a permission request's status code and its string parameters.
 */
package app.callback;

public interface PermissionCallback {
    void onPermissionResult(int status, String[] params);
}
