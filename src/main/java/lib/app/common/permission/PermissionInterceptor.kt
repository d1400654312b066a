/*
 * Declares an IPermissionInterceptor with an empty body, so it keeps whatever defaults the
 * interface provides.
 */
package lib.app.common.permission

import com.hjq.permissions.IPermissionInterceptor

class PermissionInterceptor : IPermissionInterceptor
