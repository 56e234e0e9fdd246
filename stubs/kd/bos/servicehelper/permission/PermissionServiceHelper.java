// Stand-in for the host platform: permission checks, answered from the store's perm_grant rows.
package kd.bos.servicehelper.permission;

import kd.bos.orm.query.QFilter;
import kd.bos.orm.store.DataStore;

public class PermissionServiceHelper {
    private PermissionServiceHelper() {
    }

    public static boolean checkPermission(long userId, String appId, String entityNum, String permItemId) {
        return DataStore.count("perm_grant",
                new QFilter("userid", "=", userId),
                new QFilter("appid", "=", appId),
                new QFilter("entitynum", "=", entityNum),
                new QFilter("permitemid", "=", permItemId)) > 0;
    }
}
