/*
 * Declares GET and POST requests as async calls reporting through HttpCallback, or sync calls
 * returning an HttpEntity.
 */
package com.vallarex.merchant.base.http;

public interface HttpInterface {

    void doGetAsync(HttpEntity entity, HttpCallback callback);

    void doPostAsync(HttpEntity entity, HttpCallback callback);

    HttpEntity doGetSync(HttpEntity entity);

    HttpEntity doPostSync(HttpEntity entity);

}
