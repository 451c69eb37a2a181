/*
 * Exposes the action_sync id from R under a plain constant name.
 */
package app.resource;

import com.dalveno.linnex.R;

/**
 * Resource id constants
 */
public final class ResourceIds {

    public static final int resourceId = R.id.action_sync;
}
