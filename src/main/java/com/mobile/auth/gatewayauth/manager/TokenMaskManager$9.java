/*
 * Reports the result of a login-token update made during a mask update for the enclosing
 * TokenMaskManager: onError and onSuccess cast the untyped result and forward it to a handler,
 * which passes a message to the object from access$10400; any Throwable, including a failed cast,
 * goes to GatewayAuthLogger.a.
 */
package com.mobile.auth.gatewayauth.manager;

import com.mobile.auth.gatewayauth.GatewayAuthLogger;
import com.mobile.auth.gatewayauth.manager.base.AuthFailure;

class TokenMaskManager$9 implements RequestCallback {
    final TokenMaskManager this$0;

    TokenMaskManager$9(TokenMaskManager this$0) {
        this.this$0 = this$0;
    }

    public void handleUpdateFailure(AuthFailure authFailure) {
        try {
            // A null failure is sent as an empty detail string, not "null".
            TokenMaskManager.access$10400(this.this$0)
                    .d("Update LoginToken failed when update mask!", authFailure == null ? "" : authFailure.toString());
        } catch (Throwable th) {
            GatewayAuthLogger.a(th);
        }
    }

    public void handleUpdateSuccess(String str) {
        try {
            TokenMaskManager.access$10400(this.this$0).a("Update LoginToken success when update mask!");
        } catch (Throwable th) {
            GatewayAuthLogger.a(th);
        }
    }

    @Override
    public void onError(Object e) {
        try {
            // A non-AuthFailure argument throws ClassCastException, caught below; null casts
            // without error.
            handleUpdateFailure((AuthFailure) e);
        } catch (Throwable th) {
            GatewayAuthLogger.a(th);
        }
    }

    @Override
    public void onSuccess(Object s) {
        try {
            handleUpdateSuccess((String) s);
        } catch (Throwable th) {
            GatewayAuthLogger.a(th);
        }
    }
}
