/*
 * Receives the HttpEntity of a finished request, on success or on failure.
 */
package com.vallarex.merchant.base.http;

import java.io.IOException;

public interface HttpCallback {
    void onSuccess(HttpEntity entity) throws IOException;
    void onFailure(HttpEntity entity) throws IOException;
}
