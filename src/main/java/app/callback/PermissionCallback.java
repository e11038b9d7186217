package app.callback;

public interface PermissionCallback {
    void onPermissionResult(int permissionCode, String[] permissionName);
}
