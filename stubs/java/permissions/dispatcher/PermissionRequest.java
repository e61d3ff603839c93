/*
 * Stands in for PermissionRequest from PermissionsDispatcher (permissions.dispatcher). A small
 * stand-in written for this project.
 */
package permissions.dispatcher;

/**
 * Handed to a rationale callback: proceed() asks for the permissions, cancel() gives up.
 */
public interface PermissionRequest {
    void proceed();

    void cancel();
}
